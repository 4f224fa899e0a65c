/*
 * Holds the recommend-tab answer. getConfigs never returns null, and map copies the top-level
 * unlockBean flag into every game cell of every section.
 */
package com.daltedex.smartdialer.home.recommend.bean;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend tab as the server sends it: its sections (configs) and the ad and experiment
 * lists that come along.
 */
public class RecommendTabConfig {

    public boolean unlockBean;
    public ArrayList<String> ezDivs;
    public ArrayList<Integer> rewardTus;
    public ArrayList<Integer> fullscreenTus;
    private List<RecommendTabItem> configs;

    public boolean isUnlockBean() {
        return unlockBean;
    }

    public List<RecommendTabItem> getConfigs() {
        // With no sections, a new empty list is returned each time, so items added to it are not
        // kept.
        return configs == null ? new ArrayList<>() : configs;
    }

    /** Marks every game cell with the unlock state it was sent with. */
    public void map() {
        for (RecommendTabItem item : getConfigs()) {
            // Relies on each item having a non-null detail, which the RecommendTabItem constructor
            // ensures.
            for (GameBodyCell cell : item.detail().listData()) {
                cell.isUnlockBean = unlockBean;
            }
        }
    }
}
