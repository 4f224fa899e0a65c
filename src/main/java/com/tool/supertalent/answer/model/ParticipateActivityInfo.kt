/*
 * Holds activity participation data and decides whether it qualifies for the ranking list.
 */
package com.tool.supertalent.answer.model

import com.tool.supertalent.base.AppSession
import com.tool.supertalent.challenge.ChallengeChecker
import java.io.Serializable

/**
 * 参与活动信息
 */
data class ParticipateActivityInfo(
    val status: Int,
    val continuous_win: Int,
    val max_continuous_win: Int,
    val rank: Int
): Serializable {

    fun onTheList(): Boolean {
        // The threshold is checked against max_continuous_win, not the current streak, and status
        // must be exactly 1.
        return AppSession.isActivityEnabled() && status == 1 && max_continuous_win >= ChallengeChecker.minContinuousWinForRank()
    }
}
