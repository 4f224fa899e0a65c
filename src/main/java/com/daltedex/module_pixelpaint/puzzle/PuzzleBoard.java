/*
 * Holds a size × size puzzle as an array whose index is the position and whose value is the piece
 * there. The constructor fills it in order, then shuffles with a Random seeded by the level, so
 * one level always starts the same way. swap moves pieces, and isSolved reports when every value
 * equals its index again.
 */
package com.daltedex.module_pixelpaint.puzzle;

import java.util.Random;

/**
 * The tiles of a puzzle level: position i shows piece {@link #pieceAt(int)}. A level starts shuffled
 * (the same way for the same level) and is whole when every piece is back at its own position.
 */
public class PuzzleBoard {

    private final int mSize;
    private final int[] mPieces;

    public PuzzleBoard(int size, long level) {
        mSize = size;
        mPieces = new int[size * size];
        for (int i = 0; i < mPieces.length; i++) {
            mPieces[i] = i;
        }
        Random random = new Random(level);
        // Reshuffles while the order still matches the solved one, so a new board starts with at
        // least one piece out of place.
        while (isSolved()) {
            for (int i = mPieces.length - 1; i > 0; i--) {
                swap(i, random.nextInt(i + 1));
            }
        }
    }

    public int getSize() {
        return mSize;
    }

    public int getCount() {
        return mPieces.length;
    }

    public int pieceAt(int position) {
        return mPieces[position];
    }

    public void swap(int a, int b) {
        int piece = mPieces[a];
        mPieces[a] = mPieces[b];
        mPieces[b] = piece;
    }

    public boolean isSolved() {
        for (int i = 0; i < mPieces.length; i++) {
            if (mPieces[i] != i) {
                return false;
            }
        }
        return true;
    }
}
