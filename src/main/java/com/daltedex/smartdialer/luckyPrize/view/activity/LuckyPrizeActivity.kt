/*
 * Runs the lucky prize screen: a list of prize activities, a scrolling winner board and a
 * win-record entry, all filled from the main-info request. Window focus drives refreshing: gaining
 * focus calls tryInitTimer, which fetches main info (at once on first focus, after 500 ms later)
 * and then polls at the server-given interval, while pause or focus loss stops it. A tap on a bet
 * button reaches mCouponStatCallback, which records stats, stores the tapped ActivityListItem and
 * coupon tag, then either plays a reward ad or bets directly. getReward submits the bet from those
 * stored values, and each main-info result can open a win or lose dialog and refreshes the record
 * badge.
 */
package com.daltedex.smartdialer.luckyPrize.view.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.ColorUtils
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.immersionbar.CrazyImmersionBar
import com.daltedex.dialer.base.ui.StatusBarUtil
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.module_pixelpaint.anti.CouponStatCallback
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog
import com.daltedex.module_pixelpaint.util.DensityUtil
import com.daltedex.smartdialer.common.utils.startBreath
import com.daltedex.smartdialer.framework.activity.BasicActivity
import com.daltedex.smartdialer.luckyPrize.adapter.LuckyPrizeMainInfoAdapter
import com.daltedex.smartdialer.luckyPrize.model.LuckyPrizeService
import com.daltedex.smartdialer.luckyPrize.model.beans.ActivityListItem
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeMainInfoResp
import com.daltedex.smartdialer.luckyPrize.view.dialog.BetLoseDialog
import com.daltedex.smartdialer.luckyPrize.view.dialog.BetRuleDialog
import com.daltedex.smartdialer.luckyPrize.view.dialog.BetSuccessDialog
import com.daltedex.smartdialer.luckyPrize.view.dialog.BetWinDialog
import com.daltedex.smartdialer.luckyPrize.view.dialog.LuckyPrizeExitManager
import com.daltedex.smartdialer.luckyPrize.view.dialog.LuckyPrizeRecordManager
import com.daltedex.smartdialer.luckyPrize.view.widget.LuckyLoopBoard
import com.daltedex.smartdialer.luckyPrize.view.widget.WatchVideoButton
import com.daltedex.smartdialer.retrofit.ApiTransformer
import com.daltedex.smartdialer.retrofit.NetHandler
import com.daltedex.smartdialer.usage.StatRecorder
import com.daltedex.smartdialer.utils.DaltedexUtils
import com.daltedex.smartdialer.utils.ServerTimeHelper
import com.daltedex.smartdialer.widget.NetErrorWidget
import com.daltedex.smartdialer.widget.NetErrorWidgetWithTitleBar
import com.game.crazyso.CrazyUtil
import com.game.idiomhero.utils.CoinNumFormatter
import com.eldedor.android.mediation.api.IMaterial
import com.tool.matrix_talentedme.R
import com.tool.supertalent.utils.addSubscription
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.HashMap
import java.util.concurrent.TimeUnit

class LuckyPrizeActivity : BasicActivity() {
    /**
     * True only between gaining window focus and losing it or pausing; initTimer and startTimer
     * return early while false, and main-info results open win or lose dialogs only while true.
     */
    private var isShowToUser = false
    /**
     * Latest main-info response, passed to the exit manager on back press; null until the first
     * successful fetch.
     */
    private var mLuckyPrizeInfo: LuckyPrizeMainInfoResp? = null
    /**
     * Created on the first error page and reused by later ones.
     */
    private var mNetErrorWidget: NetErrorWidget? = null
    /**
     * Polling subscription from startTimer; stopTimer unsubscribes it.
     */
    private var subscribeTimer: Subscription? = null
    /**
     * Set true when the reward ad closes; cleared when the bet success dialog first shows or the
     * bet request fails.
     */
    internal var showToUserFromAd = false
    internal var showToUserFromAdLoading = false
    /**
     * Built on first use. All listener callbacks only log except onAdClose, so the bet is
     * submitted when the ad closes, using the presenter's usedTu and ecpm, not when onReward
     * fires.
     */
    private val mRewardAdHelper: RewardAdPresenter by lazy {
        RewardAdPresenter(this, 128267,
            object : IRewardPopListener {
                override fun onFetchAdSuccess(materials: IMaterial?) {
                    TLog.d("Wei", "onFetchAdSuccess")
                }

                override fun onFetchAdFailed() {
                    TLog.d("Wei", "onFetchAdFailed")
                }

                override fun onAdClick() {
                    TLog.d("Wei", "onAdClick")
                }

                override fun onAdDisable() {
                    TLog.d("Wei", "onAdDisable")
                }

                override fun onReward(materials: List<Any>?) {
                    TLog.d("Wei", "onReward")
                }

                override fun onAdClose(materials: List<Any>?) {
                    TLog.d("Wei", "onAdClose")
                    showToUserFromAd = true
                    mRewardAdHelper.apply {
                        getReward(this.usedTu, this.ecpm)
                    }
                }

                override fun onAdShow() {
                    TLog.d("Wei", "onAdShow")
                }

                override fun onVideoComplete() {
                    TLog.d("Wei", "onVideoComplete")
                }
            }).apply {
            // A VideoLoadingDialog is attached as the presenter's loading dialog, and its first
            // showing sets showToUserFromAdLoading; automatic coupon fetching on the presenter is
            // turned off.
            val dialog = VideoLoadingDialog(this@LuckyPrizeActivity, 1)
            dialog.setOnShowListener {
                showToUserFromAdLoading = true
            }
            this.loadingDialog = dialog
            this.setAutoGetCoupon(false)
        }
    }
    /**
     * True until the first tryInitTimer, which starts fetching immediately; every later focus gain
     * waits 500 ms.
     */
    private var firstInit = true

    /**
     * Tag from the last successful button tap; sent as "tag" with the bet only when greater than
     * 0.
     */
    private var mCouponTag = 0
    /**
     * Item of the last tapped bet button; getReward does nothing while it is null.
     */
    internal var activityItem: ActivityListItem? = null
    /**
     * Lazy so that source and mCouponStatCallback, declared below, are already initialised when
     * the adapter is built; eager initialisation here would read them before their initialisers
     * run.
     */
    private val mAdapter: LuckyPrizeMainInfoAdapter by lazy {
        LuckyPrizeMainInfoAdapter(this,
            OnStatTouchListener.newInstance(source, this, mCouponStatCallback, subscription))
    }
    /**
     * Passed to OnStatTouchListener and sent as "source" in the bet request.
     */
    private val source = 10003
    private val mCouponStatCallback = object : CouponStatCallback() {
        override fun onSuc(v: View, tag: Int) {
            // The tapped view carries its item under the hash code of "activityItem"; if the tag
            // is missing or of another type, the previous activityItem is kept.
            val item = v.getTag("activityItem".hashCode())
            if (item is ActivityListItem) {
                activityItem = item
            }

            mCouponTag = tag

            val statParam = hashMapOf<String, Any>(
                "event" to "event_page_click_draw",
                "source_from" to sourceFrom
            )
            activityItem?.let {
                if (null != it.award) {
                    statParam["prize"] = CoinNumFormatter.format(it.award!!)
                }
            }

            activityItem?.let {
                // Reports which draw this tap would be, capped: myCount 2 gives 3, myCount 4 gives
                // 5, and 5 or more gives ">5".
                statParam["draw_num"] = if (it.myCount >= 5) {
                    ">5"
                } else it.myCount + 1
            }

            activityItem?.let {
                it.activityStatus?.let {
                    // Statuses 0, 2 and 3 map to button labels; any other status leaves "button"
                    // out of the event.
                    when (it) {
                        0 -> {
                            statParam["button"] = "draw"
                        }
                        2 -> {
                            statParam["button"] = "tomorrow"
                        }
                        3 -> {
                            statParam["button"] = "full"
                        }
                    }
                }
            }

            StatRecorder.record(
                "path_videoad_cash",
                statParam
            )

            // Only WatchVideoButton views act. Status 0 bets: with noVideoJoin it calls getReward
            // directly with ecpm 0, otherwise it starts the reward ad, whose close submits the
            // bet. Statuses 1, 2, 3 and 99 only show toasts (pool full, 30 bets a day, 5 bets a
            // phase, paused); other statuses do nothing.
            if (v is WatchVideoButton) {
                when (v.mStatus) {
                    0 -> {
                        if (mAdapter.noVideoJoin) {
                            getReward(mRewardAdHelper.usedTu, 0)
                        } else {
                            mRewardAdHelper.startRewardAD(null)
                        }
                    }
                    1 -> ToastUtil.showMessage(this@LuckyPrizeActivity, "本期奖池已投满，请投注别的吧～")
                    2 -> ToastUtil.showMessage(this@LuckyPrizeActivity, "每日最多可投30注，明日再来～")
                    3 -> ToastUtil.showMessage(this@LuckyPrizeActivity, "每期最多投5注，去试试其他的吧～")
                    99 -> ToastUtil.showMessage(this@LuckyPrizeActivity, "活动已暂停～")
                }
            }
        }
    }
    /**
     * Used only for the first main-info request made by initTimer; stopTimer and onDestroy clear
     * it.
     */
    private val infoSubscription = CompositeSubscription()
    /**
     * Main-looper handler used only to post the delayed timer start.
     */
    private var mHandler = Handler(Looper.getMainLooper())

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setTransparentWithStatusBar(this, null)
        // The status bar height pushes the back button down and sizes the status bar spacer, since
        // the layout is drawn under a transparent status bar.
        val statusBarHeight = CrazyImmersionBar.getStatusBarHeight(this)
        findViewById<AppCompatImageView>(R.id.iv_back)?.also {
            (it.layoutParams as RelativeLayout.LayoutParams).topMargin = statusBarHeight
            it.setOnClickListener {
                val statParam = hashMapOf<String, Any>(
                        "event" to "event_page_click_back"
                )
                StatRecorder.record("path_videoad_cash", statParam)
                onBackPressed()
            }
        }
        findViewById<View>(R.id.status_bar)?.also {
            (it.layoutParams as ConstraintLayout.LayoutParams).height = statusBarHeight
        }
        // Fades the top bar in over the first 40 dp of scroll: alpha = scrollY / 40dp * 255,
        // capped at 255. Scrolling 20 dp gives 0.5, so alpha 127 and title opacity about 0.5; 80
        // dp gives 510, capped to 255.
        findViewById<NestedScrollView>(R.id.nestedScrollView)?.setOnScrollChangeListener {
            v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val percent = scrollY.toFloat() / DensityUtil.dp2px(40f)
            var alpha = (255 * percent).toInt()
            alpha = if (alpha > 255) 255 else alpha
            val color = 0xFFFF8000.toInt()
            findViewById<RelativeLayout>(R.id.topBar)?.setBackgroundColor(ColorUtils.toAlpha(color, alpha))
            findViewById<TextView>(R.id.tv_title_bar)?.alpha = alpha / 255f
        }
        findViewById<RecyclerView>(R.id.rv_container)?.also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mAdapter
        }
        findViewById<ConstraintLayout>(R.id.cl_win_record)?.setOnClickListener {
            val statParam = hashMapOf<String, Any>(
                "event" to "event_page_click_record"
            )
            StatRecorder.record("path_videoad_cash", statParam)
            // Opening the record dialog hides the red dot.
            findViewById<ImageView>(R.id.iv_win_record_dot)?.isVisible = false
            LuckyPrizeRecordManager.showRecordDialog(this, subscription, object: LuckyPrizeRecordManager.LuckyPrizeRecordListener{
                override fun onDismiss() {

                }

                override fun onShow() {

                }
            })
        }
        findViewById<Button>(R.id.btn_rule)?.also {
            it.setOnClickListener {
                val statParam = hashMapOf<String, Any>(
                    "event" to "event_page_click_rule"
                )
                StatRecorder.record("path_videoad_cash", statParam)
                // Adds the rule dialog only when none with that tag is attached, so repeated taps
                // do not stack copies; commitAllowingStateLoss lets the commit go through even
                // after state was saved.
                supportFragmentManager.findFragmentByTag("BetRuleDialog").let {
                    if (it == null || !it.isAdded) {
                        supportFragmentManager.beginTransaction().add(BetRuleDialog(), "BetRuleDialog")
                                .commitAllowingStateLoss()
                    }
                }
            }
        }
        // 仅供测试
        if (DaltedexUtils.isDev()) {
            // Dev builds only: tapping the board fills it with listMock data.
            findViewById<LuckyLoopBoard>(R.id.luckyLoopBoard)?.apply {
                setOnClickListener {
                    setUserList(listMock())
                }
            }
        }
    }

    internal var sourceFrom: String = ""
    override fun initData() {
        super.initData()
        // The "source" extra put by start; it is reported with each stat event and passed to the
        // success and exit dialogs.
        sourceFrom = intent.getStringExtra("source")
        val statParam = hashMapOf<String, Any>(
            "event" to "event_page_show",
            "source_from" to sourceFrom
        )

        StatRecorder.record(
            "path_videoad_cash",
            statParam
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_lucky_prize
    }

    override fun onPause() {
        // Stops polling; the next focus gain restarts it.
        isShowToUser = false
        stopTimer()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the ad presenter, cancels the first info request, stops the tips animation,
        // drops any pending delayed start and releases the adapter before the base teardown.
        mRewardAdHelper.onDestroy()
        infoSubscription.clear()
        findViewById<ImageView>(R.id.iv_win_record_tips)?.clearAnimation()
        mHandler.removeCallbacks(mDelayInitTimerRunnable)
        mAdapter.onDestroy()
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch on the screen clears the adapter's finger before normal dispatch.
        mAdapter.clearFinger()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Focus is lost when dialogs or the ad cover the window, so polling pauses while they are up
     * and restarts when the screen regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            isShowToUser = true
            tryInitTimer()
        } else {
            isShowToUser = false
            stopTimer()
        }
    }

    private fun tryInitTimer(){
        TLog.d("Wei", "tryInitTimer")
        // Stopping first removes any pending delayed start, so quick focus changes leave at most
        // one pending runnable.
        stopTimer()
        if (firstInit) {
            firstInit = false
            initTimer()
        } else {
            mHandler.postDelayed(mDelayInitTimerRunnable, 500)
        }
    }

    /**
     * Lazy so the same Runnable instance is given to postDelayed and removeCallbacks; a new
     * instance would not be removed.
     */
    private val mDelayInitTimerRunnable: Runnable by lazy {
        Runnable {
            initTimer()
        }
    }

    /**
     * Makes one fetch, then starts polling from its response; also serves as the retry action of
     * the error page, which does nothing while the screen is not shown.
     */
    internal fun initTimer() {
        TLog.d("Wei", "initTimer")
        stopTimer()
        if (!isShowToUser) {
            return
        }
        addSubscription(infoSubscription, NetHandler.createService(LuckyPrizeService::class.java).getMainInfo()
                .compose(ApiTransformer())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onMainInfoDataFetchSuccess(response!!)
                    // Polling uses the server's pollingSeconds; startTimer ignores values under
                    // 10.
                    startTimer(response.pollingSeconds)
                }, { err ->
                    err.printStackTrace()
                    showErrorPage()
                    ToastUtil.showMessage(this, "网络异常，请重试")
                }))
    }

    /**
     * Called for the first fetch and every poll, so the list, board and dialogs refresh each time.
     */
    internal fun onMainInfoDataFetchSuccess(response: LuckyPrizeMainInfoResp) {
        hideCoverPage()
        mAdapter.noVideoJoin = (response.noVideoJoin == 1)
        mAdapter.lastJoinPhase = response.lastJoinPhase
        mAdapter.submitNewData(response.activityList)
        findViewById<LuckyLoopBoard>(R.id.luckyLoopBoard)?.setUserList(response.winRecordList)
        mLuckyPrizeInfo = response
        // A joinPhaseDict means a joined phase has a result: isCash shows the win dialog with the
        // award, otherwise isCoin shows the lose dialog with the award as a double and the cash;
        // the tag check keeps one dialog of each kind.
        response.joinPhaseDict?.let { joinPhaseDict ->
            // 开奖
            if (isShowToUser) {
                if (joinPhaseDict.isCash) {
                    supportFragmentManager.findFragmentByTag("BetWinDialog").let {
                        if (it == null || !it.isAdded) {
                            supportFragmentManager.beginTransaction()
                                    .add(BetWinDialog.newInstance(CoinNumFormatter.format(joinPhaseDict.award)), "BetWinDialog")
                                    .commitAllowingStateLoss()

                        }
                    }
                } else if (joinPhaseDict.isCoin) {
                    supportFragmentManager.findFragmentByTag("BetLoseDialog").let {
                        if (it == null || !it.isAdded) {
                            supportFragmentManager.beginTransaction()
                                    .add(BetLoseDialog.newInstance(CoinNumFormatter.formatDouble(joinPhaseDict.award.toDouble()),
                                            CoinNumFormatter.format(joinPhaseDict.cash)), "BetLoseDialog")
                                    .commitAllowingStateLoss()
                        }
                    }
                }
            }
        }

        val authToken = AccountUtil.getAuthToken()

        // 拉取自己的中奖消息
        addSubscription(subscription, NetHandler.createService(LuckyPrizeService::class.java)
                .getMyRecord(authToken)
                .compose(ApiTransformer())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When a prize can be withdrawn the dot is hidden and the breathing tip shown;
                    // otherwise the dot shows only if joinPhaseDict is non-empty, and the tip is
                    // hidden with its animation cleared.
                    if(it!!.canWithdraw()) {
                        findViewById<ImageView>(R.id.iv_win_record_dot)?.isVisible = false
                        findViewById<ImageView>(R.id.iv_win_record_tips)?.apply {
                            isVisible = true
                            startBreath()
                        }
                    } else {
                        if (response.joinPhaseDict?.isNotEmpty() == true) {
                            findViewById<ImageView>(R.id.iv_win_record_dot)?.isVisible = true
                        }
                        findViewById<ImageView>(R.id.iv_win_record_tips)?.apply {
                            isVisible = false
                            clearAnimation()
                        }
                    }
                }, {
                    it.printStackTrace()
                }))
    }

    /**
     * interval is in seconds; the first tick comes one interval later, since initTimer has just
     * fetched. pollingSeconds 30 refetches at 30 s, 60 s and so on; 5 disables polling.
     */
    private fun startTimer(interval: Long) {
        stopTimer()
        if (interval < 10) {
            return
        }
        if (!isShowToUser) {
            return
        }
        subscribeTimer = Observable.interval(interval, interval, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Each tick fetches main info again and refreshes through
                    // onMainInfoDataFetchSuccess; a failure shows the error page and a toast
                    // without stopping the interval.
                    addSubscription(subscription, NetHandler.createService(LuckyPrizeService::class.java).getMainInfo()
                            .compose(ApiTransformer())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response ->
                                onMainInfoDataFetchSuccess(response!!)
                            }, { err ->
                                err.printStackTrace()
                                showErrorPage()
                                ToastUtil.showMessage(this, "网络异常，请重试")
                            }))
                }, {
                    it.printStackTrace()
                })
        // The interval is added to subscription as well as kept in subscribeTimer.
        addSubscription(subscription, subscribeTimer)
    }

    /**
     * Drops the pending delayed start, the first info request and the interval.
     */
    private fun stopTimer() {
        TLog.d("Wei", "stopTimer")
        mHandler.removeCallbacks(mDelayInitTimerRunnable)
        infoSubscription.clear()
        subscribeTimer?.unsubscribe()
    }

    // 提交下注请求
    internal fun getReward(tu: Int, ecpm: Int) {
        // Submits a bet for activityItem; reached from the ad close callback or directly when
        // noVideoJoin is set.
        TLog.d("Wei", "getReward")
        if (activityItem == null) {
            TLog.d("Wei", "getReward but activityItem == null")
            return
        }
        val service = NetHandler.createService(LuckyPrizeService::class.java)
        val map = HashMap<String, Any>()
        // ts is server time in seconds; ecpm and tu are each encoded with it through CrazyUtil
        // before sending, and ts itself is sent too.
        val ts = ServerTimeHelper.getServerTime() / 1000
        val ecpmEn = CrazyUtil.a(ts, ecpm)
        val encTu = CrazyUtil.b(ts, tu)
        // Phase falls back to 0 when the item has none.
        map["phase"] = activityItem?.phase ?: 0
        map["source"] = source // 消耗来源
        map["ts"] = ts // 活动投注时间戳，单位s
        map["tu"] = encTu
        map["en_params"] = ecpmEn // 激励加密参数
        if (mCouponTag > 0) {
            map["tag"] = mCouponTag
        }
        TLog.d("Wei", "ecpm=$ecpm")
        addSubscription(subscription, service.watchVideo(body = map)
                .compose(ApiTransformer())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    val statParam = hashMapOf<String, Any>(
                        "event" to "draw_suc_times",
                        "source_from" to "button_draw"
                    )
                    StatRecorder.record(
                        "path_videoad_cash",
                        statParam
                    )
                    // myCount is raised locally and the success dialog shown only when no
                    // BetSuccessDialog is attached; dailyLimit defaults to 0 when the response
                    // lacks it.
                    supportFragmentManager.findFragmentByTag("BetSuccessDialog").let {
                        if (it == null || !it.isAdded) {
                            val transaction = supportFragmentManager.beginTransaction()
                            activityItem?.let {
                                it.myCount += 1
                            }

                            val dailyLimit = resp?.dailyLimit ?: 0
                            transaction.add(BetSuccessDialog.newInstance(activityItem, sourceFrom, dailyLimit)
                                    .apply {
                                        this.setListener(object : BetSuccessDialog.BetSuccessDialogInterface{
                                            override fun onShowOnce() {
                                                // The first showing of the success dialog clears the
                                                // ad flag.
                                                showToUserFromAd = false
                                            }

                                            override fun onDismiss() {

                                            }
                                        })
                                    }, "BetSuccessDialog").commitAllowingStateLoss()
                        }
                    }
                }, {
                    it.printStackTrace()
                    TLog.d("Wei", "getReward failed")
                    // Error message "20707" gets the pool-full toast; any other failure gets the
                    // network toast.
                    showToUserFromAd = false
                    if (it.message == (20707).toString()) {
                        ToastUtil.showMessage(this, "本期奖池已投满，请投注别的吧～")
                    } else {
                        ToastUtil.showMessage(this, "网络异常，请重试")
                    }
                }))
    }

    /**
     * Replaces the cover container's content with the error widget and shows it; its retry calls
     * initTimer. removeAllViews comes first so the reused widget is not added twice.
     */
    internal fun showErrorPage() {
        val coverContainer = findViewById<FrameLayout>(R.id.coverContainer)
        if (null != coverContainer) {
            coverContainer.visibility = View.VISIBLE
            coverContainer.removeAllViews()

            if (null == mNetErrorWidget) {
                mNetErrorWidget = NetErrorWidgetWithTitleBar(
                    this,
                    "现金抽奖",
                    0xFFFF8000.toInt(),
                    View.OnClickListener { initTimer() }
                )
            }
            coverContainer.addView(mNetErrorWidget)
        }
    }

    /**
     * Hidden on each successful main-info response.
     */
    private fun hideCoverPage() {
        val coverContainer = findViewById<FrameLayout>(R.id.coverContainer)
        coverContainer?.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun start(context: Context, sourceFrom: String) {
            Intent(context, LuckyPrizeActivity::class.java).apply {
                putExtra("source", sourceFrom)
                context.startActivity(this)
            }
        }
    }

    /**
     * Back press, from the system or the back button, goes to LuckyPrizeExitManager with the
     * source and latest main info instead of the base handling.
     */
    override fun onBackPressed() {
        LuckyPrizeExitManager.showExitDialogIfNeed(this, sourceFrom, mLuckyPrizeInfo)
    }
}
