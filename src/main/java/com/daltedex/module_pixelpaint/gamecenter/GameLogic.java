package com.daltedex.module_pixelpaint.gamecenter;

import android.content.Context;

/**
 * Game-module work the home screen starts early.
 */
public class GameLogic {

    /** The puzzle's pictures ship with the app, so there is nothing to fetch ahead of time. */
    public static void preLoadPuzzleImg(Context context) {
    }
}
