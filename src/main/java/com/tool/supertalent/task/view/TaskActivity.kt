/*
 * Hosts a TaskFragment and turns each EVENT_GO_ANSWER_PAGE event into a RESULT_OK result for its
 * caller.
 */
package com.tool.supertalent.task.view

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tool.supertalent.R

/**
 * Task page opened by the answer page for a result; it holds the task tab in its container. Going
 * back to answering from a task answers RESULT_OK, so the answer page loads the next question.
 */
class TaskActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_activity_task)
        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment with its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.taskContainer, TaskFragment.newInstance())
                .commit()
        }
        // The activity only sets its result here and stays open; the observer is bound to this
        // activity's lifecycle.
        LiveEventBus.get<Any>("EVENT_GO_ANSWER_PAGE").observe(this) { setResult(Activity.RESULT_OK) }
    }
}
