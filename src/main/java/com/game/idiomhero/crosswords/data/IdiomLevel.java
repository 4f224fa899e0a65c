/*
 * Gson target for one entry of the level file; LevelRepository fills it and WordGameController
 * turns words and blanks into board cells and the pool.
 */
package com.game.idiomhero.crosswords.data;

import java.util.List;

/**
 * One level of assets/materials/game_level.json: a rows x cols board, idioms laid on it (the
 * index of each in question_bank.json, its first cell, "h" across or "v" down), the cells left
 * blank ([row, col]), the extra characters mixed into the pool, and the time limit in seconds.
 */
public class IdiomLevel {
    public int level;
    public int time;
    public int rows;
    public int cols;
    public List<Word> words;
    /**
     * Each entry holds two numbers, row then column, and must match a cell covered by some word.
     */
    public List<int[]> blanks;
    public String extra;

    public static class Word {
        public int idiom;
        public int row;
        public int col;
        public String dir;
    }
}
