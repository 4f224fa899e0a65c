/*
 * AnswerOptionsView calls it with the tag of the tapped option row.
 */
package com.tool.supertalent.answer.view

import com.tool.supertalent.answer.model.OptionBean

/** Told which option of the question the user tapped. */
interface OptionSelectListener {
    fun onOptionSelected(optionBean: OptionBean)
}
