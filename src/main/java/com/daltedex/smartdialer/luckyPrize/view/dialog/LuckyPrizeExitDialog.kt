/*
 * Shows a full-screen exit dialog for a lucky-prize round that offers a reward video instead of
 * leaving. onCreate reads the round item, its win records and a source string from the arguments
 * set by newInstance. onViewCreated fills in the phase, award, draw progress and two win-record
 * tickers, and wires up the close controls and the action row. An accepted touch on the action row
 * starts the reward ad, and closing the ad calls getReward; on success that request opens
 * BetSuccessDialog and dismisses this one. mSubscription holds the request and is cleared in
 * onDestroy.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.ui.BaseDialogFragment
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.matrixbase.view.SpanText
import com.daltedex.module_pixelpaint.anti.CouponStatCallback
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.smartdialer.hundredyuan.view.VerticalScroller
import com.daltedex.smartdialer.luckyPrize.model.LuckyPrizeService
import com.daltedex.smartdialer.luckyPrize.model.beans.ActivityListItem
import com.daltedex.smartdialer.luckyPrize.model.beans.JoinUser
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeMainInfoResp
import com.daltedex.smartdialer.luckyPrize.model.beans.WatchVideoResp
import com.daltedex.smartdialer.retrofit.ApiTransformer
import com.daltedex.smartdialer.retrofit.NetHandler
import com.daltedex.smartdialer.usage.StatRecorder
import com.daltedex.smartdialer.utils.ServerTimeHelper
import com.game.crazyso.CrazyUtil
import com.game.idiomhero.util.CoinNumFormatter
import com.eldedor.android.mediation.api.IMaterial
import com.tool.matrix_talentedme.R
import com.tool.supertalent.ext.addSubscription

import rx.subscriptions.CompositeSubscription

class LuckyPrizeExitDialog : BaseDialogFragment() {

    private var mActivityItem: ActivityListItem? = null
    private var mWinRecord: List<JoinUser>? = null
    private var mSourceFrom = ""
    /**
     * Tag passed back by the coupon stat callback. It stays 0 until the action row fires, and
     * getReward sends it only when it is above 0.
     */
    private var mCouponTag = 0
    /**
     * Holds the request from getReward and is also handed to OnStatTouchListener. onDestroy clears
     * it so no later response reaches this dialog.
     */
    private val mSubscription = CompositeSubscription()
    /**
     * Created lazily, so context is read only when the ad is first used. Closing the ad is the
     * only path to getReward, which receives the presenter's usedTu and ecpm as they are at close
     * time. A failed fetch dismisses the dialog.
     */
    val mRewardAdHelper: RewardAdPresenter by lazy {
        RewardAdPresenter(context, 128267, object : IRewardPopListener {

            override fun onFetchAdSuccess(iMaterial: IMaterial?) {}

            override fun onAdShow() {}

            override fun onAdClick() {}

            override fun onAdClose(payloads: MutableList<Any>?) {
                getReward(mRewardAdHelper.usedTu, mRewardAdHelper.ecpm)
            }

            override fun onVideoComplete() {}

            override fun onReward(payloads: MutableList<Any>?) {}

            override fun onAdDisable() {}

            override fun onFetchAdFailed() {
                dismissAllowingStateLoss()
            }
        }).apply {
            // The loading dialog is set only when a context exists, and automatic coupon fetching
            // is turned off.
            setLoadingDialog(this@LuckyPrizeExitDialog.context?.let { VideoLoadingDialog(it, 1) })
            setAutoGetCoupon(false)
        }
    }

    private val mCouponStatCallback: CouponStatCallback = object : CouponStatCallback() {

        // Runs when a touch on the action row is accepted. It records the click, keeps the tag for
        // the later request and starts the ad with no extra argument.
        override fun onSuc(view: View, tag: Int) {
            StatRecorder.recordEvent("path_videoad_cash", "back_dialog_click_draw")
            mCouponTag = tag
            mRewardAdHelper.startRewardAD(null)
        }
    }

    /**
     * Stretches the window to fill the screen in both directions.
     */
    override fun setLayout(window: Window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.tool.supertalent.R.style.dialog_fullscreen_no_anim)
        // Missing or wrong-typed arguments leave the fields null or empty. A null activity item is
        // then handled in onViewCreated.
        arguments?.let { bundle ->
            mActivityItem = bundle.getSerializable("activity_item") as? ActivityListItem
            (bundle.getSerializable("lucky_prize_info") as? LuckyPrizeMainInfoResp)?.let {
                // Only the win record list is kept from the main info.
                mWinRecord = it.winRecordList
            }
            mSourceFrom = bundle.getString("source_from") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_lucky_prize_exit, container, false)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activityItem = mActivityItem
        // Without a round item nothing can be shown, so the dialog shows a toast and dismisses
        // before binding any view.
        if (activityItem == null) {
            ToastUtil.showMessage(context, "数据异常，请重试~")
            dismissAllowingStateLoss()
            return
        }

        requireView().findViewById<TextView>(R.id.tvPhase).text = "第${activityItem.phase}期"
        activityItem.award?.let {
            requireView().findViewById<TextView>(R.id.tvMoney).text = CoinNumFormatter.format(it)
        }
        // Only the current count inside the text is coloured red. For example, "开奖进度：30/100"
        // highlights "30".
        requireView().findViewById<TextView>(R.id.tvProgress).text = SpanText.of("开奖进度：${activityItem.totalCount}/${activityItem.totalLimitCount}")
            .range(activityItem.totalCount.toString())
            .color("#FF0000")
            .build()
        // The bar is set only when both counts are non-null. For example, 30 of 100 gives max 100
        // and progress 30.
        activityItem.totalCount?.let {count ->
            activityItem.totalLimitCount?.let {
                requireView().findViewById<ProgressBar>(R.id.prizeProgressBar).max = it
                requireView().findViewById<ProgressBar>(R.id.prizeProgressBar).progress = count
            }
        }
        // Underlines the give-up link; anti-aliasing keeps the underlined text smooth.
        requireView().findViewById<TextView>(R.id.tvGiveUp).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvGiveUp).paint.isAntiAlias = true

        // The tickers are made visible only when there are at least two records; otherwise they
        // keep their layout visibility. Both read the same list, and the second is given an extra
        // argument of 1.
        mWinRecord?.let {
            if (it.size >= 2) {
                requireView().findViewById<VerticalScroller>(R.id.rewardScrollerView1).visibility = View.VISIBLE
                requireView().findViewById<VerticalScroller>(R.id.rewardScrollerView2).visibility = View.VISIBLE
                requireView().findViewById<VerticalScroller>(R.id.rewardScrollerView1).setViews(ScrollerView(requireView().findViewById<VerticalScroller>(R.id.rewardScrollerView1).context, it))
                requireView().findViewById<VerticalScroller>(R.id.rewardScrollerView2).setViews(ScrollerView(requireView().findViewById<VerticalScroller>(R.id.rewardScrollerView2).context, it), 1)
            }
        }

        // Both close paths record the same event, then dismiss the dialog and finish the host
        // activity.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            StatRecorder.recordEvent("path_videoad_cash", "back_dialog_click_close")
            dismissAllowingStateLoss()
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tvGiveUp).setOnClickListener {
            StatRecorder.recordEvent("path_videoad_cash", "back_dialog_click_close")
            dismissAllowingStateLoss()
            activity?.finish()
        }
        // Touches on the action row go through OnStatTouchListener with SOURCE, which reports back
        // through mCouponStatCallback.onSuc.
        requireView().findViewById<LinearLayout>(R.id.llAction).setOnTouchListener(
            OnStatTouchListener.newInstance(SOURCE, context, mCouponStatCallback, mSubscription)
        )
        StatRecorder.recordEvent("path_videoad_cash", "back_dialog_show")
    }

    /**
     * The tickers scroll only while the dialog is resumed; onStop pauses them.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<VerticalScroller>(R.id.rewardScrollerView1).startPlay()
        requireView().findViewById<VerticalScroller>(R.id.rewardScrollerView2).startPlay()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<VerticalScroller>(R.id.rewardScrollerView1).stopPlay()
        requireView().findViewById<VerticalScroller>(R.id.rewardScrollerView2).stopPlay()
    }

    /**
     * Sends the watch-video request after the ad closes. ts is server time in seconds, so
     * 12,345,678 ms becomes 12,345. The same ts goes into the request and into both encoded
     * values.
     */
    fun getReward(tu: Int, ecpm: Int) {
        val service = NetHandler.createService(LuckyPrizeService::class.java)
        val paramsMap = HashMap<String, Any>()
        val ts = ServerTimeHelper.getServerTime() / 1000
        // ecpm and ad unit are encoded together with the server timestamp
        val enParam = CrazyUtil.a(ts, ecpm)
        val tuStr = CrazyUtil.b(ts, tu)
        // Falls back to phase 0 when there is no round item.
        paramsMap["phase"] = mActivityItem?.phase ?: 0
        paramsMap["source"] = SOURCE
        paramsMap["ts"] = ts
        paramsMap["tu"] = tuStr
        paramsMap["en_params"] = enParam
        if (mCouponTag > 0) {
            paramsMap["tag"] = mCouponTag
        }
        TLog.d("LuckyPrizeExitDialog", "ecpm=$ecpm")
        mSubscription.addSubscription(
            service.watchVideo(body = paramsMap)
                .compose(ApiTransformer())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ resp: WatchVideoResp? ->
                    if (!ContextUtil.activityIsAlive(context)) {
                        return@subscribe
                    }
                    TLog.d("LuckyPrizeExitDialog", "getReward return data")
                    StatRecorder.record("path_videoad_cash", mapOf(
                        "event" to "draw_suc_times",
                        "source_from" to "back_draw"))
                    // On success, myCount on the held item is raised by one in place before the
                    // item goes to BetSuccessDialog. dailyLimit defaults to 0 when the response is
                    // null.
                    activity?.let {
                        it.supportFragmentManager.beginTransaction()
                            .add(BetSuccessDialog.newInstance(
                                mActivityItem?.apply { myCount++ }, mSourceFrom, resp?.dailyLimit ?: 0), "BetSuccessDialog").commitAllowingStateLoss()
                    }
                    dismissAllowingStateLoss()
                }, {
                    // On error, a message of exactly "20707" shows its toast and closes the
                    // dialog. Any other error shows a network toast and leaves the dialog open so
                    // the action can be tried again.
                    if (!ContextUtil.activityIsAlive(context)) {
                        return@subscribe
                    }
                    it.printStackTrace()
                    TLog.d("LuckyPrizeExitDialog", "getReward failed")
                    if (it.message == "20707") {
                        ToastUtil.showMessage(context, "本期奖池已投满，请投注别的吧～")
                        dismissAllowingStateLoss()
                    } else {
                        ToastUtil.showMessage(context, "网络异常，请重试")
                    }
                })
        )
    }

    /**
     * Releases the ad presenter and drops any pending request. This also touches the lazy
     * presenter, so it is created here if it was never used.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRewardAdHelper.onDestroy()
        mSubscription.clear()
    }

    companion object {

        /**
         * Source id sent both in the reward request and to the touch listener.
         */
        private const val SOURCE = 10003

        /**
         * Packs the round item, main info and source string into arguments. The main info is
         * stored whole, but only its win records are read back.
         */
        fun newInstance(activityItem: ActivityListItem, sourceFrom: String, luckyPrizeInfo: LuckyPrizeMainInfoResp): LuckyPrizeExitDialog {
            val bundle = Bundle()
            bundle.putSerializable("activity_item", activityItem)
            bundle.putSerializable("lucky_prize_info", luckyPrizeInfo)
            bundle.putString("source_from", sourceFrom)
            val dialog = LuckyPrizeExitDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Supplies ticker rows from the win records. Both methods return null when the list is empty
     * or the activity is gone.
     */
    class ScrollerView(val context: Context, val list: List<JoinUser>) : VerticalScroller.IGetViews {

        /**
         * Builds the row for index n. The award text is set only when the record has an award.
         */
        override fun getNowView(n: Int): View? {
            if (list.isEmpty()) return null
            if (!ContextUtil.activityIsAlive(context)) return null
            val view = LayoutInflater.from(context).inflate(R.layout.view_lucky_prize_exit_dialog_scroller, null)
            view.findViewById<ImageView>(R.id.ivAvatar)?.apply {
                ImageLoader.get().url(list[n]?.avatarUrl).show(this)
            }
            view.findViewById<TextView>(R.id.tvTime)?.apply {
                text = list[n]?.datetime ?: ""
            }
            list[n]?.award?.let {
                view.findViewById<TextView>(R.id.tvRewardMoney)?.apply {
                    text = CoinNumFormatter.format(it)
                }
            }
            return view
        }

        /**
         * Builds the row after n, wrapping to the start. For example, with 3 records n=2 gives
         * index 0, and the index is returned with the view.
         */
        override fun getNextView(n: Int): VerticalScroller.ViewStruct? {
            if (list.isEmpty()) return null
            if (!ContextUtil.activityIsAlive(context)) return null
            val view = LayoutInflater.from(context).inflate(R.layout.view_lucky_prize_exit_dialog_scroller, null)
            var num = n + 1
            if (num == list.size) num = 0
            view.findViewById<ImageView>(R.id.ivAvatar)?.apply {
                ImageLoader.get().url(list[num]?.avatarUrl).show(this)
            }
            view.findViewById<TextView>(R.id.tvTime)?.apply {
                text = list[num]?.datetime ?: ""
            }
            list[num]?.award?.let {
                view.findViewById<TextView>(R.id.tvRewardMoney)?.apply {
                    text = CoinNumFormatter.format(it)
                }
            }
            return VerticalScroller.ViewStruct(view, num)
        }
    }
}
