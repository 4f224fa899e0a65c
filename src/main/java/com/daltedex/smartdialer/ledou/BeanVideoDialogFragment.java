/*
 * Shows a dialog that lets the user watch a rewarded video ad for beans, limited by a
 * remaining-times count and a cooldown in seconds. bindData turns mLeftTimes and the last ad-close
 * time stored in preferences into one of three button states, and runs a countdown while the user
 * waits. A touch on the button goes through OnStatTouchListener to mCouponStatCallback; in the
 * watch state this builds RewardAdPresenter on first use and starts the ad. When the ad closes,
 * the close time is saved and onAdFinished asks BenefitApi for the beans. Every outcome of that
 * request calls bindData again to refresh the button. dismissAllowingStateLoss releases the
 * subscriptions, the timer, the presenter and the loading dialog.
 */
package com.daltedex.smartdialer.ledou;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.AdLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.BeanInfo;
import com.daltedex.module_pixelpaint.util.BeanUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.game.baseutil.net.BenefitApi;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.supertalent.R;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BeanVideoDialogFragment extends BaseDialogFragment {
    /**
     * Position value sent with every bean request.
     */
    private static final String POSITION = "no_bean";
    /**
     * mVideoStatus gates the button: only STATUS_WATCH_VIDEO starts an ad, STATUS_VIDEO_LIMIT
     * shows a toast, and STATUS_VIDEO_WAITING does nothing.
     */
    private static final int STATUS_WATCH_VIDEO = 1;
    private static final int STATUS_VIDEO_LIMIT = 3;
    private static final int STATUS_VIDEO_WAITING = 2;

    private Context mContext;
    private String mSource;
    private LinearLayout mBtnLayout;
    private ImageView mBtnIv;
    private TextView mBtnTv;
    private AdLoadingDialog mLoadingDialog;
    /**
     * Count of videos left. It is decremented locally after each successful reward and forced to 0
     * when the server returns 20001.
     */
    private int mLeftTimes;
    /**
     * Cooldown between videos, in seconds.
     */
    private int mInterval;
    /**
     * itemType from the last accepted touch, later passed to receiveBeansAt.
     */
    private int mCouponTag;
    private CountDownTimerUtil mVideoTimerUtil;
    private int mVideoStatus = STATUS_WATCH_VIDEO;
    private RewardAdPresenter rewardAdPresenter;
    /**
     * Holds the touch listener's subscriptions and the bean request. It becomes null after
     * dismiss, and onAdFinished checks for that.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public boolean onFailed() {
            // When the check fails in the watch state, no ad is started; the presenter is told the
            // fetch failed. The click is still recorded and true is returned.
            if (mVideoStatus == STATUS_WATCH_VIDEO) {
                ensureAdPresenter();
                if (rewardAdPresenter != null) {
                    rewardAdPresenter.onFetchAdFailed();
                }
            }
            record("click_bean_video_dialog_btn");
            return true;
        }

        @Override
        public void onSuc(View view, int itemType) {
            // Repeated fast taps are dropped, so a double tap cannot start two ads.
            if (!FastClickUtils.getInstance().isFastDoubleClick()) {
                if (mVideoStatus == STATUS_VIDEO_LIMIT) {
                    ToastUtil.showMessage(mContext, "今日观看广告次数已达上限，明天再来哦～");
                } else {
                    // The tag is saved before the ad starts because the reward request made after
                    // the ad closes reads it.
                    mCouponTag = itemType;
                    videoActionClick();
                    record("click_bean_video_dialog_btn");
                }
            }
        }
    };

    /**
     * Stores the source, remaining times and interval in the arguments so onCreate can restore
     * them after the fragment is recreated.
     */
    public static BeanVideoDialogFragment getInstance(String source, int leftTimes, int interval) {
        BeanVideoDialogFragment fragment = new BeanVideoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putInt("left_times", leftTimes);
        bundle.putInt("interval", interval);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches are ignored; the close button is the user's only way out.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSource = bundle.getString("source");
            mLeftTimes = bundle.getInt("left_times");
            mInterval = bundle.getInt("interval");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.tool.matrix_talentedme.R.layout.dialog_bean_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        mBtnLayout = view.findViewById(R.id.ll_bottom);
        mBtnIv = view.findViewById(com.tool.matrix_talentedme.R.id.iv_video_icon);
        mBtnTv = view.findViewById(com.tool.matrix_talentedme.R.id.tv_btn);
        // A touch listener is used instead of a click listener, tagged "2000_no_bean", and it
        // reports back through mCouponStatCallback.
        mBtnLayout.setOnTouchListener(OnStatTouchListener.newInstance("2000_no_bean", mContext,
                mCouponStatCallback, mCompositeSubscription));
        view.findViewById(com.tool.componentbase.R.id.iv_close).setOnClickListener(v -> {
            record("click_bean_video_dialog_close");
            // The listener is told about the close before the dialog is dismissed.
            if (mOnActionListener != null) {
                mOnActionListener.onClose();
            }
            dismissAllowingStateLoss();
        });
        bindData();
    }

    private void bindData() {
        TLog.d("BeanVideoDialogFragment", "mLeftTimes = " + mLeftTimes + ", mInterval = " + mInterval);
        // With no times left, the button turns grey and says to come back tomorrow, whatever the
        // cooldown.
        if (mLeftTimes <= 0) {
            mVideoStatus = STATUS_VIDEO_LIMIT;
            mBtnLayout.setBackgroundResource(com.tool.matrix_talentedme.R.drawable.bg_bean_tips_dialog_btn_grey);
            mBtnIv.setVisibility(View.GONE);
            mBtnTv.setText("明日再来");
        } else {
            final long currentTimestamp = ServerTimeHelper.getServerTime();
            final long lastTimestamp = PrefUtil.getKeyLong("key_withdraw_video_ad_millis_in_future", 0L);
            // Time left in the cooldown. Example: an interval of 30 and a last close 10 s ago give
            // 30000 − 10000 = 20000 ms. If no ad was ever closed, the stored value is 0, the
            // result is negative, and the button is ready at once.
            long realMillisInFuture = lastTimestamp + mInterval * 1000L - currentTimestamp;
            if (realMillisInFuture > 0) {
                // Caps the wait at one full interval. For example, a stored time later than the
                // current server time would otherwise give more than 30000 ms.
                realMillisInFuture = realMillisInFuture > mInterval * 1000L ? mInterval * 1000L : realMillisInFuture;
                // bindData runs again after every request, so the old timer is cancelled first;
                // otherwise two timers would keep updating the same views.
                if (mVideoTimerUtil != null)
                    mVideoTimerUtil.cancel();
                mVideoTimerUtil = new CountDownTimerUtil(realMillisInFuture, 1000L);
                mVideoTimerUtil.setOnTimerCallBack(new CountDownTimerUtil.TimerCallBack() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the remainder: 19999 ms shows "19s".
                        mBtnTv.setText(String.format("%ds", millisUntilFinished / 1000));
                        mBtnIv.setVisibility(View.GONE);
                        mBtnLayout.setBackgroundResource(com.tool.matrix_talentedme.R.drawable.bg_bean_tips_dialog_btn_grey);
                    }

                    @Override
                    public void onFinish() {
                        mVideoStatus = STATUS_WATCH_VIDEO;
                        mBtnTv.setText("赚金豆");
                        mBtnIv.setVisibility(View.VISIBLE);
                        mBtnLayout.setBackgroundResource(com.tool.matrix_talentedme.R.drawable.bg_bean_tips_dialog_btn);
                    }
                });
                mVideoTimerUtil.start();
                // While waiting, the touch callback reaches videoActionClick, which ignores this
                // status. Only onFinish returns the button to the watch state.
                mVideoStatus = STATUS_VIDEO_WAITING;
            } else {
                // The cooldown has passed: the button shows the earn label and its icon and
                // accepts clicks.
                mVideoStatus = STATUS_WATCH_VIDEO;
                mBtnTv.setText("赚金豆");
                mBtnIv.setVisibility(View.VISIBLE);
                mBtnLayout.setBackgroundResource(com.tool.matrix_talentedme.R.drawable.bg_bean_tips_dialog_btn);
            }
        }
    }

    private void videoActionClick() {
        if (mVideoStatus == STATUS_WATCH_VIDEO) {
            showVideo();
        }
    }

    private void showVideo() {
        // mContext is set in onViewCreated, so nothing happens before the view exists.
        if (mContext == null) {
            return;
        }
        ensureAdPresenter();
        rewardAdPresenter.startRewardAD(null);
    }

    private void ensureAdPresenter() {
        if (rewardAdPresenter == null) {
            // Created once and reused until dismiss destroys it and sets it to null. Of all the
            // callbacks, only onAdClose does anything here.
            rewardAdPresenter = new RewardAdPresenter(mContext, 128225, new IRewardPopListener() {
                @Override
                public void onReward(List<Object> adRunTus) {
                }

                @Override
                public void onFetchAdSuccess(IMaterial iMaterial) {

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
                public void onAdClose(List<Object> adRunTus) {
                    // Saves the close time in server time. bindData reads this value as the start
                    // of the next cooldown.
                    PrefUtil.setKey("key_withdraw_video_ad_millis_in_future", ServerTimeHelper.getServerTime());
                    onAdFinished();
                }

                @Override
                public void onAdDisable() {
                }

                @Override
                public void onVideoComplete() {
                }
            });
            rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(mContext, 8));
            // Auto coupon fetching is turned off; the beans are requested by onAdFinished instead.
            rewardAdPresenter.setAutoGetCoupon(false);
        }
    }

    private void onAdFinished() {
        // Stops if the activity is gone or there is no network, with a toast in the second case,
        // before any request is made.
        if (!ContextUtil.activityIsAlive(mContext))
            return;
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(mContext, "网络异常，请稍候重试～");
            return;
        }
        showLoading();
        // Sends the ad unit and eCPM used by the presenter, plus the saved coupon tag and
        // POSITION.
        Subscription subscription = BenefitApi.getInstance().receiveBeansAt(2000, rewardAdPresenter.getUsedTu(),
                rewardAdPresenter.getEcpm(), mCouponTag, "", POSITION, new BenefitApi.ResultCallback<BaseResponse<BeanInfo>>() {
                    @Override
                    public void onNext(BaseResponse<BeanInfo> response) {
                        // The response can arrive after the activity has died, so each callback
                        // checks again before touching the UI.
                        if (!ContextUtil.activityIsAlive(mContext))
                            return;
                        dismissLoading();
                        if (response == null) {
                            ToastUtil.showMessageInCenter(mContext, "服务异常，请稍候重试～");
                            bindData();
                            return;
                        }
                        // Server says the daily limit is reached. Setting mLeftTimes to 0 makes
                        // bindData show the grey "tomorrow" state.
                        if (response.resultCode == 20001) { // 已达最大次数
                            ToastUtil.showMessageInCenter(mContext, "今日观看广告次数已达上限，明天再来哦～");
                            mLeftTimes = 0;
                            bindData();
                            return;
                        }
                        // Success needs code 2000, a non-null result and an amount above 0.
                        // Example: an amount of 50 shows a "50" bean toast and moves mLeftTimes
                        // from 3 to 2. bindData then starts a fresh cooldown, because onAdClose
                        // has just saved the close time.
                        if (response.resultCode == 2000 && response.result != null && response.result.amount > 0) {
                            BeanUtil.toast(getContext(), String.format("%d金豆", response.result.amount));
                            mLeftTimes--;
                            bindData();
                        } else {
                            ToastUtil.showMessageInCenter(mContext, "服务异常，请稍候重试～");
                            bindData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!ContextUtil.activityIsAlive(mContext))
                            return;
                        dismissLoading();
                        ToastUtil.showMessageInCenter(mContext, "网络异常，请稍候重试～");
                        e.printStackTrace();
                        bindData();
                    }
                });
        // After dismiss the composite is null, so the request is not tracked.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    private void showLoading() {
        if (getContext() != null) {
            // The loading dialog is created on first use and reused after that; nothing is shown
            // when the fragment has no context.
            if (mLoadingDialog == null) {
                mLoadingDialog = new AdLoadingDialog(getContext());
            }
            mLoadingDialog.showLoading();
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        record("bean_video_dialog_show");
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Clearing before setting the field to null cancels the pending bean request and the touch
        // subscriptions, so their callbacks no longer reach this fragment.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        if (mVideoTimerUtil != null) {
            // Stops the countdown so onTick does not update views after dismiss.
            mVideoTimerUtil.cancel();
        }
        if (rewardAdPresenter != null) {
            // Destroys the presenter and sets it to null, so a later ensureAdPresenter would build
            // a new one.
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
        dismissLoading();
    }

    /**
     * Every event is sent under "path_shop" with the source that opened the dialog.
     */
    private void record(String event) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("source", mSource);
        StatRecorder.record("path_shop", map);
    }

    /**
     * Optional; it is only told about the close-button path.
     */
    private OnActionListener mOnActionListener;

    public interface OnActionListener {
        void onClose();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }
}
