package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The brand ("laxin") block of the benefit tab, which hosts a partner's ad; with no ad loaded it
 * stays empty.
 */
public class BrandLaxinView extends FrameLayout {

    public BrandLaxinView(Context context) {
        super(context);
    }

    public void updateAd() {
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
