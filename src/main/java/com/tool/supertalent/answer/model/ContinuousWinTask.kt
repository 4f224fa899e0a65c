/*
 * Describes a continuous-win goal: wins needed, wins so far, and the award.
 */
package com.tool.supertalent.answer.model

import java.io.Serializable

data class ContinuousWinTask(
    val task_id: String,
    val need_continuous_win_num: Int,
    val current_continuous_win_num: Int,
    val award_num: Int
): Serializable
