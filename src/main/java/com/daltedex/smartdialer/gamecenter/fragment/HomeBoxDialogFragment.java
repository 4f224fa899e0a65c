/*
 * Treasure-box dialog that offers two ad-backed coin rewards and claims coins from the server when
 * an ad ends. The left button starts a popup ad presenter (128025). The right button's touches go
 * through OnStatTouchListener, whose callback stores a tag and starts a reward ad presenter
 * (128029). When either ad closes or is disabled, getCoins sends a request with the ad type (0 for
 * the right, 200 for the left) and the stored tag. A successful reply shows a RewardShowDialog and
 * dismisses this dialog. All requests share one CompositeSubscription, which is cleared when the
 * view is destroyed.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.ClickUtils;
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
import com.daltedex.module_pixelpaint.framework.anim.propertyanim.ObjectAnimatorCache;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.RandomUtils;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.game.idiomhero.net.ApiClient;
import com.game.idiomhero.net.ApiResponse;
import com.game.idiomhero.util.CoinNumFormatter;
import com.game.idiomhero.util.ViewAnimationHelper;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.supertalent.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class HomeBoxDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Handed to RewardShowDialog after a successful claim, and called directly with null when the
     * close button is pressed.
     */
    private DialogInterface.OnDismissListener mListener;
    private ImageView ivRightTip;
    private ImageView mClose;
    /**
     * Coin count shown in the right button's text, taken from the "count" argument. It stays 0
     * when there are no arguments.
     */
    private int showCoins;
    private RewardAdPresenter mBigRewardAdHelper;
    private PopupAdPresenter mSmallRewardAdHelper;
    /**
     * Created in onCreate, before onViewCreated hands it to the touch listener and before getCoins
     * adds requests to it.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Read from the "hasCoupon" argument. When true, the tip view is made visible and shaken.
     */
    private boolean hasCoupon;

    /**
     * Arguments outlive fragment recreation, so count and the coupon flag are read back from the
     * bundle in onCreate.
     */
    public static HomeBoxDialogFragment newInstance(int count, boolean hasCoupon) {
        HomeBoxDialogFragment fragment = new HomeBoxDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putBoolean("hasCoupon", hasCoupon);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
        mCompositeSubscription = new CompositeSubscription();
        Bundle bundle = getArguments();
        if (bundle != null) {
            showCoins = bundle.getInt("count");
            hasCoupon = bundle.getBoolean("hasCoupon");
        }
        // Writes the "first_show_box_dialog" preference key on every creation of this fragment.
        PrefUtil.setKey("first_show_box_dialog", true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.tool.matrix_talentedme.R.layout.dialog_home_box, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose = view.findViewById(com.tool.componentbase.R.id.iv_close);
        mClose.setOnClickListener(this);
        view.findViewById(com.tool.matrix_talentedme.R.id.iv_left).setOnClickListener(this);
        ImageView ivRight = view.findViewById(com.tool.matrix_talentedme.R.id.iv_right);
        // The right button has no click listener. Its touches go to OnStatTouchListener with 5 and
        // mCouponStatCallback, and only that callback's onSuc leads to the reward ad.
        ivRight.setOnTouchListener(OnStatTouchListener.newInstance(5, getContext(), mCouponStatCallback, mCompositeSubscription));
        // Registered under the same id, 128029, that the reward ad presenter uses in initAd.
        MetisEventMonitor.register(getContext(), ivRight, "ad", String.valueOf(128029));
        ivRightTip = view.findViewById(com.tool.matrix_talentedme.R.id.iv_right_tip);
        if (hasCoupon) {
            ivRightTip.setVisibility(View.VISIBLE);
            ViewAnimationHelper.shake(ivRightTip);
        }
        TextView tvRight = view.findViewById(com.tool.matrix_talentedme.R.id.tv_right);
        // The formatted showCoins value fills the placeholder in the big-reward string resource.
        tvRight.setText(String.format(getString(com.tool.matrix_talentedme.R.string.home_treasure_box_big_reward), CoinNumFormatter.format(showCoins)));
        initAd();
    }

    /**
     * Both presenters call getCoins when their ad either closes or is disabled. A claim is
     * therefore sent even when no ad can be played.
     */
    public void initAd() {
        mBigRewardAdHelper = new RewardAdPresenter(getContext(), 128029, new IRewardPopListener() {

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose(List<Object> list) {
                getCoins(0);
            }

            @Override
            public void onReward(List<Object> list) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onAdDisable() {
                getCoins(0);
            }
        });
        mBigRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 6));
        // Unlike the popup presenter, this one turns off automatic coupon fetching and uses a
        // loading dialog built with 6 instead of 5.
        mBigRewardAdHelper.setAutoGetCoupon(false);
        mSmallRewardAdHelper = new PopupAdPresenter(getContext(), 128025, new IRewardPopListener() {

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose(List<Object> list) {
                getCoins(200);
            }

            @Override
            public void onReward(List<Object> list) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onFetchAdFailed() {
                // Only the popup ad shows a toast when its fetch fails; the reward ad's fetch
                // failure does nothing here.
                ToastUtil.showMessageInCenter(getContext(), "加载视频广告失败，请稍候重试～");
            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onAdDisable() {
                getCoins(200);
            }
        });
        mSmallRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever ClickUtils.isFastClick() reports true, so such clicks do nothing.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == mClose) {
            Map<String, Object> value = new HashMap<>(2);
            value.put("event", "treasurebox_dialog_click");
            value.put("location", "close");
            StatRecorder.record("path_welfare_page", value);
            dismissAllowingStateLoss();
            // Passes null as the DialogInterface argument, because this path has no reward dialog
            // to hand the listener to.
            if (mListener != null) mListener.onDismiss(null);
        } else if (v.getId() == com.tool.matrix_talentedme.R.id.iv_left) {
            Map<String, Object> value = new HashMap<>(2);
            value.put("event", "treasurebox_dialog_click");
            value.put("location", "left_button");
            StatRecorder.record("path_welfare_page", value);

            // mSmallRewardAdHelper is null until initAd has run at the end of onViewCreated.
            if (mSmallRewardAdHelper != null) {
                mSmallRewardAdHelper.startPopupAD();
            }
        }
    }

    /**
     * Reached only from mCouponStatCallback, after mCouponTag has been set from the touch
     * listener's result.
     */
    private void doGetCouponClick() {
        Map<String, Object> value = new HashMap<>(2);
        value.put("event", "treasurebox_dialog_click");
        value.put("location", "right_button");
        StatRecorder.record("path_welfare_page", value);

        if (mBigRewardAdHelper != null) {
            mBigRewardAdHelper.startRewardAD(null);
        }
    }

    /**
     * Written by mCouponStatCallback before the reward ad starts. The popup path sends whatever
     * value it last held, which is 0 if the right button never succeeded.
     */
    private int mCouponTag;

    /**
     * adType 0 comes from the reward ad and 200 from the popup ad. For example, when the popup
     * closes this sends sendCoins("treasure_box", false, 200, 0, mCouponTag, callback).
     */
    private void getCoins(int adType) {
        ApiClient.ApiCallback<ApiResponse<SendCoins>> callback = new ApiClient.ApiCallback<ApiResponse<SendCoins>>() {
            @Override
            public void onNext(ApiResponse<SendCoins> response) {
                // A claim succeeds only with code 2000 and a non-null data body. Any other reply
                // shows a toast and leaves this dialog open.
                if (response.code == 2000 && response.data != null) {
                    // If the activity is gone, this returns before showing anything and without
                    // dismissing.
                    if (!ContextUtil.activityIsAlive(getContext())) {
                        return;
                    }
                    // With 0 coins, no reward dialog or stat is produced, but the dismissal below
                    // still runs.
                    if (response.data.coins > 0) {
                        RewardShowDialog rewardShowDialog;
                        // The reward-ad path uses the longer constructor with 128226, extra flags
                        // and -1, while the popup path uses 128205. Both pass mListener on to the
                        // reward dialog.
                        if (adType == 0) {
                            rewardShowDialog = new RewardShowDialog(getContext(), response.data.coins, 128226, true, response.data.couponNum, true, true, -1, mListener);
                        } else {
                            rewardShowDialog = new RewardShowDialog(getContext(), response.data.coins, 128205, true, response.data.couponNum, mListener);
                        }
                        rewardShowDialog.setNeedShowTableScreenAd();
                        rewardShowDialog.show();
                        Map<String, Object> dict = new HashMap<>(3);
                        dict.put("event", "treasurebox_catch_reward");
                        dict.put("amount", response.data.coins);
                        dict.put("coupon", response.data.couponNum);
                        StatRecorder.record("path_welfare_page", dict);
                    }
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On a request error the user gets a retry toast, and the dialog stays open so
                // another ad can be tried.
                ToastUtil.showMessageInCenter(getContext(), "领取失败，请重试～");
            }
        };
        // Adding the request to the composite lets onDestroyView's clear() unsubscribe it if it is
        // still running when the view goes away.
        mCompositeSubscription.add(NetApiManager.getInstance().sendCoins("treasure_box", false, adType, 0, mCouponTag, callback));
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when onViewCreated passes
     * it to the touch listener.
     */
    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {

        @Override
        public void onSuc(View v, int m) {
            mCouponTag = m;
            doGetCouponClick();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The dialog spans the full width, wraps its content height, and dims the background
            // to 0.79.
            window.setDimAmount(0.79f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        StatRecorder.recordEvent("path_welfare_page", "treasurebox_dialog_show");
        // Marks a dialog as showing in the shared DialogManager once the window is set up.
        DialogManager.getInstance().setDialogShow(true);
    }

    private void startShakeAnimator(View view) {
        ObjectAnimator objectAnimator = ObjectAnimatorCache
                .ofFloat(view, "translationY", 0.0f, -3f,
                        3.0f, 0f, -7.0f, 7.0f,
                        0f, -3f, 3.0f, 0f)
                .getObjectAnimator();
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(RandomUtils.getInt(300, 1500));
        objectAnimator.setDuration(3000);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
    }

    /**
     * Releases everything tied to the view: the tip animation, any pending requests in the
     * composite, and both ad presenters.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ivRightTip != null) {
            ivRightTip.clearAnimation();
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        if (mBigRewardAdHelper != null) {
            mBigRewardAdHelper.onDestroy();
        }
        if (mSmallRewardAdHelper != null) {
            mSmallRewardAdHelper.onDestroy();
        }
    }
}
