/*
 * Holds the challenge's small reply types. The two typealiases are the very classes they name, not
 * copies.
 */
package com.tool.supertalent.challenge.model

import java.io.Serializable

/** The user's challenge info, the same data as the activity info. */
typealias ChallengeInfo2 = ChallengeInfo

/** The winning info (ChallengeService.getWinningInfo). */
typealias WinningInfo = WinningInfoResp

/** The winner of a challenge: the prize, cash in fen. */
class WinInfo(val cash: Int = 0) : Serializable

/**
 * items stays null when none arrive; readers count that as 0 rows.
 */
class ChallengeRank(val items: List<RankItem>? = null) : Serializable

class EnterResult : Serializable

class RewardHistory(val items: List<RewardItem>? = null) : Serializable
