package com.tool.supertalent.task.bean

import java.io.Serializable

/**
 * Claims the reward of a task: its type ("answer_question", "random_red_pkg", ...), the amount
 * (0: the server's) and, for an answer, the question.
 */
data class GetRewardReqBean(
    val type: String,
    val amount: Int,
    val question_id: Int = 0
) : Serializable
