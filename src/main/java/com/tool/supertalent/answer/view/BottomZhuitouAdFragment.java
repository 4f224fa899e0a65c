/*
 * Hosts a bottom ad slot that either shows a direct ad whose install or open earns coupons, or
 * falls back to a stream ad view. refreshAd picks the path from the withdraw navigator,
 * requestZhuitouAd fetches material through ZhuitouAdPresenter and bindAdModel fills the card. A
 * tap runs the ad's call-to-action, onStop marks that the user left, and onResume on return either
 * shows an install hint dialog or calls requestCoupon, whose result code decides whether the card
 * gives way to the stream ad. A once-scheduled interval keeps calling refreshAd, and all Rx work
 * shares one CompositeSubscription cleared in onDestroyView.
 */
package com.tool.supertalent.answer.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.gamecenter.zhitou.ZhitouHelper;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.module_pixelpaint.bean.GameBottomZhuitouAdRefreshEvent;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.ZhuitouAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.data.ZhuitouControl;
import com.daltedex.module_pixelpaint.dialog.ZhuiTouAdClickHintDialog;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.daltedex.module_pixelpaint.view.StreamAdView;
import com.daltedex.smartdialer.framework.net.ObserverCallBack;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;
import com.tool.supertalent.R;
import com.tool.supertalent.config.WithdrawNavigator;
import com.tool.supertalent.config.ZhiTouConfigHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BottomZhuitouAdFragment extends BaseFragment {
    private AdContainer adContainer;
    private ImageView adImage;
    private TextView adTitle;
    private TextView adDesc;
    private ImageView closeButton;
    private StreamAdView streamAdView;
    private ZhuitouAdModel adModel;

    /**
     * Set in onStop after a call-to-action tap, so the next onResume treats the return as the user
     * coming back from the advertised app; cleared once that return is handled.
     */
    private boolean awaitingReturn = false;
    /**
     * Set when the user taps close; from then on refreshAd returns at once, for refresh events and
     * interval ticks alike, for the life of this instance.
     */
    private boolean closed = false;

    /**
     * Passed to ZhuitouAdPresenter when it is first created; saved and restored through the
     * TU_IN_BUNDLE key so a recreated fragment keeps it.
     */
    private int tuType = 0;

    /**
     * The currently bound material; destroyed and replaced on each successful fetch and destroyed
     * again in onDestroyView.
     */
    private IEmbeddedMaterial embeddedMaterial;
    private ZhuitouAdPresenter presenter;
    /**
     * Holds the RxBus refresh subscription, the coupon request and the stream-ad interval, and is
     * handed to OnStatTouchListener; cleared in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Picks the source value in stat events (coupon_center or homepage) and is passed into the
     * stream ad view's mode.
     */
    boolean couponMode = false;

    private final int placementId = 47;
    /**
     * Invoked by the touch listener built in bindAdModel; the tapped position is stored first
     * because requestCoupon later sends it with the coupon request.
     */
    private final CouponStatCallback couponCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View view, int position) {
            BottomZhuitouAdFragment.this.position = position;
            onAdClicked();
        }
    };
    private int position;

    private AdVisibilityListener visibilityListener;

    public interface AdVisibilityListener {
        public void onShown();

        public void onDismissed();
    }

    private ZhuitouControl control;

    /**
     * Lazily creates one ZhuitouControl, so the time recorded in onAdClicked and the interval
     * checked in onResume use the same instance.
     */
    public ZhuitouControl getControl() {
        if (control == null) {
            control = new ZhuitouControl();
        }
        return control;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talented_game_bottom_zhuitou_ad, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adContainer = view.findViewById(R.id.ad_container);
        adImage = view.findViewById(R.id.ad_img);
        adTitle = view.findViewById(R.id.ad_title);
        adDesc = view.findViewById(R.id.ad_desc);
        closeButton = view.findViewById(R.id.close);
        streamAdView = view.findViewById(R.id.stream_ad_view);

        streamAdView.setEnable(true);

        // Refresh events from elsewhere re-run refreshAd, but only while the hosting activity is
        // alive.
        subscriptions.add(RxBus.getIns().toObservable(GameBottomZhuitouAdRefreshEvent.class).subscribe(this::onRefreshEvent));

        // Restores the tuType saved by onSaveInstanceState; without saved state the value from
        // setCouponMode, or the default 0, stays.
        if (savedInstanceState != null) {
            this.tuType = savedInstanceState.getInt("TU_IN_BUNDLE");
        }
    }

    private void onRefreshEvent(GameBottomZhuitouAdRefreshEvent event) {
        if (ContextUtil.activityIsAlive(getContext())) {
            refreshAd();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First ad request, made once the activity exists and after onViewCreated has found the
        // views every request path touches.
        refreshAd();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("TU_IN_BUNDLE", this.tuType);
    }

    /**
     * Fills the direct-ad card from a model and swaps the stream ad out for it; returns early when
     * detached or given null, leaving any current card as it was.
     */
    public void bindAdModel(ZhuitouAdModel adModel) {
        TLog.i("zhuitou", String.format("zhuitou ad model: %s", adModel));
        if (getContext() == null) {
            return;
        }

        if (adModel == null)
            return;

        this.adModel = adModel;

        hideStreamAd();
        adContainer.setVisibility(View.VISIBLE);
        adContainer.setEnabled(true);

        // The icon is drawn with a rounded transform of radius 10.
        Glide.with(getContext())
                .load(adModel.iconUrl)
                .transform(new GlideRoundTransform(getContext(), 10))
                .into(adImage);

        closeButton.setOnClickListener(this::onCloseClick);

        updateRewardText();

        // Install-type ads ask the user to come back after installing, open-type ads after opening
        // the app; onResume handles the two cases differently.
        if (adModel.isInstall) {
            adDesc.setText("安装成功后，请返回本页领取奖励哦～");
        } else {
            adDesc.setText("打开应用后，请返回本页领取奖励哦～");
        }

        // Reports the impression on the container before the touch listener is attached.
        this.adModel.material.onImpressionForCallToAction(adContainer);

        // Taps go through OnStatTouchListener with placement 47; its success callback sets
        // position and calls onAdClicked.
        adContainer.setOnTouchListener(OnStatTouchListener.newInstance(placementId, getContext(), couponCallback, subscriptions));

        MetisEventMonitor.register(getContext(), adContainer, "ad", "game_bottom_zhuitou_ad");

        // Show event; the click and reward events below use the same path_direct_ad key and most
        // of the same fields.
        Map<String, Object> map = new HashMap<>();
        map.put("event", "game_bottom_zhuitou_ad_show");
        map.put("type", adModel.isInstall ? "install" : "open");
        map.put("ad_package_name", adModel.pkgName);
        map.put("sspid", adModel.sspid);
        map.put("game", getGameName());
        map.put("source", getSource());
        StatRecorder.record("path_direct_ad", map);
    }

    private void onCloseClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Because refreshAd checks this flag, closing stops every later refresh from bringing back
        // the card or the stream fallback through refreshAd.
        closed = true;
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Ignores repeated fast taps, and for open-type ads refuses when the target app is not
     * installed, showing a toast with the app name instead.
     */
    private void onAdClicked() {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Under the coupon optimize test, open-type ads start a timer here; onResume then needs
        // checkTimeInterval to pass before asking for the coupon.
        if (EzalterUtil.isCouponOptimizeTest() && !adModel.isInstall) {
            getControl().recordTime();
        }

        if(!adModel.isInstall && !ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adModel.pkgName)){
            ToastUtil.showMessageInCenter(getContext(), String.format("哎呀，您没有安装%s~", adModel.appName));
            return;
        }

        // clicked lets onStop turn leaving the screen into awaitingReturn; requesting is reset so
        // the coming return may issue a fresh coupon request.
        clicked = true;
        requesting = false;
        adModel.material.callToAction(adContainer);

        Map<String, Object> map = new HashMap<>();
        map.put("event", "game_bottom_zhuitou_ad_click");
        map.put("type", adModel.isInstall ? "install" : "open");
        map.put("ad_package_name", adModel.pkgName);
        map.put("sspid", adModel.sspid);
        map.put("game", getGameName());
        map.put("source", getSource());
        StatRecorder.record("path_direct_ad", map);
    }

    /**
     * Title comes from the install or open string resource formatted with the model's coupon count
     * and parsed as HTML; does nothing until the model, view and context exist.
     */
    private void updateRewardText() {
        if (adModel == null || adTitle == null || getContext() == null) {
            return;
        }

        if (adModel.isInstall) {
            adTitle.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_reward_text_install_v2, adModel.getCouponNum())));
        } else {
            adTitle.setText(Html.fromHtml(getContext().getString(R.string.zhuitou_ad_reward_text_open_v2, adModel.getCouponNum())));
        }
    }

    /**
     * Only a stop that follows a call-to-action tap counts; clicked is consumed so a later
     * unrelated stop does not re-arm the return handling.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (clicked) {
            clicked = false;
            this.awaitingReturn = true;
        }
    }

    /**
     * Keeps a second hint dialog from opening while one is up; reset in onHintDialogDismissed.
     */
    private boolean hintShowing = false;
    private boolean clicked = false;
    /**
     * Blocks duplicate coupon requests; set in requestCoupon and cleared only by the next
     * onAdClicked, so one tap allows at most one request.
     */
    private boolean requesting = false;

    /**
     * Acts only when awaitingReturn is set. Example: an open-type ad is tapped, the app opens, the
     * user comes back; onStop had set the flag, so this path disables the card and requests the
     * coupon for placement 47 with the ad's ecpm and placement.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.awaitingReturn) {
            boolean installed = false;
            boolean isZhiTouAd = isZhiTouSsp();
            // Install-type: the reward goes through the hint dialog only when the package is now
            // present; a failed install check counts as not installed and just clears the flag.
            if (adModel.isInstall) {
                try {
                    installed = ZGUtils.isPackageInstalled(BaseUtil.getAppContext(), adModel.pkgName);
                } catch (Exception e) {
                }

                if (installed) {
                    //安装成功
                    adContainer.setEnabled(false);
                    // With no context or a dialog already up, awaitingReturn stays set and the
                    // check repeats on the next resume.
                    if (getContext() != null && !hintShowing) {
                        hintShowing = true;
                        this.awaitingReturn = false;
                        // Dismissing the dialog hides the card and notifies the listener; the
                        // dialog's last callback shows the stream ad.
                        new ZhuiTouAdClickHintDialog(getContext(), 47, adModel, "game_bottom_zhuitou", -1,
                                this::onHintDialogDismissed, null, () -> {
                            showStreamAd();
                        }).show();
                        notifyShown();
                    }
                } else {
                    this.awaitingReturn = false;
                }
            } else {
                //打开应用，直接领取优惠券
                if (EzalterUtil.isCouponOptimizeTest() && !getControl().checkTimeInterval()) {
                    ToastUtil.showMessage(getContext(), "需体验" + EzParamUtils.zhiTouOpenTime() + "s才能领取奖励");
                    this.awaitingReturn = false;
                } else {
                    // The card is disabled before the request; awaitingReturn stays set until the
                    // response or error callback clears it.
                    adContainer.setEnabled(false);
                    requestCoupon(47, adModel.pkgName, false, adModel.ecpm(), adModel.placement());
                }
            }
        }
    }

    private void onHintDialogDismissed(DialogInterface dialogInterface) {
        hintShowing = false;
        adContainer.setVisibility(View.GONE);
        notifyDismissed();
    }

    /**
     * Both notifiers do nothing when no listener is set.
     */
    private void notifyDismissed() {
        if (this.visibilityListener != null) {
            this.visibilityListener.onDismissed();
        }
    }

    private void notifyShown() {
        if (this.visibilityListener != null) {
            this.visibilityListener.onShown();
        }
    }

    /**
     * Entry point for the first load, RxBus refresh events and interval ticks; direct ads are
     * requested only when a navigator exists and reports ZhiTou open, otherwise the stream ad is
     * shown, which also starts the interval.
     */
    public void refreshAd() {
        if (closed) {
            return;
        }

        WithdrawNavigator withdrawNavigator = ZhiTouConfigHolder.WithdrawNavigatorProvider.getNavigator();
        if (withdrawNavigator != null && withdrawNavigator.isZhiTouOpen()) {
            requestZhuitouAd();
        } else {
            showStreamAd();
        }
    }

    /**
     * True only when a model with material exists and its SSP id equals 118.
     */
    private boolean isZhiTouSsp() {
        return adModel != null &&
                adModel.material != null &&
                118 == adModel.material.getZGSSPId();
    }

    private void requestZhuitouAd() {
        // Once the daily limit is recorded, the fetch is skipped and the stream ad is shown
        // instead.
        if (ZhuitouUtil.isTodayLimit()) {
            TLog.i("zhuitou", "today limit, do not request zhuitou ad");
            adContainer.setVisibility(View.GONE);
            showStreamAd();
            return;
        }

        // Built once with the tuType current at the first request; later setCouponMode calls do
        // not reach it until onDestroyView clears it.
        if (presenter == null) {
            presenter = new ZhuitouAdPresenter(this.tuType);
        }

        presenter.showEmbededAd(adContainer, null, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                TLog.d("BottomAd", "Zhuitou onFetchAdSuccess");
                // Results arriving after the activity is gone are dropped.
                if (!ContextUtil.activityIsAlive(getContext())) {
                    return;
                }

                // The previous material is destroyed before replacement, so only one is held at a
                // time.
                if (embeddedMaterial != null) {
                    embeddedMaterial.destroy();
                    embeddedMaterial = null;
                }

                // Model generation reports back through a callback; materials that are not
                // embedded are ignored.
                if (material instanceof IEmbeddedMaterial) {
                    embeddedMaterial = (IEmbeddedMaterial) material;
                    ZhuitouAdModel.generateFromMaterial(embeddedMaterial, model -> {
                        bindModel(model);
                    });
                }
            }

            private void bindModel(ZhuitouAdModel model) {
                // Models without a positive coupon count hide the card instead of binding;
                // exceptions thrown while binding are caught and logged.
                if (model != null && model.getCouponNum() > 0) {
                    try {
                        bindAdModel(model);
                    } catch (Exception exception) {
                        TLog.i("zhuitou", "bindData crash: " + exception.getMessage());
                        exception.printStackTrace();
                    }
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFetchAdFailed() {
                TLog.d("BottomAd", "Zhuitou onFetchAdFailed");
                // On failure the card hides and the stream ad is shown one second later, posted on
                // the container.
                adContainer.setVisibility(View.GONE);
                adContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showStreamAd();
                    }
                }, 1000);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDisable() {

            }
        });
    }

    /**
     * Releases presenter, material and stream view, and clears every subscription, which
     * unsubscribes the interval and any pending coupon response.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }

        if (embeddedMaterial != null) {
            embeddedMaterial.destroy();
            embeddedMaterial = null;
        }

        if (streamAdView != null) {
            streamAdView.onDestroy();
        }

        subscriptions.clear();
    }

    /**
     * Asks the server for the coupon earned by installing or opening the advertised app, sending
     * the tap position, target price and ad placement id; streamAd is passed on and also picks the
     * success toast wording.
     */
    private void requestCoupon(int placementId,
                               String packageName,
                               boolean streamAd,
                               double targetPrice,
                               @Nullable String adpid) {

        if (getContext() == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            adContainer.setVisibility(View.GONE);
            showStreamAd();
        }

        // Only the first call gets through until the next tap resets requesting.
        if (requesting) {
            return;
        }
        requesting = true;
        Subscription subscription = ZhitouHelper.getCoupon(streamAd,
                placementId,
                position,
                targetPrice,
                adpid,
                packageName,
                new ObserverCallBack() {
                    @Override
                    public void onNext(Object o) {
                        handleCouponResponse((BaseResponse<CouponInfo>) o);
                    }

                    private void handleCouponResponse(BaseResponse<CouponInfo> response) {
                        // Cleared before anything else, so a detached or failed response still
                        // ends the wait.
                        awaitingReturn = false;
                        if (getContext() == null) {
                            return;
                        }

                        if (response == null) {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                            return;
                        }

                        // 20051 shows the server's own message and swaps to the stream ad.
                        if (response.resultCode == 20051) {
                            ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                            adContainer.setVisibility(View.GONE);
                            showStreamAd();
                            return;
                        }

                        // 20052 and 20062 both record today's limit through ZhuitouUtil, the same
                        // helper requestZhuitouAd checks, then swap to the stream ad.
                        if (response.resultCode == 20052) {
                            ZhuitouUtil.setTodayLimit();
                            ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                            adContainer.setVisibility(View.GONE);
                            showStreamAd();
                            return;
                        }

                        if (response.resultCode == 20062) {
                            ZhuitouUtil.setTodayLimit();
                            ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达大分类上限");
                            adContainer.setVisibility(View.GONE);
                            showStreamAd();
                            return;
                        }

                        // Success needs code 2000 and a positive count; e.g. count 3 shows the
                        // success toast with 3 and reports reward_num 3. The reward is reported
                        // even with no model, though reportReward then records nothing.
                        if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                            if (adModel != null) {
                                ZhuitouUtil.showToast(getContext(), streamAd ? "安装成功" : "打开成功", response.result.count);
                                adContainer.setVisibility(View.GONE);
                                showStreamAd();
                            }

                            reportReward(response.result.count);
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors end the wait but leave the card visible.
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                        e.printStackTrace();
                        awaitingReturn = false;
                    }
                });

        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Call before the first ad request: tuType only reaches the presenter when it is created,
     * while couponMode is read each time stats are recorded or the stream ad is shown.
     */
    public void setCouponMode(boolean couponMode, int tuType) {
        this.couponMode = couponMode;
        this.tuType = tuType;
    }

    /**
     * Records nothing when no model is bound.
     */
    private void reportReward(int couponNum) {
        if (adModel != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "direct_ad_get_benefit");
            map.put("reward_type", "coupon");
            map.put("reward_num", couponNum);
            map.put("ad_type", adModel.isInstall ? "install" : "open");
            map.put("ad_package_name", adModel.pkgName);
            map.put("sspid", adModel.sspid);
            map.put("source", getSource());
            StatRecorder.record("path_direct_ad", map);
        }
    }

    /**
     * Makes the interval below be created at most once per instance.
     */
    private boolean streamScheduled = false;

    /**
     * Calls refreshAd every interval seconds, the first tick one interval after scheduling; e.g.
     * an interval of 30 refreshes at 30 s, 60 s and so on, delivered on the main thread.
     */
    private void scheduleStreamAd() {
        if (streamScheduled) {
            return;
        }
        streamScheduled = true;
        final long duration = ZhuitouUtil.getTalentedMeBottomStreamAdIntervalTime();

        Subscription subscription = Observable
                .interval(duration, duration, TimeUnit.SECONDS)
                .subscribeOn(BackgroundExecutor.intervalFg())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Ticks are skipped while the stream view reports itself disabled; with no
                        // stream view they still refresh.
                        if (streamAdView == null || streamAdView.getEnable()) {
                            refreshAd();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Called when a direct ad is bound, so the two ads do not show together.
     */
    private void hideStreamAd() {
        if (streamAdView != null) {
            streamAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Every fallback ends here, so the first fallback also starts the periodic refresh.
     */
    private void showStreamAd() {
        TLog.d("BottomAd", "onStreamAdShow");
        if (streamAdView != null) {
            streamAdView.setMode(false, couponMode);
            streamAdView.showAd();
        }
        scheduleStreamAd();
    }

    private String getSource() {
        return couponMode ? "coupon_center" : "homepage";
    }

    private String getGameName() {
        return "talentedme";
    }
}
