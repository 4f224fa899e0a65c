package com.daltedex.module_pixelpaint.commercial.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** TEMP (the ad layer's AdContainer, left out of the build until its ad base class exists). */
public class AdContainer extends FrameLayout {
    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
