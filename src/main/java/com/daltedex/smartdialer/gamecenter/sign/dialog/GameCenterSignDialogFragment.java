/*
 * Shows a full-screen, non-cancelable seven-day sign-in dialog built from a SigninInfo passed as a
 * parcelable argument. bindData fills seven SignItemViewHolders and picks what the bottom area
 * offers: sign today, come back tomorrow, or two ad buttons for extra cash. A successful sign-in
 * through NetApiManager.signin replaces this dialog with a GameCenterSignResultDialogFragment.
 * When an ad closes or is disabled, getReward asks ApiClient.sendCoins for coins and shows a
 * RewardShowDialog. All network requests share one CompositeSubscription, which onDestroyView
 * clears along with the ad presenters, and results reach the host through OnDialogClickListener.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninInfo;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninReward;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.gamecenter.view.delegate.BenefitSignEvent;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.game.idiomhero.util.CoinNumFormatter;
import com.game.idiomhero.util.TimeFormatter;
import com.game.idiomhero.net.ApiClient;
import com.game.idiomhero.net.ApiResponse;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.supertalent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements View.OnClickListener so the close button, the left ad button and the bottom image
 * share one onClick that dispatches on view id.
 */
public class GameCenterSignDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private View clGetCoinAgain;
    private ImageView ivRightTip, ivRightBtn;
    private TextView tvRight;

    /**
     * Set only by newInstance and not stored in the arguments bundle, so a fragment the system
     * recreates has a null listener and every host callback below is skipped by its null check.
     */
    private @Nullable
    OnDialogClickListener mListener;

    /**
     * One holder per day cell, index 0 to 6 matching the day1 to day7 layouts.
     */
    private List<SignItemViewHolder> mViewHolders;
    private ImageView mBottomIv;
    /**
     * Tag delivered by the right button's touch listener; getReward(false) sends it to the server
     * as "tag".
     */
    private int                          mCouponTag;
    private PopupAdPresenter             mLeftAdPresenter;
    private RewardAdPresenter            mRightAdHelper;
    private CompositeSubscription         mCompositeSubscription;
    /**
     * Read from the "sign_in" argument in onCreate; bindData dismisses the dialog when it is null.
     */
    private SigninInfo              mSignListResult;

    /**
     * Zero means nothing is persisted; a nonzero value is written to preferences once in
     * onViewCreated and then reset to zero.
     */
    private long showDialogTime;
    private long mEnterTime;
    private boolean mHasSignToday = false;
    /**
     * Holds the value returned by the seventh holder's bindData, because the loop overwrites it on
     * every pass; it is then used as today's index into prizeList.
     */
    private int     curSignDay;

    /**
     * Delegates with a display time of zero, so onViewCreated stores no last-shown time.
     */
    public static GameCenterSignDialogFragment newInstance(SigninInfo result, OnDialogClickListener listener) {
        return newInstance(result, 0, listener);
    }

    /**
     * Only the SigninInfo goes into the arguments and survives recreation; the listener and
     * display time are plain fields.
     */
    public static GameCenterSignDialogFragment newInstance(SigninInfo result, long showDialogTime, OnDialogClickListener listener) {
        GameCenterSignDialogFragment fragment = new GameCenterSignDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sign_in", result);
        fragment.setArguments(bundle);
        fragment.mListener = listener;
        fragment.showDialogTime = showDialogTime;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps cannot close the dialog; it closes only through the close
        // button, a finished sign or reward flow, or the day check in onResume.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
        // Created here, before the view, because onViewCreated hands it to OnStatTouchListener and
        // bindData adds requests to it; onDestroyView clears it.
        mCompositeSubscription = new CompositeSubscription();

        final Bundle arg = getArguments();
        if (arg != null) {
            mSignListResult = arg.getParcelable("sign_in");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.tool.matrix_talentedme.R.layout.game_center_dialog_signin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View close = view.findViewById(com.tool.matrix_talentedme.R.id.close);
        close.setOnClickListener(this);
        mBottomIv = view.findViewById(com.gbmx.aw.R.id.bottom);
        View llContainer = view.findViewById(com.tool.matrix_talentedme.R.id.dlg_container);

        clGetCoinAgain = view.findViewById(com.tool.matrix_talentedme.R.id.cl_get_again);
        tvRight = view.findViewById(com.tool.matrix_talentedme.R.id.tv_right);
        ivRightTip = view.findViewById(com.tool.matrix_talentedme.R.id.iv_right_tip);
        view.findViewById(com.tool.matrix_talentedme.R.id.iv_left).setOnClickListener(this);
        ivRightBtn = view.findViewById(com.tool.matrix_talentedme.R.id.iv_right);
        // The right button uses a touch listener instead of a click listener; it reports through
        // mCouponStatCallback, which stores the tag and starts the reward ad.
        ivRightBtn.setOnTouchListener(
                OnStatTouchListener.newInstance(2, getContext(), mCouponStatCallback, mCompositeSubscription)
        );
        // Registers the same zone id that bindData later gives to initAd.
        MetisEventMonitor.register(getContext(), ivRightBtn, "ad", String.valueOf(128027));

        ConstraintLayout fl1 = llContainer.findViewById(com.tool.matrix_talentedme.R.id.day1);
        ConstraintLayout fl2 = llContainer.findViewById(com.tool.matrix_talentedme.R.id.day2);
        ConstraintLayout fl3 = llContainer.findViewById(com.tool.matrix_talentedme.R.id.day3);
        ConstraintLayout fl4 = llContainer.findViewById(com.tool.matrix_talentedme.R.id.day4);
        ConstraintLayout fl5 = llContainer.findViewById(com.tool.matrix_talentedme.R.id.day5);
        ConstraintLayout fl6 = llContainer.findViewById(com.tool.matrix_talentedme.R.id.day6);
        ConstraintLayout fl7 = llContainer.findViewById(com.tool.matrix_talentedme.R.id.day7);
        List<ConstraintLayout> fls = new ArrayList<>();
        fls.add(fl1);
        fls.add(fl2);
        fls.add(fl3);
        fls.add(fl4);
        fls.add(fl5);
        fls.add(fl6);
        fls.add(fl7);

        mViewHolders = new ArrayList<>();
        // Assumes exactly seven day layouts; i is the day position each holder receives.
        for (int i = 0; i < 7; i++) {
            mViewHolders.add(new SignItemViewHolder(getContext(), fls.get(i), i, clickListener));
        }

        // Runs after the holders exist, because bindData reads mViewHolders; on null data it shows
        // a toast and dismisses.
        bindData(mSignListResult);
        StatRecorder.recordEvent("path_welfare_page", "signin_dialog_show");

        mEnterTime = System.currentTimeMillis();

        DialogManager.getInstance().setDialogShow(true);

        // For example, newInstance(info, t, listener) with a nonzero t saves t under
        // "key_last_show_sign_dialog_time"; zeroing the field keeps a later view recreation from
        // writing it again.
        if (showDialogTime != 0) {
            PrefUtil.setKey("key_last_show_sign_dialog_time", showDialogTime);
            showDialogTime = 0;
        }
    }

    /**
     * Set on the first onPause and never reset, so every later resume runs the day check.
     */
    boolean isPause = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isPause) {
            long showTime = PrefUtil.getKeyLong("key_last_show_sign_dialog_time", 0);
            // Closes a dialog left open across a day change. For example, if the stored time falls
            // on the previous day and server time is now past midnight, isSameDay is false and the
            // stale grid is dismissed. A stored value of 0 skips the check.
            if (showTime > 0 && !TimeFormatter.isSameDay(ServerTimeHelper.getServerTime(), showTime)) {
                dismissAllowingStateLoss();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Builds the right reward-video presenter. Only onAdClose and onAdDisable act, and both call
     * getReward(false), which claims with mCouponTag. Turning auto-coupon off means coins are
     * granted only by that getReward request.
     */
    public void initAd(int zoneId) {
        mRightAdHelper = new RewardAdPresenter(getContext(), zoneId, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose(List<Object> reward) {
                getReward(false);
            }

            @Override
            public void onAdDisable() {
                getReward(false);
            }

            @Override
            public void onReward(List<Object> reward) {

            }

            @Override
            public void onVideoComplete() {

            }
        });

        // 需要展示加载弹窗，转圈圈
        mRightAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 6));
        // 不自动发金币，需调用发放接口
        mRightAdHelper.setAutoGetCoupon(false);
    }

    /**
     * Builds the left popup presenter. Close and disable both call getReward(true), which asks for
     * a fixed 200 coins instead of sending a tag.
     */
    protected void initLeftAd(int zoneId) {
        mLeftAdPresenter = new PopupAdPresenter(getContext(), zoneId, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
            }

            @Override
            public void onFetchAdFailed() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(List<Object> reward) {
                getReward(true);
            }

            @Override
            public void onAdDisable() {
                getReward(true);
            }

            @Override
            public void onReward(List<Object> reward) {
            }

            @Override
            public void onVideoComplete() {
            }
        });

        // 需要展示加载弹窗，转圈圈
        mLeftAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));

    }

    /**
     * Passes the value a day cell reports straight through as the sign-in tag.
     */
    private final SignItemViewHolder.OnClickListener clickListener = new SignItemViewHolder.OnClickListener() {
        @Override
        public void onClick(int sign) {
            gotoSign(sign);
        }
    };

    /**
     * Binds every day cell, wires the bottom image and switches the bottom area between three
     * states. The ad presenters are created only in the double-reward state.
     */
    private void bindData(SigninInfo info){
        if (info == null) {
            ToastUtil.showMessageInCenter(getContext(),"获取签到信息失败，请稍候重试～");
            dismissAllowingStateLoss();
            return;
        }

        mHasSignToday = info.hasSignToday();

        for (int i = 0; i < 7; i++) {
            curSignDay = mViewHolders.get(i).bindData(info, mCompositeSubscription);
        }

        // If not yet signed and today's index is inside the seven days, a prize with beanAmount >
        // 0 gets the stat touch listener (id 2004) routed to mCouponStatCallback2. For example,
        // curSignDay 3 with prizeList[3].beanAmount 50 takes that path. In every other case the
        // image gets a plain click. The curSignDay < 7 guard keeps prizeList.get in range.
        if (!info.hasSigned && curSignDay < 7) {
            if (info.prizeList.get(curSignDay).beanAmount > 0) {
                mBottomIv.setOnTouchListener(OnStatTouchListener.newInstance(2004, mBottomIv.getContext(), mCouponStatCallback2, mCompositeSubscription));
            } else {
                mBottomIv.setOnClickListener(this);
            }
        } else {
            mBottomIv.setOnClickListener(this);
        }


        // Signed today with a positive double reward shows both ad buttons. Signed today without
        // one shows the "tomorrow" image. Not signed shows the sign image.
        if (mHasSignToday) {
            if (info.doubleRewardCash > 0) {
                initAd(128027);
                initLeftAd(128025);
                StatRecorder.recordEvent("path_benefit_signin", "signin_dialog_ad_show");
                mBottomIv.setVisibility(View.GONE);
                clGetCoinAgain.setVisibility(View.VISIBLE);
                // The cash value is multiplied by 100 before formatting; for example, a
                // doubleRewardCash of 2 becomes 200.0.
                tvRight.setText(String.format("再领%s元", CoinNumFormatter.format((double) (info.doubleRewardCash * 100))));
                if (info.hasCoupon) {
                    ivRightTip.setVisibility(View.VISIBLE);
                    AnimationUtil.execShake(ivRightTip);
                }
            } else {
                mBottomIv.setVisibility(View.VISIBLE);
                clGetCoinAgain.setVisibility(View.INVISIBLE);
                mBottomIv.setImageResource(com.tool.matrix_talentedme.R.drawable.game_center_sign_bottom_tomorrow);
            }
        } else {
            mBottomIv.setVisibility(View.VISIBLE);
            clGetCoinAgain.setVisibility(View.INVISIBLE);
            mBottomIv.setImageResource(com.tool.matrix_talentedme.R.drawable.game_center_sign_bottom);
        }
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard applies to all three buttons, so a quick second tap is ignored.
        if(ClickUtils.isFastClick()) {
            return;
        }

        int i = v.getId();
        if (i == com.tool.matrix_talentedme.R.id.close) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("event", "signin_dialog_click");
            params.put("location", "close");
            StatRecorder.record("path_welfare_page", params);
            dismissAllowingStateLoss();
            // When a double reward was on offer, a second "ad_close" event follows the plain close
            // event.
            if (mSignListResult.doubleRewardCash > 0) {
                params = new HashMap<>(2);
                params.put("event", "signin_dialog_click");
                params.put("location", "ad_close");
                StatRecorder.record("path_welfare_page", params);
            }
            if (mListener != null) {
                // Passes true only when already signed and doubleRewardCash is below 1. For
                // example, signed with 0 extra gives true, and signed with 2 extra gives false.
                mListener.onCloseClick(mSignListResult.hasSigned && mSignListResult.doubleRewardCash < 1);
            }
        } else if (i == com.gbmx.aw.R.id.bottom) {
            if (mSignListResult != null) {
                Map<String, Object> params = new HashMap<>(2);
                params.put("event", "signin_dialog_click");
                // Before today's sign-in, a bottom tap signs with tag -1; afterwards the tap is
                // only recorded.
                if (!mHasSignToday) {
                    params.put("location", "today_catch");
                    gotoSign(-1);
                } else {
                    params.put("location", "tomorrow_catch");
                }
                StatRecorder.record("path_welfare_page", params);
            } else {
                ToastUtil.showMessageInCenter(getContext(), "正在加载数据，请稍候～");
            }
        } else if (v.getId() == com.tool.matrix_talentedme.R.id.iv_left) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("event", "signin_dialog_click");
            params.put("location", "left_reward");
            StatRecorder.record("path_welfare_page", params);
            // The left presenter exists only if bindData reached the double-reward state;
            // otherwise the tap is only recorded.
            if (mLeftAdPresenter != null) {
                mLeftAdPresenter.startPopupAD();
            }

        }
    }

    /**
     * Stores the touch tag before starting the ad, because getReward(false) reads mCouponTag once
     * the ad closes.
     */
    private final CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View view, int tag) {
            mCouponTag = tag;
            doGetCouponClick();
        }
    };

    /**
     * Same flow as a bottom click, except that the sign-in receives the touch listener's tag
     * instead of -1.
     */
    private final CouponStatCallback mCouponStatCallback2 = new CouponStatCallback() {
        @Override
        public void onSuc(View view, int tag) {
            if (mSignListResult == null) {
                ToastUtil.showMessageInCenter(getContext(), "正在加载数据，请稍候～");
                return;
            }
            Map<String, Object> params = new HashMap<>(2);
            params.put("event", "signin_dialog_click");
            if (!mHasSignToday) {
                params.put("location", "today_catch");
                gotoSign(tag);
            } else {
                params.put("location", "tomorrow_catch");
            }
            StatRecorder.record("path_welfare_page", params);
        }
    };

    /**
     * 领取发金币
     */
    private void doGetCouponClick() {
        // Needs both a positive double reward and the presenter from initAd; otherwise nothing
        // happens.
        if (mSignListResult.doubleRewardCash > 0 && mRightAdHelper != null) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("event", "signin_dialog_click");
            params.put("location", "right_reward");
            StatRecorder.record("path_welfare_page", params);
            mRightAdHelper.startRewardAD(null);
        }
    }


    /**
     * Result code 2000 with a non-null result counts as success. Nothing is shown if the activity
     * is no longer alive. BenefitSignEvent is posted on RxBus, then the result fragment is added
     * to the parent manager, taking mListener as its dismiss listener, before this dialog closes.
     * Any other response shows a "network busy" toast.
     */
    private void gotoSign(int tag) {
        Subscription subscription = NetApiManager.getInstance().signin(tag, new NetApiManager.ObserverCallBack<BaseResponse<SigninReward>>() {

            @Override
            public void onNext(BaseResponse<SigninReward> response) {
                if (response.resultCode == 2000 && response.result != null) {
                    if (!ContextUtil.activityIsAlive(getContext())) {
                        return;
                    }
                    RxBus.getIns().post(new BenefitSignEvent());
                    GameCenterSignResultDialogFragment fragment = GameCenterSignResultDialogFragment.newInstance(response.result, mSignListResult.doubleRewardCash, mSignListResult.hasCoupon);
                    fragment.setOnDismissListener(mListener);
                    getParentFragmentManager().beginTransaction().add(fragment, "sign_result").commitAllowingStateLoss();
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                TLog.e("sign", "SignDialogFragment fetchData onError: %s", e.getMessage());
                ToastUtil.showMessageInCenter(getContext(),"领取失败，请重试～");
            }
        });
        // Added to the shared subscription so that onDestroyView's clear drops the callback once
        // the view is gone.
        mCompositeSubscription.add(subscription);

    }

    /**
     * isDialog true is the left popup path, which claims 200 coins; false is the right reward
     * path, which sends mCouponTag. A code-2000 response shows a RewardShowDialog with
     * path-specific ids, then this fragment dismisses itself.
     */
    private void getReward(boolean isDialog) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "sign_in_red_packet");
        if (isDialog) {
            params.put("coins", 200);
        } else {
            params.put("tag", mCouponTag);
        }
        mCompositeSubscription.add(ApiClient.getInstance().sendCoins(params,
                new ApiClient.ApiCallback<ApiResponse<SendCoins>>() {
                    @Override
                    public void onNext(ApiResponse<SendCoins> response) {
                        if (response.code == 2000 && response.data != null) {
                            if (!ContextUtil.activityIsAlive(GameCenterSignDialogFragment.this.getContext())) {
                                return;
                            }


                            StatRecorder.recordEvent("path_benefit_signin", "sign_in_ad_success");
                            if (!isDialog) {

                                RewardShowDialog dialog = new RewardShowDialog(GameCenterSignDialogFragment.this.getContext(),
                                        response.data.coins, 128226, true, response.data.couponNum,
                                        true,
                                        true, -1, dialog1 -> {

                                    if(mListener != null) {
                                        // Picks the prize to report. With hasSigned and curSignDay
                                        // 3, signDay is 2 and prizeList[2].num is sent. A result
                                        // of -1, or an index past the end, falls back to index 0.
                                        final int signDay = mSignListResult.hasSigned ? curSignDay -1: curSignDay;
                                        int index = signDay < 0 || signDay >= mSignListResult.prizeList.size() ? 0 : signDay;
                                        int number = mSignListResult.prizeList.get(index).num;

                                        mListener.onDismiss(number);
                                    }
                                    dismiss();
                                });
                                dialog.setNeedShowTableScreenAd();
                                dialog.show();
                            } else {
                                RewardShowDialog dialog = new RewardShowDialog(GameCenterSignDialogFragment.this.getContext(),
                                        response.data.coins, 128205,
                                        true, response.data.couponNum, dialog1 -> {

                                    if(mListener != null) {
                                        // Same prize choice as the right-ad path: one day back
                                        // when already signed, and index 0 when out of range.
                                        final int signDay = mSignListResult.hasSigned ? curSignDay -1: curSignDay;
                                        int index = signDay < 0 || signDay >= mSignListResult.prizeList.size() ? 0 : signDay;
                                        int number = mSignListResult.prizeList.get(index).num;
                                        mListener.onDismiss(number);
                                    }
                                    dismiss();
                                } );
                                dialog.setNeedShowTableScreenAd();
                                dialog.show();
                            }

                            // Dismisses right after showing the reward dialog, so the listener is
                            // notified later from that dialog's dismiss callback.
                            GameCenterSignDialogFragment.this.dismissAllowingStateLoss();

                        } else {
                            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showMessageInCenter(GameCenterSignDialogFragment.this.getContext(),"领取失败，请重试～");
                    }

                }));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加入背景灰色
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(0.79f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the shake animation and clears all pending requests so their callbacks do not
        // touch a destroyed view, then releases the ad presenters.
        ivRightTip.clearAnimation();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        if(mLeftAdPresenter != null) {
            mLeftAdPresenter.onDestroy();
        }
        if(mRightAdHelper != null) {
            mRightAdHelper.onDestroy();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Records seconds since onViewCreated, with integer division truncating; for example,
        // 95,400 ms is recorded as 95.
        StatRecorder.record("path_benefit_signin", "time", (System.currentTimeMillis()-mEnterTime)/1000);
    }

    /**
     * onCloseClick fires from the close button; onDismiss carries the chosen prize num after a
     * reward dialog closes. The same object is also the result fragment's dismiss listener.
     */
    public interface OnDialogClickListener {
        /**
         * 点击关闭按钮
         *
         * @param v5sign 已签到且没有翻倍奖励
         */
        void onCloseClick(boolean v5sign);

        void onDismiss(int coins);
    }
}
