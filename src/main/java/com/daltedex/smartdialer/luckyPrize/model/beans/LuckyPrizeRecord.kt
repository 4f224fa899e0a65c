/*
 * Gson-mapped, Serializable holder of two RecordDetail lists and a withdrawal flag that the server
 * sends as an Int.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LuckyPrizeRecord(
        @SerializedName("my_record") var myRecord : List<RecordDetail>,
        @SerializedName("win_record") var winRecord : List<RecordDetail>,
        @SerializedName("can_withdraw") var canWithdraw : Int
) : Serializable{

    fun canWithdraw() : Boolean {
        // Only the value 1 counts as true; 0, 2 or any other number gives false.
        return canWithdraw == 1
    }
}
