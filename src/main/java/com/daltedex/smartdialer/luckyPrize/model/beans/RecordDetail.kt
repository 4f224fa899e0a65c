/*
 * Gson-mapped, Serializable row of a record list. Each JSON key fills a mutable constructor
 * property, and win_status and is_win stay raw Ints that are not interpreted here.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecordDetail(
        @SerializedName("phase") var phase: Int,
        @SerializedName("award") var award: Int,
        @SerializedName("datetime") var dateTime: String,
        @SerializedName("nick_name") var nickName: String,
        @SerializedName("avatar_url") var avatarUrl: String,
        @SerializedName("count") var count: Int,
        @SerializedName("win_status") var winStatus: Int,
        @SerializedName("is_win") var isWin: Int
) : Serializable
