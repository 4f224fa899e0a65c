/*
 * Carries one activity entry that Gson fills from JSON, with each property bound to its
 * @SerializedName key; Serializable lets it pass through Java serialization.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only myLimitCount and myCount are var, so those two can be updated in place after parsing.
 */
data class ActivityListItem(
    @SerializedName("phase")
    val phase: Int? = null,
    @SerializedName("total_limit_count")
    val totalLimitCount: Int? = null,
    @SerializedName("my_limit_count")
    var myLimitCount: Int? = null,
    @SerializedName("join_user_info")
    val joinUserInfo: List<JoinUserInfoItem>? = null,
    @SerializedName("award")
    val award: Int? = null,
    @SerializedName("total_count")
    val totalCount: Int? = null,
    @SerializedName("my_count")
    var myCount: Int = 0,
    @SerializedName("activity_status")
    val activityStatus: Int? = null,
    @SerializedName("show_dot")
    val showDot: Int = 0
) : Serializable
