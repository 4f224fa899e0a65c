/*
 * Hosts the home screen. Tab buttons call selectPage, which builds or reuses a fragment in
 * homeFragments and swaps it into the fragmentReplace container with hide/show transactions. Login
 * listeners, game starts, network calls and dialog triggers all add their Rx subscriptions to one
 * CompositeSubscription, which destroy clears when the activity finishes. onCreate must set the
 * layout before initWidget, because initWidget looks up views and selects the first page. With ads
 * open, a back press shows a retention dialog from BackPageRetainManager or a plain exit dialog;
 * with ads closed it opens the launcher. onResume refreshes the entrances, the withdraw guide and
 * the dialog triggers.
 */
package com.daltedex.smartdialer.home

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.airbnb.lottie.LottieAnimationView
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.RxBus
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.framework.thread.DoSomeThing
import com.daltedex.dialer.base.framework.thread.OnNext
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.dialer.base.ui.AnimateUtils
import com.daltedex.dialer.base.ui.StatusBarUtil
import com.daltedex.gamecenter.gamerecord.scrollview.GameRecordScrollView
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.daltedex.module_pixelpaint.gamecenter.GameLogic
import com.daltedex.module_pixelpaint.util.AnimationUtil
import com.daltedex.module_pixelpaint.util.FastClickUtils
import com.daltedex.dialer.base.baseutil.LazyLog
import com.daltedex.smartdialer.TPBaseAppCompatActivity
import com.daltedex.smartdialer.backpageretain.BackPageRetainManager
import com.daltedex.smartdialer.gamecenter.fragment.ExitShowDialogFragment
import com.daltedex.smartdialer.gamecenter.fragment.HomeFragment
import com.daltedex.smartdialer.gamecenter.model.DialogTriggerEvent
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.gamecenter.view.delegate.EzUpgradeDelegate
import com.daltedex.smartdialer.gamecenter.view.delegate.GlobalDialogTriggerDelegate
import com.daltedex.smartdialer.gamelogic.GameStart
import com.daltedex.smartdialer.home.mine.HomeMineFragment
import com.daltedex.smartdialer.hundredyuan.HundredYuanRedPacketActivity
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanIsShowInfo
import com.daltedex.smartdialer.init.InitApp
import com.daltedex.smartdialer.listener.UserUtils
import com.daltedex.smartdialer.login.LoginCheckOnClickListener
import com.daltedex.smartdialer.login.LoginChecker
import com.daltedex.smartdialer.login.UserLogined
import com.daltedex.smartdialer.luckyPrize.view.activity.LuckyPrizeActivity
import com.daltedex.smartdialer.push.LamechOpenHandler
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.thirdgame.GameFloatManager
import com.daltedex.smartdialer.usage.StatRecorder
import com.daltedex.smartdialer.utils.AdGateUtil
import com.daltedex.smartdialer.utils.DateAndTimeUtil
import com.daltedex.smartdialer.utils.EzalterUtil
import com.game.baseutil.withdraw.api.WithdrawApi
import com.game.baseutil.withdraw.model.WithdrawGuideInfo
import com.tool.matrix_talentedme.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import java.util.ArrayList
import java.util.HashMap

open class HomeActivity : TPBaseAppCompatActivity() {
    /**
     * Tab indices held in currPage, saved under the home_curr_page preference and used as keys of
     * homeFragments.
     */
    companion object HomePage {
        const val RECOMMEND = 0
        const val BENEFIT = 1
        const val MINE = 2
    }

    /**
     * Cache of views by id, filled lazily by getView. It is created in onCreate before initWidget
     * calls getView, and cleared in destroy.
     */
    private lateinit var views: SparseArray<View>
    /**
     * One fragment per tab key, made on first selection by tabFragment and reused afterwards.
     * replaceFragment hides every entry except the one being shown.
     */
    private var homeFragments: HashMap<Int, Fragment> = HashMap()
    var currFragment: Fragment? = null
    /**
     * -1 means no tab is selected yet, so the first selectPage call never returns early.
     */
    private var currPage = -1
    private var exitDialog: ExitShowDialogFragment? = null
    protected val subscription = CompositeSubscription()
    /**
     * Stays true until the first replaceFragment, which uses it to remove fragments the fragment
     * manager already held.
     */
    var isInit = true
    private var mHideAnimSet: AnimatorSet? = null
    private var mShowAnimSet: AnimatorSet? = null
    /**
     * Counts window focus changes since initWidget. It is passed to the current fragment before
     * being incremented, so the first call receives 0.
     */
    var onWindowFocusChangedTime = 0

    /**
     * Reset to 0 by each exit path just before moveTaskToBack.
     */
    var mFirstBackTime: Long = 0L
    /**
     * Set to false on the first logged-in back press that goes to BackPageRetainManager. Later
     * presses in that state skip the retention dialog.
     */
    var mCanClickBack: Boolean = true

    var mDialogTriggerDelegate: GlobalDialogTriggerDelegate? = null

    /**
     * Factory handed to BackPageRetainManager.showExitDialog. Each method returns a new callback
     * bound to this activity for the kind of dialog the manager picks.
     */
    private val mIShowDialogCallback: BackPageRetainManager.IShowDialogCallback = object : BackPageRetainManager.IShowDialogCallback() {
        override fun showNcProgressDialog(): BackPageRetainManager.IShowDialogCallback {
            return NcProgressDialogCallback(this@HomeActivity)
        }

        override fun showNcRedpacketDialog(): BackPageRetainManager.IShowDialogCallback {
            return NcRedpacketDialogCallback(this@HomeActivity)
        }

        override fun showVideoDialog(): BackPageRetainManager.IShowDialogCallback {
            return VideoDialogCallback(this@HomeActivity)
        }
    }

    /**
     * Subclasses return a layout id; 0 makes onCreate skip setContentView.
     */
    protected open fun getLayoutResId(): Int {
        return 0
    }

    fun getCurrPage(): Int {
        return currPage
    }

    fun setCurrPage(currPage: Int) {
        this.currPage = currPage
    }

    /**
     * Marks a game entered from the recommend page and clears the float reward mode. It then
     * starts the game with start mode "0" and keeps the returned subscription, so it ends with the
     * activity.
     */
    open fun clickGame(gameData: GameBodyCell, page: String, where: String) {
        if (page == "recommend") {
            UserPref.setKey("home_recommend_enter_game", true)
        }
        GameFloatManager.rewardMode("")
        val subscription = clickGame(gameData, "0", page, where)
        if (subscription != null) {
            this.subscription.add(subscription)
        }
    }

    /**
     * Delegates to GameStart.dispatch. If its callback delivers a Subscription as the first
     * element, that subscription also joins the shared CompositeSubscription.
     */
    open fun clickGame(gameData: GameBodyCell, startMode: String, page: String, where: String): Subscription? {
        return GameStart.dispatch(this, gameData, startMode, page, where, OnNext { os ->
            if (!os.isNullOrEmpty() && os[0] is Subscription) {
                subscription.add(os[0] as Subscription)
            }
        })
    }

    /**
     * Returns at once when position is already the current page. Otherwise it gets or creates the
     * fragment, shows it, refreshes pending dialogs and logs the page view.
     */
    open fun selectPage(position: Int) {
        if (currPage == position) {
            return
        }
        // Only the benefit tab's fragment is created and shown, whichever tab was picked
        val pair = tabFragment(BENEFIT, DoSomeThing<Fragment> {
            // The factory runs only when the fragment is first created. The observer attaches the
            // scroll listener each time the fragment starts and clears the listeners when it is
            // destroyed.
            HomeFragment.newInstance().apply {
                lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_START) {
                        setScrollViewListener(this)
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        root?.clearOnScrollListeners()
                    }
                })
            }
        })
        // tabFragment has set currPage to BENEFIT, so recordPageShow logs the benefit event. A
        // later tap on BENEFIT returns at the guard above.
        currFragment = pair.second
        currFragment?.let {
            replaceFragment(it, pair.first)
        }
        mDialogTriggerDelegate?.triggerDialogRefresh()
        recordPageShow()
    }

    /**
     * setIntent makes later reads of intent see the new one. The tab then comes from its scheme or
     * from the saved preference.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectPage(defaultPage(intent))
    }

    /**
     * Logs a show event for currPage, split by login state; a currPage outside the three tabs logs
     * nothing.
     */
    private fun recordPageShow() {
        if (LoginChecker.isLogined()) {
            when (currPage) {
                RECOMMEND -> StatRec.record("path_recommendation_page", "home_recommend_show_login")
                BENEFIT -> StatRec.record("path_welfare_page", "home_benefit_show_login")
                MINE -> StatRec.record("path_my_page", "home_mine_show_login")
            }
        } else {
            when (currPage) {
                RECOMMEND -> StatRec.record("path_recommendation_page", "home_recommend_show_no_login")
                BENEFIT -> StatRec.record("path_welfare_page", "home_benefit_show_no_login")
                MINE -> StatRec.record("path_my_page", "home_mine_show_no_login")
            }
        }
    }

    /**
     * Returns whether the fragment for [tab] was newly created, and the fragment itself.
     */
    private fun tabFragment(tab: Int, createFragment: DoSomeThing<Fragment>): Pair<Boolean, Fragment> {
        // Sets and saves the page before the lookup, so the saved home_curr_page becomes the
        // default tab on the next launch through defaultPage.
        currPage = tab
        UserPref.setKey("home_curr_page", currPage)
        if (currPage == RECOMMEND) {
            // Marks the recommend tab as seen today; recommendTipShowIfNeed reads this flag to
            // hide the tip.
            UserPref.setKey("home_recommend_selected_" + DateAndTimeUtil.today(), true)
            recommendTipShowIfNeed()
        }
        val fragment = homeFragments[tab]
        return if (fragment == null) {
            val newFragment = createFragment.execute(tab)
            homeFragments[tab] = newFragment
            Pair(true, newFragment)
        } else {
            Pair(false, fragment)
        }
    }

    open fun currFragment(): Fragment? {
        return currFragment
    }

    open fun initWidget() {
        // isInit is reset before selectPage below, because replaceFragment reads it.
        isInit = true
        onWindowFocusChangedTime = 0
        getView<ImageButton>(R.id.tabRecommend)?.setOnClickListener {
            selectPage(HomePage.RECOMMEND)
        }
        getView<ImageButton>(R.id.tabBenefit)?.setOnClickListener {
            selectPage(HomePage.BENEFIT)
        }

        getView<ImageButton>(R.id.tabMine)?.setOnClickListener {
            selectPage(HomePage.MINE)
        }

        // On each login, this saves the current tab, asks every bridge fragment to reload and logs
        // the page again with the logged-in label.
        subscription.add(RxBus.getIns()
                .toObservable(UserLogined::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { o -> UserPref.setKey("home_curr_page", currPage); refreshAllFragmentData(); recordPageShow() }
                        , { throwable -> LazyLog.print(throwable) }
                )
        )

        // Runs after the listeners are wired and before recommendTipShowIfNeed, which reads the
        // currPage this call sets.
        selectPage(defaultPage(intent))

        recommendTipShowIfNeed()

        // Upgrade checks and the global dialog delegate are set up only when ads are open.
        // Otherwise mDialogTriggerDelegate stays null and every triggerDialogRefresh call is
        // skipped.
        if (AdGateUtil.isAdOpen()) {
            dialogLogic()
        }

        GameLogic.preLoadPuzzleImg(this)

        var loginCheck = object : LoginCheckOnClickListener() {
            override fun doClick(v: View?) {
                HundredYuanRedPacketActivity.start(this@HomeActivity)
                StatRec.record("path_ticket_page", "ticket_hundred_entry_click")
            }

        }
        findViewById<LottieAnimationView>(R.id.hundredRedPacketEntrance).setOnClickListener(loginCheck)
        // A second login subscription asks the server again whether the hundred-yuan entrance
        // should show.
        subscription.add(RxBus.getIns()
                .toObservable(UserLogined::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { o ->
                            fetchHundredIsShowInfo()
                        }
                ) { throwable ->
                    LazyLog.print(throwable)
                })

        UserUtils.checkActivateDayIfNeed(false)
        // These views slide together while the home list scrolls; the video prize entrance joins
        // only when allowed. The value 52 is passed unchanged to both animation builders.
        val items = ArrayList<View>()
        if (EzalterUtil.canShowVideoPrize()) {
            items.add(findViewById(R.id.videoPrizeEntrance))
        }
        items.add(findViewById(R.id.hundredRedPacketEntrance))
        mShowAnimSet = AnimateUtils.setShowAnimationForView(items, 52)
        mHideAnimSet = AnimateUtils.setHideAnimationForView(items, 52)
        initVideoPrizeEntrance()
    }

    /**
     * The fast-click guard drops repeated taps. The click is logged before the login check, and
     * the prize page opens only once LoginChecker calls back.
     */
    private fun initVideoPrizeEntrance() {
        findViewById<LottieAnimationView>(R.id.videoPrizeEntrance).apply {
            setOnClickListener {
                if (FastClickUtils.getInstance().isFastDoubleClick) return@setOnClickListener
                val data = HashMap<String, Any>()
                data["event"] = "event_entrance_click"
                data["source_from"] = "home_icon"
                StatRecorder.record("path_videoad_cash", data)
                LoginChecker.next(OnNext {
                    LuckyPrizeActivity.start(this@HomeActivity, "home_icon")
                })
            }
        }
    }

    /**
     * Hides the floating entrances while the list moves and shows them when it settles. The "hide"
     * tag makes a run of non-idle states start the hide animation once; for states 1, 2, 2, 0 it
     * hides at 1, skips at 2 and shows at 0.
     */
    internal fun setScrollViewListener(homeFragment: HomeFragment) {
        homeFragment.root?.addOnScrollListener(object : GameRecordScrollView.OnScrollListener {
            override fun onScrollStateChanged(scrollView: NestedScrollView, newState: Int) {
                if (newState == 0) {
                    mHideAnimSet?.cancel()
                    mShowAnimSet?.start()
                    scrollView.setTag(R.id.home_scroll_view, "show")
                } else {
                    val tag = scrollView.getTag(R.id.home_scroll_view)
                    if (tag != null && tag == "hide") return
                    scrollView.setTag(R.id.home_scroll_view, "hide")
                    mShowAnimSet?.cancel()
                    mHideAnimSet?.start()
                }
            }
        })
    }

    /**
     * Queries the server only when the entrance may show. A reply with code 2000 and a non-null
     * isShow sets VISIBLE or GONE; errors and other replies leave the visibility as it was.
     */
    private fun fetchHundredIsShowInfo() {
        if (isShowHundredEntance()) {
            val observerCallBack = object : NetApiManager.ObserverCallBack<BaseResponse<HundredYuanIsShowInfo>>() {
                override fun onError(e: Throwable) {
                }

                override fun onNext(t: BaseResponse<HundredYuanIsShowInfo>?) {
                    if (t != null && t.resultCode == 2000 && t.result != null) {
                        var isShow = t.result.isShow
                        isShow?.let {
                            if (it) {
                                findViewById<LottieAnimationView>(R.id.hundredRedPacketEntrance).visibility = View.VISIBLE
                                StatRec.record("path_ticket_page", "ticket_hundred_entry_show")
                            } else {
                                findViewById<LottieAnimationView>(R.id.hundredRedPacketEntrance).visibility = View.GONE
                            }
                        }
                    }
                }

            }

            val subscribe = NetApiManager.getInstance().getHundredYuanIsShowInfo(observerCallBack)
            subscription?.add(subscribe)
        }
    }

    /**
     * Needs both login and open ads. When either is missing, it sets the entrance to INVISIBLE, so
     * the entrance keeps its layout space, unlike the GONE set from a server reply.
     */
    private fun isShowHundredEntance(): Boolean {
        val canShowHundred = AccountUtil.isLogged() && AdGateUtil.isAdOpen()
        if (!canShowHundred) {
            findViewById<LottieAnimationView>(R.id.hundredRedPacketEntrance).visibility = View.INVISIBLE
        }
        return canShowHundred
    }

    /**
     * Shows and shakes the tip only for a logged-in user who is not on the recommend tab and has
     * not opened it today. Otherwise it stops any running shake animator and hides the tip.
     */
    private fun recommendTipShowIfNeed() {
        findViewById<ImageView>(R.id.ivRecommendTips)?.let {
            if (LoginChecker.isLogined() &&
                    !UserPref.getKeyBoolean("home_recommend_selected_" + DateAndTimeUtil.today(), false) &&
                    currPage != HomePage.RECOMMEND
            ) {
                AnimationUtil.execShake(it)
                it.visibility = View.VISIBLE
            } else {
                AnimationUtil.getAnimator(it)?.run {
                    removeAllListeners()
                    cancel()
                }
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Passes the server's guide status to every bridge fragment. The update is skipped if the
     * activity is finishing or destroyed when the reply arrives, and errors are only logged.
     */
    private fun refreshWithdrawGuideData() {
        WithdrawApi.fetchWithdrawGuide(object : NetApiManager.ObserverCallBack<com.daltedex.dialer.base.baseutil.net.model.BaseResponse<WithdrawGuideInfo>>() {
            override fun onNext(t: com.daltedex.dialer.base.baseutil.net.model.BaseResponse<WithdrawGuideInfo>?) {
                t?.run {
                    result?.run {
                        val status = this.status
                        if (!isFinishing && !isDestroyed) {
                            homeFragments.values.forEach { item ->
                                if (item is HomeActivityBridge) {
                                    item.refreshWithdrawGuide(status)
                                }
                            }
                        }
                    }
                }
            }

            override fun onError(e: Throwable?) {
                TLog.printStackTrace(e)
            }
        })
    }

    /**
     * A non-negative tab from a scheme link wins. Otherwise the last saved tab is used, falling
     * back to InitApp.defaultTab() when none was saved.
     */
    private fun defaultPage(intent: Intent?): Int {
        val defaultPage = LamechOpenHandler.handleTabOpenIntentWithScheme(intent)
        return if (defaultPage >= 0) {
            defaultPage
        } else
            UserPref.getKeyInt("home_curr_page", InitApp.defaultTab())
    }

    /**
     * Asks each cached fragment that implements HomeActivityBridge to reload, unless the activity
     * is finishing or destroyed.
     */
    private fun refreshAllFragmentData() {
        if (!isFinishing && !isDestroyed) {
            homeFragments.values.forEach { item ->
                if (item is HomeActivityBridge) {
                    item.refreshData()
                }
            }
        }
    }

    /**
     * Hides every other cached fragment, then adds or shows the target and commits allowing state
     * loss. Any exception is logged and the switch is dropped.
     */
    open fun replaceFragment(fragment: Fragment, isNewCreate: Boolean) {
        try {
            val transaction = supportFragmentManager.beginTransaction()

            homeFragments.values.forEach { item ->
                if (item != null && item != fragment) {
                    transaction.hide(item)
                }
            }

            // On the first switch only, this removes every other fragment the manager holds,
            // including any it restored, so none stays under the new one.
            if (isInit) {
                supportFragmentManager.fragments.forEach { item ->
                    if (item != null && item != fragment) {
                        transaction.remove(item)
                    }
                }
                isInit = false
            }

            // A new fragment is added to the container; a cached one is already added and only
            // needs showing.
            if (isNewCreate) {
                transaction.add(R.id.fragmentReplace, fragment)
            } else {
                transaction.show(fragment)
            }
            transaction.commitAllowingStateLoss()

        } catch (e: Throwable) {
            TLog.printStackTrace(e)
        }
    }

    /**
     * When the user is logged in, this runs an upgrade check whose failure asks for a dialog
     * refresh. The global dialog delegate is built once; when one of its dialogs closes, the
     * current bridge fragment reloads.
     */
    private fun dialogLogic() {
        if (AccountUtil.isLogged()) {
            val mEzUpgradeDelegate = EzUpgradeDelegate(findViewById(R.id.fragmentReplace),
                    supportFragmentManager,
                    object : EzUpgradeDelegate.IUpgradeFailedListener {
                        override fun call() {
                            mDialogTriggerDelegate?.triggerDialogRefresh()
                        }
                    }, subscription)

            mEzUpgradeDelegate.doEzUpgradeCheck()
        }

        // 在登录与不登录的情况下都需要调用的逻辑
        if (mDialogTriggerDelegate == null) {
            mDialogTriggerDelegate = GlobalDialogTriggerDelegate(
                    this,
                    supportFragmentManager,
                    subscription,
                    object : GlobalDialogTriggerDelegate.DismissListener {
                        override fun dismiss(tag: String?) {
                            val currFragment: Fragment? = currFragment()
                            if (currFragment is HomeActivityBridge) {
                                currFragment.refreshData()
                            }
                        }
                    })
        }

        // The DialogTriggerEvent handler is empty; only errors are logged.
        subscription.add(RxBus.getIns()
                .toObservable(DialogTriggerEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { throwable -> TLog.printStackTrace(throwable) }))
    }

    /**
     * With ads open, back goes to the exit or retention dialog. Otherwise the launcher is opened
     * and this activity is not finished.
     */
    override fun onBackPressed() {
        if (AdGateUtil.isAdOpen()) {
            backInterceptDialog()
        } else {
            goToDesktop(application.baseContext)
        }

    }

    private fun goToDesktop(context: Context) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        // The context is not an activity, so a new task is required to start the launcher
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Logged-out users, and cases where the manager needs no retention dialog, get the plain exit
     * dialog. Logged-in users get the retention flow once, gated by mCanClickBack.
     */
    private fun backInterceptDialog() {
        if (BackPageRetainManager.needShowExitDialog()) {
            if (!LoginChecker.isLogined()) {
                showNormalExitDialog()
            } else if (mCanClickBack) {
                mCanClickBack = false
                BackPageRetainManager.showExitDialog(
                        this,
                        subscription,
                        "homepage",
                        mIShowDialogCallback
                )
            }
        } else {
            showNormalExitDialog()
        }
    }

    /**
     * Builds a new dialog when none exists, when the last one is not added, removing or visible,
     * or when it is detached; otherwise the call does nothing. Confirming waits 300 ms on the
     * container before moving the task back.
     */
    fun showNormalExitDialog() {
        if (exitDialog == null
                || (!exitDialog!!.isAdded
                        && !exitDialog!!.isRemoving
                        && !exitDialog!!.isVisible)
                || exitDialog!!.isDetached
        ) {
            val dialog = ExitShowDialogFragment.newInstance()
            dialog.setOnDialogClickListener(object : ExitShowDialogFragment.OnDialogClickListener {
                override fun onDismiss(sign: Boolean) {
                    if (sign) {
                        val rootLayout = findViewById<FrameLayout>(R.id.fragmentReplace)
                        val runnable = Runnable {
                            mFirstBackTime = 0
                            moveTaskToBack(true)
                        }
                        rootLayout?.postDelayed(runnable, 300)
                    }
                }
            })
            // commitNow adds the dialog at once, so its isAdded flag is already set for the next
            // back press.
            supportFragmentManager.beginTransaction().add(dialog, "exit dialog").commitNowAllowingStateLoss()
            exitDialog = dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested before super.onCreate, and the view cache is created before
        // initWidget uses getView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        views = SparseArray()
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId())
        }
        initWidget()
        StatusBarUtil.setTransparentWithStatusBar(this, null)

        // Preloads a reward ad for the retention flow only when that flow can show; the number is
        // passed through unchanged.
        if (LoginChecker.isLogined() && BackPageRetainManager.needShowExitDialog()) {
            BackPageRetainManager.NagaRewardVideoAdManager.requestNagaRewardAd(this, 128208)
        }
    }

    /**
     * Looks up each view once and caches it. A missing view is cached as null, so it is looked up
     * again on every call.
     */
    open fun <T : View?> getView(@IdRes viewId: Int): T? {
        var view = views.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            views.put(viewId, view)
        }
        return view as? T
    }

    /**
     * Cleanup runs here when the activity is finishing, not in onDestroy. The exit dialog is
     * dismissed on every stop.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            destroy()
        }
        exitDialog?.dismissAllowingStateLoss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The current fragment must be null or a HomeActivityBridge for this cast.
        val activityBridge = currFragment() as HomeActivityBridge?
        activityBridge?.onWindowFocusChanged(hasFocus, onWindowFocusChangedTime)
        onWindowFocusChangedTime++
    }

    override fun onResume() {
        super.onResume()
        // Sets needRefresh on every resume, for HomeMineFragment to read.
        HomeMineFragment.needRefresh = true
        recommendTipShowIfNeed()

        mDialogTriggerDelegate?.triggerDialogRefresh()
        refreshWithdrawGuideData()
        fetchHundredIsShowInfo()
        setVideoPrizeEntrance()
    }

    /**
     * When allowed, this plays and shows the entrance and logs a show event on every resume;
     * otherwise it stops and hides the entrance.
     */
    private fun setVideoPrizeEntrance() {
        if (EzalterUtil.canShowVideoPrize()) {
            findViewById<LottieAnimationView>(R.id.videoPrizeEntrance).apply {
                playAnimation()
                visibility = View.VISIBLE
                val mutableMapOf = HashMap<String, Any>()
                mutableMapOf["event"] = "event_entrance_show"
                mutableMapOf["source_from"] = "home_icon"
                StatRecorder.record("path_videoad_cash", mutableMapOf)
            }
        } else {
            findViewById<LottieAnimationView>(R.id.videoPrizeEntrance).apply {
                cancelAnimation()
                visibility = View.GONE
            }
        }
    }

    /**
     * Removes the cached fragments, stops the tip and guide animators, ends every Rx subscription
     * and clears the view cache; onStop calls it once the activity is finishing.
     */
    override fun destroy() {
        homeFragments.values.forEach { item ->
            item?.apply {
                supportFragmentManager.beginTransaction()
                        .remove(this)
                        .commitAllowingStateLoss()
            }
        }

        AnimationUtil.getAnimator(findViewById<ImageView>(R.id.ivRecommendTips))?.run {
            removeAllListeners()
            cancel()
        }
        AnimationUtil.getAnimator(findViewById<ImageView>(R.id.ivGuideBtn))?.run {
            removeAllListeners()
            cancel()
        }
        subscription.clear()
        views.clear()
        mShowAnimSet?.cancel()
        mHideAnimSet?.cancel()
        findViewById<LottieAnimationView>(R.id.videoPrizeEntrance).cancelAnimation()

    }

    /**
     * Contract for fragments in homeFragments. It lets the activity reload them, pass the withdraw
     * guide status and forward focus changes; the focus method does nothing by default.
     */
    interface HomeActivityBridge {
        fun homeActivity(): HomeActivity?
        fun refreshData()
        fun onWindowFocusChanged(hasFocus: Boolean, time: Int) {

        }

        fun refreshWithdrawGuide(status: Int)

    }
}
