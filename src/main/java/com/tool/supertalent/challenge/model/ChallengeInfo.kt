package com.tool.supertalent.challenge.model

import java.io.Serializable

/**
 * The continuous-win challenge: whether it runs, and the best streak a user needs to be ranked.
 */
data class ChallengeInfo(
    val enabled: Boolean = false,
    val min_continuous_win: Int = 0
) : Serializable
