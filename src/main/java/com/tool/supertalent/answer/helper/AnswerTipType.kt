/*
 * Lists the answer-screen tip kinds, each pairing a drawable with its tip text.
 */
package com.tool.supertalent.answer.helper

import android.text.SpannableString
import com.tool.supertalent.R

/**
 * content is a var on shared enum constants, so text assigned to a constant is seen by every user
 * of it.
 */
enum class AnswerTipType(val iconResId: Int, var content: SpannableString) {
    NONE(0, SpannableString("")),
    BEYOND_OTHERS(R.drawable.super_answer_notice_beyond_others, SpannableString("")),
    ACTIVITY_RANKING(R.drawable.super_answer_notice_ranking, SpannableString("")),
    TASK_NO_REWARD(R.drawable.super_answer_task_notice, SpannableString("")),
    TASK_AVAILABLE(R.drawable.super_answer_task_notice, SpannableString(""))
}
