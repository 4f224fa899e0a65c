/*
 * Shows a dialog before each level with the level number, an optional time-limit hint and the
 * level reward, plus start, home and lucky-coin actions. The user cannot cancel it. The
 * constructor builds every view at once, before onCreate, and onCreate only warns when the device
 * is offline and sizes the window. Each button gets a listener from this package that keeps a back
 * reference to the dialog and reads its package-visible fields activity, reward and
 * extraClickListener. For rewards that are not coupons, the dialog also wires a lucky-coin icon,
 * whose click calls requestLuckyCoins, and a bottom stream ad that dismiss releases.
 */
package com.game.idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.bean.ZhuitouRefreshEvent;
import com.daltedex.module_pixelpaint.benefit.model.SendCoins;
import com.daltedex.module_pixelpaint.dialog.AdLoadingDialog;
import com.daltedex.module_pixelpaint.dialog.LuckyCoinDialog;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.LuckyCoinUtil;
import com.daltedex.module_pixelpaint.view.DialogBottomStreamAdView;
import com.game.baseutil.net.BenefitApi;
import com.game.idiomhero.util.CoinNumFormatter;
import com.game.idiomhero.util.NetworkUtil2;
import com.game.idiomhero.util.TimeFormatter;
import com.game.idiomhero.crosswords.data.PassLimit;
import com.game.idiomhero.model.GameRewardBean;
import com.game.idiomhero.widget.GradientTextView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.tool.supertalent.R;

import java.util.HashMap;

public class GameStartDialog extends Dialog {

    /**
     * These fields are package-visible so the click listeners can reach them. activity also
     * supplies the fragment manager for the lucky-coin dialog and is the host of the loading
     * dialog.
     */
    FragmentActivity activity;
    GameRewardBean reward;
    View.OnClickListener extraClickListener;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private AdLoadingDialog loadingDialog;
    /**
     * Stays null for coupon rewards because setupViews returns before it is bound. luckyCoinView
     * is left null in the same case.
     */
    private DialogBottomStreamAdView bottomAdView;

    private ImageView luckyCoinView;
    /**
     * May be null, in which case the limit hint keeps the text from the layout.
     */
    private PassLimit passLimit;
    private int level;

    /**
     * Views are built here rather than in onCreate, so level, passLimit and reward must be
     * assigned before setupViews runs.
     */
    public GameStartDialog(FragmentActivity activity, PassLimit passLimit, int level, GameRewardBean reward) {
        super(activity, R.style.dialog_scale);
        this.activity = activity;
        this.passLimit = passLimit;
        this.level = level;
        this.reward = reward;

        setupViews();
    }

    public void setExtraClickListener(View.OnClickListener extraClickListener) {
        this.extraClickListener = extraClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This only warns; the dialog still opens without a network.
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtil.showMessage(getContext(), "网络连接断开，本关奖励可能无法领取，请尽快恢复网络");
        }

        Window window = getWindow();
        // Without a window, the gravity and size settings are skipped.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog spans the full width, fits its height to the content and sits centred.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void setupViews() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(com.tool.matrix_talentedme.R.layout.dialog_guanqia_target, null);
        setContentView(rootView);
        // Neither a touch outside nor the back key closes the dialog, so only its buttons or a
        // dismiss call end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ImageView start = rootView.findViewById(com.tool.matrix_talentedme.R.id.guanqia_start);
        TextView tvLevel = rootView.findViewById(com.tool.matrix_talentedme.R.id.level_tv);
        ImageView ivCoin = rootView.findViewById(com.tool.matrix_talentedme.R.id.iv_coin);
        TextView tvCoin = rootView.findViewById(com.tool.matrix_talentedme.R.id.tv_coin);
        tvLevel.setText(String.format("第%s关", level));
        GradientTextView limit_hint = rootView.findViewById(com.tool.matrix_talentedme.R.id.limit_hint);

        if (passLimit != null) {
            // timeLimitSec1 is in seconds and is converted to milliseconds for the formatter, so
            // 90 becomes 90000.
            limit_hint.setText(String.format("%s答对所有成语", TimeFormatter.formatDuration(passLimit.timeLimitSec1 * 1000)));
        }

        start.setOnClickListener(new StartClickListener(this));

        ImageView ivHome = rootView.findViewById(com.tool.matrix_talentedme.R.id.iv_home);
        ivHome.setOnClickListener(new HomeClickListener(this));

        // Coupon rewards swap the home icon, hide the badge and return early, so the lucky-coin
        // icon and the bottom ad are never wired up.
        if (reward.isCouponReward()) {
            ivHome.setImageResource(com.tool.matrix_talentedme.R.drawable.idiom_game_back_new);
            ivCoin.setImageResource(com.tool.matrix_talentedme.R.drawable.ic_reward_coupon);
            rootView.findViewById(com.tool.matrix_talentedme.R.id.iv_badge).setVisibility(View.GONE);
            tvCoin.setText(String.format("提现券+%s", reward.getCouponCount()));
            return;
        } else if (reward.isRedPacketReward()) {
            ivCoin.setImageResource(com.tool.matrix_talentedme.R.drawable.ic_reward_red_packet);
            // Red-packet amounts go through the formatter as a double before the yuan suffix,
            // while the plain coin branch prints the raw amount.
            tvCoin.setText(String.format("%s元", CoinNumFormatter.format((double) reward.getRewardAmount())));
        } else {
            ivCoin.setImageResource(com.tool.matrix_talentedme.R.drawable.ic_reward_coin);
            tvCoin.setText(String.format("%s", reward.getRewardAmount()));
        }

        luckyCoinView = rootView.findViewById(com.tool.matrix_talentedme.R.id.iv_lucky_coin);
        luckyCoinView.setOnClickListener(new LuckyCoinClickListener(this));

        // Whether the icon shows depends on the level for this source, and each showing is
        // recorded as a stat event.
        if (LuckyCoinUtil.isCoinIconShow(level, "idiomhero")) {
            luckyCoinView.setVisibility(View.VISIBLE);
            HashMap<String, Object> params = new HashMap<>();
            params.put("event", "lucky_icon_show");
            params.put("source", "idiomhero");
            StatRecorder.record("path_lucky_red_pocket", params);
        } else {
            luckyCoinView.setVisibility(View.GONE);
        }

        bottomAdView = rootView.findViewById(R.id.bottom_stream_ad_view);
        bottomAdView.setUseContext(getContext());
        // The ad view becomes visible only once an ad has actually been shown; clicks and failures
        // are ignored.
        bottomAdView.bindListener(new DialogBottomStreamAdView.BottomStreamListener() {
            @Override
            public void onAdShow(IEmbeddedMaterial material) {
                bottomAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdFailed() {

            }
        });

        bottomAdView.bindData("idiomhero_target_dialog");
        bottomAdView.requestStreamAd(128263, 302, 170);
    }

    /**
     * Called from LuckyCoinClickListener. It shows the loading dialog and asks the benefit API for
     * lucky coins. On every outcome it hides the loading dialog and opens the lucky-coin dialog.
     */
    final void requestLuckyCoins() {
        showLoading();
        BenefitApi.getInstance().getRewardInfo2("lucky_coins", new BenefitApi.ResultCallback() {
            @Override
            public void onNext(Object o) {
                BaseResponse<SendCoins> response = (BaseResponse<SendCoins>) o;
                hideLoading();
                // Only result code 2000 with a non-null result counts as success, and its coins
                // and coupon flag are passed to the dialog.
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    showLuckyCoinDialog(response.result.coins, response.result.hasCoupon);
                } else {
                    // Fall back to a default amount when the server gives no usable result
                    showLuckyCoinDialog(1800, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // Errors use the same fallback as an unusable response: 1800 coins and no coupon.
                showLuckyCoinDialog(1800, false);
            }
        });
    }

    /**
     * When the user claims the coins, the icon is hidden and a ZhuitouRefreshEvent is posted on
     * RxBus so other screens can refresh.
     */
    private void showLuckyCoinDialog(int coins, boolean hasCoupon) {
        LuckyCoinDialog.show(coins, "idiomhero", 128808,
                128804, false, hasCoupon,
                activity.getSupportFragmentManager(), new LuckyCoinDialog.OnActionListener() {
                    @Override
                    public void onGetSendCoins() {
                        luckyCoinView.setVisibility(View.GONE);
                        RxBus.getIns().post(new ZhuitouRefreshEvent());
                    }

                    @Override
                    public void onClosed() {

                    }
                });
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new AdLoadingDialog(activity);
        }

        loadingDialog.showLoading();
    }

    private void hideLoading() {
        // Does nothing if showLoading never ran.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    public void dismiss() {
        // After the dialog closes, the bottom ad view is released; it is null for coupon rewards.
        super.dismiss();

        if (bottomAdView != null) {
            bottomAdView.onDestroy();
        }
    }
}
