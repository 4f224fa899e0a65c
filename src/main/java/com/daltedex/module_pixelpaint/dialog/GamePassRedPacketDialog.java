/*
 * Shows the level-complete red packet for a CupBean and lets the player take either the normal
 * reward or a doubled one by watching a rewarded ad. Both routes call finishLevelWithReward, which
 * blocks overlapping requests and records the finished level. On success it replaces this dialog
 * with a reward dialog chosen by the EzalterUtil test switches. The ad route also requests beans;
 * the goNet and goDialogGet flags delay the bean toast until both the bean response and the reward
 * dialog's close have happened, whichever comes last.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.project.R;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.game.GameCommon;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.BeanInfo;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.module_pixelpaint.util.BeanUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.RewardManager;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 关卡通过红包弹窗
 */

public class GamePassRedPacketDialog extends BaseDialog {

    /**
     * Read once when the dialog is built and used only to show or hide the bean tag; getBeans
     * checks the switch again when it is called.
     */
    private boolean mIsShowBean = EzParamUtils.canShowLeDou();
    /**
     * Set while a finish request is in flight and cleared in both callbacks, so taps during a
     * request are dropped.
     */
    protected boolean isFinishLevelRequest = false;
    protected CompositeSubscription mSubscription = new CompositeSubscription();
    // Holds the bean request, which must outlive dismiss() so its result can still be shown.
    private final CompositeSubscription mBeanSubscription = new CompositeSubscription();

    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Coupon tag from the open button's touch listener, sent with the bean request.
     */
    private int mCouponTag;

    private RewardAdPresenter mRewardAdHelper;
    private TextView tvReward, tvRewardDesc;
    private ImageView ivOpen, ivLeDouTag;
    private TextView tvNormalReward;
    protected int mCurrentLevel;
    protected String gameCode;
    /**
     * Stat position. The constructor replaces it with cupBean.position, or "tongguan" when that is
     * null.
     */
    String position = "tongguan";

    /**
     * A confirmed touch records the double-click stat, keeps the tag and starts the rewarded ad.
     * The reward itself is requested from the ad callbacks.
     */
    private final CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View anchor, int couponTag) {
            StatRec.record("path_game_page", "red_package_double_click", new android.util.Pair<>("game_code", gameCode), new android.util.Pair<>("position", position));
            mCouponTag = couponTag;
            if (mRewardAdHelper != null) {
                mRewardAdHelper.startRewardAD(null);
            }
        }
    };

    private CupBean mCupBean;

    /**
     * Level, game code, position and ad stream all come from cupBean, which must be non-null. Back
     * presses and outside touches are disabled.
     */
    public GamePassRedPacketDialog(@NonNull Context context, CupBean cupBean) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.mCupBean = cupBean;
        this.mCurrentLevel = cupBean.level;
        this.gameCode = cupBean.gameCode;
        this.position = cupBean.position == null ? "tongguan" : cupBean.position;
        init();
        initAd(this.mCupBean.tu);
        StatRec.record("path_game_page", "red_package_show", new android.util.Pair<>("game_code", gameCode));
    }

    /**
     * isReceiveMoreBean is true on the ad route and false for the normal button. It goes both to
     * the server and to showGetRewardDialog as the doubled flag.
     */
    protected void finishLevelWithReward(final boolean isReceiveMoreBean) {
        if (isFinishLevelRequest) {
            return;
        }
        isFinishLevelRequest = true;
        Subscription subscription = GameCommon.getInstance().finishLevelWithReward(isReceiveMoreBean, gameCode, mCurrentLevel, "", new GameCommon.ObserverCallBack<BaseResponse<FinishFightResult>>() {
            @Override
            public void onNext(final BaseResponse<FinishFightResult> finishFightResultBaseResponse) {
                isFinishLevelRequest = false;
                // A failed response only resets the guard and shows a toast, and the dialog stays
                // open.
                if (finishFightResultBaseResponse.resultCode != 2000 || finishFightResultBaseResponse.result == null) {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                    return;
                }

                // 记录完成的关卡
                RewardManager.getInst().finishLevel();

                // The level has already been recorded at this point, so it counts even when the
                // activity is gone and no reward dialog follows.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }
                //收到后先关闭自己
                dismiss();
                // dismiss clears mSubscription, but this response has already been delivered. The
                // reward dialog is shown only after this one has closed.
                showGetRewardDialog(finishFightResultBaseResponse.result, isReceiveMoreBean);
            }

            @Override
            public void onError(Throwable e) {
                // Errors only reset the guard and show a toast; the dialog stays open for another
                // attempt.
                isFinishLevelRequest = false;
                ToastUtil.showMessage(getContext(), "网络出错，请重试");
            }
        });
        mSubscription.add(subscription);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void init() {
        setContentView(R.layout.dialog_game_red_packet);
        tvReward = findViewById(R.id.tv_reward);
        tvRewardDesc = findViewById(R.id.tv_reward_desc);
        ivOpen = findViewById(R.id.iv_open);
        ivLeDouTag = findViewById(R.id.ivLeDouTag);
        tvNormalReward = findViewById(R.id.tvNormalReward);

        // Cash rewards are formatted by RewardManager.formatCashShow with the yuan unit; otherwise
        // the raw num is shown as coins.
        if (mCupBean.showCash()) {
            tvReward.setText(String.format("%s", RewardManager.formatCashShow(mCupBean.num)));
            tvRewardDesc.setText("元");
        } else {
            tvReward.setText(String.format("%s", mCupBean.num));
            tvRewardDesc.setText("金币");
        }
        if (mIsShowBean) {
            ivLeDouTag.setVisibility(View.VISIBLE);
        } else {
            ivLeDouTag.setVisibility(View.GONE);
        }
        // The stat is recorded before the fast-click check, so rapid taps are still counted even
        // when they are ignored.
        tvNormalReward.setOnClickListener(v -> {
            StatRec.record("path_game_page", "red_package_normal_click", new android.util.Pair<>("game_code", gameCode), new android.util.Pair<>("position", position));
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            }
            finishLevelWithReward(false);
        });
        // The tag uses the same 2013 that is sent with the bean request, plus the game and
        // position. For example, gameCode "abc" at the default position gives "2013_abc_tongguan".
        ivOpen.setOnTouchListener(OnStatTouchListener.newInstance("2013_" + gameCode + "_" + position,getContext(), mCouponStatCallback, mSubscription));
        runScaleAnimation();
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
                //奖励翻倍
                finishLevelWithReward(true);
                // A closed ad and an unavailable ad both take the doubled path and start the bean
                // request next to the finish request; the two requests run independently.
                getBeans();
            }

            @Override
            public void onAdDisable() {
                finishLevelWithReward(true);
                getBeans();
            }

            @Override
            public void onVideoComplete() {

            }
        });
        mRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 4));
    }

    //乐豆请求结果与领奖弹窗关闭的先后状态，两者都完成后才提示乐豆数量
    private boolean goDialogGet = false;
    /**
     * goNet marks that the bean response, success or failure, arrived before the reward dialog
     * closed. goDialogGet marks that the dialog closed first.
     */
    private boolean goNet = false;
    /**
     * -1 means no amount is waiting; it is set back to -1 once a toast has been shown.
     */
    private int mBeanAmount = -1;

    /**
     * Nothing is requested while the bean switch is off, so goNet never becomes true and the
     * dialog's close only sets goDialogGet. The presenter's used stream and ecpm are read when the
     * request is made.
     */
    private void getBeans() {
        if (!EzParamUtils.canShowLeDou()) {
            return;
        }
        Subscription subscription = GameCommon.getInstance().receiveBeans(2013, mRewardAdHelper.getUsedTu(), mCouponTag,
                mRewardAdHelper.getEcpm(), gameCode, position, new GameCommon.ObserverCallBack<BaseResponse<BeanInfo>>() {
                    @Override
                    public void onNext(final BaseResponse<BeanInfo> response) {
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            mBeanAmount = response.result.amount;
                            // If the reward dialog has already closed, an amount of 30 is shown as
                            // a toast now and both flags are reset. Otherwise the amount is kept
                            // and goNet is set, so the dialog's close shows it.
                            if (goDialogGet) {
                                if (mBeanAmount > 0) {
                                    BeanUtil.toast(mContext, mBeanAmount);
                                }
                                mBeanAmount = -1;
                                goNet = goDialogGet = false;
                            } else {
                                goNet = true;
                            }
                        } else {
                            // A failed response ends the handshake if the dialog has already
                            // closed; otherwise it sets goNet so that the close handler resets the
                            // flags.
                            ToastUtil.showMessage(mContext, "网络异常，请稍后重试");
                            if (goDialogGet) {
                                goNet = goDialogGet = false;
                            } else {
                                goNet = true;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showMessage(mContext, "网络异常，请稍后重试");
                        // An error is handled like a failed response, and it also drops any stored
                        // amount when the dialog has already closed.
                        if (goDialogGet) {
                            mBeanAmount = -1;
                            goNet = goDialogGet = false;
                        } else {
                            goNet = true;
                        }
                    }
                });
        mBeanSubscription.add(subscription);
    }


    /**
     * Records two show stats, then picks the dialog. The doubled reward uses the builder dialog
     * only under test 01, and the normal reward uses it under test 01 or test 02. For example, a
     * doubled reward with only test 02 active falls through to RewardShowDialog.
     */
    protected void showGetRewardDialog(final FinishFightResult result, final boolean isDoubleReward) {
        Map<String, Object> args = new HashMap<>();
        args.put("event", "finish_dialog_show");
        args.put("type", result.curShowCash ? "cash" : "coin");
        args.put("game", gameCode);
        StatRecorder.record("path_game_page", args);
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("event", "pass_game_receive_dialog_show");
        pairs.put("game", gameCode);
        StatRecorder.record("path_ad_show", pairs);
        if (isDoubleReward && EzalterUtil.testGameAddRewardCoupon01()) {
            showTestRewardCommonDialog(result, true);
        } else if (!isDoubleReward && (EzalterUtil.testGameAddRewardCoupon01() || EzalterUtil.testGameAddRewardCoupon02())) {
            showTestRewardCommonDialog(result, false);
        } else {
            RewardShowDialog dialog = new RewardShowDialog(mContext, gameCode, result.coins, mCupBean.streamTu, result.curShowCash,
                    0, 0, true, true, mCurrentLevel,
                    (dialog1 -> {
                        Map<String, Object> pairs1 = new HashMap<>();
                        pairs1.put("event", "pass_game_receive_dialog_close");
                        pairs1.put("game", gameCode);
                        StatRecorder.record("path_ad_show", pairs1);

                        // This is the close side of the bean handshake. If the bean response came
                        // first, a positive amount is shown on the doubled path and both flags
                        // reset; otherwise goDialogGet is set and getBeans finishes the handshake.
                        if (goNet) {
                            if (isDoubleReward && mBeanAmount > 0) {
                                BeanUtil.toast(mContext, mBeanAmount);
                                mBeanAmount = -1;
                            }
                            goNet = goDialogGet = false;
                        } else {
                            goDialogGet = true;
                        }
                        if (mOnClickListener != null) {
                            // A non-null dialog argument marks hasShowZhuiTouAd on the result
                            // before it goes to the listener.
                            if (dialog1 != null) {
                                result.hasShowZhuiTouAd = true;
                            }
                            mOnClickListener.onNext(result);
                        }
                    }));
            dialog.show();
        }

    }

    private void showTestRewardCommonDialog(final FinishFightResult result, final boolean isDoubleReward) {
        // The watch-video button is shown only when the result does not report isCouponMax.
        RewardShowBuilder.Builder builder = new RewardShowBuilder.Builder(mContext).from("game_pass_dialog")
                .gameCode(gameCode)
                .gameLevel(mCurrentLevel)
                .type("coins")
                .coinNum(result.coins)
                .isShowCash(result.curShowCash)
                .streamTu(mCupBean.streamTu)
                .isShowZhitouAd(true)
                .isShowBottomStreamAd(true)
                .isShowWatchVideoBtn(!result.isCouponMax)
                .setActionBtnText("继续闯关")
                .onDialogDismiss(dialog -> {
                    Map<String, Object> pairs1 = new HashMap<>();
                    pairs1.put("event", "pass_game_receive_dialog_close");
                    pairs1.put("game", gameCode);
                    StatRecorder.record("path_ad_show", pairs1);

                    // Uses the same handshake as the RewardShowDialog close handler, so both
                    // dialog variants show the bean toast the same way.
                    if (goNet) {
                        if (isDoubleReward && mBeanAmount > 0) {
                            BeanUtil.toast(mContext, mBeanAmount);
                            mBeanAmount = -1;
                        }
                        goNet = goDialogGet = false;
                    } else {
                        goDialogGet = true;
                    }
                    if (mOnClickListener != null) {

                        if (dialog != null) {
                            result.hasShowZhuiTouAd = true;
                        }
                        mOnClickListener.onNext(result);
                    }
                });
        builder.build().show();
    }


    private void runScaleAnimation() {
        // Each cycle scales the button from 1.0 up to 1.05 and then down to 0.9. The set's 800 ms
        // duration applies to both animators, which repeat until cancelAnimation is called.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivOpen, "scaleX", 1.0f, 1.05f, 0.9f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivOpen, "scaleY", 1.0f, 1.05f, 0.9f);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimatorSet.playTogether(animatorX, animatorY);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    private void cancelAnimation() {
        // Only a running set is cancelled.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void dismiss() {
        // Stops the endless pulse, cancels pending finish requests and the touch listener's
        // composite, then releases the ad presenter.
        super.dismiss();
        cancelAnimation();
        this.mSubscription.clear();
        if (mRewardAdHelper != null) {
            mRewardAdHelper.onDestroy();
        }
    }
}
