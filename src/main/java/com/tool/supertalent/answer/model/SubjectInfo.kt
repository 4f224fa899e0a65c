/*
 * Holds one question: its text, id, answer options, game type, image and optional media URL.
 */
package com.tool.supertalent.answer.model

import java.io.Serializable

data class SubjectInfo(
    val answer_list: List<OptionBean>,
    val question: String,
    val question_id: Int,
    val media_url: String? = null,
    val game_type: Int,
    val guess_img_url: String,
) : Serializable
