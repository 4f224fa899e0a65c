/*
 * Holds one eagerly built instance that loads the display font from assets on the first request
 * and reuses it afterwards; synchronized access keeps two threads from loading it at once.
 */
package com.daltedex.matrixbase.utils;

import android.graphics.Typeface;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's own typefaces, loaded once from assets/fonts.
 */
public class TypefaceManager {

    private static final TypefaceManager sInstance = new TypefaceManager();

    private Typeface mYouCai;

    public static TypefaceManager getInstance() {
        return sInstance;
    }

    /** The "YouCai" display face, or null when it can't be loaded. */
    public synchronized Typeface getTypefaceYouCai() {
        if (mYouCai == null) {
            // A failed load leaves the field null, so the next call tries the asset again.
            try {
                mYouCai = Typeface.createFromAsset(BaseUtil.getAppContext().getAssets(), "fonts/youcai.ttf");
            } catch (RuntimeException e) {
                return null;
            }
        }
        return mYouCai;
    }
}
