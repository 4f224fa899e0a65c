/*
 * Shows a non-cancelable, full-screen withdrawal confirmation dialog whose content comes from the
 * arguments that newInstance packs from a WithdrawInfo. onCreateView caches the views, and
 * onViewCreated fills them from the arguments and wires the hint, confirm and close handlers. Each
 * handler reports to the optional listener and dismisses. When the bean amount is positive, a bean
 * row is shown, and impression and confirm events are recorded with the bean record string. The
 * listener is held only in a field and is not part of the arguments.
 */
package com.game.baseutil.withdraw.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.nc.data.WithdrawInfo;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.baseutil.DialogOnClickListener;
import com.game.baseutil.DimenResolver;
import com.game.baseutil.withdraw.WithdrawHelper;
import com.game.idiomhero.util.CoinNumFormatter;
import com.game.idiomhero.util.TimeFormatter;
import com.tool.supertalent.R;

import java.util.HashMap;

public class AlipayDialogFragment extends BaseDialogFragment {
    private DialogOnClickListener listener;

    private TextView subtitleView;
    private View coinAmountContainer;
    private TextView coinAmountText;
    private TextView beanNumText;
    /**
     * Stays empty unless onViewCreated finds a positive bean amount; trackEvent sends it as the
     * event's amount.
     */
    private String beanRecord = "";
    /**
     * Set in onViewCreated and read again in onConfirmClick to decide whether the confirm click is
     * tracked.
     */
    private int beanAmount = 0;

    /**
     * The coin amount is formatted to a string here, so the dialog shows it as given; withdrawInfo
     * must not be null.
     */
    public static AlipayDialogFragment newInstance(WithdrawInfo withdrawInfo, DialogOnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_pay_type", withdrawInfo.payType);
        bundle.putString("extra_coin_amount", CoinNumFormatter.formatCoinAmount(withdrawInfo.amount));
        bundle.putString("extra_account_display_name", withdrawInfo.displayName);
        bundle.putString("extra_which_btn_click", withdrawInfo.whichBtnClick);
        bundle.putInt("extra_bean_amount", withdrawInfo.beanAmount);
        bundle.putString("extra_bean_recordstr", withdrawInfo.beanType);

        AlipayDialogFragment dialogFragment = new AlipayDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setListener(listener);
        return dialogFragment;
    }

    public void setListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not dismiss; only the close, hint and confirm handlers
        // do.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.tool.matrix_talentedme.R.layout.withdraw_dlg_alipay, container, false);
        subtitleView = view.findViewById(com.daltedex.business.R.id.subtitle);
        coinAmountContainer = view.findViewById(com.tool.matrix_talentedme.R.id.coin_amount_container);
        coinAmountText = view.findViewById(com.tool.matrix_talentedme.R.id.coin_amount_tv);
        beanNumText = view.findViewById(com.tool.matrix_talentedme.R.id.tv_bean_num);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is nothing to show, so the dialog is dismissed without the
        // state-loss check.
        if (getArguments() == null) {
            dismissAllowingStateLoss();
            return;
        }
        TextView hint = view.findViewById(com.tool.matrix_talentedme.R.id.hint);
        hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        hint.getPaint().setAntiAlias(true);//抗锯齿
        hint.setOnClickListener(this::onHintClick);
        // A missing key reads as 0, which falls into the Alipay branch below.
        int payType = getArguments().getInt("extra_pay_type");
        TextView textView = (TextView) view.findViewById(com.compat.R.id.title);
        TextView tvNickNameTips = view.findViewById(com.tool.matrix_talentedme.R.id.tv_nickname_tips);
        // pay type 1 is WeChat, anything else is Alipay
        if (payType == 1) {
            textView.setText("提现到微信");
            hint.setVisibility(View.INVISIBLE);
            tvNickNameTips.setVisibility(View.VISIBLE);
        } else {
            textView.setText("提现到支付宝");
            hint.setVisibility(View.VISIBLE);
            tvNickNameTips.setVisibility(View.GONE);
        }
        String accountDisplayName = getArguments().getString("extra_account_display_name");
        String whichBtnClick = getArguments().getString("extra_which_btn_click");

        subtitleView.setText(accountDisplayName);

        coinAmountContainer.setVisibility(View.VISIBLE);
        String coinAmount = getArguments().getString("extra_coin_amount");
        // String.format renders a missing amount as the text "null" rather than failing.
        coinAmountText.setText(String.format("%s", coinAmount));
        beanAmount = getArguments().getInt("extra_bean_amount");
        // For example, a bean amount of 500 moves the coin container down 33dp, shows the bean row
        // with the formatted 500, and records an impression. A value of 0 or below leaves the
        // layout as inflated and records nothing.
        if (beanAmount > 0) {
            beanRecord = getArguments().getString("extra_bean_recordstr");
            // Cloning copies the layout's current constraints, so applying the set changes only
            // the top margin.
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout clContainer = view.findViewById(com.tool.matrix_talentedme.R.id.cl_container);
            constraintSet.clone(clContainer);
            constraintSet.setMargin(com.tool.matrix_talentedme.R.id.coin_amount_container, ConstraintSet.TOP, DimenResolver.dp2px(33));
            constraintSet.applyTo(clContainer);
            view.findViewById(com.tool.matrix_talentedme.R.id.ll_bean).setVisibility(View.VISIBLE);
            beanNumText.setText(CoinNumFormatter.formatNumber(beanAmount));
            view.findViewById(com.tool.matrix_talentedme.R.id.coin_amount_container).setVisibility(View.VISIBLE);
            trackEvent("withdraw_cash_confirm_dialog_impression");
        }
        view.findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
        view.findViewById(com.tool.matrix_talentedme.R.id.close).setOnClickListener(this::onCloseClick);
        // The second middle button appears only when all three hold: the left button opened the
        // dialog, WithdrawHelper.isYunZhangHaoWithdrew() is false, and the pay type is WeChat.
        // INVISIBLE keeps its space in the layout.
        if ("left".equals(whichBtnClick) && !WithdrawHelper.isYunZhangHaoWithdrew() && payType == 1) {
            view.findViewById(R.id.middle_btn_two).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.middle_btn_two).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The hint is visible only on the Alipay branch; it calls onMidButtonOneClick and then closes
     * the dialog.
     */
    private void onHintClick(View v) {
        if (listener != null) {
            listener.onMidButtonOneClick();
        }
        dismissAllowingStateLoss();
    }

    /**
     * When offline, the toast is shown and the method returns early: the dialog stays open, the
     * listener is not called and no preference is written.
     */
    private void onConfirmClick(View v) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
            return;
        }
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onBottomClick();
        }
        // The key carries the current date string, so the flag marks a withdrawal for that day
        // only.
        PrefUtil.setKey("has_withdraw_" + TimeFormatter.getDateString(), true);
        if (beanAmount > 0) {
            trackEvent("cash_confirm_dialog_confirm_click");
        }
    }

    /**
     * Notifies the listener before dismissing, the reverse of the confirm path.
     */
    private void onCloseClick(View v) {
        if (listener != null) {
            listener.onCloseClick();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog exists, so its window can be sized: full width, content height,
        // and the background dimmed to 0.79.
        Window window = getDialog().getWindow();
        if (window != null) {
            //调节灰色背景透明度[0-1]
            window.setDimAmount(0.79f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Records under "path_shop" with a fixed source. The amount is the bean record string, not the
     * numeric bean amount.
     */
    private void trackEvent(String type) {
        HashMap<String, Object> paramas = new HashMap<>();
        paramas.put("event", type);
        paramas.put("source", "withdraw_page");
        paramas.put("amount", beanRecord);
        StatRecorder.record("path_shop", paramas);
    }
}
