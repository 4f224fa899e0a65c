package com.tool.supertalent.personal.model

import com.tool.supertalent.grade.model.GradeInfo

/** The quiz account: its user id and grade. */
data class UserInfo2(
    val userId: Long = 0,
    val gradeInfo: GradeInfo? = null
)
