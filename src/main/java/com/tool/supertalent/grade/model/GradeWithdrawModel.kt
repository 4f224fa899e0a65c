/*
 * Backs WithdrawGradeContract.Model: loadGrade fetches grade detail through fetchGradeDetail, and
 * loadWithdrawDetail asks WithdrawServices.service for withdraw settings. Both hand their request
 * to addSubscribe and report through the callback.
 */
package com.tool.supertalent.grade.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.BaseModel
import com.tool.supertalent.base.net.fetchGradeDetail
import com.tool.supertalent.grade.contract.WithdrawGradeContract
import com.tool.supertalent.withdraw.model.WithdrawSettings
import com.tool.supertalent.withdraw.model.WithdrawTaskParam
import com.tool.supertalent.withdraw.service.WithdrawServices

class GradeWithdrawModel: BaseModel(), WithdrawGradeContract.Model {

    override fun loadGrade(callback: IResponse<GradeDetail>) {
        addSubscribe(fetchGradeDetail(callback))
    }

    override fun loadWithdrawDetail(param: WithdrawTaskParam?, callback: IResponse<WithdrawSettings>) {
        // A null param throws NullPointerException here, before any request starts.
        addSubscribe(WithdrawServices.service.getWithdrawDetail(param!!, callback))
    }


}
