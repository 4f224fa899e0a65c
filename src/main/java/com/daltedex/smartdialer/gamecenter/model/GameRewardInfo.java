/*
 * Gson model of today's per-unit reward caps: a list of RewardItem, each pairing a unit string
 * with a max_limit flag.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Today's game rewards, one item a unit ("wc" = withdraw coupons), each with whether its daily cap is reached. */
public class GameRewardInfo {
    /**
     * Starts as an empty list, so a reply without reward_list yields no items rather than null.
     */
    @SerializedName("reward_list")
    private List<RewardItem> rewardList = new ArrayList<>();

    public List<RewardItem> getRewardList() {
        return rewardList;
    }

    public static class RewardItem {
        private String unit;
        @SerializedName("max_limit")
        private boolean maxLimit;

        public String getUnit() {
            return unit;
        }

        public boolean isMaxLimit() {
            return maxLimit;
        }
    }
}
