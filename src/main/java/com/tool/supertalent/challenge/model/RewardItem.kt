package com.tool.supertalent.challenge.model

import java.io.Serializable

/** A past winner: the day, the name and the cash won (fen). */
data class RewardItem(
    val iconUrl: String = "",
    val date: String = "",
    val name: String = "",
    val cash: Int = 0
) : Serializable
