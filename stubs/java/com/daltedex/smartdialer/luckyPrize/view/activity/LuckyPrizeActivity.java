/*
 * TEMP stand-in for the lucky prize screen (src/main/java/.../LuckyPrizeActivity.kt, the lucky
 * branch's, still left out of the build): only start(Context, String), which the coupon center's
 * video-prize entrance calls. Drop it when LuckyPrizeActivity.kt is in the build.
 */
package com.daltedex.smartdialer.luckyPrize.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class LuckyPrizeActivity extends Activity {

    public static void start(Context context, String sourceFrom) {
        Intent intent = new Intent(context, LuckyPrizeActivity.class).putExtra("source_from", sourceFrom);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
