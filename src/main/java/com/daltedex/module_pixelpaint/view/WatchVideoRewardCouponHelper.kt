/*
 * Connects a watch-video button in a RewardCommonDialog to a rewarded ad and a coupon request. A
 * touch passes through OnStatTouchListener, and on success the callback stores the returned tag
 * and starts the reward ad. When the ad closes, getReward sends that tag and a fixed source to
 * BenefitApi, shows a toast for the outcome and closes the dialog. The owner supplies the
 * CompositeSubscription that holds the request and calls clear() to destroy the ad presenter.
 */
package com.daltedex.module_pixelpaint.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView

import com.daltedex.dialer.base.baseutil.net.NetworkUtil
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.module_pixelpaint.anti.CouponStatCallback
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter
import com.daltedex.module_pixelpaint.common.ZhuitouUtil
import com.daltedex.module_pixelpaint.dialog.RewardCommonDialog
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.game.baseutil.net.BenefitApi
import com.eldedor.android.mediation.api.IMaterial

import java.util.HashMap

import rx.subscriptions.CompositeSubscription

@SuppressLint("ClickableViewAccessibility")
class WatchVideoRewardCouponHelper(private val mDialog: RewardCommonDialog,
                                   watchVideoBtn: ImageView,
                                   private val mCompositeSubscription: CompositeSubscription) {
    companion object {
        /**
         * Used both as the touch listener's source and as the "source" parameter of the coupon
         * request.
         */
        const val VIDEO_SOURCE = 154
    }

    private val mIvWatchVideo: ImageView = watchVideoBtn
    /**
     * Written by onSuc and read by getReward as the "tag" parameter.
     */
    private var mCouponTag = 0
    private var mRewardAdHelper: RewardAdPresenter? = null
    /**
     * The ad starts and the click is recorded only when the touch check reports success. The tag
     * is stored first because getReward reads it after the ad closes.
     */
    private val mCouponStatCallback = object : CouponStatCallback() {
        override fun onSuc(v: View?, tag: Int) {
            mCouponTag = tag
            mRewardAdHelper?.startRewardAD(null)
            mDialog.record("reward_common_dialog_click_watch_video_btn")
        }
    }

    init {
        mIvWatchVideo.setOnTouchListener(
            OnStatTouchListener.newInstance(VIDEO_SOURCE,
                mIvWatchVideo.context,
                mCouponStatCallback,
                mCompositeSubscription)
        )
        initRewardAd()
    }

    private fun initRewardAd() {
        // Of all the listener methods, only onAdClose acts. The coupon request is therefore made
        // when the ad closes, whether or not onReward or onVideoComplete fired.
        mRewardAdHelper = RewardAdPresenter(mIvWatchVideo.context, 128269, object : IRewardPopListener {
            override fun onAdDisable() {}

            override fun onFetchAdFailed() {}

            override fun onFetchAdSuccess(material: IMaterial?) {}

            override fun onAdShow() {}

            override fun onAdClick() {}

            override fun onReward(resultList: List<Any>?) {}

            override fun onAdClose(resultList: List<Any>?) {
                getReward()
            }

            override fun onVideoComplete() {}

        })
        mRewardAdHelper?.setLoadingDialog(
            VideoLoadingDialog(mIvWatchVideo.context, 6))
        // Switched off here. In this class the coupon is requested by getReward after the ad
        // closes.
        mRewardAdHelper?.setAutoGetCoupon(false)
    }

    private fun getReward() {
        // Stops before any request if the activity is gone or there is no network. Only the
        // offline case shows a toast.
        if (!ContextUtil.activityIsAlive(mIvWatchVideo.context)) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            com.daltedex.dialer.base.ui.ToastUtil.showMessageInCenter(mIvWatchVideo.context, "网络异常，请稍候重试～")
            return
        }

        mDialog.record("reward_common_dialog_request_coupon_reward")
        val params = HashMap<String, Any>()
        params["source"] = VIDEO_SOURCE
        params["tag"] = mCouponTag
        val dSubscribe =
            BenefitApi.getInstance().sendCouponWithParams(params, object : BenefitApi.ResultCallback<BaseResponse<CouponInfo>> {
                // On error the user gets a toast only while the activity is alive, and the dialog
                // stays open.
                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    if (ContextUtil.activityIsAlive(mIvWatchVideo.context)) {
                        com.daltedex.dialer.base.ui.ToastUtil.showMessageInCenter(mIvWatchVideo.context, "网络异常，请稍候重试～")
                    }
                }

                override fun onNext(t: BaseResponse<CouponInfo>?) {
                    if (!ContextUtil.activityIsAlive(mIvWatchVideo.context)) {
                        return
                    }
                    if (t == null) {
                        com.daltedex.dialer.base.ui.ToastUtil.showMessageInCenter(mIvWatchVideo.context, "服务异常，请稍候重试～")
                        return
                    }

                    // All three checks must pass for success. For example, code 2000 with a
                    // non-null result and count 0 falls to the else branch and shows the generic
                    // failure toast.
                    if (t.resultCode == 2000 && t.result != null && t.result.count > 0) {
                        ZhuitouUtil.showToast(mIvWatchVideo.context, "恭喜获得", t.result.count)
                        mDialog.record("reward_common_dialog_reward_coupon_success")

                        if (ContextUtil.activityIsAlive(mDialog.context)) {
                            // The stored dismiss listener is called directly with a null dialog
                            // before dismiss().
                            mDialog.mDismissListener?.onDismiss(null)
                            mDialog.dismiss()
                        }
                    } else {
                        // Only 20051 shows the server's errMsg. The other listed codes and any
                        // unknown code show fixed texts.
                        when (t.resultCode) {
                            20051 -> com.daltedex.dialer.base.ui.ToastUtil.showMessageInCenter(mIvWatchVideo.context,
                                t.errMsg, 1)
                            20052, 20058 -> com.daltedex.dialer.base.ui.ToastUtil.showMessageInCenter(mIvWatchVideo.context, "今日获得提现券数量已达上限", 1)
                            20062 -> com.daltedex.dialer.base.ui.ToastUtil.showMessageInCenter(mIvWatchVideo.context, "今日获得提现券数量已达大分类上限", 1)
                            20065 -> com.daltedex.dialer.base.ui.ToastUtil.showMessageInCenter(mIvWatchVideo.context, "今日获得提现券数量已达该版本领取上限", 1)
                            else -> com.daltedex.dialer.base.ui.ToastUtil.showMessageInCenter(mIvWatchVideo.context, "发券失败，重新试试吧～", 1)
                        }
                        // A failed grant closes the dialog too, so every non-null response that
                        // reaches this point closes it while the activity is alive.
                        if (ContextUtil.activityIsAlive(mDialog.context)) {
                            mDialog.mDismissListener?.onDismiss(null)
                            mDialog.dismiss()
                        }
                    }
                }
            })
        mCompositeSubscription.add(dSubscribe)
    }

    /**
     * Destroys only the ad presenter. The request subscription stays in mCompositeSubscription,
     * which belongs to the owner.
     */
    fun clear() {
        mRewardAdHelper?.onDestroy()
    }
}
