/*
 * A section's type and its Detail, which wraps the section's list of game cells.
 */
package com.daltedex.smartdialer.home.recommend.bean;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

import java.util.ArrayList;

/**
 * One section of the recommend tab: its type and the games it lists.
 */
public class RecommendTabItem {

    public String type;
    private final Detail detail;

    public RecommendTabItem(String type, Detail detail) {
        this.type = type;
        // A null detail becomes an empty one, so detail() never returns null.
        this.detail = detail == null ? new Detail(new ArrayList<>()) : detail;
    }

    public Detail detail() {
        return detail;
    }

    public static class Detail {
        private final ArrayList<GameBodyCell> list;

        public Detail(ArrayList<GameBodyCell> list) {
            // Keeps the given list itself, so later changes to it show through listData().
            this.list = list;
        }

        public ArrayList<GameBodyCell> listData() {
            return list;
        }
    }
}
