/*
 * Shows a tappable image that floats across an Activity's content area and turns a tap into a
 * reward-ad flow. attachView either reuses the view already in the content layout or adds a new
 * one, then calls show. show installs the touch handler, builds the ad presenter and starts a
 * 20-second drift animation. A successful tap cancels the animation and starts the ad. When the ad
 * closes, one of two server calls grants a red-packet or a coupon reward, chosen by mBubbleTu. All
 * network subscriptions go into one CompositeSubscription, which onDestory clears.
 */
package com.daltedex.gamecenter.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.RxBus
import com.daltedex.dialer.base.baseutil.net.NetworkUtil
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.project.R
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.gamecenter.common.event.RefreshGameAsset
import com.daltedex.gamecenter.common.manager.DropBubbleManager
import com.daltedex.module_pixelpaint.anti.CouponStatCallback
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo
import com.daltedex.module_pixelpaint.benefit.model.SendCoins
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter
import com.daltedex.module_pixelpaint.dialog.AbsLoadingDialog
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.module_pixelpaint.util.DimentionUtil
import com.game.baseutil.net.BenefitApi
import com.eldedor.android.mediation.api.IMaterial
import rx.subscriptions.CompositeSubscription

class DropBubbleView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Passed to RewardAdPresenter, and also picks the reward path and loading-dialog type: 128264
     * means coupon, and any other value means red packet.
     */
    private var mBubbleTu: Int = 0 // 用于请求广告
    /**
     * Tag reported by the touch callback on a successful tap, then sent to the server in both
     * reward requests; it stays 0 until the first tap.
     */
    private var mCouponTag: Int = 0
    private var mRewardAdHelper: RewardAdPresenter? = null
    private val mCompositeSubscription = CompositeSubscription()
    /**
     * One AnimatorSet is kept for the view's lifetime and reused across show calls, which is why
     * pause, resume and cancel can act on it from outside.
     */
    private var mAnimSet: AnimatorSet = AnimatorSet()
    /**
     * When the drift finishes on its own, the view is hidden through cancelAnim, so an untapped
     * bubble disappears after one pass.
     */
    private var mAnimListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            TLog.d("DropBubbleManager", "DropBubbleView onAnimationEnd")
            cancelAnim()
        }
    }

    /**
     * Runs only when the stat touch listener reports a valid tap. The animation stops first so the
     * bubble hides before the ad appears.
     */
    private val mCouponStatCallback: CouponStatCallback = object : CouponStatCallback() {
        override fun onSuc(v: View?, tag: Int) {
            mCouponTag = tag
            cancelAnim() // 取消悬浮窗的动画
            mRewardAdHelper?.startRewardAD(null)
            DropBubbleManager.record("qipao_click")
        }
    }

    companion object {
        const val VIEW_SIZE: Int = 50

        /**
         * The fixed id lets repeated calls on the same Activity find and reuse one bubble instead
         * of stacking new ones. If the content view is missing, the new view is never added, but
         * show still runs on it.
         */
        fun attachView(activity: Activity, @DrawableRes resId: Int, tu: Int) {
            TLog.d("DropBubbleManager", "DropBubbleView new attachView")
            val content: ViewGroup? = activity.findViewById(android.R.id.content)
            val view: View? = content?.findViewById(R.id.game_drop_bubble_view)
            if (view is DropBubbleView) {
                // Resetting x and y clears any layout offset, so the translation values in
                // startAnim alone place the bubble.
                view.cancelAnim()
                view.x = 0f
                view.y = 0f
                view.show(resId, tu)
            } else {
                val newView = DropBubbleView(activity)
                newView.id = R.id.game_drop_bubble_view
                // The view is a square VIEW_SIZE dp on each side, matching dropSize in startAnim.
                val p = ViewGroup.LayoutParams(DimentionUtil.dp2px(VIEW_SIZE), DimentionUtil.dp2px(VIEW_SIZE))
                content?.addView(newView, p)
                newView.show(resId, tu)
            }
        }
    }

    /**
     * Every call replaces the touch listener and builds a new ad presenter, so tu and the reward
     * path can change between shows.
     */
    fun show(@DrawableRes resId: Int, tu: Int) {
        TLog.d("DropBubbleManager", "DropBubbleView show dropBubble")
        mBubbleTu = tu
        setImageResource(resId)
        setOnTouchListener(OnStatTouchListener.newInstance(10001, context, mCouponStatCallback, mCompositeSubscription))
        initAd()
        startAnim()
        DropBubbleManager.record("qipao_show")
    }

    /**
     * cancelAnim also strips listeners, so the end listener is added back on each start.
     */
    private fun startAnim() {
        TLog.d("DropBubbleManager", "DropBubbleView startAnim")
        cancelAnim()
        mAnimSet.addListener(mAnimListener)
        visibility = View.VISIBLE
        val screenH = DimentionUtil.getScreenHeight(context).toFloat()
        val screenW = DimentionUtil.getScreenWidth(context).toFloat()
        val dropSize = DimentionUtil.dp2px(VIEW_SIZE).toFloat()
        val leftX = -dropSize // 从左边开始
        val rightX = screenW - dropSize // 右边
        // With three evenly spaced values and a linear interpolator, each leg takes half the
        // duration. For example, on a 1080 px wide screen with a 150 px bubble, the X leg runs
        // -150 to 930 in 10 s, then back to -150.
        val animX = ObjectAnimator.ofFloat(this, "translationX", leftX, rightX, leftX) // 左边到右边再回到左边
        // Y starts at the same off-screen -dropSize, reaches mid-screen halfway, and ends below
        // the bottom. On a 1920 px screen with a 150 px bubble it goes -150, 885, 2070, so the
        // bubble leaves the screen as the set ends.
        val animY = ObjectAnimator.ofFloat(this, "translationY", leftX, (screenH - dropSize) / 2, screenH + dropSize)
        mAnimSet.playTogether(animX, animY)
        mAnimSet.duration = 20 * 1000
        mAnimSet.interpolator = LinearInterpolator()
        mAnimSet.start()
    }

    /**
     * Only onAdClose acts; the other callbacks are empty, so the reward is requested when the ad
     * is closed, not when the reward or video-complete events fire.
     */
    private fun initAd() {
        mRewardAdHelper = RewardAdPresenter(context, mBubbleTu, object : IRewardPopListener {
            override fun onReward(materials: MutableList<*>?) {
            }

            override fun onAdShow() {
            }

            override fun onAdClose(materials: MutableList<*>?) {
                // The null check skips the reward request if the presenter field has been cleared.
                if (mRewardAdHelper != null) {
                    // 广告播放完成领取奖励
                    if (mBubbleTu != 128264) {
                        getRedpacketReward()
                    } else {
                        geCouponReward()
                    }
                }
            }

            override fun onAdDisable() {
            }

            override fun onVideoComplete() {
            }

            override fun onAdClick() {
            }

            override fun onFetchAdFailed() {
            }

            override fun onFetchAdSuccess(material: IMaterial?) {
            }

        })
        // Loading-dialog type 5 or 6 follows the same 128264 test used in onAdClose.
        mRewardAdHelper?.setLoadingDialog(VideoLoadingDialog(context, if (mBubbleTu != 128264)
            5 else 6) as AbsLoadingDialog)
        // Auto-claim is off, so this view's own reward calls are the only path that grants the
        // reward.
        mRewardAdHelper?.setAutoGetCoupon(false) // 不需要自动领卷，需要主动调接口
    }

    private fun geCouponReward() {
        // Checked before the request so no toast is shown on a dead Activity. The same check
        // repeats in both callbacks because the Activity may die while the request is in flight.
        if (!ContextUtil.activityIsAlive(context)) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(context, "网络异常，请稍候重试～")
        } else {
            // Sends the stored tap tag and the game package name saved in preferences; the empty
            // string is used when none is stored.
            val subscription = BenefitApi.getInstance().sendCoupon2(10001,
                    1, mCouponTag, PrefUtil.getKeyString("third_game_package_name", ""),
                    object : BenefitApi.ResultCallback<BaseResponse<CouponInfo>> {
                        override fun onError(e: Throwable) {
                            if (!ContextUtil.activityIsAlive(context)) {
                                return
                            }
                            ToastUtil.showMessageInCenter(context, "网络异常，请稍候重试～")
                            e.printStackTrace()
                        }

                        override fun onNext(response: BaseResponse<CouponInfo>?) {
                            if (!ContextUtil.activityIsAlive(context)) {
                                return
                            }
                            if (response == null) {
                                ToastUtil.showMessageInCenter(context, "服务异常，请稍候重试～")
                                return
                            } else if (response.resultCode == 20051) {
                                ToastUtil.showMessageInCenter(context, response.errMsg)
                                return
                            } else if (response.resultCode == 20052) {
                                ToastUtil.showMessageInCenter(context, "今日获得提现券数量已达上限")
                                return
                            } else if (response.resultCode == 20062) {
                                ToastUtil.showMessageInCenter(context, "今日获得提现券数量已达大分类上限")
                                return
                            }
                            val info: CouponInfo? = response.result
                            // Success needs code 2000, a non-null result and a positive count. Any
                            // other outcome, such as a count of 0, falls through to the generic
                            // service-error toast.
                            if (response.resultCode == 2000 && info != null) {
                                if (info.count > 0) {
                                    TLog.d("DropBubbleManager", "geCouponReward need show dialog")
                                    RewardShowDialog(context, 0,
                                            128226, false, info.count, true, true, -1, null).show()
                                    DropBubbleManager.record("qipao_get_reward")
                                    return
                                }
                            }
                            ToastUtil.showMessageInCenter(context, "服务异常，请稍候重试～")
                        }

                    })
            // Kept in the composite so onDestory can unsubscribe a pending request.
            mCompositeSubscription.add(subscription)
        }
    }

    /**
     * Unlike the coupon path, this does not check the network or whether the Activity is alive
     * before sending; those checks happen only in the callbacks.
     */
    private fun getRedpacketReward() {
        val params = HashMap<String, Any>()
        params["type"] = "player_red_packer_bubble"
        params["tag"] = mCouponTag
        val subscribe = BenefitApi.getInstance().sendUserCoins2(params,
                object : BenefitApi.ResultCallback<BaseResponse<SendCoins>> {
                    override fun onError(e: Throwable) {
                        if (!ContextUtil.activityIsAlive(context)) {
                            return
                        }
                        ToastUtil.showMessageInCenter(context, "网络异常，请稍候重试～")
                        e.printStackTrace()
                    }

                    override fun onNext(response: BaseResponse<SendCoins>?) {
                        if (!ContextUtil.activityIsAlive(context)) {
                            return
                        }
                        if (response == null) {
                            ToastUtil.showMessageInCenter(context, "服务异常，请稍候重试～")
                            return
                        } else if (response.resultCode == 20001) {
                            ToastUtil.showMessageInCenter(context, "今日发放奖励次数已达上限")
                            return
                        } else if (response.resultCode == 20065) {
                            ToastUtil.showMessageInCenter(context, "今日发放奖励次数已达上限")
                            return
                        }
                        val sendCoins: SendCoins? = response.result
                        // Only code 2000 with a positive coins value shows the reward dialog;
                        // every other response reaches the toast below.
                        if (response.resultCode == 2000 && sendCoins != null) {
                            if (sendCoins.coins > 0) {
                                TLog.d("DropBubbleManager", "getRedpacketReward need show dialog")
                                RewardShowDialog(context, sendCoins.coins, 128226,
                                        true, 0, true, true, -1,
                                        DialogInterface.OnDismissListener {
                                            // Posting on dismiss lets subscribers refresh the
                                            // displayed game assets after the user closes the
                                            // reward dialog.
                                            RxBus.getIns().post(RefreshGameAsset())
                                        }).show()
                                DropBubbleManager.record("qipao_get_reward")
                                return
                            }
                        }
                        ToastUtil.showMessageInCenter(context, "网络异常，请稍候重试～")
                    }

                })
        mCompositeSubscription.add(subscribe)
    }

    fun resumeAnim() {
        // The state guards make pause and resume do nothing when the set is idle or already in
        // that state; any exception they throw is swallowed.
        if (mAnimSet.isPaused) {
            try {
                TLog.d("DropBubbleManager", "DropBubbleView resumeAnim")
                mAnimSet.resume()
            } catch (e: Exception) {
            }
        }
    }

    fun pauseAnim() {
        if (mAnimSet.isRunning) {
            try {
                TLog.d("DropBubbleManager", "DropBubbleView pauseAnim")
                mAnimSet.pause()
            } catch (e: Exception) {
            }
        }

    }

    fun cancelAnim() {
        TLog.d("DropBubbleManager", "DropBubbleView cancelAnim")
        // Listeners are removed before cancel because cancel fires onAnimationEnd, and the end
        // listener itself calls cancelAnim. This also means a canceled or finished set has no
        // listener until startAnim adds it again.
        mAnimSet.removeAllListeners()
        mAnimSet.cancel()
        visibility = View.GONE
    }

    /**
     * Clears the subscriptions (the composite stays usable) and releases the ad presenter; it does
     * not stop the animation, which onDetachedFromWindow handles.
     */
    fun onDestory() {
        TLog.d("DropBubbleManager", "DropBubbleView onDestory")
        mCompositeSubscription.clear()
        mRewardAdHelper?.onDestroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TLog.d("DropBubbleManager", "DropBubbleView onDetachedFromWindow")
        // Stopping on detach keeps the set from animating a view that is no longer on screen.
        cancelAnim()
    }


}
