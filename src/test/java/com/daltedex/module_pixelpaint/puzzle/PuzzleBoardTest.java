/*
 * Checks that two PuzzleBoards built from the same arguments start in the same unsolved order. It
 * then sorts the pieces home by swapping and confirms that isSolved is true only when every piece
 * is in place.
 */
package com.daltedex.module_pixelpaint.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PuzzleBoardTest {

    @Test
    public void aLevelStartsShuffledTheSameWayAndIsWholeOnlyWithEveryPieceHome() {
        PuzzleBoard board = new PuzzleBoard(3, 7);
        PuzzleBoard again = new PuzzleBoard(3, 7);
        assertFalse(board.isSolved());
        for (int i = 0; i < board.getCount(); i++) {
            assertEquals(board.pieceAt(i), again.pieceAt(i));
        }
        int swaps = 0;
        // For each position but the last, finds the piece equal to pos from pos onward and swaps
        // it home; the board must read unsolved before every swap. The last slot is left with the
        // only piece remaining, and at least one swap shows the start was shuffled.
        for (int pos = 0; pos < board.getCount() - 1; pos++) {
            int at = pos;
            while (board.pieceAt(at) != pos) at++;
            if (at != pos) {
                assertFalse(board.isSolved());
                board.swap(pos, at);
                swaps++;
            }
        }
        assertTrue(swaps > 0);
        assertTrue(board.isSolved());
        board.swap(0, 1);
        assertFalse(board.isSolved());
    }
}
