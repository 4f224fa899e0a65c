/*
 * Gson fills amount from the JSON field bean_num.
 */
package com.daltedex.module_pixelpaint.puzzle.bean;

import com.google.gson.annotations.SerializedName;

/** The receive_bean answer. */
public class BeanInfo {
    @SerializedName("bean_num")
    public int amount;
}
