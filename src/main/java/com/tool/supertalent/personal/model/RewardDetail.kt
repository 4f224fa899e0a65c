package com.tool.supertalent.personal.model

import java.io.Serializable

/** The account's reward totals. */
data class RewardDetail(
    val total_cash: Int = 0,
    val total_coins: Int = 0
) : Serializable
