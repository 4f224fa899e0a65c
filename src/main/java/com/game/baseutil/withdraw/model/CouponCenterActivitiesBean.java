package com.game.baseutil.withdraw.model;

import java.io.Serializable;

/** An activity entry of the coupon center ("activty_task_list"). */
public class CouponCenterActivitiesBean implements Serializable {
}
