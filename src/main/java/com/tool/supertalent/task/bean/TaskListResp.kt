/*
 * Response shape for the task tab. TaskItem carries a reward entry whose amount is in hundredths,
 * since LuckRewardPopView divides it by 100. TaskItem2 is a row for TaskListAdapter, which groups
 * rows by kind.
 */
package com.tool.supertalent.task.bean

import java.io.Serializable

/**
 * The task tab's data: the reward tasks (tasks), the daily and growth task rows, and whether the
 * lucky red packet is on.
 */
data class TaskListResp(
    val tasks: List<TaskItem> = emptyList(),
    val luckRedPkg: Boolean = false,
    var dailyTasks: MutableList<TaskItem2>? = null,
    var growthTasks: MutableList<TaskItem2>? = null
) : Serializable {

    data class TaskItem(
        val type: String = "",
        val count: Int? = null,
        val amount: Int = 0
    ) : Serializable

    /**
     * kind defaults to 0, which TaskListAdapter shows in no group.
     */
    data class TaskItem2(
        var kind: Int = 0,
        val task_id: String = "",
        val title: String = "",
        val total: Int = 0,
        val max: Int = 0,
        val progress: Int = 0,
        val status: Int = 0,
        val label: String? = null
    ) : Serializable {
        /**
         * Alias of task_id for callers that use camel case.
         */
        val taskId: String
            get() = task_id
    }
}
