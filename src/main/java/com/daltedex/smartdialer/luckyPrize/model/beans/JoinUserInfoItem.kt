/*
 * Wraps a single avatar URL, used in an activity's list of joined users.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class JoinUserInfoItem(
    @SerializedName("avatar_url")
    val avatarUrl: String
) : Serializable
