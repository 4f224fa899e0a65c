/*
 * Drives the group red-packet screen. Each method asks the model built by createModel to make one
 * request and turns the reply into a single view call: either a success callback or showError with
 * a fixed message. mModel and view are always used through safe calls, so nothing happens when
 * either is null. Only getCoupon shows a loading indicator, and it dismisses that indicator first
 * on both the result path and the error path.
 */
package com.daltedex.smartdialer.chatreward.presenter

import com.daltedex.module_pixelpaint.benefit.model.CouponInfo
import com.daltedex.smartdialer.chatreward.contract.IGroupRedEnvelopeContract
import com.daltedex.smartdialer.chatreward.model.GroupRedEnvelopeModel
import com.daltedex.smartdialer.chatreward.model.GroupRewardBean
import com.daltedex.smartdialer.common.mvp.presenter.BasePresenter
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.model.net.SendCoins
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.game.baseutil.net.BenefitApi
import com.game.idiomhero.net.ApiClient
import com.game.idiomhero.net.ApiResponse

class GroupRedEnvelopePresenter : BasePresenter<IGroupRedEnvelopeContract.IView, IGroupRedEnvelopeContract.IModel>(),
    IGroupRedEnvelopeContract.IPresenter {

    override fun getRedPacketGroupInfo() {
        mModel?.getRedPacketGroupInfo(object : NetApiManager.ObserverCallBack<BaseResponse<GroupRewardBean>>(){
            override fun onNext(t: BaseResponse<GroupRewardBean>?) {
                // Only resultCode 2000 with a non-null result reaches the view. A null response,
                // any other code or a missing result all fall through to the same service-error
                // message.
                if (t != null && t.resultCode == 2000 && t.result != null) {
                    view?.onRedPacketGroupInfo(t.result)
                    return
                }
                view?.showError("服务异常，请稍候重试～")
            }
            override fun onError(e: Throwable?) {
                view?.showError("网络异常，请稍候重试～")
            }
        })
    }

    override fun sendCoins(coins: Int, tag: Int) {
        mModel?.sendCoins(coins, tag, object : ApiClient.ApiCallback<ApiResponse<SendCoins>>(){
            override fun onNext(t: ApiResponse<SendCoins>?) {
                // Success needs code 2000, non-null data and a positive coin count. For example,
                // code 2000 with data.coins of 0 still ends in the busy-network error.
                if (t != null && t.code == 2000 && t.data != null && t.data!!.coins > 0) {
                    view?.onRewardSuccess(t.data!!.coins)
                } else {
                    view?.showError("网络繁忙，请稍后重试")
                }
            }

            override fun onError(e: Throwable?) {
                view?.showError("领取失败，请重试～")
            }
        })
    }

    override fun getCoupon(source: Int, count: Int, tag: Int, pkgName: String) {
        view?.showLoading()
        mModel?.getCoupon(source, count, tag, pkgName, object : BenefitApi.ResultCallback<com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<CouponInfo>> {
            override fun onNext(t: com.daltedex.module_pixelpaint.net.retrofit.BaseResponse<CouponInfo>?) {
                view?.dismissLoading()
                if (t == null) {
                    view?.showError("服务异常，请稍候重试～")
                    return
                }

                // 20051 shows the server's own errMsg, while 20052 and 20062 map to fixed
                // messages. Each of these returns early, so none of them reaches the success check
                // below.
                if (t.resultCode == 20051) {
                    view?.showError(t.errMsg)
                    return
                }
                if (t.resultCode == 20052) { //判断今天是否达本游戏本任务的最大领取次数
                    view?.showError("今日获得提现券数量已达上限")
                    return
                }
                if (t.resultCode == 20062) { //游戏大分类上限
                    view?.showError("今日获得提现券数量已达大分类上限")
                    return
                }

                // The amount reported is the server's result.count, not the requested count
                // argument. For example, asking for 1 and getting back a count of 3 reports 3.
                if (t.resultCode == 2000 && t.result != null && t.result!!.count > 0) {
                    view?.onRewardSuccess(count = t.result!!.count)
                } else {
                    view?.showError("服务异常，请稍候重试～")
                }

            }

            override fun onError(e: Throwable?) {
                view?.dismissLoading()
                view?.showError("网络异常，请稍候重试～")
                // The stack trace is printed only when a throwable is actually supplied. The
                // user-facing message is shown either way.
                if (e != null) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * This is the one place the presenter names the concrete model; elsewhere it works only
     * through IModel.
     */
    override fun createModel(): IGroupRedEnvelopeContract.IModel {
        return GroupRedEnvelopeModel()
    }
}
