/*
 * Wraps the question list for answering in one Serializable object.
 */
package com.tool.supertalent.answer.model

import java.io.Serializable

internal data class AnswerTask(
    val question_list: List<SubjectInfo>
): Serializable
