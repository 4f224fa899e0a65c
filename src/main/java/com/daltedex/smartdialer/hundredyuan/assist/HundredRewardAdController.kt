/*
 * Runs one rewarded-video round and turns its end into a server reward request, whose outcome goes
 * to the HundredAdCallback. showRewardAd either starts the lazily built ad presenter or, in debug
 * builds, skips straight to onVideoFinish. Closing the ad and the ad being disabled both lead to
 * onVideoFinish as well. Each request is added to the caller's CompositeSubscription so the caller
 * can cancel it, and release destroys the presenter.
 */
package com.daltedex.smartdialer.hundredyuan.assist

import android.content.Context

import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanReward
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.utils.DaltedexUtils
import com.eldedor.android.mediation.api.IMaterial

import rx.subscriptions.CompositeSubscription

/**
 * 激励视频控制
 */
class HundredRewardAdController(
    val context: Context,
    val subscription: CompositeSubscription,
    val callback: HundredAdCallback
) {
    /**
     * Built on first use, so calling release before any ad was shown creates the presenter only to
     * destroy it.
     */
    private val mRewardAdHelper by lazy {
        RewardAdPresenter(context, 128409, object : IRewardPopListener {
            override fun onAdShow() {}

            override fun onAdClose(list: List<Any>?) {
                onVideoFinish()
            }

            override fun onAdClick() {}

            override fun onReward(list: List<Any>?) {}

            override fun onVideoComplete() {}

            // A disabled ad still triggers the reward request, exactly as a closed one does.
            override fun onAdDisable() {
                onVideoFinish()
            }

            override fun onFetchAdSuccess(material: IMaterial?) {}

            override fun onFetchAdFailed() {}
        }).apply {
            setLoadingDialog(VideoLoadingDialog(context, 5))
        }
    }

    /**
     * 播放广告
     */
    fun showRewardAd() {
        if (DaltedexUtils.isDebug()) {//如果是debug包，模拟视频播放完成
            onVideoFinish()
        } else {
            mRewardAdHelper.startRewardAD(null)
        }
    }

    /**
     * 视频play完成
     */
    private fun onVideoFinish() {
        subscription.add(NetApiManager.getInstance().hundredYuanReward(object : NetApiManager.ObserverCallBack<BaseResponse<HundredYuanReward>>(){
            override fun onNext(response: BaseResponse<HundredYuanReward>?) {
               // A resultCode of 20402 forwards the server's own errMsg. 2000 with a non-null
               // result reports success. Any other case, including a null response, reports the
               // generic busy message.
               if (response != null && response.resultCode == 20402){
                   callback.rewardFail(response.errMsg)
               } else if (response != null && response.resultCode == 2000 && response.result != null){
                   callback.rewardSuccess(response.result!!)
               }else{
                   callback.rewardFail("服务器繁忙，请稍后再来")
               }
            }

            // Any request error, whatever its cause, maps to the same network message.
            override fun onError(e: Throwable) {
                callback.rewardFail("网络异常，请先检查网络")
            }
        }))
    }

    fun release(){
        mRewardAdHelper.onDestroy()
    }
}
