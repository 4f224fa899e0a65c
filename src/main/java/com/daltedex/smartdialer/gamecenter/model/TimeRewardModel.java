package com.daltedex.smartdialer.gamecenter.model;

import java.io.Serializable;
import java.util.List;

/** The timed rewards of the day: one row a time frame. */
public class TimeRewardModel implements Serializable {

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String timeFrame;
        /** "coin" (num in coins, 10000 a yuan) or "coupon" (num coupons). */
        public String rewardType;
        public int num;
        /** 1 claimable, 2 claimed, 3 timed out, other values pending. */
        public int status;
    }
}
