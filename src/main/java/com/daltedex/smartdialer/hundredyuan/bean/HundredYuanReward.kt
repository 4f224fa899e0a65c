/*
 * A Parcelable Gson model of one reward result. The reward and total coin counts are formatted
 * through CoinNumFormatter, and the total also gives a progress value and a win check.
 */
package com.daltedex.smartdialer.hundredyuan.bean

import android.os.Parcelable
import com.game.idiomhero.util.CoinNumFormatter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HundredYuanReward (
        //本次金币
        @SerializedName("current_reward")
        var reward: Long? = 0,
        @SerializedName("reward_status")
        var rewardStatus: Int = 0,
    @SerializedName("current_left_count")
        var currentLeftCount: Int = 0,
    @SerializedName("coin")
        var coinNum: Long? = 0,
        @SerializedName("first_reward")
        var firstReward: Boolean) : Parcelable {

    fun rewardCash() = CoinNumFormatter.format(reward?.toDouble() ?: 0.0)

    /**
     * 总共多少金币
     */
    fun totalCash() = CoinNumFormatter.format(coinNum?.toDouble() ?: 0.0)

    /**
     * Integer-divides the total coins by 10000, so 567890 gives 56; a null total gives 0.
     */
    fun hundredYuanProgress() : Int{
        return if (coinNum == null){
            0
        }else{
            (coinNum!! / 10000).toInt()
        }
    }

    /**
     * True only when coinNum is exactly 1000000.
     */
    fun winCash() = coinNum == 1000000L

}
