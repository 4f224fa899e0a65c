/*
 * Gson-mapped, Serializable data class of three nullable Int counts. Each defaults to null, so
 * readers must null-check them.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WatchVideoResp(
        @SerializedName("count") val count: Int? = null,
        @SerializedName("limit_count") val limitCount: Int? = null,
        @SerializedName("daily_limit") val dailyLimit: Int? = null

) : Serializable
