/*
 * Implements GradeModel: getGradeInfo forwards the request body map and callback to fetchGradeInfo
 * and hands what it returns to addSubscribe.
 */
package com.tool.supertalent.grade.model

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.matrixbase.mvp.model.BaseModel
import com.tool.supertalent.base.net.fetchGradeInfo
import com.tool.supertalent.grade.contract.GradeModel
import java.util.HashMap

class GradeInfoModel: BaseModel(), GradeModel {
    fun getGradeInfo(body: HashMap<String, String>, callback: IResponse<GradeInfo>) {
        addSubscribe(fetchGradeInfo(body, callback))
    }
}
