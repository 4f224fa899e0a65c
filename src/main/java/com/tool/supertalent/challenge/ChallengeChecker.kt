/*
 * Caches the last ChallengeInfo2 given to updateChallengeInfo. Until one arrives, or after a null,
 * the challenge reads as disabled and the minimum streak as 0.
 */
package com.tool.supertalent.challenge

import com.tool.supertalent.challenge.model.ChallengeInfo2

/**
 * The last challenge info the server sent (SuperApi.fetchUserChallengeInfo).
 */
object ChallengeChecker {

    private var info: ChallengeInfo2? = null

    @JvmStatic
    fun updateChallengeInfo(challengeInfo: ChallengeInfo2?) {
        info = challengeInfo
    }

    @JvmStatic
    fun isEnabled(): Boolean = info?.enabled == true

    @JvmStatic
    fun minContinuousWinForRank(): Int = info?.min_continuous_win ?: 0
}
