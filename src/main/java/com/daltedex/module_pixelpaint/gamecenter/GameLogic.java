/*
 * Lets the home screen prepare the puzzle's picture before the puzzle opens.
 */
package com.daltedex.module_pixelpaint.gamecenter;

import android.content.Context;

import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.puzzle.PuzzleImage;

/**
 * Game-module work the home screen starts early.
 */
public class GameLogic {

    /** The puzzle's pictures are drawn in code: the current level's is drawn ahead of time. */
    public static void preLoadPuzzleImg(Context context) {
        // Uses the same level and width that PuzzleActivity.startLevel passes; the returned bitmap
        // is not kept here.
        PuzzleImage.get(PuzzleActivity.currentLevel(), PuzzleActivity.pictureSize(context));
    }
}
