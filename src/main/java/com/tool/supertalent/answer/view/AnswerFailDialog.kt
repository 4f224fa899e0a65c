/*
 * Builds the wrong-answer dialog from the question number and an optional streak, and sends both
 * button clicks through AspectTracer's click advice. Every way out ends in dismiss. The dismiss
 * listener then calls onDismissed unless the retry button set retrying first, so the callback
 * hears onRetry or onDismissed, never both.
 */
package com.tool.supertalent.answer.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cloud.autotrack.tracer.aspect.AspectTracer
import com.daltedex.matrixbase.mvp.view.BaseDialog
import com.tool.supertalent.R
import org.aspectj.lang.JoinPoint

/**
 * Tells the user the answer of question subjectNum was wrong (and the streak it ends); "再试一次"
 * retries, the close button dismisses.
 */
class AnswerFailDialog(
    activity: Activity,
    private val subjectNum: Int,
    private val continuousWin: Int?,
    private val callback: AnswerFailCallback
) : BaseDialog(activity) {

    /**
     * Set only by the retry button and never cleared. Once it is set, no later dismissal of this
     * dialog reports onDismissed.
     */
    private var retrying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.super_dialog_answer_fail)
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.failTitleTv).text = "第${subjectNum}题答错了"
        val win = continuousWin ?: 0
        // A null streak and a streak of 0 both give the encouragement line; a streak of 3 gives
        // 连胜3题中断.
        findViewById<TextView>(R.id.failStreakTv).text = if (win > 0) "连胜${win}题中断" else "再想想，答对就能领红包"
        findViewById<View>(R.id.failRetryBtn).setOnClickListener(AnswerBinderFirstHandler(this))
        findViewById<View>(R.id.failCloseBtn).setOnClickListener(AnswerBinderSecondHandler(this))
        setOnDismissListener {
            if (!retrying) callback.onDismissed()
        }
    }

    class AnswerBinderFirstHandler(private val dialog: AnswerFailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // onClick only wraps this handler, the view and a join point in an
            // AnswerBinderFirstInvoker and passes it to AspectTracer's aroundClick. The retry
            // steps live in handleClick.
            AspectTracer.aspectOf().aroundClick(AnswerBinderFirstInvoker(arrayOf(this, v, AnswerFragment.clickJoinPoint(this, v))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleClick(handler: AnswerBinderFirstHandler, v: View, joinPoint: JoinPoint?) {
                // Set before dismiss so the dismiss listener, however soon it runs, sees a retry
                // and skips onDismissed.
                handler.dialog.retrying = true
                handler.dialog.dismiss()
                handler.dialog.callback.onRetry()
            }
        }
    }

    class AnswerBinderSecondHandler(private val dialog: AnswerFailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            AspectTracer.aspectOf().aroundClick(AnswerBinderSecondInvoker(arrayOf(this, v, AnswerFragment.clickJoinPoint(this, v))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleClick(handler: AnswerBinderSecondHandler, v: View, joinPoint: JoinPoint?) {
                handler.dialog.dismiss()
            }
        }
    }
}
