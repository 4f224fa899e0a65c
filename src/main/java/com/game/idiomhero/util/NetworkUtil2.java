/*
 * Answers whether the device is connected by forwarding to the shared NetworkUtil.isConnected.
 */
package com.game.idiomhero.util;

import android.content.Context;

import com.daltedex.module_pixelpaint.util.NetworkUtil;

/** Network state for the idiom screens. */
public class NetworkUtil2 {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isConnected(context);
    }
}
