/*
 * Upgrade dialog built from a GradeInfo: onCreate runs the avatar's upgrade to the new gradeLevel
 * and writes the level into the text. The OK button only dismisses.
 */
package com.tool.supertalent.grade.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.tool.supertalent.R
import com.tool.supertalent.grade.model.GradeInfo

/**
 * Shown on an upgrade: the avatar plays the new star and the new level is named.
 */
class GradeDialog(activity: Activity, private val gradeInfo: GradeInfo) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_dialog_grade)
        // Needs setContentView first, since the avatar is found in that layout.
        findViewById<GradeAvatarView>(R.id.gradeAvatarView).upgradeGradeLevel(gradeInfo.gradeLevel)
        findViewById<TextView>(R.id.gradeLevelTv).text = "已升到${gradeInfo.gradeLevel}级"
        findViewById<TextView>(R.id.gradeOkTv).setOnClickListener { dismiss() }
    }
}
