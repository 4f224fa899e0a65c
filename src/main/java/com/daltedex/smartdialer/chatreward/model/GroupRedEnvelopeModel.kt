/*
 * Sends the three network requests of the group red-packet feature and forwards each response or
 * error unchanged to the caller's callback. Group info goes through NetApiManager, coin rewards
 * through ApiClient.postParams, and coupons through BenefitApi.sendCoupon2. Each request is passed
 * to addSubscribe, so BaseModel holds every subscription this model starts.
 */
package com.daltedex.smartdialer.chatreward.model

import com.daltedex.module_pixelpaint.benefit.model.CouponInfo
import com.daltedex.smartdialer.chatreward.contract.IGroupRedEnvelopeContract
import com.daltedex.matrixbase.mvp.model.BaseModel
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.model.net.SendCoins
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.game.baseutil.net.BenefitApi
import com.game.idiomhero.net.ApiClient
import com.game.idiomhero.net.ApiResponse

class GroupRedEnvelopeModel : BaseModel(), IGroupRedEnvelopeContract.IModel {

    override fun getRedPacketGroupInfo(callback: NetApiManager.ObserverCallBack<BaseResponse<GroupRewardBean>>) {
        addSubscribe(NetApiManager.getInstance().getGroupRedPacketInfo(callback))
    }

    override fun getCoupon(
        source: Int,
        count: Int,
        tag: Int,
        pkgName: String,
        callback: BenefitApi.ResultCallback<com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<CouponInfo>>,
    ) {
        // The inner adapter is typed for a nullable response, and it passes a null body straight
        // on to callback.onNext without checking it.
        addSubscribe(
            BenefitApi.getInstance()
                .sendCoupon2(source, count, tag, pkgName, object : BenefitApi.ResultCallback<com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<CouponInfo>?> {

                    override fun onNext(t: com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<CouponInfo>?) {
                        callback.onNext(t)
                    }
                    override fun onError(e: Throwable) {
                        callback.onError(e)
                    }
                })
        )
    }

    override fun sendCoins(coins: Int, tag: Int, callback: ApiClient.ApiCallback<ApiResponse<SendCoins>>) {
        // type is always "red_packet_group". coins and tag are added only when they are positive,
        // so a zero or negative value leaves the key out instead of sending it. For example,
        // sendCoins(50, 0) posts only type and coins=50.
        val map = HashMap<String, Any>(1)
        map["type"] = "red_packet_group"

        if (coins > 0) {
            map["coins"] = coins
        }

        if (tag > 0) {
            map["tag"] = tag
        }

        // The anonymous ApiCallback only relays results; this model applies no success check,
        // which is left to the presenter.
        addSubscribe(ApiClient.getInstance().postParams(map, object : ApiClient.ApiCallback<ApiResponse<SendCoins>>(){
            override fun onNext(data: ApiResponse<SendCoins>?) {
                callback.onNext(data)
            }

            override fun onError(e: Throwable?) {
                callback.onError(e)
            }
        }))
    }
}
