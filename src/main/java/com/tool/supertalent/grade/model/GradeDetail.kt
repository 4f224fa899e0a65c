/*
 * Grade payload holding a cash award, grade info and task list.
 */
package com.tool.supertalent.grade.model

data class GradeDetail(
    val dream_cash_award: Int,
    val grade_info: GradeInfo,
    val grade_task_list: List<GradeTask>) {


    companion object {

    }
}
