/*
 * A Parcelable Gson model of the ranking response: total coins, days left, reward status and two
 * user lists, with progress derived from the coin total.
 */
package com.daltedex.smartdialer.hundredyuan.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HundredYuanUserList(
    @SerializedName("coin")
    var coinNum: Long? = 0,
    @SerializedName("left_day")
    var leftDay: Int? = 0,
    @SerializedName("reward_status")
    var rewardStatus: Int = 0,
    @SerializedName(value = "activity_users", alternate = ["finish_activity_users"])
    var activityUsers: MutableList<HundredYuanUserInfo?>? = null,
    @SerializedName("rank_info")
    var rankList: MutableList<HundredYuanUserInfo>? = null
) : Parcelable {
    /**
     * 2500000 coins gives 250; null gives 0.
     */
    fun hundredYuanProgress(): Int {//需要完成1000000
        return coinNum?.let { (it / 10000).toInt() } ?: 0
    }
}
