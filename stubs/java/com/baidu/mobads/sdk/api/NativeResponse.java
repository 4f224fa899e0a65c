/*
 * Stand-in for the Baidu Mobads SDK's native ad (not part of this build): a click is handed back
 * to it.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {

    void handleClick(View view);
}
