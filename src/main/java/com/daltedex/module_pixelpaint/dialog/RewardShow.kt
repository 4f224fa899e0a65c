/*
 * Builds a RewardResultModel from named arguments, checks it with checkParams and passes a new
 * RewardCommonDialog to the afterCreate callback instead of returning it. RewardShowBuilder uses
 * the same checkParams, so both ways of creating the dialog follow the same rule.
 */
package com.daltedex.module_pixelpaint.dialog

import android.content.Context
import android.content.DialogInterface

import com.daltedex.module_pixelpaint.bean.RewardResultModel

/**
 * Each model field is copied one to one from the arguments. If checkParams throws, no dialog is
 * built and afterCreate is never invoked. This function calls nothing on the dialog itself, so
 * anything done with it afterwards is left to afterCreate.
 */
fun RewardShow(context: Context,
               streamTu: Int=0,
               from: String="",
               type: String="",
               coinNum: Int = 0,
               couponNum: Int = 0,
               beanNum: Int = 0,
               showCash: Boolean = false,
               showZhuitouAd:Boolean=false,
               showBottomStreamAd:Boolean=false,
               showTableScreenAd:Boolean=false,
               showWatchVideoBtn:Boolean=false,
               actionBtnText:String="我知道了",
               gameLevel:Int=-1,
               gameName: String?=null,
               gameCode: String?="",
               fromPid: Int = -1,
               ballStreamInterval:Int = 0,
               ballTableInterval:Int = -1,
               isLandscape: Boolean = false,
               listener: DialogInterface.OnDismissListener? = null,
               afterCreate: ((RewardCommonDialog) -> Unit)) {

    val resultModel = RewardResultModel().apply {
        this.from=from
        this.fromPid=fromPid
        this.type=type
        this.beanNum=beanNum
        this.coinNum=coinNum
        this.couponNum=couponNum
        this.showCash=showCash
        this.gameName=gameName
        this.gameCode=gameCode
        this.streamTu=streamTu
        this.showZhuitouAd=showZhuitouAd
        this.showBottomStreamAd=showBottomStreamAd
        this.showTableScreenAd=showTableScreenAd
        this.showWatchVideoBtn=showWatchVideoBtn
        this.actionBtnText=actionBtnText
        this.gameLevel=gameLevel
        this.ballStreamInterval=ballStreamInterval
        this.ballTableInterval=ballTableInterval
        this.isLandscape=isLandscape
    }

    val checkedModel = checkParams(resultModel)
    afterCreate.invoke(RewardCommonDialog(context, checkedModel, listener))

}

/**
 * Requires streamTu to be set whenever showBottomStreamAd is true. For example,
 * showBottomStreamAd=true with streamTu=0 throws IllegalArgumentException, while streamTu=3
 * passes. The same instance is returned unchanged.
 */
internal fun checkParams(resultModel: RewardResultModel): RewardResultModel {
    if (resultModel.showBottomStreamAd && resultModel.streamTu == 0) {
        throw IllegalArgumentException("showBottomStreamAd 和 streamTu必须同时设置")
    }
    return resultModel
}
