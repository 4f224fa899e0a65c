/*
 * Builds a horizontal row of equal-width day labels, one per entry of the task's detailList, and
 * rebuilds the row from scratch on each bind. The last info bound is kept so onResume can redraw
 * it.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.baseutil.withdraw.model.SignLimitedTimeTaskInfo;

/** The limited-time sign-in strip: one cell a day of the task ("第N天"). */
public class BenefitCouponLimitTimeView extends LinearLayout {

    private SignLimitedTimeTaskInfo info;

    public BenefitCouponLimitTimeView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void bind(SignLimitedTimeTaskInfo info) {
        this.info = info;
        removeAllViews();
        // Views are removed before this check, so a null info or a null detail list leaves the
        // strip empty.
        if (info == null || info.detailList == null) return;
        for (int i = 0; i < info.detailList.size(); i++) {
            TextView day = new TextView(getContext());
            day.setText("第" + (i + 1) + "天");
            day.setGravity(Gravity.CENTER);
            // A width of 0 with weight 1 splits the row evenly: with 7 entries, each label takes a
            // seventh of the width.
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Draws the strip again when its page comes back. */
    public void onResume() {
        bind(info);
    }
}
