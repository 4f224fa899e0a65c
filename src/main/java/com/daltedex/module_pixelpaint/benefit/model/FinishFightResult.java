/*
 * Plain Serializable holder for the reward data returned when a fight finishes, filled by Gson.
 * Fields with @SerializedName read the snake_case JSON key named there, and the others read the
 * key equal to the field name. The totals, the current gain and the next-round values sit side by
 * side, so one object carries everything a result screen needs.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.daltedex.smartdialer.gamecenter.model.GamePrizeBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FinishFightResult implements Serializable {
    public int total_coins;
    public int total_chips;
    public int coins;
    public int chips;
    public String chip_name;
    public String chips_img_url;
    public String gameCode;
    public int next_coins;
    public int next_chips;
    public int total_fights;
    public String next_chips_img_url;
    /**
     * Gson runs the implicit no-arg constructor, so this initializer applies and a missing key
     * leaves the flag false.
     */
    public boolean isDouble = false;
    @SerializedName("unlock_bean")
    public boolean isUnlockBean = false;
    // 如果isUnlockBean为true，代表是否弹过追投广告
    public boolean hasShowZhuiTouAd;

    @SerializedName("bean_reward")
    public boolean isBeanReward;

    /**
     * Stays null when the payload has no prize_list key, so readers must check before iterating.
     */
    @SerializedName("prize_list")
    public List<GamePrizeBean> gamePrizeBeanList;

    @SerializedName("is_coupon_max")
    public boolean isCouponMax;

    @SerializedName("show_cash")
    public boolean curShowCash;

    @SerializedName("next_show_cash")
    public boolean nextShowCash;

    /**
     * The withdraw-coupon group below pairs this round's count with the next round's and with the
     * limit flag.
     */
    @SerializedName("is_withdraw_coupon")
    public boolean isWithdrawCoupon;
    @SerializedName("withdraw_coupon_num")
    public int couponNum;
    @SerializedName("next_withdraw_coupon_num")
    public int nextWithdrawCouponNum;
    @SerializedName("reach_withdraw_coupon_limit")
    public boolean isReachLimit;
}
