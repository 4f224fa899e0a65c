/*
 * Turns a grade level into its title, fifteen levels per title.
 */
package com.tool.supertalent.grade

import com.daltedex.base.tplog.TLog

object GradeUtils {
fun getGradeTitle(gradeLevel: Int): GradeTitle {
    // Levels outside 1..75 are logged and mapped to ZHUANG_YUAN.
    if (gradeLevel < 1 || gradeLevel > GradeTitle.values().size * 15) {
        TLog.e("GradeTitle", "illegality gradeLevel:$gradeLevel")
        return GradeTitle.ZHUANG_YUAN
    }
    // every 15 levels share one title
    val titleIndex = (gradeLevel - 1) / 15
    // For example, level 16 gives (16-1)/15 = 1, which is JU_REN.
    return GradeTitle.values()[titleIndex]
}
}
