/*
 * Delegates to the base library's AnimateUtils, so reward buttons here pulse exactly like those of
 * the base library.
 */
package com.daltedex.smartdialer.common.utils;

import android.view.animation.Animation;

/**
 * The app's pulse for reward buttons: the base library's endless scale animation.
 */
public class AnimateUtils {

    public static Animation animationScale() {
        return com.daltedex.dialer.base.ui.AnimateUtils.animationScale();
    }
}
