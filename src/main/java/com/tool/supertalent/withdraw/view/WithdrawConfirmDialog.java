/*
 * Keeps the request's pay type, account name and amount, fills the dialog's texts from them in
 * onCreate, and routes its two buttons to the caller's listener.
 */
package com.tool.supertalent.withdraw.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.game.baseutil.DialogOnClickListener;
import com.tool.supertalent.R;
import com.tool.supertalent.util.AmountFormatter;

/**
 * Asks before a withdrawal: the amount and the account it goes to; "修改" re-binds the account
 * (onMidButtonOneClick), "确认提现" sends the request (onBottomClick).
 */
public class WithdrawConfirmDialog extends Dialog {
    /**
     * payType 2 is labelled Alipay; any other value is labelled WeChat.
     */
    private final int payType;
    private final String name;
    /**
     * In fen: AmountFormatter shows 2000 as "20元" and 150 as "1.5元".
     */
    private final int amount;
    private final DialogOnClickListener listener;

    public WithdrawConfirmDialog(Activity activity, int payType, String name, int amount, DialogOnClickListener listener) {
        super(activity);
        this.payType = payType;
        this.name = name;
        this.amount = amount;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_dialog_withdraw_confirm);
        ((TextView) findViewById(R.id.confirm_amount)).setText(AmountFormatter.format(amount) + "元");
        ((TextView) findViewById(R.id.confirm_account)).setText((payType == 2 ? "支付宝：" : "微信：") + name);
        // Both buttons dismiss the dialog before calling the listener, which must not be null.
        findViewById(R.id.confirm_modify).setOnClickListener(v -> {
            dismiss();
            listener.onMidButtonOneClick();
        });
        findViewById(R.id.confirm_ok).setOnClickListener(v -> {
            dismiss();
            listener.onBottomClick();
        });
    }
}
