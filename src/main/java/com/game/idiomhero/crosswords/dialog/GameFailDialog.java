/*
 * Fail dialog built entirely in the constructor: it cannot be dismissed by back or an outside tap,
 * sets the exit label by coupon mode, and each button dismisses first and then reports to the
 * listener if one is set.
 */
package com.game.idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.tool.matrix_talentedme.R;

/**
 * The time ran out before every blank was filled: play the level again, or leave for the withdraw
 * page (the coupon center in coupon mode).
 */
public class GameFailDialog extends Dialog {

    public interface FailDialogListener {
        /** Play the level again. */
        void onNextLevelClick();

        void onLossExitClick();
    }

    private FailDialogListener listener;

    /**
     * The exit button's text is one of two fixed labels picked by isCouponCenter.
     */
    public GameFailDialog(Activity activity, boolean isCouponCenter) {
        super(activity, com.tool.supertalent.R.style.dialog_scale);
        setContentView(R.layout.dialog_idiom_game_fail);
        // With cancel disabled the player must choose one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.fail_exit)).setText(isCouponCenter ? "返回领券中心" : "去提现");
        // The dialog is dismissed before the callback, so a listener that opens another screen
        // does not find it still showing.
        findViewById(R.id.fail_retry).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onNextLevelClick();
            }
        });
        findViewById(R.id.fail_exit).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onLossExitClick();
            }
        });
    }

    /**
     * Until set, both buttons only close the dialog.
     */
    public void setFailDialogListener(FailDialogListener listener) {
        this.listener = listener;
    }
}
