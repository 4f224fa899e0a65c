/*
 * Answers GradeInfoContract.Model's loadGrade by starting fetchGradeDetail with the caller's
 * callback and passing what it returns to addSubscribe.
 */
package com.tool.supertalent.grade.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.BaseModel
import com.tool.supertalent.base.net.fetchGradeDetail
import com.tool.supertalent.grade.contract.GradeInfoContract

class GradeDetailModel: BaseModel(), GradeInfoContract.Model {
    override fun loadGrade(callback: IResponse<GradeDetail>) {
        addSubscribe(fetchGradeDetail(callback))
    }
}
