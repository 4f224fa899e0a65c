/*
 * Holds the string keys that name the kinds of withdraw tasks, one constant per task type.
 */
package com.daltedex.smartdialer.gamecenter.constant

object WithdrawTaskConstants {
    const val TASK_HUNDRED_REDPACKET = "100_packet"

    const val TASK_REDPACKET_GROUP = "red_packet_group"

    const val TASK_DOWNLOAD_APP = "download_app"

    const val TASK_KUAISHOU = "kuaishou"

    const val TASK_VIDEO = "video"

    const val TASK_ICON = "icon"

    const val TASK_INVITE_EVENT = "invite_event"

    const val TASK_GAME = "game"

    const val TASK_NO_COUPON = "no_coupon"

    const val TASK_NAGE_APP = "naga_app"
}
