/*
 * Serializable Gson model of the withdraw page response. It holds account names, balances (cash,
 * coins, coupons, beans), small and big exchange lists, monthly WeChat limits, failure reasons and
 * counters, member, task and red-packet submodels, and the watch-video config.
 * WithdrawHelper.setWatchVideoConfig copies its watchVideoConfig into the shared helper state, and
 * the page contracts receive the whole model through bindData. Two methods turn
 * yzhWeipayFailedTimes into yes/no checks, mockSmallList returns a one-item sample list, and
 * toString prints a subset of fields for logs.
 */
package com.game.baseutil.withdraw.model;

import com.daltedex.smartdialer.gamecenter.model.MemberInfoModel;
import com.daltedex.smartdialer.hundredyuan.bean.HundredRedPacketModel;
import com.daltedex.smartdialer.ledou.WithdrawBeanInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithdrawInfoModel implements Serializable {

    /**
     * Three int codes 0, 1 and 2; nothing in this class reads them.
     */
    public static final int USER_OTHER = 0;
    public static final int USER_B = 1;
    public static final int USER_C = 2;

    @SerializedName("alipay_account_name")
    public String alipayName;

    @SerializedName("weipay_account_name")
    public String weixinNickName;

    @SerializedName("bean_withdraw_list")
    public WithdrawBeanInfo beanInfo;

    @SerializedName("withdraw_status")
    public int status;

    @SerializedName("cash")
    public int allCash;
    @SerializedName("coins")
    public int coins;
    @SerializedName("coupon_cnt")
    public int couponNum;
    @SerializedName("small_exchange_list")
    public List<ExchangeInfo> smallExchangeList;
    @SerializedName("bean_amount")
    public int beanAmount;
    @SerializedName("activate_days")
    public int activateDay;

    @SerializedName("finish_task_reward_coupon_cnt")
    public int finishTaskRewardCouponCnt;

    @SerializedName("finish_task_reward_bean_cnt")
    public int finishTaskRewardBeanCnt;

    /**
     * Equal to the JSON keys of ExchangeInfo.leftTimes and leftSeconds.
     */
    public static final String LEFT_TIMES = "left_times";
    public static final String LEFT_SECONDS = "left_seconds";

    @SerializedName("weixin_reach_limit")
    public boolean weixinReachLimit;
    @SerializedName("weixin_month_limit")
    public int weixinMonthLimit;
    @SerializedName("weixin_month_withdraw")
    public int weixinMonthWithdraw;

    @SerializedName("weixin_yzh_account")
    public boolean weixinYzhAccount;
    @SerializedName("yzh_weipay_failed_times")
    public int yzhWeipayFailedTimes;

    @SerializedName("bean_status")
    public int beanStatus;
    @SerializedName("weipay_fail_reason")
    public String weipayFailReason;
    @SerializedName("alipay_fail_reason")
    public String alipayFailReason;
    @SerializedName("coupon_daily_limit")
    public int couponDailyLimit;

    @SerializedName("big_exchange_list")
    public List<BigExchangeItem> bigExchangeList;

    @SerializedName("time_limit_valid_cnt")
    public int timeLimitValidCnt;
    @SerializedName("time_limit_today_cnt")
    public int timeLimitTodayCnt;

    @SerializedName("user_ban_level")
    public int userBanLevel;

    @SerializedName("note1")
    public String note1;
    @SerializedName("note2")
    public String note2;

    @SerializedName("member_info")
    public MemberInfoModel memberInfoModel;

    @SerializedName("task_list_info")
    public TaskListInfo taskListInfo;

    @SerializedName("red_packet_withdraw")
    public HundredRedPacketModel hundredRedPacketModel;


    @SerializedName("bean_left_days")
    public int unlockBeanLeftDays;

    @SerializedName("new_weipay_logic")
    public boolean yunZhangHaoNotWithdrew;

    @SerializedName("incorrect_account_type_list")
    public ArrayList<String> incorrectAccountTypeList;


    @SerializedName("watch_video")
    public WatchVideoConfig watchVideoConfig;

    @SerializedName("withdraw_guide_status")
    public int withdrawGuideStatus;

    /**
     * True only for exactly zero failures.
     */
    public boolean isNoFailWithdrewThisMonth() {
        return yzhWeipayFailedTimes == 0;
    }

    /**
     * True from one failure up. With a negative count, both this method and
     * isNoFailWithdrewThisMonth return false.
     */
    public boolean isHasFailWithdrewThisMonth() {
        return yzhWeipayFailedTimes >= 1;
    }

    /**
     * One small exchange option. type has no serialized name, so Gson reads it from a key named
     * "type", and riskStatus is filled from the JSON key "status".
     */
    public static class ExchangeInfo implements Serializable {

        @SerializedName("need_coupon_cnt")
        public int needCouponNum;

        @SerializedName("amount")
        public int amount;
        @SerializedName("id")
        public int id;
        public String type;
        @SerializedName("left_times")
        public int leftTimes;
        @SerializedName("left_seconds")
        public int leftSeconds;
        @SerializedName("status")
        public int riskStatus;
        @SerializedName("tomorrow_times")
        public int tomorrowTimes;

        @Override
        public String toString() {
            return "ExchangeInfo{" +
                    "amount=" + amount +
                    ", id=" + id +
                    ", type='" + type + '\'' +
                    ", leftTimes=" + leftTimes +
                    ", leftSeconds=" + leftSeconds +
                    ", riskStatus=" + riskStatus +
                    ", needCouponNum=" + needCouponNum +
                    ", tomorrowTimes=" + tomorrowTimes +
                    '}';
        }
    }

    /**
     * Returns one item with amount 30, id 10001, 15 seconds left, riskStatus 1 and 5 coupons
     * needed; leftTimes and tomorrowTimes stay 0 and type stays null.
     */
    public static List<ExchangeInfo> mockSmallList(){
        List<ExchangeInfo> exchangeInfoList = new ArrayList<>();
        ExchangeInfo item1 = new ExchangeInfo();
        item1.amount = 30;
        item1.id = 10001;
        item1.leftSeconds=15;
        item1.riskStatus=1;
        item1.needCouponNum=5;
        exchangeInfoList.add(item1);
        return exchangeInfoList;
    }

    /**
     * Builds the list text first, so a null smallExchangeList prints as "[]". Items are joined
     * with no separator through ExchangeInfo.toString, so two items print as
     * [ExchangeInfo{...}ExchangeInfo{...}].
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (smallExchangeList != null) {
            for (ExchangeInfo item : smallExchangeList) {
                sb.append(item);
            }
        }
        sb.append("]");

        return "WithdrawInfoModel{" +
                "alipayName=" + alipayName +
                ", weixinNickName=" + weixinNickName +
                ", status=" + status +
                ", cash=" + allCash +
                ", coin=" + coins +
                ", couponNum=" + couponNum +
                ", activateDay=" + activateDay +
                ", smallExchangeList=" + sb.toString() +
                ", taskListInfo=" + taskListInfo +
                '}';
    }
}
