/*
 * Gson-mapped red packet bubble, holding its type string and current count, with defaults used
 * when the JSON leaves them out.
 */
package com.daltedex.module_pixelpaint.bean

import com.google.gson.annotations.SerializedName

data class GameBubbleInfo(
    @SerializedName("red_packet_bubble_type")
    var redpacketBubbleType: String? = null,

    @SerializedName("current_times")
    var currentTimes: Int = 0
)
