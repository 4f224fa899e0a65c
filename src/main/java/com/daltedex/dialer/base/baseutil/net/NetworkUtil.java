/*
 * Asks the connectivity service whether the active network is connected.
 */
package com.daltedex.dialer.base.baseutil.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class NetworkUtil {

    /** @return whether the device has a connected network. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseUtil.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false. A network that is still
        // connecting also counts as false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
