/*
 * Rebuilds a vertical list of option rows on each setOptions and tags every row with its
 * OptionBean. One shared click handler reads that tag back and, through AspectTracer's click
 * advice, passes it to the current listener. showWrongOption finds rows by comparing each tag with
 * == (OptionBean's equals), so it works on whatever the last setOptions put in the list.
 */
package com.tool.supertalent.answer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cloud.autotrack.tracer.aspect.AspectTracer
import com.tool.supertalent.R
import com.tool.supertalent.answer.model.OptionBean
import org.aspectj.lang.JoinPoint

/**
 * The options of a question, one row each; a tapped row goes to the listener, an option shown
 * wrong turns red and can't be tapped again.
 */
class AnswerOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var listener: OptionSelectListener? = null

    init {
        orientation = VERTICAL
    }

    fun setOptions(options: List<OptionBean>, listener: OptionSelectListener) {
        this.listener = listener
        removeAllViews()
        val handler = AnswerOptionItemHandler(this)
        for (option in options) {
            // Inflated without attaching so the row takes this layout's params; addView then adds
            // it.
            val item = LayoutInflater.from(context).inflate(R.layout.super_item_answer_option, this, false) as TextView
            item.text = option.answer_name
            item.tag = option
            item.setOnClickListener(handler)
            addView(item)
        }
    }

    fun showEmpty() {
        // Dropping the listener as well means a tap already queued before the clear reports
        // nothing.
        listener = null
        removeAllViews()
    }

    fun showWrongOption(option: OptionBean) {
        for (i in 0 until childCount) {
            val item = getChildAt(i)
            if (item.tag == option) {
                item.setBackgroundResource(R.drawable.super_answer_option_wrong_bg)
                // A disabled row no longer runs its click listener, so a wrong option can't be
                // chosen twice.
                item.isEnabled = false
            }
        }
    }

    class AnswerOptionItemHandler(private val optionsView: AnswerOptionsView) : View.OnClickListener {

        override fun onClick(v: View) {
            AspectTracer.aspectOf().aroundClick(AnswerOptionsViewItemInvoker(arrayOf(this, v, AnswerFragment.clickJoinPoint(this, v))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleItemClick(handler: AnswerOptionItemHandler, v: View, joinPoint: JoinPoint?) {
                // A row without an OptionBean tag is ignored.
                val option = v.tag as? OptionBean ?: return
                handler.optionsView.listener?.onOptionSelected(option)
            }
        }
    }
}
