/*
 * Shows a "payout received" banner for one participant, picked at random from a server ranking, in
 * a panel that slides down from above and back up again. fetch requests the "finish_rank" list. On
 * success it asks getHundredYuanUserInfo for an entry whose name has not been shown before, then
 * hands that entry to renderAndAnim. renderAndAnim fills the views, runs the slide animation and
 * appends the shown name to a JSON list kept in UserPref. getHundredYuanUserInfo reads that same
 * list to avoid repeats. Detaching the view cancels both the animation and any pending request.
 */
package com.daltedex.smartdialer.hundredyuan.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.dialer.base.framework.thread.Callback
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader
import com.daltedex.module_pixelpaint.util.DensityUtil
import com.daltedex.module_pixelpaint.util.RandomUtils
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanUserInfo
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanUserList
import com.daltedex.smartdialer.pref.UserPref
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.utils.DaltedexUtils
import com.game.idiomhero.util.CoinNumFormatter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tool.matrix_talentedme.R

import rx.subscriptions.CompositeSubscription

/**
 * 中奖广播
 */
class HundredYuanPacketNotifyView : FrameLayout {
    /**
     * Holds the in-flight list request so that onDetachedFromWindow can clear it and a late
     * response cannot render into a detached view.
     */
    private val subscription = CompositeSubscription()
    /**
     * A single set is reused for every render, so each new render first cancels whatever slide is
     * still running.
     */
    private val mAnimatorSet = AnimatorSet()
    private lateinit var ivAvatar: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvDesc: TextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int = 0
    ) : super(context, attributeSet, defStyleAttr)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attributeSet, defStyleAttr, defStyleRes)

    init {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.layout_hundred_packet_notify, this)
        ivAvatar = findViewById(R.id.ivAvatar)
        tvName = findViewById(R.id.tvName)
        tvDesc = findViewById(R.id.tvDesc)
        // The banner stays hidden until renderAndAnim receives a non-null entry.
        visibility = View.GONE
    }

    /**
     * A null item cancels any running slide and hides the banner. Otherwise it binds name, amount
     * and avatar, schedules the slide-in and slide-out, and records the name as shown.
     * startDelayTime moves both slides later by the same amount.
     */
    private fun renderAndAnim(item: HundredYuanUserInfo?, startDelayTime: Long = 2800L) {
        mAnimatorSet.removeAllListeners()
        mAnimatorSet.cancel()
        if (item == null) {
            visibility = View.GONE
            return
        }
        tvName.text = item.name
        val spannableStringBuilder = SpannableStringBuilder()
        // A missing coinNum is formatted as 0.0 instead of failing.
        val formatValue = CoinNumFormatter.format(item.coinNum?.toDouble() ?: 0.0)
        spannableStringBuilder.append("已成功到账${formatValue}元")
        // The prefix "已成功到账" is 5 characters, so the range 5 until 5 + length colours exactly the
        // formatted amount. For example, a 4-character amount spans indexes 5 to 9.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#F84340")),
            5,
            5 + formatValue.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tvDesc.text = spannableStringBuilder

        ImageLoader.get().error(R.drawable.icon_default_head).url(item.avatar).show(ivAvatar)
        // The panel is moved 88dp up before it is made visible, so it first appears off its
        // resting place and never flashes in position before the slide.
        translationY = -DensityUtil.dp2px(88f).toFloat()
        visibility = View.VISIBLE
        val animatorList = arrayListOf<Animator>()
        // With the default 2800 ms delay, the slide-in runs from 2800 to 3200 ms and the slide-out
        // from 5800 to 6200 ms. The banner therefore rests fully in view for 2.6 s. playTogether
        // starts both animators at once and relies only on their delays for ordering.
        val animator = ObjectAnimator.ofFloat(
            this,
            "translationY",
            -DensityUtil.dp2px(88f).toFloat(),
            0F
        ).apply {
            duration = 400
            interpolator = LinearInterpolator()
            startDelay = startDelayTime
        }
        animatorList.add(animator)
        val animator2 = ObjectAnimator.ofFloat(
            this,
            "translationY",
            0f,
            -DensityUtil.dp2px(88f).toFloat()
        ).apply {
            duration = 400
            interpolator = LinearInterpolator()
            startDelay = 3000 + startDelayTime
        }
        animatorList.add(animator2)
        mAnimatorSet.playTogether(animatorList)
        mAnimatorSet.start()

        // Remember the names already shown so they are not picked again
        val rulesListData = UserPref.getKeyString("hundred_yuan_packet_notify_users", "")
        var usersList: ArrayList<String>? = null
        if (rulesListData.isNotEmpty()) {
            usersList = Gson().fromJson(rulesListData, object : TypeToken<ArrayList<String>>() {}.type)
        }
        val name = item.name
        if (name != null) {
            if (usersList == null) {
                usersList = ArrayList()
            }
            usersList!!.add(name)
        }
        UserPref.setKey(
            "hundred_yuan_packet_notify_users",
            Gson().toJson(usersList)
        )
    }

    /**
     * callback receives true only when a user was picked and rendered. It receives false on a
     * network error.
     */
    fun fetch(callback: Callback<Boolean?>? = null, startDelayTime: Long = 2800L) {
        subscription.add(
            NetApiManager.getInstance().getHundredYuanUserList(
                "finish_rank",
                object :
                    NetApiManager.ObserverCallBack<BaseResponse<HundredYuanUserList>>() {
                    override fun onNext(response: BaseResponse<HundredYuanUserList>?) {
                        // Only resultCode 2000 with a non-null activityUsers list is handled. For
                        // any other response nothing is rendered and callback is not invoked.
                        if (response != null && response.resultCode == 2000 && response.result != null && response.result?.activityUsers != null) {
                            val hundredYuanUserInfo =
                                getHundredYuanUserInfo(response.result!!.activityUsers!!, 0)
                            renderAndAnim(hundredYuanUserInfo, startDelayTime)
                            callback?.call(hundredYuanUserInfo != null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // In dev builds the error path still renders a fixed sample entry so the
                        // banner can be seen.
                        callback?.call(false)
                        if (DaltedexUtils.isDev()) {
                            renderAndAnim(
                                HundredYuanUserInfo(
                                    coinNum = 2323100,
                                    avatar = "https://pngimg.com/uploads/avatar/avatar_PNG9.png",
                                    name = "阿瓜",
                                    rankIndex = 0,
                                    desc = null
                                ),
                                startDelayTime
                            )
                        }
                    }
                })
        )
    }

    /**
     * Picks a random entry and retries while its name is already in the shown list. Calls with
     * retry 0 through 5 make six draws in total, and the seventh call returns null. A null entry
     * drawn at any point is returned as is, without retrying.
     */
    fun getHundredYuanUserInfo(
        it: List<HundredYuanUserInfo?>,
        retry: Int
    ): HundredYuanUserInfo? {
        if (retry > 5) return null
        val randomIndex = RandomUtils.getInt(0, it.size)
        val randomInfo = it[randomIndex]
        if (randomInfo != null) {
            val rulesListData =
                UserPref.getKeyString("hundred_yuan_packet_notify_users", "")
            var usersList: ArrayList<String>? = null
            if (rulesListData.isNotEmpty()) {
                // The stored list is re-read on each attempt, so it reflects every name recorded
                // by renderAndAnim so far.
                usersList = Gson().fromJson(rulesListData, object : TypeToken<ArrayList<String>>() {}.type)
            }
            if (usersList?.contains(randomInfo.name) == true) {
                return getHundredYuanUserInfo(it, retry + 1)
            }
        }
        return randomInfo
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * The listeners are removed before the set is cancelled, and the subscriptions are cleared.
     * This stops a pending response from starting a new animation after detach.
     */
    override fun onDetachedFromWindow() {
        mAnimatorSet.removeAllListeners()
        mAnimatorSet.cancel()
        subscription.clear()
        super.onDetachedFromWindow()
    }

}
