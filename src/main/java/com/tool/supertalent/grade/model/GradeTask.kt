/*
 * Grade task record whose camelCase getters read the snake_case constructor properties and return
 * the same values.
 */
package com.tool.supertalent.grade.model

data class GradeTask(
    val grade_task_id: String,
    val grade_level: Int,
    val unlock_withdrawal_progress: Int,
    val status: Int
) {
    val unlockWithdrawalProgress: Int get() = unlock_withdrawal_progress
    val gradeLevel: Int get() = grade_level
    val taskId: String get() = grade_task_id
}
