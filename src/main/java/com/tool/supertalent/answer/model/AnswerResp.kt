/*
 * Carries the result of one submitted answer, and mock() builds a sample result from inline JSON.
 */
package com.tool.supertalent.answer.model

import com.google.gson.Gson
import java.io.Serializable

/**
 * 答题结果类
 */
data class AnswerResp(
    val is_correct: Boolean,
    var question_id: Int,
    val reward: Int,
    val continuous_win: Int,
    val total_cash: Int,
    var bonus_value: Int,
    var bonus_percent: Int = 0 // 默认0
): Serializable {
    companion object {
        @JvmStatic
        fun mock(): AnswerResp {
            // Gson fills the fields from the JSON, so question_id, which the JSON leaves out,
            // stays 0.
            return Gson().fromJson(
                """
{
    "is_correct":true,
    "reward":6900,
    "continuous_win":15,
    "total_cash":80,
    "bonus_value":11,
    "bonus_percent":9
}""".trimIndent(), AnswerResp::class.java
            )
        }
    }
}
