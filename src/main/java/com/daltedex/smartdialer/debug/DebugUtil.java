/*
 * Chooses how to start by package name. A cell in this app's own package goes through
 * GameStart.dispatch with debug as both labels; any other starts through its package's launch
 * intent.
 */
package com.daltedex.smartdialer.debug;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamelogic.GameStart;

/**
 * Starts a game of the debug panel: one of this app's own as the home list does, another by its
 * package; false when it is not installed.
 */
public class DebugUtil {

    public static boolean startDebugGame(Activity activity, GameBodyCell cell) {
        if (cell == null || cell.packageName == null) return false;
        if (cell.packageName.equals(activity.getPackageName())) {
            GameStart.dispatch(activity, cell, "debug", "debug", null);
            return true;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(cell.packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, so the method returns false then.
        if (intent == null) return false;
        activity.startActivity(intent);
        return true;
    }
}
