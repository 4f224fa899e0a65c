/*
 * Declares the three roles of the group red-packet reward screen. The view calls the presenter,
 * and the presenter passes each request to the model along with a callback. Results reach the view
 * through onRedPacketGroupInfo or onRewardSuccess.
 */
package com.daltedex.smartdialer.chatreward.contract

import com.daltedex.module_pixelpaint.benefit.model.CouponInfo
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.chatreward.model.GroupRewardBean
import com.daltedex.matrixbase.mvp.model.IBaseModel
import com.daltedex.smartdialer.common.mvp.presenter.IBasePresenter
import com.daltedex.smartdialer.common.mvp.view.IBaseView
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.model.net.SendCoins
import com.game.baseutil.net.BenefitApi
import com.game.idiomhero.net.ApiClient
import com.game.idiomhero.net.ApiResponse

interface IGroupRedEnvelopeContract {

    interface IModel : IBaseModel {
        fun getRedPacketGroupInfo(callback: NetApiManager.ObserverCallBack<BaseResponse<GroupRewardBean>>)
        /**
         * coins and tag are plain ints here; the model decides which of them are actually sent.
         */
        fun sendCoins(coins: Int, tag: Int, callback: ApiClient.ApiCallback<ApiResponse<SendCoins>>)
        fun getCoupon(
            source: Int,
            count: Int,
            tag: Int,
            pkgName: String,
            callback: BenefitApi.ResultCallback<com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<CouponInfo>>,
        )
    }

    interface IView : IBaseView<IPresenter> {
        fun onRedPacketGroupInfo(bean: GroupRewardBean)

        fun onRewardSuccess(count: Int)
    }

    interface IPresenter : IBasePresenter<IView, IModel> {
        fun getRedPacketGroupInfo()
        fun sendCoins(coins: Int, tag: Int)
        /**
         * count defaults to 1 and pkgName to an empty string, so callers can pass only source and
         * tag.
         */
        fun getCoupon(source: Int, count: Int = 1, tag: Int, pkgName: String = "")

    }
}
