/*
 * A Serializable holder of the user's benefit counters, filled field by field, plus one derived
 * check.
 */
package com.game.baseutil.withdraw.model;

import java.io.Serializable;

/**
 * The user's counters on the benefit tab: cash (coins, in fen), coupons and beans, and the
 * bean-unlock and newcomer state.
 */
public class BenefitCenterUserInfoBean implements Serializable {
    public int coins;
    public int withdrawCouponNum;
    public int timeLimitValidCnt;
    public long beanNum;
    public boolean isUnlockBean;
    public int waitGetBean;
    public int unlockBeanLeftDays;
    /** Seconds left of the newcomer benefit. */
    public long userBenefitLeftTime;
    public boolean isNewer;

    public boolean showNewerTask() {
        // The newcomer task shows only while both hold, so a new user with 0 seconds left does not
        // see it.
        return isNewer && userBenefitLeftTime > 0;
    }
}
