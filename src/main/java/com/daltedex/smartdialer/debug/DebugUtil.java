package com.daltedex.smartdialer.debug;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

/** Starts a game of the debug panel by its package; false when it is not installed. */
public class DebugUtil {

    public static boolean startDebugGame(Activity activity, GameBodyCell cell) {
        if (cell == null || cell.packageName == null) return false;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(cell.packageName);
        if (intent == null) return false;
        activity.startActivity(intent);
        return true;
    }
}
