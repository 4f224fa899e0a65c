/*
 * Shows the coupon limit notice with a single back button; the dialog is not cancelable, so that
 * button is the only way out.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;

import com.tool.matrix_talentedme.R;

/** The day's withdraw coupons are all given: the level pays none, back to the coupon center. */
public class GamePassCouponLimitDialog extends BaseDialog {

    public GamePassCouponLimitDialog(Activity activity) {
        super(activity);
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_game_pass_coupon_limit);
        setCancelable(false);
        findViewById(R.id.coupon_limit_back).setOnClickListener(v -> {
            dismiss();
            // The dialog goes first, then the opener hears onNext with no result; without a
            // listener the dialog just closes.
            if (mOnClickListener != null) {
                mOnClickListener.onNext(null);
            }
        });
    }
}
