/*
 * Builds on the parent's inflated error layout and adds a centred white title TextView on the
 * given background colour as one more child of the frame.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** The network error cover with a title bar on top (title on the given colour). */
public class NetErrorWidgetWithTitleBar extends NetErrorWidget {

    public NetErrorWidgetWithTitleBar(Context context, String title, int color, View.OnClickListener retry) {
        super(context, retry);
        TextView bar = new TextView(context);
        bar.setText(title);
        bar.setTextColor(Color.WHITE);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(color);
        // 48 dp in pixels, truncated: at density 2.75 this is 132 px.
        int h = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Added after the error layout, so the FrameLayout draws the bar over the layout's top
        // edge instead of pushing it down.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, h, Gravity.TOP));
    }
}
