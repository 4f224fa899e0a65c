/*
 * Floating coupon bubble shown over a game page. A tap plays a reward video when the bubble is
 * unlocked, or shows a keep-playing toast while a countdown runs. On construction it removes
 * itself if FixCouponManager reports the feature off; otherwise it restores the saved unlock state
 * and starts either the countdown or a shake animation. It stays invisible until a reward-info
 * request reports the wc reward is below its limit. Closing the video requests a coupon, and
 * dismissing the reward dialog locks the bubble again and restarts the countdown. Timer ticks
 * write into FixCouponManager's shared state; detaching saves it and cancels the timer, animator
 * and requests.
 */
package com.daltedex.smartdialer.fixbubble;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.project.R;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.matrixbase.utils.ContextUtil;
import com.daltedex.matrixbase.utils.TimeUtil;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.dialog.AdLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.framework.anim.propertyanim.ObjectAnimatorCache;
import com.daltedex.module_pixelpaint.util.RandomUtils;
import com.daltedex.smartdialer.gamecenter.model.GameRewardInfo;
import com.daltedex.smartdialer.gamecenter.net.FixViewNetApiManager;
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.game.baseutil.net.BenefitApi;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GameFixCouponView extends ConstraintLayout {


    private TextView adView;
    private TextView countDownView;
    private RewardAdPresenter rewardAdPresenter;
    private AdLoadingDialog mLoadingDialog;
    /**
     * 点击回调传回的券 tag，领券时上报
     */
    private int mCouponTag;
    private ObjectAnimator translationYAnimator = null;

    /**
     * Invoked with a coupon tag by the touch listener installed in initView. The tag is stored so
     * onAdFinished can send it with the coupon request. The persisted unlock flag decides between
     * video and toast, and either branch records a click event carrying that status.
     */
    private final CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View v, int couponTag) {
            mCouponTag = couponTag;
            Map<String, Object> param = new HashMap<>();
            if(FixCouponManager.isShowFixCouponAd()){
                param.put("status", "not_countdown");
                showVideo();
            } else {
                ToastUtil.showMessage(getContext(), "时间还没到哦~再玩会游戏就能解锁奖励了");
                param.put("status", "countdown");
            }
            param.put("event", "stone_qipao_click");
            param.put("game_code", gameName == null ? "" : gameName);
            StatRecorder.record("path_stone_qipao", param);
        }
    };

    private CountDownTimerUtil mTimerUtil = null;
    private String gameName;
    /**
     * Collects network request subscriptions; it stays null when the feature is off, which is why
     * each add is null-checked.
     */
    protected CompositeSubscription mSubscriptions;

    public GameFixCouponView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * When the feature is off, this returns early with the view GONE, leaving the child views,
     * subscriptions and gameName unset.
     */
    public GameFixCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!FixCouponManager.isShowFixCouponView()) {
            setVisibility(GONE);
            return;
        }

        View view = inflate(context, R.layout.game_fix_coupon_view, this);
        // Runs before initView because updateAdView there reads the unlock flag and countdown that
        // this call refreshes.
        FixCouponManager.checkShowFixCouponAdStatus();
        mSubscriptions = new CompositeSubscription();
        gameName = PrefUtil.getKeyString("third_game_name", "");
        initView(context, view);
        // Stays invisible until updateRewardInfo confirms the reward can still be earned.
        setVisibility(INVISIBLE);
        updateRewardInfo();
    }


    private void initView(Context context, View view) {
        adView = view.findViewById(R.id.get_coupon_tv);
        countDownView = view.findViewById(R.id.count_down_tv);
        updateAdView();
        // 组件展现统计、点击统计
        setOnTouchListener(OnStatTouchListener.newInstance(6000, context, mCouponStatCallback, mSubscriptions));

    }

    /**
     * Called only from the reward-info response; a show event is recorded each time.
     */
    private void showView(){
        setVisibility(VISIBLE);
        Map<String, Object> param = new HashMap<>();
        param.put("event", "stone_qipao_show");
        param.put("game_code", gameName == null ? "" : gameName);
        StatRecorder.record("path_stone_qipao", param);
    }

    private void hideView(){
        setVisibility(INVISIBLE);
    }

    /**
     * Unlocked state shows the label, stops the timer and starts shaking. Locked state shows and
     * restarts the countdown and stops the shake. When the feature gate is closed, the whole view
     * is removed from layout.
     */
    public void updateAdView() {
        if(FixCouponManager.isShowFixCouponView()) {
            if (FixCouponManager.isShowFixCouponAd()) {
                adView.setVisibility(VISIBLE);
                countDownView.setVisibility(INVISIBLE);
                cancelTimer();
                startShakeAnimator(GameFixCouponView.this);
            } else {
                adView.setVisibility(INVISIBLE);
                countDownView.setVisibility(VISIBLE);
                startTimer();
                cancelShakeAnimatior();
            }
        }else {
            setVisibility(GONE);
        }
    }


    /**
     * Listeners are removed before cancel so the cancel and end callbacks it fires reach no
     * listener.
     */
    private void cancelShakeAnimatior() {
        if (translationYAnimator != null) {
            translationYAnimator.removeAllListeners();
            translationYAnimator.cancel();
        }
    }

    private void startShakeAnimator(View view) {
        cancelShakeAnimatior();
        if (ContextUtil.activityIsAlive(getContext())) {
            // Keyframes move the view up and down by 3, 7 and 3 pixels around its rest position
            // over one 3000 ms pass, repeated forever after a random start delay between 300 and
            // 1500 ms. Nothing starts if the host activity is gone.
            translationYAnimator = ObjectAnimatorCache.ofFloat(view, "translationY", 0, -3, 3, 0, -7, 7, 0, -3, 3, 0).getObjectAnimator();
            translationYAnimator.setInterpolator(new LinearInterpolator());
            translationYAnimator.setStartDelay(RandomUtils.getInt(300, 1500));
            translationYAnimator.setDuration(3000L);
            translationYAnimator.setRepeatMode(ValueAnimator.RESTART);
            translationYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            translationYAnimator.start();
        }
    }

    /**
     * Nothing happens if the host activity is gone; the presenter is created once and reused for
     * later taps.
     */
    private void showVideo() {
        if (getContext() == null || !ContextUtil.activityIsAlive(getContext())) {
            return;
        }
        ensureAdPresenter();
        rewardAdPresenter.startRewardAD(null);
    }

    private void ensureAdPresenter() {
        if (rewardAdPresenter == null) {
            // Only onAdClose is handled, so the coupon request follows the video closing whether
            // or not onReward fired.
            rewardAdPresenter = new RewardAdPresenter(getContext(), 128266, new IRewardPopListener() {
                @Override
                public void onFetchAdSuccess(IMaterial ad) {

                }

                @Override
                public void onFetchAdFailed() {

                }

                @Override
                public void onReward(List<Object> validAds) {
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdDisable() {

                }

                @Override
                public void onAdClose(List<Object> validAds) {
                    onAdFinished();
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdClick() {

                }
            });
            rewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), 6));
            // With automatic claiming off, the coupon request comes from onAdFinished.
            rewardAdPresenter.setAutoGetCoupon(false);
        }
    }


    private void showLoading() {
        if (getContext() == null) {
            return;
        }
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

    /**
     * Does nothing offline and ignores errors; in both cases the bubble keeps its current
     * visibility.
     */
    private void updateRewardInfo(){

        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        Subscription s  = FixViewNetApiManager.getInstance().gameRewardInfo(new FixViewNetApiManager.ObserverCallBack<BaseResponse<GameRewardInfo>>(){
            @Override
            public void onNext(BaseResponse<GameRewardInfo> response) {
                // Responses arriving after the activity has ended are dropped.
                if(com.daltedex.module_pixelpaint.util.ContextUtil.activityIsAlive(getContext()) == false){
                    return;
                }
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    List<GameRewardInfo.RewardItem> rewardList = response.result.getRewardList();
                    // Only reward items with unit wc are acted on. Below the limit the bubble is
                    // shown; at the limit the countdown is zeroed, the state saved and the bubble
                    // hidden.
                    for (GameRewardInfo.RewardItem rewardItem : rewardList) {
                         String unit = rewardItem.getUnit();
                         if(unit.equals("wc")){
                             if(!rewardItem.isMaxLimit()){
                                showView();
                             }else{
                                 // A zero countdown makes getCountDownSeconds fall back to the
                                 // server maximum on the next load.
                                 FixCouponManager.mCountDownSeconds = 0;
                                 FixCouponManager.saveData();
                                 hideView();
                             }
                         }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        // Tracked so onDetachedFromWindow can drop the pending callback.
        if(mSubscriptions!=null){
            mSubscriptions.add(s);
        }
    }



    /**
     * Called when the reward video closes. It sends the tag from the last tap with source 6000 and
     * count 1, and when a game package name is stored it sends it as both pkg_name and
     * check_params. A loading dialog stays up until either callback dismisses it.
     */
    private void onAdFinished() {

        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
            return;
        }
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("source", 6000);
        param.put("count", 1);
        param.put("tag", mCouponTag);
        String pkgName = PrefUtil.getKeyString("third_game_package_name", "");
        if (pkgName != null && pkgName.length() > 0) {
            param.put("pkg_name", pkgName);
            param.put("check_params", pkgName);
        }
        Subscription s  = BenefitApi.getInstance().sendCouponWithParams(param, new BenefitApi.ResultCallback<com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<CouponInfo> response) {
                dismissLoading();
                if (getContext() == null) {
                    return;
                }
                if (response == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                // Code 20051 shows the server's own message. Codes 20052 and 20062 show
                // daily-limit messages and refresh the bubble, while the unlock flag stays as it
                // was.
                if (response.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                    return;
                }
                if (response.resultCode == 20052) {
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    updateAdView();
                    return;
                }
                if (response.resultCode == 20062) {
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                    updateAdView();
                    return;
                }
                // A grant needs code 2000, a result and a positive count; the refresh event is
                // posted before the reward dialog opens.
                if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                    RxBus.getIns().post(new ZhuitouRefreshEvent());
                    RewardShowDialog dialog = new RewardShowDialog(getContext(), 0, 128226, false, response.result.count, true, true, -1, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Locking the bubble on dismiss makes updateAdView start a new
                            // countdown, and updateRewardInfo rechecks whether the wc limit is now
                            // reached.
                            FixCouponManager.setShowFixCouponAd(false);
                            updateAdView();
                            updateRewardInfo();

                        }
                    });
                    dialog.setBtnClickListener(new RewardShowDialog.RewardShowDialogBtnClickInterface() {
                        @Override
                        public void knowBtnClick() {
                            // Each dialog button and ad callback records its own event under the
                            // same path, tagged with the game code.
                            Map<String, Object> param = new HashMap<>();
                            param.put("event", "stone_qipao_reward_dialog_btn_click");
                            param.put("game_code", gameName == null ? "" : gameName);
                            StatRecorder.record("path_stone_qipao", param);

                        }

                        @Override
                        public void closeBtnClick() {
                            Map<String, Object> param = new HashMap<>();
                            param.put("event", "stone_qipao_reward_dialog_close");
                            param.put("game_code", gameName == null ? "" : gameName);
                            StatRecorder.record("path_stone_qipao", param);
                        }

                        @Override
                        public void streamAdShow() {
                            Map<String, Object> param = new HashMap<>();
                            param.put("event", "reward_dialog_bottom_info_flow_ad_show");
                            param.put("game_code", gameName == null ? "" : gameName);
                            StatRecorder.record("path_stone_qipao", param);
                        }

                        @Override
                        public void zhuiTouAdShow() {
                            Map<String, Object> param = new HashMap<>();
                            param.put("event", "stone_qipao_reward_dialog_zhuitou_show");
                            param.put("game_code", gameName == null ? "" : gameName);
                            StatRecorder.record("path_stone_qipao", param);
                        }

                        @Override
                        public void tableScreenShow() {

                            Map<String, Object> param = new HashMap<>();
                            param.put("event", "stone_qipao_reward_table_ad_show");
                            param.put("game_code", gameName == null ? "" : gameName);
                            StatRecorder.record("path_stone_qipao", param);

                        }
                    });
                    dialog.setNeedShowTableScreenAd();
                    dialog.show();


                    // The reward-show event is recorded right after show is called, independent of
                    // the dialog's own callbacks.
                    Map<String, Object> param2 = new HashMap<>();
                    param2.put("event", "stone_qipao_reward_show");
                    param2.put("game_code", gameName == null ? "" : gameName);
                    StatRecorder.record("path_stone_qipao", param2);


                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // Any request failure ends in the same network toast after the loading dialog is
                // dismissed.
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                e.printStackTrace();
            }
        });

        if(mSubscriptions!=null){
            mSubscriptions.add(s);
        }

    }

    /**
     * The timer runs for the stored seconds in 1000 ms steps, and the label is set immediately
     * rather than on the first tick. Example: a stored 90 gives a 90000 ms timer and an initial
     * label from second2MinuteSecond(90).
     */
    public void startTimer() {
        cancelTimer();

        int seconds = FixCouponManager.getCountDownSeconds();
        mTimerUtil = new CountDownTimerUtil(seconds * 1000L, 1000L);
        if (countDownView != null) {
            countDownView.setText(DateAndTimeUtil.second2MinuteSecond(seconds));
        }
        mTimerUtil.setOnTimerCallBack(timerCallBack);
        mTimerUtil.start();
    }

    /**
     * The callback is detached before cancel, so the old timer no longer updates shared state or
     * the label.
     */
    public void cancelTimer() {
        if (mTimerUtil != null) {
            mTimerUtil.setOnTimerCallBack(null);
            mTimerUtil.cancel();
        }
    }

    /**
     * Each tick truncates the remaining milliseconds to whole seconds, so 59400 ms becomes 59, and
     * stores them in the shared countdown; reaching zero unlocks the ad.
     */
    private final CountDownTimerUtil.TimerCallBack timerCallBack = new CountDownTimerUtil.TimerCallBack() {
        @Override
        public void onTick(long millisUntilFinished) {
            FixCouponManager.mCountDownSeconds = (int) (millisUntilFinished / 1000L);

            if (FixCouponManager.mCountDownSeconds <= 0) {
                FixCouponManager.setShowFixCouponAd(true);
                FixCouponManager.setCountDownSeconds(0);
            }
            FixCouponManager.setCountDownSeconds(FixCouponManager.mCountDownSeconds);
            if (countDownView != null) {
                countDownView.setText(TimeUtil.second2MinuteSecond(FixCouponManager.mCountDownSeconds));
                // saveData runs every tick, so the stored countdown, flag and leave timestamp
                // follow the timer second by second.
                FixCouponManager.saveData();
                // Once unlocked, the timer stops and updateAdView switches to the shaking label.
                if(FixCouponManager.mIsShowCouponAd){
                    cancelTimer();
                    updateAdView();
                }
            }
        }

        @Override
        public void onFinish() {
            FixCouponManager.setShowFixCouponAd(true);
            FixCouponManager.setCountDownSeconds(0);
            updateAdView();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FixCouponManager.saveData();
        cancelTimer();
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
        cancelShakeAnimatior();
    }


}
