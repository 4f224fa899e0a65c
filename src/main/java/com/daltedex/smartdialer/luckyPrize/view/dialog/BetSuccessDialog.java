/*
 * Shows the result of a successful bet. A progress bar gives the user's bet count against its
 * limit, and an action button either closes the dialog or starts a rewarded video for another bet.
 * When the count reaches the limit or daily_limit is 1, the button takes its close state.
 * Otherwise a touch on the action area runs through OnStatTouchListener into mCouponStatCallback,
 * which stores the tag and starts the rewarded ad. Closing that ad rebuilds the stream ad and
 * calls getReward, whose watchVideo reply updates the progress and the button. The overridden
 * dismiss releases every ad, subscription and animator.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.luckyPrize.model.LuckyPrizeService;
import com.daltedex.smartdialer.luckyPrize.model.beans.ActivityListItem;
import com.daltedex.smartdialer.luckyPrize.model.beans.WatchVideoResp;
import com.daltedex.smartdialer.luckyPrize.view.widget.LuckyPrizeBottomStreamView;
import com.daltedex.smartdialer.retrofit.ApiTransformer;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.game.crazyso.CrazyUtil;
import com.game.idiomhero.util.CoinNumFormatter;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.matrix_talentedme.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BetSuccessDialog extends BaseDialogFragment {

    @Nullable
    private BetSuccessDialogInterface mListener;

    @Nullable
    private ActivityListItem mResultModel;

    @Nullable
    private String mSource_from = "";

    /**
     * Sent as the source parameter of watchVideo and also passed to the touch listener, so both
     * carry the same value.
     */
    private static final int SOURCE = 10003;
    /**
     * Created with the dialog and reused. clear in dismiss unsubscribes the request and
     * touch-listener work but leaves the composite usable.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private TextView mTvAction;
    private LinearLayout mStreamLayout;
    private LuckyPrizeBottomStreamView bottomStreamAdView;

    /**
     * Holds the most recently started progress animation so that dismiss can cancel it.
     */
    @Nullable
    private ValueAnimator mAnimator;
    private ProgressBar mProgressBar;
    private ImageView mIvIcon;
    private ConstraintLayout mClAction;
    private RewardAdPresenter mRewardAdHelper;
    /**
     * Read from the daily_limit argument and 0 when that argument is absent. The value 1 forces
     * the close-state button whatever the count.
     */
    private int mDailyLimit;

    /**
     * Packs the item, the source label and the daily limit into arguments, which onCreate unpacks
     * using the same keys.
     */
    public static BetSuccessDialog newInstance(ActivityListItem result, String sourceFrom, int daily_limit) {
        BetSuccessDialog betSuccessDialog = new BetSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultModel", result);
        bundle.putSerializable("sourceFrom", sourceFrom);
        bundle.putInt("daily_limit", daily_limit);
        betSuccessDialog.setArguments(bundle);
        return betSuccessDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the item is absent, mResultModel stays null and onViewCreated shows a toast and
        // dismisses.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("resultModel");
            if (serializable != null) {
                mResultModel = (ActivityListItem) serializable;
            }
            Serializable source = getArguments().getSerializable("sourceFrom");
            if (source != null) {
                mSource_from = (String) source;
            }
            mDailyLimit = getArguments().getInt("daily_limit");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bet_success, container, false);
    }

    /**
     * Makes onShowOnce fire on the first onResume of this instance only, and not on later resumes.
     */
    private boolean isFirstResumed = true;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStreamLayout = view.findViewById(R.id.ll_stream_layout);
        mClAction = view.findViewById(R.id.clAction);
        mTvAction = view.findViewById(com.tool.supertalent.R.id.tvAction);
        mIvIcon = view.findViewById(R.id.tvVideoIcon);
        mProgressBar = view.findViewById(R.id.reward_progressbar);
        view.findViewById(com.tool.supertalent.R.id.ivClose).setOnClickListener(v -> {
            dismiss();
        });

        // Without an item or a limit the progress bar cannot be sized. The dialog therefore shows
        // a toast, dismisses, and returns before any button, ad or stat is set up.
        if (mResultModel == null || mResultModel.getMyLimitCount() == null) {
            ToastUtil.showMessage(getContext(), "数据异常，请刷新重试");
            dismiss();
            return;
        }
        // The max is set before the animation starts. For example, limit 10 and count 3 animate
        // the bar to 3 of 10.
        mProgressBar.setMax(mResultModel.getMyLimitCount());
        startProgressAnimator(mResultModel.getMyCount());
        String buttonContent = "";
        // Count 10 with limit 10, or a daily_limit of 1, gives the close-state button and button
        // value ok. Count 3 with limit 10 and daily_limit 0 sets up the rewarded ad and the touch
        // listener instead, with button value draw.
        if (mResultModel.getMyCount() >= mResultModel.getMyLimitCount() || mDailyLimit == 1) {
            //此时显示"我知道了"
            setActionBtnKnowStatus();
            buttonContent = "ok";
        } else {
            initAd();
            mClAction.setOnTouchListener(OnStatTouchListener.newInstance(SOURCE, getContext(), mCouponStatCallback, mCompositeSubscription));
            mTvAction.setText("继续投注");
            buttonContent = "draw";
        }
        // Runs in both branches; bindStreamView itself returns early when ads are closed.
        bindStreamView();

        Map<String, Object> values = new HashMap<>();
        values.put("event", "draw_suc_dialog_show");
        values.put("source_from", mSource_from == null ? "" : mSource_from);
        // The prize is recorded only when an award exists, formatted from its int value.
        if (mResultModel.getAward() != null)
            values.put("prize", CoinNumFormatter.format(mResultModel.getAward().intValue()));
        values.put("draw_num", mResultModel.getMyCount());
        values.put("button", buttonContent);
        StatRecorder.record("path_videoad_cash", values);

    }

    /**
     * Hides the video icon and removes the touch listener, so later taps go to clickTvAction
     * instead of the rewarded-ad path.
     */
    private void setActionBtnKnowStatus() {
        mIvIcon.setVisibility(View.GONE);
        mTvAction.setText("我知道了");
        mClAction.setOnTouchListener(null);
        mClAction.setOnClickListener(view -> clickTvAction());
    }

    /**
     * Called only in the bet branch. Until then mRewardAdHelper stays null, and getReward skips
     * the two parameters the presenter supplies.
     */
    public void initAd() {
        mRewardAdHelper = new RewardAdPresenter(getContext(), 128267, new IRewardPopListener() {
            @Override
            public void onReward(List<Object> list) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClose(List<Object> list) {
                // Ad close is the only callback that acts. Unless the host is gone, it rebuilds
                // the stream ad and asks the server for the extra bet.
                if (!ContextUtil.activityIsAlive(getContext())) return;
                bindStreamView();
                getReward();
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }
        });
        // A loading dialog is set for the video. Automatic coupon claiming is off, and the claim
        // here happens in getReward after the ad closes.
        mRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(requireContext(), 1));
        mRewardAdHelper.setAutoGetCoupon(false);
    }

    /**
     * 观看激励视频后，向服务器请求增加投注次数
     */
    private void getReward() {
        // ts is server time in whole seconds: 12345678 ms becomes 12345.
        long currentSecond = ServerTimeHelper.getServerTime() / 1000;
        Map<String, Object> params = new HashMap<>();
        // phase is sent only when both the item and its phase exist.
        if (mResultModel != null && mResultModel.getPhase() != null) {
            params.put("phase", mResultModel.getPhase());
        }
        params.put("source", SOURCE);
        params.put("ts", currentSecond);
        if (mRewardAdHelper != null) {
            params.put("tu", CrazyUtil.b(currentSecond, mRewardAdHelper.getUsedTu()));
            params.put("en_params", CrazyUtil.a(currentSecond, mRewardAdHelper.getEcpm()));
        }
        // tag comes from the last coupon stat callback. The initial 0 means no tag parameter is
        // sent.
        if (mCouponTag > 0) {
            params.put("tag", mCouponTag);
        }

        // The request runs on the io scheduler and delivers on the main thread. It is added to the
        // composite so that dismiss cancels it.
        mCompositeSubscription.add(NetHandler.createService(LuckyPrizeService.class).watchVideo(AccountUtil.getAuthToken(), params)
                .compose(new ApiTransformer<>())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<WatchVideoResp>() {
                    @Override
                    public void call(WatchVideoResp result) {
                        // All UI work is skipped once the host activity is gone. A reply missing
                        // count or limit only shows an error toast.
                        if (!ContextUtil.activityIsAlive(getContext())) return;
                        if (result == null || result.getCount() == null || result.getLimitCount() == null) {
                            ToastUtil.showMessage(getContext(), "服务异常，请重试~");
                            return;
                        }
                        // The progress animates to the server's new count. Reaching the limit or a
                        // daily limit of 1 switches to the close-state button; otherwise the bet
                        // button stays active for another video.
                        startProgressAnimator(result.getCount());
                        if (result.getCount() >= result.getLimitCount() || (result.getDailyLimit() != null && result.getDailyLimit() == 1)) {
                            //此时显示"我知道了"
                            setActionBtnKnowStatus();
                        }
                        Map<String, Object> values = new HashMap<>();
                        values.put("event", "draw_suc_times");
                        values.put("source_from", "dialog_draw");
                        StatRecorder.record("path_videoad_cash", values);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!ContextUtil.activityIsAlive(getContext())) return;
                        // Errors are matched on the message text. One code shows a toast and
                        // closes the dialog, another only switches to the close-state button, and
                        // anything else shows a generic network toast.
                        if (TextUtils.equals(String.valueOf(20707), throwable.getMessage())) {
                            ToastUtil.showMessage(getContext(), "本期奖池已投满，请投注别的吧～");
                            dismiss();
                        } else if (TextUtils.equals("20704", throwable.getMessage())) {
                            setActionBtnKnowStatus();
                        } else {
                            ToastUtil.showMessage(getContext(), "网络异常，请重试~");
                        }
                    }
                }));

    }

    /**
     * Fired by OnStatTouchListener on the action area. It stores the tag before starting the ad so
     * that the later getReward request carries it.
     */
    private final CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(@NonNull View view, int tag) {
            Map<String, Object> values = new HashMap<>();
            values.put("event", "draw_suc_dialog_click");
            values.put("button", "draw");
            StatRecorder.record("path_videoad_cash", values);
            mCouponTag = tag;
            RewardAdPresenter rewardAdPresenter = mRewardAdHelper;
            if (rewardAdPresenter != null) {
                rewardAdPresenter.startRewardAD(null);
            }
        }
    };

    private int mCouponTag = 0;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResumed) {
            isFirstResumed = false;
            if (mListener != null) {
                mListener.onShowOnce();
            }
        }
    }

    /**
     * Releases in order: the base dismiss with IllegalArgumentException swallowed, the stream ad
     * in its own try, then the presenter, the subscriptions and the animator. Each step checks for
     * null, so it also copes with the early dismiss in onViewCreated.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
        try {
            if (bottomStreamAdView != null) {
                bottomStreamAdView.destroy();
            }
        } catch (Exception e) {
        }
        RewardAdPresenter rewardAdPresenter = mRewardAdHelper;
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
        }
        CompositeSubscription compositeSubscription = mCompositeSubscription;
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
        ValueAnimator animator = mAnimator;
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Records the ok click and notifies the listener before the dialog closes.
     */
    private void clickTvAction() {
        Map<String, Object> values = new HashMap<>();
        values.put("event", "draw_suc_dialog_click");
        values.put("button", "ok");
        StatRecorder.record("path_videoad_cash", values);
        if (mListener != null) {
            mListener.onDismiss();
        }
        // The close icon and this button go through the overridden dismiss, so its cleanup runs;
        // once the host's state is saved the base class closes it allowing state loss.
        dismiss();
    }

    /**
     * onShowOnce comes from the first onResume. onDismiss comes only from the close-state button,
     * not from the close icon or other dismiss paths.
     */
    public interface BetSuccessDialogInterface {
        void onShowOnce();

        void onDismiss();
    }

    /**
     * Each call replaces the previous stream ad: the old view is hidden, destroyed and dropped,
     * the container is emptied, and a new view is added and asked for an ad.
     */
    private void bindStreamView() {
        if (!AdGateUtil.isAdOpen()) return;
        if (bottomStreamAdView != null) {
            bottomStreamAdView.setVisibility(View.GONE);
            bottomStreamAdView.destroy();
            bottomStreamAdView = null;
        }
        mStreamLayout.removeAllViews();
        bottomStreamAdView = new LuckyPrizeBottomStreamView(requireContext());
        mStreamLayout.addView(bottomStreamAdView);
        bottomStreamAdView.requestStreamAd();
    }

    /**
     * Animates toward targetProgress over 1000 ms with ease-in-out timing, writing each frame's
     * value to the progress bar. The new animator replaces the one held in mAnimator.
     */
    private void startProgressAnimator(int targetProgress) {
        mAnimator = ObjectAnimator.ofInt(targetProgress);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int) valueAnimator.getAnimatedValue();
                mProgressBar.setProgress(progress);
            }
        });
        mAnimator.start();
    }

    /**
     * Must be set before the dialog is shown so that onShowOnce can reach the listener on the
     * first resume.
     */
    public void setListener(@Nullable BetSuccessDialogInterface listener) {
        this.mListener = listener;
    }
}
