/*
 * Fetches game bubble info and attaches a falling bubble view with a randomly chosen icon to an
 * activity. addDropView first checks the ad gate, then requests the data off the main thread. On a
 * valid result it calls showBubble on the main thread, which attaches the view, caches the view
 * and activity weakly and registers a lifecycle observer. That observer pauses and resumes the
 * animation, and on destroy it tears down the view and the request. record and finishActivity read
 * the type and the activity that the last showBubble call stored.
 */
package com.daltedex.gamecenter.common.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.dialer.base.project.R
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.gamecenter.common.view.DropBubbleView
import com.daltedex.module_pixelpaint.bean.GameBubbleInfo
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse
import com.daltedex.module_pixelpaint.net.retrofit.GameCenterService
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.smartdialer.utils.AdGateUtil
import java.lang.ref.WeakReference
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

object DropBubbleManager {
    private const val TYPE_COUPON = "coupon"
    private const val TYPE_REDPACKET = "red_pocket"
    private const val TYPE_TREASURE_BUG = "treasure_bug"
    /**
     * Both pools hold treasure_bug, so either bubble type can come out as the lucky bag icon.
     */
    private val mCouponList = listOf(TYPE_COUPON, TYPE_TREASURE_BUG)
    private val mRedpacketList = listOf(TYPE_REDPACKET, TYPE_TREASURE_BUG)
    /**
     * This holds the icon type chosen by the latest showBubble and is attached to stat events by
     * record. It stays null until a coins or coupon bubble is shown.
     */
    private var mDropBubbleType: String? = null

    /**
     * The references are weak so that this singleton does not keep a destroyed activity or its
     * views alive.
     */
    private var mWeakDropBubbleView: WeakReference<DropBubbleView>? = null
    private var mWeakActivity: WeakReference<Activity>? = null

    private var mSubscription: Subscription? = null

    const val VIDEO_SOURCE = 10001
    const val TAG = "DropBubbleManager"

    fun addDropView(activity: ComponentActivity) {
        if (!AdGateUtil.isAdOpen()) return

        // Any earlier request is cancelled, so only the newest call can attach a bubble.
        mSubscription?.unsubscribe()
        mSubscription = NetHandler.createService(GameCenterService::class.java)
            .getGameBubbleInfo(AccountUtil.getAuthToken())
            .subscribeOn(BackgroundExecutor.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<GameBubbleInfo>>() {
                override fun onCompleted() {

                }

                // Errors are ignored, so a failed request shows no bubble and is not retried.
                override fun onError(e: Throwable) {

                }

                override fun onNext(response: BaseResponse<GameBubbleInfo>?) {
                    // A bubble is shown only if the activity is still alive, resultCode is 2000
                    // and the result is present; a null redpacketBubbleType also shows nothing.
                    if (ContextUtil.activityIsAlive(activity) && response?.resultCode == 2000 && response.result != null) {
                        val bubbleType = response.result?.redpacketBubbleType
                        bubbleType?.let {
                            showBubble(activity,bubbleType)
                        }
                    }
                }
            })
    }

    private fun showBubble(activity: ComponentActivity,bubbleType: String){
        TLog.d(TAG, "DropBubbleManager addDropView bubbleType = $bubbleType")
        // Bubble types other than coins and coupon attach no view, but the code after this when
        // still caches the activity and adds an observer.
        when (bubbleType) {
            "coins" -> {
                // random() picks one of the two entries, so coins gives a red packet or a lucky
                // bag. Both branches pass the same number to attachView.
                mDropBubbleType = mRedpacketList.random()
                when (mDropBubbleType) {
                    TYPE_REDPACKET -> {
                        DropBubbleView.attachView(activity, R.drawable.icon_drop_redpacket, 128265)
                    }
                    TYPE_TREASURE_BUG -> {
                        DropBubbleView.attachView(activity, R.drawable.icon_drop_luckybag, 128265)
                    }
                }
            }
            "coupon" -> {
                mDropBubbleType = mCouponList.random()
                when (mDropBubbleType) {
                    TYPE_COUPON -> {
                        DropBubbleView.attachView(activity, R.drawable.icon_drop_coupon, 128264)
                    }
                    TYPE_TREASURE_BUG -> {
                        DropBubbleView.attachView(activity, R.drawable.icon_drop_luckybag, 128264)
                    }
                }
            }
        }

        // The view is looked up inside the content frame. If it is not found, the earlier cached
        // reference is kept.
        val view = activity.findViewById<ViewGroup?>(android.R.id.content)?.findViewById<View>(R.id.game_drop_bubble_view)

        if (view is DropBubbleView) {
            mWeakDropBubbleView = WeakReference(view)
        }
        mWeakActivity = WeakReference(activity)

        // Each call adds a new observer; it removes itself and cancels its own subscription on
        // destroy if that is still the current one.
        val ownSubscription = mSubscription
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                TLog.d(TAG, "DropBubbleManager onResume")
                getDropBubbleView()?.resumeAnim()
            }

            override fun onPause(owner: LifecycleOwner) {
                TLog.d(TAG, "DropBubbleManager onPause")
                getDropBubbleView()?.pauseAnim()
            }

            // The observer removes itself here, so each registration ends with its own activity.
            override fun onDestroy(owner: LifecycleOwner) {
                TLog.d(TAG, "DropBubbleManager onDestory")
                getDropBubbleView()?.onDestory()
                activity.lifecycle.removeObserver(this)
                if (mSubscription === ownSubscription) {
                    mSubscription?.unsubscribe()
                    mSubscription = null
                }
            }
        })
    }

    /**
     * This finishes only the activity from the latest showBubble, if it is still referenced.
     */
    fun finishActivity(){
        mWeakActivity?.get()?.finish()
    }


    private fun getDropBubbleView(): DropBubbleView? {
        // A cleared or never-set cached view falls back to an id lookup in the stored activity,
        // which can also give null.
        return if (mWeakDropBubbleView?.get() == null) {
            mWeakActivity?.get()?.findViewById<DropBubbleView?>(R.id.game_drop_bubble_view)
        } else {
            mWeakDropBubbleView?.get()
        }
    }

    /**
     * The event is always recorded under path_fall_qipao; type is added only once a bubble type
     * has been chosen.
     */
    fun record(event: String) {
        val param = hashMapOf<String, Any>("event" to event)
        mDropBubbleType?.apply {
            param["type"] = this
        }
        StatRecorder.record("path_fall_qipao", param)
    }
}
