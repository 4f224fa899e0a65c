/*
 * Answers a tap on the gold-bean entry with a short toast, picked by the unlock state.
 */
package com.daltedex.module_pixelpaint.gbean;

import android.app.Activity;
import android.widget.Toast;

import com.daltedex.module_pixelpaint.util.ContextUtil;

/**
 * The gold-bean entry: while the beans are locked it tells the user how many days are left; the
 * bean shop itself is not in the app yet, so an unlocked entry says so.
 */
public class GBean {

    public static void dispatch(Activity activity, boolean unlocked, int leftDays) {
        // When ContextUtil reports the activity as no longer alive, no toast is shown.
        if (!ContextUtil.activityIsAlive(activity)) return;
        // Negative days are clamped to zero: a leftDays of -2 shows 0 days left.
        String text = unlocked ? "金豆商城即将开放" : "再玩" + Math.max(leftDays, 0) + "天解锁金豆";
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
