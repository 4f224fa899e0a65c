/*
 * Serializable value object describing one withdrawal request, built by static factories from
 * different reward sources. generateFromNc, generateFromBean and generateFromVideoPrize each set
 * "from" to one of the FROM_ constants. generateFromWithdraw leaves "from" null and fills the pay
 * type, button and display fields instead. Any field a factory does not set keeps its default of 0
 * or null.
 */
package com.daltedex.smartdialer.nc.data;

import com.daltedex.smartdialer.luckyPrize.model.beans.RecordDetail;
import com.game.baseutil.withdraw.model.LeDouShopBean;

import java.io.Serializable;

public class WithdrawInfo implements Serializable {

    public static final String FROM_WITHOUT_COUPON = "without_coupon";
    public static final String FROM_BEAN = "bean";
    public static final String FROM_WITHDRAW_VIDEO_PRIZE = "video_prize";

    /**
     * Holds one of the FROM_ constants, or null for objects made by generateFromWithdraw, so code
     * that reads it must handle null.
     */
    public String from;

    public int amount;

    public int withdrawTaskId;

    public int phase; //视频奖励期数

    public int payType;

    public String whichBtnClick;

    public String displayName;

    public String beanType;

    public String beanRecordStr;

    public int beanAmount;



    //提现
    public static WithdrawInfo generateFromWithdraw(int payType, int amount, String whichBtnClick, String displayName, int beanAmount, String beanType) {
        WithdrawInfo withdrawInfo = new WithdrawInfo();
        withdrawInfo.amount = amount;
        withdrawInfo.payType = payType;
        withdrawInfo.whichBtnClick = whichBtnClick;
        withdrawInfo.displayName = displayName;
        withdrawInfo.beanAmount = beanAmount;
        withdrawInfo.beanType = beanType;
        return withdrawInfo;
    }

    public static WithdrawInfo generateFromNc(WithdrawTaskBean bean) {
        WithdrawInfo withdrawInfo = new WithdrawInfo();
        withdrawInfo.amount = bean.amount;
        withdrawInfo.withdrawTaskId = bean.id;
        withdrawInfo.from = FROM_WITHOUT_COUPON;

        return withdrawInfo;
    }

    /**
     * Maps the shop entry's cashAmount to amount and needBeanAmount to beanAmount; the entry's id
     * becomes withdrawTaskId.
     */
    public static WithdrawInfo generateFromBean(LeDouShopBean.WithdrawInfoBean.withdrawListBean bean) {
        WithdrawInfo withdrawInfo = new WithdrawInfo();
        withdrawInfo.amount = bean.cashAmount;
        withdrawInfo.withdrawTaskId = bean.id;
        withdrawInfo.beanAmount = bean.needBeanAmount;
        withdrawInfo.from = FROM_BEAN;
        withdrawInfo.beanRecordStr = bean.recordStr;
        return withdrawInfo;
    }

    /**
     * Uses the record's award as amount and copies its phase, leaving withdrawTaskId at 0.
     */
    public static WithdrawInfo generateFromVideoPrize(RecordDetail bean) {
        WithdrawInfo withdrawInfo = new WithdrawInfo();
        withdrawInfo.amount = bean.getAward();
        withdrawInfo.phase = bean.getPhase();
        withdrawInfo.from = FROM_WITHDRAW_VIDEO_PRIZE;
        return withdrawInfo;
    }

}
