/*
 * Gson fills rewardList from the reward_list array; each item carries its type as text and an
 * amount num.
 */
package com.daltedex.module_pixelpaint.puzzle.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The video_reward answer: what watching the reward dialog's stream ad paid. */
public class VideoRewardBean {
    @SerializedName("reward_list")
    public List<RewardItem> rewardList;

    public static class RewardItem {
        public String type;
        public int num;
    }
}
