/*
 * Shows the sign-in result dialog: the signed-day rewards in a two-column grid and, when curCash
 * is positive, two ad-backed buttons for claiming more coins. onCreate reads back the arguments
 * that newInstance packed. onViewCreated then either shows a single get button (when curCash is
 * zero or less) or wires the left button to a popup ad and the right one to a rewarded ad. Closing
 * an ad, or an ad being disabled, calls getReward, which sends a coin request and on success shows
 * a RewardShowDialog whose callback reports to mListener. Clicks pass through the AspectTracer
 * before onClick_aroundBody0 handles them, and onDestroyView releases the subscriptions, the
 * animation and both presenters.
 */
package com.daltedex.smartdialer.gamecenter.sign.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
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
import com.daltedex.smartdialer.gamecenter.sign.model.SigninReward;
import com.daltedex.smartdialer.gamecenter.sign.model.SigninRewardItem;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.game.idiomhero.util.CoinNumFormatter;
import com.game.idiomhero.net.ApiClient;
import com.game.idiomhero.net.ApiResponse;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import rx.subscriptions.CompositeSubscription;

public class GameCenterSignResultDialogFragment extends BaseDialogFragment implements View.OnClickListener{
    /**
     * Built once in ajc$preClinit and reused by every onClick call to describe the traced method
     * to the AspectTracer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Read from the arguments in onCreate; if it stays null, onViewCreated dismisses before any
     * view reads signedDays.
     */
    private SigninReward signinReward;
    /**
     * Picks the layout and the close result: zero or less shows only the get button and makes
     * close report a coin num, while a positive value shows both ad buttons and makes close report
     * -1.
     */
    private int curCash;
    private boolean hasCoupon;

    /**
     * Receives onDismiss from the close and get clicks and from the reward dialog's callback.
     */
    private GameCenterSignDialogFragment.OnDialogClickListener mListener;
    /**
     * Created in onCreate; it holds the right button's stat touch listener and every coin request,
     * so clearing it in onDestroyView stops their callbacks.
     */
    private CompositeSubscription mCompositeSubscription;
    private ImageView ivRightTip;
    private RewardAdPresenter mRightAdHelper;
    private PopupAdPresenter mLeftAdPresenter;
    /**
     * Set by mCouponStatCallback just before the rewarded ad starts, then sent as "tag" by
     * getReward(false).
     */
    private int mCouponTag;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("GameCenterSignResultDialogFragment.java", GameCenterSignResultDialogFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.sign.dialog.GameCenterSignResultDialogFragment",
                        "android.view.View", "v", "", "void"), 267);
    }

    /**
     * Stores curCash under "show_coins"; onCreate must read it back with the same key.
     */
    public static GameCenterSignResultDialogFragment newInstance(SigninReward signinReward, int curCash, boolean hasCoupon) {
        GameCenterSignResultDialogFragment gameCenterSignResultDialogFragment =new GameCenterSignResultDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("signinReward",signinReward);
        bundle.putInt("show_coins", curCash);
        bundle.putBoolean("hasCoupon", hasCoupon);
        gameCenterSignResultDialogFragment.setArguments(bundle);
        return gameCenterSignResultDialogFragment;
    }

    public void setOnDismissListener(GameCenterSignDialogFragment.OnDialogClickListener onDismissListener) {
        this.mListener = onDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onViewCreated hands it to OnStatTouchListener and before getReward
        // adds requests to it.
        mCompositeSubscription = new CompositeSubscription();
        Bundle bundle = getArguments();
        if (bundle != null) {
            signinReward = (SigninReward) bundle.getSerializable("signinReward");
            curCash = bundle.getInt("show_coins");
            hasCoupon = bundle.getBoolean("hasCoupon");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_center_dialog_sign_result,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (signinReward == null) {
            dismissAllowingStateLoss();
            return;
        }
        TextView tvRight = view.findViewById(R.id.tv_right);
        ivRightTip = view.findViewById(R.id.iv_right_tip);
        ImageView ivRight = view.findViewById(R.id.iv_right);
        TextView tvRightNum = view.findViewById(R.id.tv_right_num);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        ImageView ivLeft = view.findViewById(R.id.iv_left);
        TextView tvLeftNum = view.findViewById(R.id.tv_left_num);

        // With no cash to show, all six reward views are hidden but keep their space, and only the
        // get button is clickable.
        if (curCash <= 0) {
            tvRight.setVisibility(View.INVISIBLE);
            ivRightTip.setVisibility(View.INVISIBLE);
            ivRight.setVisibility(View.INVISIBLE);
            tvRightNum.setVisibility(View.INVISIBLE);
            tvLeft.setVisibility(View.INVISIBLE);
            ivLeft.setVisibility(View.INVISIBLE);
            tvLeftNum.setVisibility(View.INVISIBLE);

            View ivGet = view.findViewById(R.id.iv_get);
            ivGet.setVisibility(View.VISIBLE);
            ivGet.setOnClickListener(this);
        } else {
            // The label amount is curCash times 100 passed as a double, for example 3 becomes
            // 300.0 before formatting.
            tvRight.setText(String.format("再领%s元", CoinNumFormatter.format((double) (curCash * 100))));
            // hasCoupon only adds the shaking tip; the right button works the same either way.
            if (hasCoupon) {
                ivRightTip.setVisibility(View.VISIBLE);
                AnimationUtil.execShake(ivRightTip);

            }
            ivLeft.setOnClickListener(this);
            // The right button has no click listener; taps reach mCouponStatCallback through this
            // touch listener, which then starts the rewarded ad.
            ivRight.setOnTouchListener(OnStatTouchListener.newInstance(2, getContext(), mCouponStatCallback, mCompositeSubscription));
            MetisEventMonitor.register(getContext(), ivRight, "ad", String.valueOf(128027));

            // Both presenters are built only in this branch, so their null checks in the click
            // paths and in onDestroyView matter when curCash is zero or less.
            initAd(128027);
            initLeftAd(128025);
        }

        // The close button is wired in both branches, unlike the left and right buttons.
        view.findViewById(com.tool.componentbase.R.id.iv_close).setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(com.tool.supertalent.R.id.recyclerView);
        recyclerView.addItemDecoration(new GridItemDecoration.Builder(view.getContext())
                .setHorizontalSpan(0)
                .setVerticalSpan(DimentionUtil.dp2px(30))
                .setColorResource(com.daltedex.business.R.color.transparent)
                .setShowLastLine(false)
                .build());

        SignRewardAdapter adapter = new SignRewardAdapter();
        adapter.setNewData(signinReward.signedDays);
        recyclerView.setAdapter(adapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // An odd last item spans both columns so it sits centred; with 5 days, position 4 gets
        // span 2 and positions 0 to 3 get span 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //不是两倍数量 & 是最后一位，则居中显示
                if (signinReward.signedDays.size() % 2 == 1 && position == signinReward.signedDays.size() - 1) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Recorded only after a reward was found, because the null case returned earlier.
        StatRecorder.recordEvent("path_welfare_page", "signin_reward_show");
    }

    /**
     * The right button's rewarded ad; onAdClose and onAdDisable both call getReward(false), so
     * coins are requested whether or not the ad could play, and the other callbacks do nothing.
     */
    public void initAd(final int positionId) {

        mRightAdHelper = new RewardAdPresenter(getContext(), positionId, new IRewardPopListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {
                getReward(false);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose(List<Object> reward_cfg_data) {
                getReward(false);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial dumpMaterialOrNull) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onReward(List<Object> reward_cfg_data) {

            }
        });
        mRightAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 6));
        // The presenter's own coupon option is off, leaving the coin request to getReward.
        mRightAdHelper.setAutoGetCoupon(false);
    }

    /**
     * The left button's popup ad; closing it or finding it disabled calls getReward(true), which
     * asks for a fixed coin amount instead of a coupon tag.
     */
    protected void initLeftAd(int posId) {

        mLeftAdPresenter = new PopupAdPresenter(getContext(), posId, new IRewardPopListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {
                getReward(true);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose(List<Object> reward_cfg_data) {
                getReward(true);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial dumpMaterialOrNull) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onReward(List<Object> reward_cfg_data) {

            }
        });
        mLeftAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
    }

    @Override
    public void onClick(View v) {
        // The join point carries this fragment and the clicked view, so the aspect's closure can
        // pass both on to onClick_aroundBody0.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AspectTracer aspect = AspectTracer.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.onClickView(new GameCenterSignResultDialogFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    // Actual click handling, run through the tracing aspect's closure
    static final void onClick_aroundBody0(final GameCenterSignResultDialogFragment mSelf, final View v, JoinPoint joinPoint) {
        // Left click records its location and opens the popup ad; coins come later from that
        // presenter's callbacks.
        if (v.getId() == R.id.iv_left) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("event", "signin_reward_dialog_click");
            params.put("location", "left_button");
            StatRecorder.record("path_welfare_page", params);
            if(mSelf.mLeftAdPresenter != null) {
                mSelf.mLeftAdPresenter.startPopupAD();
            }
        } else if (v.getId() == com.tool.componentbase.R.id.iv_close || v.getId() == R.id.iv_get) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("event", "signin_reward_dialog_click");
            params.put("location", "close");
            StatRecorder.record("path_welfare_page", params);
            // Finds the first coins item flagged showCash; for days [coins, showCash false, 10]
            // and [coins, showCash true, 30] this gives 30, and with no match it stays 0.
            int currCash = 0;
            for (SigninRewardItem signinRewardItem : mSelf.signinReward.signedDays) {
                if ("coins".equals(signinRewardItem.type) && signinRewardItem.showCash) {
                    currCash = signinRewardItem.num;
                    break;
                }
            }
            // The fragment is dismissed before the listener runs, so the listener sees it already
            // closing.
            mSelf.dismissAllowingStateLoss();
            if (mSelf.mListener != null) {
                // When curCash is positive, the listener gets -1 instead of the found num.
                mSelf.mListener.onDismiss(mSelf.curCash > 0 ? -1 : currCash);
            }
        }
    }

    /**
     * Runs only from the coupon stat callback: it records the right-button click and starts the
     * rewarded ad, whose close or disable leads to getReward(false).
     */
    private void doGetCouponClick() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("event", "signin_reward_dialog_click");
        params.put("location", "right_button");
        StatRecorder.record("path_welfare_page", params);
        if (mRightAdHelper != null) {
            mRightAdHelper.startRewardAD(null);
        }
    }

    /**
     * onSuc stores the coupon tag first so getReward(false) sends the tag from this tap.
     */
    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View v, int couponTag) {
            mCouponTag = couponTag;
            doGetCouponClick();
        }
    };

    /**
     * isShowAD is true on the left popup path and sends coins 200; when it is false, on the right
     * rewarded path, it sends the stored coupon tag instead.
     */
    private void getReward(final boolean isShowAD) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "sign_in_red_packet");
        if (isShowAD) {
            params.put("coins", 200);
        } else {
            params.put("tag", mCouponTag);
        }

        mCompositeSubscription.add(ApiClient.getInstance().sendCoins(params, new ApiClient.ApiCallback<ApiResponse<SendCoins>>() {
            @Override
            public void onNext(ApiResponse<SendCoins> coinsApiResponse) {
                // Only code 2000 with data counts as success; any other code shows a busy toast
                // and leaves the fragment open.
                if (coinsApiResponse.code == 2000 && coinsApiResponse.data != null) {
                    // If the activity is gone, no dialog is shown and the fragment is not
                    // dismissed here.
                    if (!ContextUtil.activityIsAlive(getContext())) {
                        return;
                    }

                    Map<String, Object> params = new HashMap<>(2);
                    params.put("event", "signin_catch_reward");
                    params.put("amount", coinsApiResponse.data.coins);
                    StatRecorder.record("path_welfare_page", params);
                    if (!isShowAD) {
                        // The two branches differ in the number passed to RewardShowDialog and its
                        // extra flags; both give the same callback that reports and dismisses.
                        RewardShowDialog rewardShowDialog = new RewardShowDialog(getContext(), coinsApiResponse.data.coins, 128226, true, coinsApiResponse.data.couponNum, true, true, -1, dialog -> {
                            if (mListener != null) {
                                // Reports the first signed day's num, or 0 when signedDays is
                                // empty.
                                int num = signinReward.signedDays.size() > 0 ? signinReward.signedDays.get(0).num : 0;
                                mListener.onDismiss(num);
                            }
                            GameCenterSignResultDialogFragment.this.dismiss();
                        });
                        rewardShowDialog.setNeedShowTableScreenAd();
                        rewardShowDialog.show();
                    } else {
                        RewardShowDialog rewardShowDialog = new RewardShowDialog(getContext(), coinsApiResponse.data.coins, 128205, true, coinsApiResponse.data.couponNum, dialog -> {
                            if (mListener != null) {
                                int num = signinReward.signedDays.size() > 0 ? signinReward.signedDays.get(0).num : 0;
                                mListener.onDismiss(num);
                            }
                            GameCenterSignResultDialogFragment.this.dismiss();
                        });
                        rewardShowDialog.setNeedShowTableScreenAd();
                        rewardShowDialog.show();
                    }

                    // The fragment closes as soon as the reward dialog is shown, so reporting to
                    // the listener waits for that dialog's callback.
                    GameCenterSignResultDialogFragment.this.dismissAllowingStateLoss();
                } else {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse failures show a retry toast and leave the dialog open so the
                // user can try again.
                e.printStackTrace();
                ToastUtil.showMessageInCenter(getContext(), "领取失败，请重试～");
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ivRightTip != null) {
            // Stops the shake started for hasCoupon so the animation does not outlive the view.
            ivRightTip.clearAnimation();
        }
        if (mCompositeSubscription != null) {
            // Clearing unsubscribes any pending coin request, so onNext cannot show a dialog after
            // the view is gone.
            mCompositeSubscription.clear();
        }

        // Each presenter exists only if curCash was positive, hence the separate null checks.
        if (mRightAdHelper != null) {
            mRightAdHelper.onDestroy();
        }
        if (mLeftAdPresenter != null) {
            mLeftAdPresenter.onDestroy();
        }
    }
}
