/*
 * Holds the is_show flag read by Gson, which defaults to false.
 */
package com.daltedex.smartdialer.hundredyuan.bean

import com.google.gson.annotations.SerializedName

class HundredYuanIsShowInfo {
    @SerializedName("is_show")
    var isShow: Boolean? = false
}
