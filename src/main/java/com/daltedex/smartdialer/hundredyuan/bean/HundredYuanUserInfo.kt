/*
 * A Parcelable Gson model of one ranked user, used as a multi-type list item. The rank picks the
 * item type, and the coin count is formatted for display and for the arrival message.
 */
package com.daltedex.smartdialer.hundredyuan.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.game.idiomhero.util.CoinNumFormatter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HundredYuanUserInfo(
    @SerializedName("rank")
    val rankIndex: Int,
    @SerializedName("nick_name")
    val name: String?,
    @SerializedName("avatar_url")
    val avatar: String?,
    @SerializedName("coin")
    val coinNum: Int?,
    val desc : String?,
    @SerializedName("is_self")
    val isMyself: Boolean? = false
) : Parcelable, MultiItemEntity {
    /**
     * Rank 0 gives item type 1; every other rank gives type 0.
     */
    override fun getItemType(): Int {
        return if(rankIndex == 0){//TOP用户
            1
        } else {
            0
        }
    }

    fun getCash() = CoinNumFormatter.format(coinNum?.toDouble() ?: 0.0)

    /**
     * A null name is joined in as the text "null".
     */
    fun getNotifyContent() : String{
        return name + "成功到账" + getCash() + "元"
    }
}
