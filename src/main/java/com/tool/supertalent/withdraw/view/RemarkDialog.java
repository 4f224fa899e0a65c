/*
 * Shows the stored remark in a dialog and hands its single button to the caller's
 * DialogOnClickListener.
 */
package com.tool.supertalent.withdraw.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.game.baseutil.DialogOnClickListener;
import com.tool.supertalent.R;

/**
 * The last withdrawal was rejected: the server's remark, and a button to fill the account in again
 * (onBottomClick).
 */
public class RemarkDialog extends Dialog {
    private final String remark;
    private final DialogOnClickListener listener;

    public RemarkDialog(Activity activity, String remark, DialogOnClickListener listener) {
        super(activity);
        this.remark = remark;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once the layout is set, the remark text falls back to a fixed verification-failed
        // message when remark is null or empty.
        setContentView(R.layout.super_dialog_withdraw_remark);
        ((TextView) findViewById(R.id.remark_text)).setText(TextUtils.isEmpty(remark) ? "提现信息校验失败" : remark);
        // The dialog dismisses itself before onBottomClick runs; the listener is called without a
        // null check, so callers must pass one.
        findViewById(R.id.remark_ok).setOnClickListener(v -> {
            dismiss();
            listener.onBottomClick();
        });
    }
}
