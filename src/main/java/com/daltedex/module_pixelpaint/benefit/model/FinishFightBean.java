/*
 * Gson reads is_success into isSuccess; when it is absent, isSuccess stays false.
 */
package com.daltedex.module_pixelpaint.benefit.model;

import com.google.gson.annotations.SerializedName;

/** The finish_fight answer. */
public class FinishFightBean {
    @SerializedName("is_success")
    public boolean isSuccess;
}
