package com.tool.supertalent.task.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tool.supertalent.R

/**
 * Task page opened by the answer page for a result; it holds the task tab in its container.
 */
class TaskActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_activity_task)
    }
}
