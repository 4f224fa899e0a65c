package com.tool.supertalent.task.bean

import java.io.Serializable

/**
 * A claimed task reward: coins for the account, amount shown in the reward dialog.
 */
data class RewardResp(
    var type: String = "",
    var coins: Int = 0,
    val amount: Int = 0,
    val success: Boolean? = null
) : Serializable
