/*
 * Looks up a reward rate from a fixed table keyed by exact continuous-win milestones.
 */
package com.tool.supertalent.answer.helper

internal object AnswerRateCalculator {

    private var enabled = true

    // Maps a continuous-win count to its rate; unlisted counts give 0
    fun rewardRate(continuousWin: Int): Int {
        // Only exact keys match, so a streak of 3 or 101 gives 0 rather than the rate of the
        // nearest milestone below it.
        return when(continuousWin) {
            1 -> 10
            2 -> 15
            5 -> 30
            10 -> 45
            15 -> 52
            20 -> 58
            25 -> 63
            30 -> 68
            35 -> 72
            40 -> 75
            45 -> 80
            50 -> 84
            60 -> 90
            70 -> 93
            80 -> 95
            100 -> 98
            else -> 0
        }
    }
}
