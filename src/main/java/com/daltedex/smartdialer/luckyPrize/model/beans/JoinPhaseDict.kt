/*
 * Award details for a joined phase, read from JSON by Gson.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class JoinPhaseDict(
    @SerializedName("phase")
    var phase: Int = 0,
    @SerializedName("award")
    val award: Int,
    @SerializedName("cash")
    val cash: Int = 0,
    @SerializedName("award_type")
    val awardType: String
) : Serializable {
    /**
     * True only for the exact, case-sensitive string "cash".
     */
    val isCash: Boolean
        get() = awardType == "cash"

    val isCoin: Boolean
        get() = awardType == "coins"

    /**
     * Phase 0, the default, counts as empty.
     */
    fun isNotEmpty(): Boolean = phase != 0
}
