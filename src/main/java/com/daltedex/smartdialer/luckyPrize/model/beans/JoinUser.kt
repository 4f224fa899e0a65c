/*
 * One entry of the win record list, holding phase, award, a raw datetime string, nickname and
 * avatar URL, with the strings defaulting to empty.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class JoinUser(
    @SerializedName("phase")
    var phase: Int = 0,
    @SerializedName("award")
    val award: Int,
    @SerializedName("datetime")
    val datetime: String = "",
    @SerializedName("nick_name")
    val nickName: String = "",
    @SerializedName("avatar_url")
    val avatarUrl: String = ""
) : Serializable
