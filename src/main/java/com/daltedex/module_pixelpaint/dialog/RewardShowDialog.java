/*
 * Shows a reward-result dialog whose whole content is built in the constructor, not in onCreate.
 * It picks a title icon and reward text from the coin, bean and coupon counts. It then tries an
 * embedded zhuitou ad and falls back to a bottom stream ad when that is gated off, fails or
 * carries no coupons. Both buttons go through an interstitial gate, counted in shared preferences,
 * before closing. On close the dismiss listener receives the dialog itself when a zhuitou ad was
 * shown (or clicked, for the close button) and null otherwise, and dismiss releases ad presenters,
 * the material and the shared subscription.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.project.R;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.game.GameCommon;
import com.daltedex.module_pixelpaint.EzParamUtils;
import com.daltedex.module_pixelpaint.bean.RewardResultModel;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.ZhuitouAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.puzzle.bean.VideoRewardBean;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DimentionUtil;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.daltedex.module_pixelpaint.view.DialogBottomStreamAdView;
import com.game.baseutil.DimenResolver;
import com.game.idiomhero.util.CoinNumFormatter;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class RewardShowDialog extends Dialog {

    /**
     * Preference key for the close counter that canShowTableScreen reads and rewrites on each
     * gated close.
     */
    public static final String KEY_CHECK_SHOW_TABLE_SCREEN_TIMES = "key_has_show_table_screen_last_time";
    protected Context mContext;
    private RelativeLayout mRlBg;
    private TextView mTvNum;
    private TextView mTvAction;
    private View closeIv;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Set true only in showZhuitouAdNew; it decides whether dismiss listeners receive this dialog
     * or null.
     */
    private boolean mHasShowZhuitouAd = false;
    private ZhuitouAdPresenter adPresenter;
    private ZhuitouAdViewHolderNew zhuitouAdHolderNew;
    /**
     * Non-null only once a zhuitou ad has been shown; clickCloseIv picks its close event by it.
     */
    private ZhuitouAdModel adModel;
    private int coinNum;
    private boolean isShowCash;
    /**
     * Owned here: the previous material is destroyed when a new one arrives, and this one is
     * destroyed and cleared in dismissImpl.
     */
    private IEmbeddedMaterial zhuitouMaterial;
    private OnActionListener mOnActionListener;
    private String gameName;
    private DialogBottomStreamAdView bottomStreamAdView;
    private AdContainer adContainerNew;
    private boolean mShowBottomStreamAd;
    private int mGameLevel;
    /**
     * Holds the constructor's type argument, passed as the first argument of requestStreamAd.
     */
    private int mStreamTu;

    RewardShowDialogBtnClickInterface btnClickListener;
    /**
     * Shared with the zhuitou view holder; cleared and set to null in dismissImpl, so it is
     * unusable after dismiss.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Set only by the model constructor; a from value of "float" turns on the extra float
     * statistics and the video reward call.
     */
    @Nullable
    private RewardResultModel mResultModel;

    /**
     * Reacts to the bottom stream ad; only onAdShow does work, while clicks and failures are
     * ignored.
     */
    private final DialogBottomStreamAdView.BottomStreamListener bottomStreamListener = new DialogBottomStreamAdView.BottomStreamListener() {
        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShow(IEmbeddedMaterial nativeAd) {
            Log.i("ycs", "bottom stream ad show");
            bottomStreamAdView.setVisibility(View.VISIBLE);
            // Re-anchors the close button from below the background to its top end, sitting 8dp
            // above it, presumably to keep clear of the ad that now fills the space below.
            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) closeIv.getLayoutParams();
            layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToEnd = R.id.bg;
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToTop = R.id.bg;
            layoutParams.bottomMargin = DimenResolver.getPixelSize(R.dimen.dimen_8);
            closeIv.setLayoutParams(layoutParams);
            record("receive_dialog_bottom_info_flow_ad_show");

            if (mResultModel != null && nativeAd != null) {
                switch (mResultModel.from) {
                    case "float":
                        // The eCPM is cast to int, dropping any fraction (for example 12.9 becomes
                        // 12), before the reward request.
                        onAdShowed((int) nativeAd.getEcpm());
                        break;
                }
            }

            if (btnClickListener != null) {
                btnClickListener.streamAdShow();
            }
        }

        @Override
        public void onAdFailed() {

        }
    };
    /**
     * Only setNeedShowTableScreenAd turns this on; while false, every close skips the interstitial
     * and dismisses at once.
     */
    private boolean needShowTableScreenAd = false;
    private PopupAdPresenter mTableScreenAdPresenter;
    /**
     * Base constructor that every other constructor chains to with R.style.dialog_scale; the
     * transparent window background lets the inflated layout draw its own shape.
     */
    public RewardShowDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(bbase.app(), android.R.color.transparent));
        }
    }

    /**
     * Reward dialog with no coupons whose zhuitou ad is requested.
     */
    public RewardShowDialog(@NonNull Context context, int result, int type, boolean isShowCash, DialogInterface.OnDismissListener dismissListener) {
        this(context, result, type, isShowCash, 0, true, dismissListener);
    }

    /**
     * Coupon-only dialog with a subtitle: no game name, coins or beans, and neither the zhuitou ad
     * nor the bottom stream ad is requested.
     */
    public RewardShowDialog(@NonNull Context context, int couponNum, Spanned subTitle,DialogInterface.OnDismissListener dismissListener) {
        this(context, null, 0, 128226, false, couponNum, 0, false, true, -1, subTitle, dismissListener);
    }

    public RewardShowDialog(@NonNull Context context, int result, DialogInterface.OnDismissListener dismissListener) {
        // The single result argument lands in the beanNum slot with coins and coupons at 0, so
        // this shows a bean-only reward with no ads.
        this(context, null, 0, 0, false, 0, result, false, false, -1, dismissListener);
    }

    public RewardShowDialog(@NonNull Context context, int result, int type, boolean isShowCash, int couponNum, DialogInterface.OnDismissListener dismissListener) {
        this(context, result, type, isShowCash, couponNum, true, dismissListener);
    }
    public RewardShowDialog(@NonNull Context context, int result, int type, boolean isShowCash, int couponNum, boolean showZhuitouAd, DialogInterface.OnDismissListener dismissListener) {
        // Adds no bottom stream ad and level -1, which record later leaves out of its attributes.
        this(context, result, type, isShowCash, couponNum, showZhuitouAd, false, -1, dismissListener);
    }

    public RewardShowDialog(@NonNull Context context, @Nullable String gameName, int result, int type, boolean isShowCash, int couponNum, boolean showZhuitouAd, DialogInterface.OnDismissListener dismissListener) {
        // No beans and no bottom stream ad.
        this(context, gameName, result, type, isShowCash, couponNum, 0, showZhuitouAd, false, -1, dismissListener);
    }
    public RewardShowDialog(@NonNull Context context, @Nullable String gameName, int result, int type, boolean isShowCash, int couponNum, DialogInterface.OnDismissListener dismissListener) {
        // Same as the previous constructor, but the zhuitou ad is always requested.
        this(context, gameName, result, type, isShowCash, couponNum, true, dismissListener);
    }

    public RewardShowDialog(@NonNull Context context, int result, int type, boolean isShowCash, int couponNum, boolean showZhuitouAd, boolean showBottomStreamAd, int gameLevel, DialogInterface.OnDismissListener dismissListener) {
        this(context, null, result, type, isShowCash, couponNum, 0, showZhuitouAd, showBottomStreamAd, gameLevel, dismissListener);
    }

    public RewardShowDialog(@NonNull Context context, @Nullable String gameName, int result, int type, boolean isShowCash, int couponNum, int beanNum, boolean showZhuitouAd, boolean showBottomStreamAd, int gameLevel, DialogInterface.OnDismissListener dismissListener) {
        // Forwards with no subtitle.
        this(context, gameName, result, type, isShowCash, couponNum, beanNum, showZhuitouAd, showBottomStreamAd, gameLevel, null, dismissListener);

    }
    private int beanNum;
    private Spanned mSubTitle;

    public RewardShowDialog(@NonNull Context context, @Nullable String gameName, int result, int type, boolean isShowCash, int couponNum, int beanNum, boolean showZhuitouAd, boolean showBottomStreamAd, int gameLevel, Spanned subTitle,DialogInterface.OnDismissListener dismissListener) {
        // Fields are assigned before initZhuiTouAdNew because it reads beanNum, mSubTitle,
        // mShowBottomStreamAd and mStreamTu while building the view.
        this(context, R.style.dialog_scale);
        mContext = context;
        this.dismissListener = dismissListener;
        this.gameName = gameName;
        this.mShowBottomStreamAd = showBottomStreamAd;
        this.mGameLevel = gameLevel;
        this.mStreamTu = type;
        this.beanNum = beanNum;
        this.mSubTitle = subTitle;
        initZhuiTouAdNew(result, isShowCash, couponNum, showZhuitouAd);

    }

    public RewardShowDialog(@NonNull Context context, RewardResultModel model, DialogInterface.OnDismissListener dismissListener) {
        this(context, R.style.dialog_scale);
        // With a null model nothing else runs: no content view is set and mContext stays null.
        if(model == null) return;
        // Assigned before initZhuiTouAdNew so its landscape check and the float statistics can see
        // the model; mSubTitle stays null on this path.
        mResultModel = model;
        mContext = context;
        this.dismissListener = dismissListener;
        this.gameName = model.gameName;
        this.mShowBottomStreamAd = model.showBottomStreamAd;
        this.mGameLevel = model.gameLevel;
        this.mStreamTu = model.streamTu;
        this.beanNum = model.beanNum;
        initZhuiTouAdNew(model.coinNum, model.showCash, model.couponNum,model.showZhuitouAd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full-width, wrap-height window centred on screen, with the backdrop dimmed to 0.67.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setDimAmount(0.67f);
        StatRecorder.recordEvent("path_puzzle", "receive_show");
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException from the framework dismiss is swallowed so the ad cleanup
        // below still runs.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
        try {
            dismissImpl();
        } catch (Exception e) {

        }
    }

    /**
     * Releases what the dialog owns. Presenter, material and subscription are nulled so a second
     * dismiss skips them; the two ad views are not nulled and are destroyed again.
     */
    private void dismissImpl() {
        if (adPresenter != null) {
            adPresenter.onDestroy();
            adPresenter = null;
        }
        if (zhuitouMaterial != null) {
            zhuitouMaterial.destroy();
            zhuitouMaterial = null;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }

        if (bottomStreamAdView != null) {
            bottomStreamAdView.onDestroy();
        }
        if (mTableScreenAdPresenter != null) {
            mTableScreenAdPresenter.onDestroy();
        }
    }

    public View getZhitouView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.puzzle_dlg_zhuitou_get_double_cups_new, null);
        return view;
    }

    /**
     * Runs from the constructor. It inflates and attaches the layout, then disables back and
     * outside-touch cancelling, so only the two buttons can close the dialog.
     */
    private void initZhuiTouAdNew(int coinNum, boolean isShowCash, int couponNum, boolean showZhuitouAd) {
        this.coinNum = coinNum;
        this.isShowCash = isShowCash;
        View view = getZhitouView();
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mRlBg = view.findViewById(R.id.bg);
        closeIv = view.findViewById(R.id.close);
        // The close icon does not dismiss directly; it goes through the interstitial gate in
        // showTableScreenAd.
        closeIv.setOnClickListener(v -> showTableScreenAd(v));

        // In landscape the background moves down 29dp, and the title art and close icon are
        // hidden, leaving the action button as the only way out.
        if (mResultModel != null && mResultModel.isLandscape) {
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) mRlBg.getLayoutParams();
            params1.setMargins(0, DimentionUtil.dp2px(29), 0, 0);
            mRlBg.setLayoutParams(params1);
            view.findViewById(R.id.iv_title_bg).setVisibility(View.INVISIBLE);
            closeIv.setVisibility(View.GONE);
        }

        mTvAction = view.findViewById(R.id.tv_action);
        mTvAction.setOnClickListener(new KnowBtnClickListener(this));
        ImageView ivTitleIcon = (ImageView) view.findViewById(R.id.iv_title_icon);
        mTvNum = view.findViewById(R.id.tv_num);
        // With coins 500, coupons 2, beans 0 and cash on: the coin branch first shows the
        // red-packet text, then the coupon block overwrites it with the combined coupon and packet
        // text. Beans plus coins without cash set nothing, so the layout defaults stay.
        if (coinNum > 0 || couponNum > 0 || beanNum > 0) {
            if (beanNum > 0 && coinNum > 0) {
                if(isShowCash){
                    ivTitleIcon.setImageResource(R.drawable.puzzle_ic_zhuitou_bean_coin_icon);
                    mTvNum.setText(Html.fromHtml(bbase.app().getString(R.string.zhuitou_ad_reward_bean_coin_num, CoinNumFormatter.format(coinNum), ValueOf.toString(beanNum))));
                }
            } else if ( beanNum > 0) {
                ivTitleIcon.setImageResource(R.drawable.puzzle_ic_zhuitou_bean_icon);
                mTvNum.setText(Html.fromHtml(bbase.app().getString(R.string.zhuitou_ad_reward_bean_num, ValueOf.toString(beanNum))));
            } else if (coinNum > 0) {
                if (isShowCash) {
                    ivTitleIcon.setImageResource(R.drawable.puzzle_ic_zhuitou_red_packet_icon);
                    mTvNum.setText(Html.fromHtml(bbase.app().getString(R.string.zhuitou_ad_reward_packe_num, CoinNumFormatter.format(coinNum))));
                } else {
                    ivTitleIcon.setImageResource(R.drawable.puzzle_ic_zhuitou_coin_icon);
                    mTvNum.setText(Html.fromHtml(bbase.app().getString(R.string.zhuitou_ad_reward_coin_num,  "" + coinNum)));
                }
            }

            // Coupons always win the final icon and text, because this runs after the coin and
            // bean branches.
            if (couponNum > 0) {
                if (coinNum > 0 && isShowCash) {
                    ivTitleIcon.setImageResource(R.drawable.puzzle_ic_zhuitou_coupon_redpacket_icon);
                    mTvNum.setText(Html.fromHtml(bbase.app().getString(R.string.zhuitou_ad_reward_coupon_packet_num, CoinNumFormatter.format(coinNum), "" + couponNum)));
                } else {
                    ivTitleIcon.setImageResource(R.drawable.puzzle_ic_zhuitou_coupon_icon);
                    mTvNum.setText(Html.fromHtml(bbase.app().getString(R.string.zhuitou_ad_reward_coupon_num,  "" + couponNum)));
                }
            }

            // A non-empty subtitle pushes the number text down 59dp and reveals the subtitle view.
            if(mSubTitle != null && mSubTitle.length() > 0){
                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) mTvNum.getLayoutParams();
                params1.setMargins(0, DimentionUtil.dp2px(59), 0, 0);
                mTvNum.setLayoutParams(params1);

                final TextView subtitleTv = view.findViewById(R.id.tv_subtitle);
                subtitleTv.setText(mSubTitle);
                subtitleTv.setVisibility(View.VISIBLE);
            }

            // The ad views are looked up only when there is something to show; in the else branch
            // they stay null.
            adContainerNew = view.findViewById(R.id.ad_container);
            bottomStreamAdView = view.findViewById(R.id.bottom_stream_ad_view);
            bottomStreamAdView.setUseContext(mContext);
            bottomStreamAdView.bindListener(bottomStreamListener);
            if (showZhuitouAd) {
                requestZhuitouAd();
            } else {
                requestBottomStreamAdIfNeed();
            }
        } else {
            // Nothing was won, so the listener gets null (no zhuitou ad can have been shown yet)
            // and the dialog closes before it is ever shown.
            mNothingToShow = true;
            if (dismissListener != null) {
                dismissListener.onDismiss(mHasShowZhuitouAd ? this : null);
            }
            dismiss();
        }
    }

    /** Nothing was won: the constructor already closed the dialog and told the listener. */
    private boolean mNothingToShow;

    @Override
    public void show() {
        if (!mNothingToShow) {
            super.show();
        }
    }

    /**
     * Callbacks fired before this is set are not delivered.
     */
    public void setBtnClickListener(RewardShowDialogBtnClickInterface btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * Order: notify the button listener, log float and direct-ad statistics, tell the dismiss
     * listener, then dismiss.
     */
    private void clickCloseIv() {
        if (btnClickListener != null) {
            btnClickListener.closeBtnClick();
        }
        if (mResultModel != null) {
            switch (mResultModel.from) {
                case "float":
                    Map<String, Object> attrs = new HashMap<>();
                    attrs.put("event", "float_reward_dialog_close");
                    attrs.put("game_code", mResultModel.gameCode);
                    attrs.put("reward_type", mResultModel.type);

                    StatRecorder.record("path_game_page", attrs);
                    break;
            }
        }
        if (adModel == null) {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("event", "receive_dialog_no_ad_close");
            StatRecorder.record("path_direct_ad", attrs);
        } else {
            // Records whether the zhuitou ad was the install kind or the open kind.
            boolean isInstall = zhuitouAdHolderNew != null && zhuitouAdHolderNew.isInstall();
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("event", "receive_dialog_direct_ad_close");
            attrs.put("type", isInstall ? "install" : "open");
            attrs.put("ad_package_name", adModel != null ? adModel.pkgName : "");
            attrs.put("sspid", adModel.sspid );
            StatRecorder.record("path_direct_ad", attrs);
        }

        if (dismissListener != null) {
            // The dialog is passed only when the zhuitou ad was shown and, if a holder exists, it
            // reports a click on the ad; otherwise the listener gets null.
            boolean clickAd = zhuitouAdHolderNew == null ? mHasShowZhuitouAd :
                    (mHasShowZhuitouAd && zhuitouAdHolderNew.isClickZhuiTou());
            dismissListener.onDismiss(clickAd ? this : null);
        }
        dismiss();

    }

    /**
     * Unlike the close path, any shown zhuitou ad is enough to pass the dialog. The float
     * statistic is logged after dismiss.
     */
    private void clickTvAction() {
        if (dismissListener != null) {
            dismissListener.onDismiss(mHasShowZhuitouAd ? this : null);
        }
        dismiss();
        if (mResultModel != null) {
            switch (mResultModel.from) {
                case "float":
                    StatRec.record("path_game_page", "game_float_reward_dialog_btn_click", new Pair("reward_type", mResultModel.type), new Pair("game_code", mResultModel.gameCode));
                    break;
            }
        }
    }

    /**
     * No-op unless the bottom stream ad was requested. The game name is bound before the request,
     * and 292 and 163 are passed through as given.
     */
    private void requestBottomStreamAdIfNeed() {
        if (mShowBottomStreamAd) {
            bottomStreamAdView.bindData(getCurrentGameName());
            record("receive_dialog_bottom_info_flow_ad_req");
            bottomStreamAdView.requestStreamAd(mStreamTu, 292, 163);
        }
    }

    /**
     * Asks the server for a reward tied to the ad's eCPM. It needs a network; with none, a centred
     * toast is shown and nothing is requested.
     */
    private void onAdShowed(int ecpm) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(mContext, "网络异常～");
        } else {
            GameCommon.getInstance().videoReward(ecpm, new GameCommon.ObserverCallBack<BaseResponse<VideoRewardBean>>() {
                @Override
                public void onNext(BaseResponse<VideoRewardBean> videoRewardBeanResultInfo) {
                    // Accepts only result code 2000 with a non-null result; the list goes to the
                    // action listener when its first entry is non-null.
                    if (videoRewardBeanResultInfo != null && videoRewardBeanResultInfo.resultCode == 2000 && videoRewardBeanResultInfo.result != null) {
                        TLog.i("xiaLong", "videoReward ok");
                        if (mOnActionListener != null && videoRewardBeanResultInfo.result.rewardList != null && videoRewardBeanResultInfo.result.rewardList.get(0) != null) {
                            mOnActionListener.onAdShowedReward(videoRewardBeanResultInfo.result.rewardList);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged; the user sees nothing.
                    TLog.i("xiaLong", "videoReward onError" + e);
                    e.printStackTrace();
                }
            });
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public interface OnActionListener {
        void onAdShowedReward(List<VideoRewardBean.RewardItem> rewardItemList);
    }

    /**
     * Sends a path_ad_show statistic. The level is added only when positive, so the default -1 is
     * left out; model fields are added only for model-built dialogs.
     */
    public void record(String eventName) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("event", eventName);
        attrs.put("game", getCurrentGameName());
        if (mGameLevel > 0) {
            attrs.put("level", mGameLevel);
        }

        if (mResultModel != null) {
            attrs.put("game_code", mResultModel.gameCode);
            attrs.put("gamename", mResultModel.gameName);
            attrs.put("reward_type", mResultModel.type);
        }

        StatRecorder.record("path_ad_show", attrs);
    }

    /**
     * An explicit name wins. Otherwise the host activity's simple class name picks "puzzle" for
     * PuzzleActivity and "idiomhero" for anything else.
     */
    private String getCurrentGameName() {
        if (gameName != null && !gameName.isEmpty()) {
            return gameName;
        } else {
            Activity activity = ContextUtil.findActivity(mContext);
            if ("PuzzleActivity".equals(activity.getClass().getSimpleName())) {
                return "puzzle";
            } else {
                return "idiomhero";
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && zhuitouAdHolderNew != null) {
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    zhuitouAdHolderNew.onResume(RewardShowDialog.this);
                }
            });
        }
    }


    private void requestZhuitouAd() {
        // When the zhuitou gate or its daily limit rules the ad out, control falls straight to the
        // bottom stream ad.
        if (ZhuitouUtil.canShowZhuiTouAd() && !ZhuitouUtil.isTodayLimit()) {
            // The presenter is created once and reused, then destroyed and nulled in dismissImpl.
            if (adPresenter == null) {
                adPresenter = new ZhuitouAdPresenter(128133);
            }
            adPresenter.showEmbededAd(adContainerNew, null, new IAdListener() {
                @Override
                public void onFetchAdSuccess(IMaterial material) {
                    // Results arriving after the host activity is gone are dropped.
                    if (!ContextUtil.activityIsAlive(mContext)) {
                        return;
                    }

                    if(zhuitouMaterial != null) {
                        zhuitouMaterial.destroy();
                        zhuitouMaterial = null;
                    }

                    // Only embedded materials are handled; any other material type leaves both ad
                    // slots empty.
                    if (material instanceof IEmbeddedMaterial) {
                        zhuitouMaterial = (IEmbeddedMaterial) material;
                        ZhuitouAdModel.generateFromMaterial(zhuitouMaterial, model -> {
                            // A model with no coupons is not shown, and the bottom stream ad is
                            // tried instead.
                            if (model != null && model.getCouponNum()> 0) {
                                model.couponSource = model.isForNaga ? 43 : 38;
                                showZhuitouAdNew(model);
                            } else {
                                requestBottomStreamAdIfNeed();
                            }
                        });
                    }

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdDisable() {

                }

                @Override
                public void onFetchAdFailed() {
                    TLog.i("zhuitou", "tu:128133,onFetchAdFailed");
                    requestBottomStreamAdIfNeed();
                }

            });
        } else {
            requestBottomStreamAdIfNeed();
        }

    }

    /**
     * Switches the dialog to its ad layout: it sets the shown flag and model, then reveals the ad
     * container.
     */
    private void showZhuitouAdNew(ZhuitouAdModel adModel) {
        if (adModel == null) {
            return;
        }

        if (btnClickListener != null) {
            btnClickListener.zhuiTouAdShow();
        }

        mHasShowZhuitouAd = true;
        this.adModel = adModel;
        adContainerNew.setVisibility(View.VISIBLE);

        // Bean plus coin text is swapped for its single-line form to fit the taller ad layout.
        boolean showBeanNum = beanNum > 0 && coinNum > 0 && isShowCash;

        if (showBeanNum) {
            mTvNum.setText(Html.fromHtml(bbase.app().getString(R.string.zhuitou_ad_reward_bean_coin_num_single_line, CoinNumFormatter.format(coinNum), ValueOf.toString(beanNum))));
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRlBg.getLayoutParams();
        // The background grows to 369dp, and the number text is pinned 54dp below the background
        // top, centred between its left and right edges.
        params.height = DimentionUtil.dp2px(369);
        mRlBg.setLayoutParams(params);

        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) mTvNum.getLayoutParams();
        params1.topMargin = DimentionUtil.dp2px(54);
        params1.topToTop = R.id.bg;
        params1.leftToLeft = R.id.bg;
        params1.rightToRight = R.id.bg;
        mTvNum.setLayoutParams(params1);

        // The holder receives the action button, the dismiss listener and the shared subscription,
        // so it can drive and close the dialog from inside the ad view.
        zhuitouAdHolderNew = new ZhuitouAdViewHolderNew(mContext, adContainerNew, mTvAction, dismissListener, mCompositeSubscription);
        zhuitouAdHolderNew.bindData(adModel, gameName, mGameLevel);
        if(mResultModel != null) {
            switch (mResultModel.from){
                case "float":
                    StatRec.record("path_game_page", "game_float_reward_dialog_zhuitou_show", new Pair("reward_type", mResultModel.type), new Pair("game_code", mResultModel.gameCode));
                    break;
            }
        }
    }

    /**
     * Notifies knowBtnClick, then closes the same way as the close icon does, through the
     * interstitial gate; closeDialogImp then routes the view to clickTvAction.
     */
    private class KnowBtnClickListener implements View.OnClickListener {

        final RewardShowDialog dialog;

        private KnowBtnClickListener(RewardShowDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.btnClickListener != null) {
                dialog.btnClickListener.knowBtnClick();
            }
            showTableScreenAd(v);
        }
    }

    /**
     * Routes by view identity: the close icon goes to clickCloseIv and the action button to
     * clickTvAction; any other view closes nothing.
     */
    private void closeDialogImp(View v){
        if (v == closeIv) {
            clickCloseIv();
        } else if (v == mTvAction) {
            clickTvAction();
        }
    }

    /**
     * Must be called before a button is tapped for the interstitial to be considered.
     */
    public void setNeedShowTableScreenAd() {
        needShowTableScreenAd = true;
    }

    /**
     * When the gate allows it, the interstitial is shown from cache, and the dialog closes only
     * once the ad fails, is disabled or is closed. A successful fetch alone does not close it.
     */
    final void showTableScreenAd(View v){
        if(!canShowTableScreen()){
            TLog.d("RewardShowDialog", "click close event");
            closeDialogImp(v);
            return;
        }
        TLog.d("RewardShowDialog", "need show tablescreen");
        if(mTableScreenAdPresenter == null){
            // The presenter is built once, so its listener keeps the view from the first call;
            // later closes through it are routed as that first view.
            mTableScreenAdPresenter = new PopupAdPresenter(mContext, 128261, new IRewardPopListener() {
                @Override
                public void onFetchAdSuccess(IMaterial materials) {
                }

                @Override
                public void onFetchAdFailed() {
                    closeDialogImp(v);
                }

                @Override
                public void onAdDisable() {
                    closeDialogImp(v);
                }

                @Override
                public void onAdClose(List<Object> params) {
                    closeDialogImp(v);
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdShow() {
                    if (btnClickListener != null) {
                        btnClickListener.tableScreenShow();
                    }
                }

                @Override
                public void onReward(List<Object> list) {

                }
            });
        }
        mTableScreenAdPresenter.showCacheTableScreenTu();
    }

    // Counts closes in prefs; the interstitial shows on the first close and once the count passes the remote limit.
    private boolean canShowTableScreen(){
        if(!needShowTableScreenAd){
            return false;
        }

        // With the remote limit at its default of 1: the stored count 0 becomes 1 and returns
        // true; 1 is not above 1, so it becomes 2 and returns false; 2 is above 1, so it resets to
        // 1 and returns true. After the first close, the ad shows every other close.
        int times = PrefUtil.getKeyInt(KEY_CHECK_SHOW_TABLE_SCREEN_TIMES,0);
        if(times == 0){
            times++;
            PrefUtil.setKey(KEY_CHECK_SHOW_TABLE_SCREEN_TIMES, times);
            return true;
        } else {
            int ezTimes = EzParamUtils.getIntValue("new_chaping_times", 1);
            TLog.d("RewardShowDialog","times =" + times + ", ezTimes = " + ezTimes);
            if(times > ezTimes){
                PrefUtil.setKey(KEY_CHECK_SHOW_TABLE_SCREEN_TIMES, 1);
                return true;
            } else {
                times++;
                PrefUtil.setKey(KEY_CHECK_SHOW_TABLE_SCREEN_TIMES, times);
                return false;
            }
        }
    }

    /**
     * Hooks fired by the dialog: knowBtnClick from the action button, closeBtnClick from the close
     * path, zhuiTouAdShow when a zhuitou ad is shown, streamAdShow when the bottom stream ad is
     * shown, and tableScreenShow when the interstitial is shown.
     */
    public interface RewardShowDialogBtnClickInterface {

        void knowBtnClick();

        void closeBtnClick();

        void zhuiTouAdShow();

        void streamAdShow();

        void tableScreenShow();
    }
}
