/*
 * One answer choice, with its id, its label and whether it is correct.
 */
package com.tool.supertalent.answer.model

import java.io.Serializable

data class OptionBean(
    val answer_id: Int,
    val answer_name: String,
    val is_correct: Boolean
): Serializable
