/*
 * Shows a post-level coupon red packet whose open button plays a rewarded ad and then claims the
 * level reward from the server. A touch on the open view goes through OnStatTouchListener, whose
 * success callback stores the coupon tag and starts the ad. When the ad closes, or when it is
 * unavailable, getReward runs. A successful claim replaces mResult and swaps this dialog for a
 * RewardShowDialog, whose close hands that result to mOnClickListener; a network error forwards
 * the original result instead.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.LottieAnimUtils;
import com.game.baseutil.net.BenefitApi;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 关卡通过后的提现券红包弹窗
 */
public class GamePassRedPacketAdDialog extends BaseDialog {

    private View ivOpen;
    private LottieAnimationView lottieBg;
    private int mCurrentLevel;
    private FinishFightResult mResult;
    private String gameCode;

    /**
     * Holds the claim request and is also handed to the open view's touch listener. It is cleared
     * in dismiss, which unsubscribes any response still pending.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Stays 0 until the touch listener's success callback sets it, and is then sent with the claim
     * request.
     */
    private int mCouponTag;
    private RewardAdPresenter mRewardAdHelper;

    /**
     * The result must be non-null because gameCode is read from it straight away. Back presses and
     * outside touches are disabled, so the dialog closes only through its close button or the
     * claim callbacks.
     */
    public GamePassRedPacketAdDialog(@NonNull Context context, int currentLevelIndex, FinishFightResult result) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.mCurrentLevel = currentLevelIndex;
        this.mResult = result;
        gameCode = mResult.gameCode;
        init();
        // The same stream value is registered for the open view with MetisEventMonitor in init.
        initAd(128048);
    }

    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View anchor, int tag) {
            // The tag is stored before the ad starts, so it is already set when getReward sends
            // it.
            mCouponTag = tag;
            openBtnClick();
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.dialog_game_red_packet_ad);
        ivOpen = findViewById(R.id.v_open);

        ivOpen.setOnTouchListener(OnStatTouchListener.newInstance(23, getContext(),mCouponStatCallback, mSubscription));
        MetisEventMonitor.register(getContext(), ivOpen, "ad", String.valueOf(128048));

        TextView tvReward = findViewById(R.id.tv_reward);
        // couponNum is inserted as is, so a value of 5 is shown as "提现券+5".
        tvReward.setText(String.format("提现券+%s", mResult.couponNum));
        lottieBg = findViewById(R.id.lottie_bg);
        LottieAnimUtils.startLottieAnim(lottieBg,"game_pass_red_packet",false);

        View ivClose = findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        // Fast repeated taps are ignored. A real close records the stat, dismisses, and passes
        // null to the listener, while the claim paths pass a FinishFightResult.
        ivClose.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("event", "redpacket_dialog_close");
            map.put("source", gameCode);
            map.put("from", "coupon_center");
            StatRecorder.record("path_red_pocket", map);
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onNext(null);
            }
        });

    }

    private void openBtnClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "red_pocket_click");
        map.put("from", "coupon_center");
        map.put("source", gameCode);
        StatRecorder.record("path_red_pocket", map);
        // The presenter is created by initAd in the constructor.
        if (mRewardAdHelper != null) {
            mRewardAdHelper.startRewardAD(null);
        }
    }


    public void initAd(int streamTu) {
        mRewardAdHelper = new RewardAdPresenter(getContext(), streamTu, new IRewardPopListener() {

            @Override
            public void onFetchAdSuccess(IMaterial ecpm) {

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
            public void onReward(List<Object> errorList) {
            }

            @Override
            public void onAdClose(List<Object> errorList) {

                // A closed ad and a disabled ad both lead to the claim, so the reward is still
                // requested when no ad can play.
                getReward();

            }

            @Override
            public void onAdDisable() {

                getReward();
            }

            @Override
            public void onVideoComplete() {

            }
        });
        mRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 6));
        // The presenter's automatic coupon fetch is switched off; this dialog makes the claim
        // itself in getReward.
        mRewardAdHelper.setAutoGetCoupon(false);
    }

    /**
     * Shows the loading view and posts the claim with the level and coupon tag. The subscription
     * joins mSubscription so that dismiss can cancel it.
     */
    private void getReward() {
        showLoading();
        Subscription subscription = BenefitApi.getInstance().claimFightReward(mCurrentLevel, mCouponTag, "v3.6", new BenefitApi.ResultCallback<BaseResponse<FinishFightResult>>() {
            @Override
            public void onNext(BaseResponse<FinishFightResult> finishFightResultBaseResponse) {
                dismissLoading();
                // Only result code 2000 with a non-null body counts as success; any other response
                // shows a toast and leaves this dialog open.
                if (finishFightResultBaseResponse.resultCode == 2000 && finishFightResultBaseResponse.result != null) {
                    // If the host activity is gone, nothing more is dismissed or shown.
                    if (!ContextUtil.activityIsAlive(getContext())) {
                        return;
                    }
                    // The server's result replaces the one passed in, so the follow-up dialog
                    // shows the claimed amounts.
                    mResult = finishFightResultBaseResponse.result;
                    dismiss();
                    showGetRewardDialog(mResult);
                } else {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                e.printStackTrace();
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络出错，请重试");
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                dismiss();
                // On error the original result goes to the listener, with total_fights set to the
                // current level.
                mResult.total_fights = mCurrentLevel;
                if (mOnClickListener != null) {
                    mOnClickListener.onNext(mResult);
                }
            }
        });
        mSubscription.add(subscription);
    }

    private void showGetRewardDialog(FinishFightResult result) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "receive_dialog_show");
        map.put("from", "coupon_center");
        map.put("source", gameCode);
        StatRecorder.record("path_red_pocket", map);
        Map<String,Object> pairs = new HashMap<>();
        pairs.put("event", "pass_game_receive_dialog_show");
        pairs.put("game", gameCode);
        StatRecorder.record("path_ad_show", pairs);
        // The arguments are passed positionally. The close callback records two stats and forwards
        // the claimed result to the listener.
        RewardShowDialog dialog = new RewardShowDialog(mContext, gameCode, result.coins, 128805, result.curShowCash, result.couponNum,
                0, true, true, mCurrentLevel,
                (dialog1 -> {
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("event", "receive_dialog_click");
                    map1.put("from", "coupon_center");
                    map1.put("source", gameCode);
                    StatRecorder.record("path_red_pocket", map1);

                    Map<String, Object> pairs1 = new HashMap<>();
                    pairs1.put("event", "pass_game_receive_dialog_close");
                    pairs1.put("game", gameCode);
                    StatRecorder.record("path_ad_show", pairs1);

                    if (mOnClickListener != null) {
                        mOnClickListener.onNext(result);
                    }
                }));
        dialog.show();
    }

    private AdLoadingDialog mLoadingDialog;

    /**
     * The loading dialog is created on first use and then reused, so dismissLoading does nothing
     * before the first showLoading.
     */
    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new AdLoadingDialog(getContext());
        }
        mLoadingDialog.showLoading();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, then the Lottie background is stopped, subscriptions are
        // cancelled and the ad presenter is released. The success path calls this before it shows
        // the reward dialog.
        super.dismiss();
        lottieBg.cancelAnimation();
        this.mSubscription.clear();
        if (mRewardAdHelper != null) {
            mRewardAdHelper.onDestroy();
        }
    }


}
