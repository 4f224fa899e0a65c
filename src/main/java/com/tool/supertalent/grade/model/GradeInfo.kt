/*
 * Immutable grade snapshot holding level, title, progress toward the next level against its total,
 * and an upgrade flag, with data-class equality.
 */
package com.tool.supertalent.grade.model

data class GradeInfo(
    val gradeLevel: Int,
    val title: String,
    /**
     * 下级目标进度
     */
    val nextLevelProgress: Int,
    /**
     * 下级目标总数
     */
    val nextLevelTotal: Int,
    /**
     * 升级情况
     */
    val upgrade: Boolean
) {

    /**
     * Labels use snake_case keys instead of the property names.
     */
    override fun toString(): String {
        return "GradeInfo(grade_level=$gradeLevel, gradle_title='$title', next_level_progress=$nextLevelProgress, next_level_total=$nextLevelTotal, is_upgrade=$upgrade)"
    }

    companion object {

    }
}
