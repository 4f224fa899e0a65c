/*
 * Shows a full-screen, non-cancellable dialog that offers a reward for time spent offline, with
 * two ways to claim it. The left button plays a popup ad, and the right button, reached through a
 * stat touch listener that supplies a coupon tag, plays a rewarded video. When either ad closes,
 * getCoins runs with a different extra value. getCoins posts the claim, shows a RewardShowDialog
 * on success and dismisses this dialog. countRewardAmount sets the displayed amount from config
 * sections or from fixed tiers, and an embedded stream ad fills the bottom container when ads are
 * on. Presenters, subscriptions and ad material are released in onDestroyView.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.module_pixelpaint.util.AnimationUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.gamecenter.view.delegate.CouponUpdateEvent;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.game.idiomhero.util.CoinNumFormatter;
import com.game.idiomhero.net.ApiClient;
import com.game.idiomhero.net.ApiResponse;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.supertalent.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class OfflineRewardDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Tier thresholds in minutes for the fallback amount; each lower bound is inclusive and each
     * upper bound exclusive.
     */
    public static final int OFFLINE_MINUTES_1 = 1;
    public static final int OFFLINE_MINUTES_10 = 10;
    public static final int OFFLINE_MINUTES_30 = 30;
    public static final int OFFLINE_MINUTES_60 = 60;
    private static final String REWARD_AMOUNT_0 = "0";
    /**
     * Fallback display amounts, one per tier; for example, 10 to 29 offline minutes shows "0.35".
     */
    private static final String REWARD_AMOUNT_1 = "0.15";
    private static final String REWARD_AMOUNT_10 = "0.35";
    private static final String REWARD_AMOUNT_30 = "0.45";
    private static final String REWARD_AMOUNT_60 = "0.55";
    /**
     * Argument keys read back in onCreate, so the values survive fragment recreation.
     */
    private static final String KEY_OFFLINE_TIME = "key_offline_time";
    private static final String KEY_OFFLINE_COUPON = "key_offline_coupon";
    private static final String KEY_OFFLINE_CONFIG = "key_offline_config";
    private PopupAdPresenter mSmallRewardAdHelper;
    private RewardAdPresenter mBigRewardAdHelper;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Minutes spent offline. It appears in the title, picks the reward tier and is sent with every
     * claim.
     */
    private int mOfflineTime;
    /**
     * When true, the tip over the right button is shown and shaken.
     */
    private boolean hasCoupon = false;
    private ImageView ivRightTip;
    private AdCustomMaterialView adCustomMaterialView;
    private AdContainer mAdContainer;
    /**
     * Current embedded ad material. A new fetch destroys the old one first, and onDestroyView
     * destroys it too.
     */
    @Nullable
    private IEmbeddedMaterial mMaterial;
    private EmbededAdPresenter embededAdPresenter;
    /**
     * Set by the coupon stat callback just before the right-button flow starts; the left-button
     * claim sends whatever value it already holds, 0 by default.
     */
    private int mCouponTag;
    private OfflineRewardConfigBean mOfflineRewardConfig;
    /**
     * Called with a null dialog when the user closes the dialog or the daily limit is reached.
     */
    private DialogInterface.OnDismissListener mOnDialogListener;

    /**
     * The config must be non-null, because its hasCoupon field is read directly before it is
     * stored as a Parcelable.
     */
    public static OfflineRewardDialogFragment newInstance(int mOfflineTime, OfflineRewardConfigBean offlineRewardConfigBean) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OFFLINE_TIME, mOfflineTime);
        bundle.putBoolean(KEY_OFFLINE_COUPON, offlineRewardConfigBean.hasCoupon);
        bundle.putParcelable(KEY_OFFLINE_CONFIG, offlineRewardConfigBean);
        OfflineRewardDialogFragment offlineRewardDialogFragment = new OfflineRewardDialogFragment();
        offlineRewardDialogFragment.setArguments(bundle);
        return offlineRewardDialogFragment;
    }

    public void setOnDialogListener(DialogInterface.OnDismissListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps do nothing; only the close button or a finished claim dismisses
        // the dialog.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
        mCompositeSubscription = new CompositeSubscription();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOfflineTime = bundle.getInt(KEY_OFFLINE_TIME);
            hasCoupon = bundle.getBoolean(KEY_OFFLINE_COUPON);
            mOfflineRewardConfig = bundle.getParcelable(KEY_OFFLINE_CONFIG);
        }
        // Counts dialog creations per day. The key includes the current date, so each new date
        // starts again from 0, and a recreated fragment adds one more.
        String key = "key_offline_dialog_" + DateAndTimeUtil.getDate(System.currentTimeMillis());
        int count = PrefUtil.getKeyInt(key, 0);
        PrefUtil.setKey(key, count + 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.tool.matrix_talentedme.R.layout.home_dialog_offline_reward, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        view.findViewById(com.tool.componentbase.R.id.iv_close).setOnClickListener(this);
        view.findViewById(com.tool.matrix_talentedme.R.id.iv_left).setOnClickListener(this);
        ImageView ivRight = view.findViewById(com.tool.matrix_talentedme.R.id.iv_right);
        // The right button has no click listener. Its touch listener reports a coupon tag to
        // mCouponStatCallback, which then starts doGetCouponClick.
        ivRight.setOnTouchListener(OnStatTouchListener.newInstance(3,
                getContext(), mCouponStatCallback, mCompositeSubscription));
        // Registered under slot 128032, the same slot the rewarded video presenter uses.
        MetisEventMonitor.register(getContext(), ivRight, "ad", String.valueOf(128032));

        ivRightTip = view.findViewById(com.tool.matrix_talentedme.R.id.iv_right_tip);
        TextView tvTitle = view.findViewById(com.daltedex.business.R.id.tv_title);
        tvTitle.setText(String.format(getString(com.tool.matrix_talentedme.R.string.home_dialog_welcome_title), mOfflineTime));
        TextView tvReward = view.findViewById(com.tool.matrix_talentedme.R.id.tv_right);
        // The same amount string is shown on the button and logged as the status of the show
        // event.
        String key = countRewardAmount();
        tvReward.setText(String.format(getString(com.tool.matrix_talentedme.R.string.home_treasure_box_big_reward), key));
        if (hasCoupon) {
            ivRightTip.setVisibility(View.VISIBLE);
            AnimationUtil.execShake(ivRightTip);
        }
        mAdContainer = view.findViewById(com.tool.componentbase.R.id.ad_view_container);
        // Must run after mAdContainer is assigned, because initSteamAd hides and fills that
        // container.
        initAd();

        Map<String, Object> params = new HashMap<>();
        params.put("event", "offline_show");
        params.put("offline_time", mOfflineTime);
        params.put("status", key);
        StatRecorder.record("path_welfare_page", params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window size and dim are set here, once the dialog exists, so the dialog fills the
        // screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(0.6f);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated rapid taps are ignored, so an ad cannot be started twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == com.tool.matrix_talentedme.R.id.iv_left) {
            Map<String,Object> params = new HashMap<>(2);
            params.put("event", "offline_click");
            params.put("location", "left_button");
            com.daltedex.dialer.base.stat.StatRecorder.record("path_welfare_page", params);

            if (mSmallRewardAdHelper != null) {
                mSmallRewardAdHelper.startPopupAD();
            }
        } else if (v.getId() == com.tool.componentbase.R.id.iv_close) {
            // The listener is told before dismissal, and gets a null dialog, not this one.
            if (mOnDialogListener != null) {
                mOnDialogListener.onDismiss(null);
            }
            dismissAllowingStateLoss();
            Map<String,Object> params = new HashMap<>(2);
            params.put("event", "offline_click");
            params.put("location", "close");
            com.daltedex.dialer.base.stat.StatRecorder.record("path_welfare_page", params);
        }
    }

    /**
     * Reached only through mCouponStatCallback.onSuc, after mCouponTag has been set.
     */
    private void doGetCouponClick() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("event", "offline_click");
        params.put("location", "right_button");
        com.daltedex.dialer.base.stat.StatRecorder.record("path_welfare_page", params);

        if (mBigRewardAdHelper != null) {
            mBigRewardAdHelper.startRewardAD(null);
        }
        // Logs the same amount string that the button shows.
        StatRecorder.recordExtraEvent("path_offline_bonus", "offline_large_amount_click", "status", countRewardAmount());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBigRewardAdHelper != null) {
            mBigRewardAdHelper.onDestroy();
        }
        if (mSmallRewardAdHelper != null) {
            mSmallRewardAdHelper.onDestroy();
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
        }
        if (mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }
        // Stops the shake started in initView.
        ivRightTip.clearAnimation();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports every dismissal to the shared DialogManager, including those from
        // dismissAllowingStateLoss.
        DialogManager.getInstance().dismiss();
    }

    /**
     * Builds both reward presenters, then the stream ad. Each presenter starts a claim only from
     * onAdClose; its other callbacks are empty.
     */
    public void initAd() {
        mBigRewardAdHelper = new RewardAdPresenter(getContext(), 128032, new IRewardPopListener() {
            @Override
            public void onAdClose(List<Object> map) {
                // Closing the rewarded video claims with extra 0, which getCoins uses to pick the
                // richer reward dialog.
                getCoins(0);
            }

            @Override
            public void onFetchAdFailed() {
            }

            @Override
            public void onFetchAdSuccess(IMaterial ad) {

            }

            @Override
            public void onAdDisable() {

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
            public void onReward(List<Object> map) {

            }
        });
        mBigRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 6));
        // Auto coupon is off, so this claim goes through getCoins from onAdClose.
        mBigRewardAdHelper.setAutoGetCoupon(false);
        mSmallRewardAdHelper = new PopupAdPresenter(getContext(), 128025, new IRewardPopListener() {
            @Override
            public void onFetchAdFailed() {
                // Only the popup path tells the user when the ad fails to load; the rewarded path
                // stays silent.
                ToastUtil.showMessageInCenter(getContext(), getString(com.tool.matrix_talentedme.R.string.home_dialog_welcome_reward_video_error));
            }

            @Override
            public void onAdClose(List<Object> map) {
                // Closing the popup ad claims with extra 200.
                getCoins(200);
            }

            @Override
            public void onFetchAdSuccess(IMaterial ad) {

            }

            @Override
            public void onAdDisable() {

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
            public void onReward(List<Object> map) {

            }
        });
        mSmallRewardAdHelper.setLoadingDialog(new VideoLoadingDialog(getContext(), 5));
        initSteamAd();
    }

    /**
     * Posts the claim with the offline minutes and the coupon tag, tracked by
     * mCompositeSubscription so it is cleared in onDestroyView. A result code of 2000 with a
     * non-null result counts as success. Then coins above 0 show the reward dialog, and 0 coins
     * are treated as the daily limit; both cases dismiss this dialog. Any other code, or an error,
     * only shows a toast and leaves the dialog open for a retry.
     */
    private void getCoins(int extra) {
        mCompositeSubscription.add(NetApiManager.getInstance().sendCoins("offline_reward", false, extra, mOfflineTime, mCouponTag, new ApiClient.ApiCallback<ApiResponse<SendCoins>>() {
            @Override
            public void onNext(ApiResponse<SendCoins> response) {
                if (response.resultCode == 2000 && response.result != null) {
                    // If the activity is gone, the method returns without showing anything or
                    // dismissing.
                    if (!ContextUtil.activityIsAlive(getContext())) {
                        return;
                    }
                    if (response.result.coins > 0) {
                        Map<String, Object> params = new HashMap<>(2);
                        params.put("event", "offline_catch_reward");
                        params.put("amount", response.result.coins);
                        com.daltedex.dialer.base.stat.StatRecorder.record("path_welfare_page", params);
                        RewardShowDialog dialog;
                        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The new coupon count is posted on the bus only once the reward
                                // dialog closes.
                                RxBus.getIns().post(new CouponUpdateEvent(response.result.couponNum));
                            }
                        };
                        // The rewarded path (extra 0) uses slot 128226 and the longer constructor.
                        // The popup path uses slot 128205.
                        if (extra == 0) {
                            dialog = new RewardShowDialog(getContext(), response.result.coins, 128226, true, response.result.couponNum, true, true, -1, listener);
                        } else {
                            dialog = new RewardShowDialog(getContext(), response.result.coins, 128205, true, response.result.couponNum, listener);
                        }
                        dialog.setNeedShowTableScreenAd();
                        dialog.show();
                        StatRecorder.recordEvent("path_game_center", "offline_success");
                    } else {
                        // Zero coins with a success code are taken as the daily limit. The toast
                        // says the reward was already claimed that many times today.
                        int max = EzalterUtil.getOfflineRewardLimit();
                        ToastUtil.showMessageInCenter(getContext(), "今天已经领了" + max + "次，明天再来吧～");
                        if (mOnDialogListener != null) {
                            mOnDialogListener.onDismiss(null);
                        }
                    }
                    // Both coin branches dismiss this dialog, so only one claim succeeds per
                    // display.
                    dismissAllowingStateLoss();
                } else {
                    // Other result codes, or a null result, leave the dialog open.
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "网络繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.showMessageInCenter(getContext(), "领取失败，请重试～");
            }
        }));
    }

    /**
     * With no config sections, it uses the fixed tiers: 45 minutes gives "0.45", and 0 or a
     * negative value gives "0.15". With sections, it returns the formatted coins of the first
     * section where minMins <= time < maxMins. For example, 20 minutes matches a section from 10
     * to 30 with 500 coins, giving CoinNumFormatter.format(500.0). If no section matches, it
     * returns "0.15".
     */
    private String countRewardAmount() {
        if(mOfflineRewardConfig == null || mOfflineRewardConfig.offlineReward == null){
            if (mOfflineTime >= OFFLINE_MINUTES_1 && mOfflineTime < OFFLINE_MINUTES_10) {
                return REWARD_AMOUNT_1;
            } else if (mOfflineTime >= OFFLINE_MINUTES_10 && mOfflineTime < OFFLINE_MINUTES_30) {
                return REWARD_AMOUNT_10;
            } else if (mOfflineTime >= OFFLINE_MINUTES_30 && mOfflineTime < OFFLINE_MINUTES_60) {
                return REWARD_AMOUNT_30;
            } else if (mOfflineTime >= OFFLINE_MINUTES_60) {
                return REWARD_AMOUNT_60;
            }
            return REWARD_AMOUNT_1;
        }else{
            // Sections are checked in list order, so the first overlapping match wins.
            for(OfflineRewardConfigBean.OfflineRewardSection section : mOfflineRewardConfig.offlineReward){
               if(mOfflineTime >= section.minMins && mOfflineTime < section.maxMins){
                   return CoinNumFormatter.format((double) section.coins);
               }
            }
        }
        return REWARD_AMOUNT_1;
    }

    /**
     * Fires when the right button's touch is accepted. It stores the tag before the claim flow
     * reads it.
     */
    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View view, int couponTag) {
            mCouponTag = couponTag;
            doGetCouponClick();
        }
    };

    /*
     * 信息流广告
     */
    private void initSteamAd() {
        // The container stays hidden until an embedded material actually loads.
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }

        // With ads off, no presenter is created and requestStreamAd is never called.
        if (!AdUtils.isAdOpen()) {
            return;
        }

        // The view and presenter are created lazily and reused if initSteamAd runs again.
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(com.tool.matrix_talentedme.R.layout.ad_offline_reward);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(128332);
            // Template width is the screen width minus 70dp; a 1080px screen at density 3 gives
            // 1080 - 210 = 870.
            int templateW = DensityUtil.getDisplayMetrics().widthPixels - DimentionUtil.dp2px(70);
            bbase.carrack().setTemplateSize(128332, templateW);
        }
        requestStreamAd();
    }

    private void requestStreamAd() {
        // Assumes embededAdPresenter is non-null, which holds because it is called only from
        // initSteamAd after creation.
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {

            @Override
            public void onFetchAdFailed() {
                mAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Destroys the previous material before a new one replaces it, so at most one is
                // held at a time.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                // Non-embedded materials, or a dead activity, leave mMaterial null and the
                // container hidden.
                if (material instanceof IEmbeddedMaterial && ContextUtil.activityIsAlive(getContext())) {
                    mMaterial = (IEmbeddedMaterial) material;
                    mAdContainer.setVisibility(View.VISIBLE);
                    ImageView imageView = mAdContainer.findViewById(com.tool.matrix_talentedme.R.id.bannerImage);
                    if (imageView != null) {
                        Context context = mAdContainer.getContext();
                        // The banner is center-cropped, then rounded by GlideRoundTransform with
                        // 10, and loaded at high priority with full disk caching.
                        Glide.with(context)
                                .load(mMaterial.getBannerUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new CenterCrop(), new GlideRoundTransform(context, 10))
                                .priority(Priority.HIGH)
                                .into(imageView);
                    }
                }
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClick() {

            }
        });
    }
}
