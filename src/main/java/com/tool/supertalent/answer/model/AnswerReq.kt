package com.tool.supertalent.answer.model

import java.io.Serializable

/**
 * 提交答案数据类
 */
data class AnswerReq(
    val answer_id: Int,
    val question_id: Int,
    val verify_key: String
): Serializable
