/*
 * Declares the callback contract through which task and withdraw list rows report button taps to
 * their host.
 */
package com.tool.supertalent.task.viewholder

import com.tool.supertalent.task.bean.TaskListResp

interface TaskCallbacks {
    interface TaskActionListener {
        fun onClaimTask(taskitem: TaskListResp.TaskItem2)
        fun onWatchAd()
        fun onTaskActionClick(taskitem: TaskListResp.TaskItem2)
        fun onWithdraw()
    }
}
