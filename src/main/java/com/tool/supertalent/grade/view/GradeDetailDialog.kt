/*
 * Dialog listing grade tasks for a GradeDetail, backed by a WithdrawGradePresenter. onCreate
 * renders the detail passed in through showGrade, which is also the View2 callback that redraws
 * with a newer detail. Tapping an available row asks the presenter for loadWithdrawDetail. Its
 * answer arrives in showWithdrawDetail, which shows a toast and calls loadGrade.
 */
package com.tool.supertalent.grade.view

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltedex.matrixbase.mvp.view.MvpDialog
import com.tool.supertalent.R
import com.tool.supertalent.grade.contract.WithdrawGradeContract
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.grade.model.GradeTaskStatus
import com.tool.supertalent.grade.presenter.WithdrawGradePresenter
import com.tool.supertalent.withdraw.model.WithdrawSettings

/**
 * The grade tasks: each level reached adds withdraw progress; a claimable row claims it and the
 * list reloads.
 */
class GradeDetailDialog(context: Context, private var gradeDetail: GradeDetail) :
    MvpDialog<WithdrawGradeContract.Presenter>(context), WithdrawGradeContract.View2 {

    override fun createPresenter(): WithdrawGradeContract.Presenter = WithdrawGradePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_dialog_grade_detail)
        findViewById<RecyclerView>(R.id.gradeTaskList).layoutManager = LinearLayoutManager(context)
        findViewById<TextView>(R.id.gradeDetailCloseTv).setOnClickListener { dismiss() }
        // This runs after setContentView and after the layout manager is set, because showGrade
        // looks up views and sets the adapter.
        showGrade(gradeDetail)
    }

    override fun showGrade(grade: GradeDetail) {
        gradeDetail = grade
        findViewById<TextView>(R.id.gradeDetailTitleTv).text = "当前${grade.grade_info.gradeLevel}级"
        // Integer division drops the remainder: 1550 shows 15.
        findViewById<TextView>(R.id.dreamCashTv).text = "升级可解锁${grade.dream_cash_award / 100}元提现"
        // Every showGrade call builds a new adapter that carries the latest task list.
        findViewById<RecyclerView>(R.id.gradeTaskList).adapter =
            GradeTaskAdapter(context, grade.grade_task_list, object : GradeTaskAdapter.WithdrawCallback {
                override fun onWithdraw(taskId: String, status: Int) {
                    // Statuses are compared to enum ordinals, so the row status ints must follow
                    // GradeTaskStatus's declaration order; any other status does nothing.
                    if (status == GradeTaskStatus.AVAILABLE.ordinal) {
                        mPresenter?.loadWithdrawDetail(taskId)
                    } else if (status == GradeTaskStatus.NOT_AVAILABLE.ordinal) {
                        Toast.makeText(context, "等级不足", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    override fun showWithdrawDetail(settings: WithdrawSettings) {
        Toast.makeText(context, "提现进度已提升", Toast.LENGTH_SHORT).show()
        mPresenter?.loadGrade()
    }
}
