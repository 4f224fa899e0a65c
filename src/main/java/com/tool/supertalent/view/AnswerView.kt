/*
 * Shows one quiz subject either as text or as a loaded image, switching which of two inflated
 * children is visible. bindSubject picks the mode from the subject's game type, and showWarning
 * reuses the text child to show a message in place of the question. Both look up the children by
 * id on every call, so the inflated layout must contain questionTv as a HanRoundedTextView, plus
 * guessImg.
 */
package com.tool.supertalent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.daltedex.matrixbase.view.HanRoundedTextView
import com.tool.supertalent.R
import com.tool.supertalent.answer.model.QuestionInfo
import com.tool.supertalent.answer.model.SubjectInfo
import com.tool.supertalent.utils.ImageLoader2

class AnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below find them.
        inflate(context, R.layout.super_layout_answer_view, this)
    }

    fun bindSubject(subject_info: SubjectInfo) {
        // A game type that matches neither branch leaves the background, visibility and content as
        // they were.
        if (subject_info.game_type == QuestionInfo.textType()) {
            setBackgroundResource(R.color.transparent)
            findViewById<View>(R.id.questionTv).visibility = View.VISIBLE
            findViewById<View>(R.id.guessImg).visibility = View.GONE
            (findViewById<View>(R.id.questionTv) as HanRoundedTextView).text = subject_info.question
        } else if (subject_info.game_type == QuestionInfo.imageType()) {
            setBackgroundResource(R.color.transparent)
            findViewById<View>(R.id.questionTv).visibility = View.GONE
            findViewById<View>(R.id.guessImg).visibility = View.VISIBLE
            ImageLoader2.load(findViewById(R.id.guessImg), subject_info.guess_img_url)
        }
    }

    /**
     * Only visibility and text change here; the background stays as the last bindSubject left it.
     */
    fun showWarning(warnTitle: String) {
        findViewById<View>(R.id.questionTv).visibility = View.VISIBLE
        findViewById<View>(R.id.guessImg).visibility = View.GONE
        ((findViewById<View>(R.id.questionTv)) as HanRoundedTextView).text = warnTitle
    }

}
