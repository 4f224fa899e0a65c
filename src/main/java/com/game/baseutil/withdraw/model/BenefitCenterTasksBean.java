/*
 * Two public strings, a task key and its shown title, with no validation.
 */
package com.game.baseutil.withdraw.model;

import java.io.Serializable;

/** One task row of the benefit tab; name is the task's key (for example "no_coupon"). */
public class BenefitCenterTasksBean implements Serializable {
    public String name;
    public String title;
}
