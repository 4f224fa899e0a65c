/*
 * Drives the task tab: it shows the user's header info, a list of daily and growth tasks, a
 * luck-reward popup and a daily-reward entry, and turns taps into presenter calls. Data flows one
 * way: the presenter answers loadUserInfo and loadTasks by calling back into onUserInfoLoaded,
 * onLuckReward and similar view methods, which fill views and keep userInfo and dailyAwardAmount
 * for later clicks. Withdraw and red-packet taps first play a rewarded ad and only send the
 * request once the ad reports a reward. Claims, reward dialogs and the cash animation all end by
 * reloading tasks and/or user info, so the screen re-syncs after each change.
 */
package com.tool.supertalent.task.view

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.LottieAnimUtils
import com.daltedex.dialer.base.ui.AnimationUtil
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.utils.ContextUtil
import com.daltedex.matrixbase.view.StatusBarReplacer
import com.daltedex.smartdialer.usage.StatConst
import com.game.baseutil.DialogOnClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tool.componentbase.CommonStatRecorder
import com.tool.componentbase.ad.incentive.AdCallback
import com.tool.componentbase.ad.incentive.IncentiveAd
import com.tool.componentbase.ad.dialog.ContextAdDialog
import com.tool.supertalent.R
import com.tool.supertalent.answer.AnswerAudioManager
import com.tool.supertalent.codes.MenuCodes
import com.tool.supertalent.common.Callback2
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.grade.view.DailyRewardDialog
import com.tool.supertalent.grade.view.GradeDetailDialog
import com.tool.supertalent.home.model.MainTab
import com.tool.supertalent.home.view.HomeFragment
import com.tool.supertalent.home.view.LuckRewardPopView
import com.tool.supertalent.home.view.RewardDialog
import com.tool.supertalent.home.view.TabFragment
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.personal.view.HeadNavigationListener
import com.tool.supertalent.personal.view.HeadNavigationView
import com.tool.supertalent.task.SpacesItemDecoration
import com.tool.supertalent.task.TaskListAdapter
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp
import com.tool.supertalent.task.contract.TaskContract
import com.tool.supertalent.task.presenter.TaskModel
import com.tool.supertalent.withdraw.model.WithdrawList
import com.tool.supertalent.withdraw.model.WithdrawSettings
import com.tool.supertalent.withdraw.model.WithdrawTaskParam
import com.tool.supertalent.withdraw.view.WithdrawTargetDialog
import kotlin.jvm.JvmStatic

/**
 * Implements the task view contract; every presenter call goes through mPresenter cast to the task
 * presenter with a safe call, so nothing happens while it is null.
 */
class TaskFragment : TabFragment<TaskContract.TaskPresenter>(), TaskContract.TaskView {

    private var taskAdapter: TaskListAdapter? = null
    private var userInfo: UserInfo2? = null
    /**
     * Stays 0 until onLuckReward sees a "random_red_pkg" task while luckRedPkg is true; the daily
     * reward dialog shows this value.
     */
    private var dailyAwardAmount = 0

    /**
     * Holds only the most recent ad; showIncentiveAd destroys the previous one before replacing
     * it, and onDestroy destroys the last.
     */
    private var incentiveAd: IncentiveAd? = null

    /**
     * Lazy, so the audio manager is built on first use; onDestroy touching it will build it if
     * updateCash never ran.
     */
    private val answerAudioManager by lazy {
        AnswerAudioManager(context)
    }

    /**
     * Both observers are tied to this fragment as lifecycle owner, so they are registered at
     * construction and follow its lifecycle.
     */
    init {
        LiveEventBus.get<Any>("EVENT_FINISH_WATCH_AD").observe(this, Observer<Any> {
            (mPresenter as TaskContract.TaskPresenter?)?.loadTasks()
        })
        // User info is reloaded only if the tab is visible when the event arrives; a hidden tab
        // picks changes up later through lazyLoad or refreshData.
        LiveEventBus.get<Any>("event_withdraw_progress_changed").observe(this, Observer<Any> {
            TLog.i(TAG, "EVENT_WITHDRAW_PROGRESS_CHANGED; isFragmentVisible:${isFragmentVisible()}")
            if (isFragmentVisible()) {
                (mPresenter as TaskContract.TaskPresenter?)?.loadUserInfo()
            }
        })
    }

    override fun createPresenter(): TaskContract.TaskPresenter = createTaskPresenter()

    companion object {
        @JvmStatic
        fun newInstance(): TaskFragment {
            val fragment = TaskFragment()
            return fragment
        }
    }

    /**
     * Returns the parent only when it is a HomeFragment; null means the tab is hosted elsewhere
     * and navigation falls back to events.
     */
    private fun getHomeFragment(): HomeFragment? {
        if (parentFragment != null && parentFragment is HomeFragment) {
            return parentFragment as HomeFragment
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        taskAdapter = TaskListAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleView)
            .addItemDecoration(SpacesItemDecoration(0, 58))
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = taskAdapter
    }

    fun createTaskPresenter(): TaskModel {
        return TaskModel()
    }

    /**
     * Scans every task for "random_red_pkg"; luckRedPkg then decides whether the luck popup and
     * daily-award entry are shown or hidden. If several tasks match, the last match sets
     * dailyAwardAmount. The adapter is updated even for a null bean, receiving an empty list.
     */
    override fun onLuckReward(bean: TaskListResp?) {
        TLog.w(TAG, "onLuckReward")
        bean?.let {
            for (item in it.tasks) {
                if (item.type == "random_red_pkg") {
                    if (it.luckRedPkg) {
                        CommonStatRecorder.recordEvent(
                            "path_random_reward",
                            "random_reward_entry_show",
                            Pair("source_from", "task")
                        )
                        CommonStatRecorder.recordEvent(
                            "path_cash_reward",
                            "cash_reward_entry_show",
                            Pair("source_from", "task")
                        )
                        requireView().findViewById<LuckRewardPopView>(R.id.luckRewardPopView).visibility = View.VISIBLE
                        // The popup is bound to the matching task item so its later claim action
                        // refers to that task.
                        requireView().findViewById<LuckRewardPopView>(R.id.luckRewardPopView).bind(item, "task")
                        //每日奖励
                        requireView().findViewById<RelativeLayout>(R.id.dailyAwardLayout).visibility = View.VISIBLE
                        LottieAnimUtils.startLottieAnim(
                            requireView().findViewById<LottieAnimationView>(R.id.dailyRewardIv),
                            "lottie_animations/daily_reward",
                            true
                        )
                        dailyAwardAmount = item.amount
                    } else {
                        requireView().findViewById<LuckRewardPopView>(R.id.luckRewardPopView).visibility = View.GONE
                        //每日奖励
                        requireView().findViewById<RelativeLayout>(R.id.dailyAwardLayout).visibility = View.GONE
                    }
                }
            }
        }
        taskAdapter?.updateTasks(
            buildTaskList(
                bean
            )
        )
    }

    /**
     * Concatenates daily tasks before growth tasks and tags each item's kind in place on the
     * response objects. Example: 2 daily and 3 growth tasks give 5 items, daily at indices 0 and
     * 1. Null or empty lists add nothing.
     */
    private fun buildTaskList(bean: TaskListResp?): MutableList<TaskListResp.TaskItem2> {
        val taskList = mutableListOf<TaskListResp.TaskItem2>()
        bean?.let {
            // 每日任务
            if (it.dailyTasks != null && it.dailyTasks!!.size > 0) {
                for (index in 0 until it.dailyTasks!!.size) {
                    it.dailyTasks!![index].kind = TaskListAdapter.TaskKind.daily()
                    taskList.add(it.dailyTasks!![index])
                }
            }
            // 等级任务
            if (it.growthTasks != null && it.growthTasks!!.size > 0) {
                for (index in 0 until it.growthTasks!!.size) {
                    it.growthTasks!![index].kind = TaskListAdapter.TaskKind.growth()
                    taskList.add(it.growthTasks!![index])
                }
            }
        }
        return taskList
    }

    /**
     * Skipped entirely when the activity is gone, so no event, reload or dialog happens. Otherwise
     * other screens are notified, tasks reload at once, and the cash animation runs only when the
     * reward dialog is dismissed.
     */
    override fun onRewardSuccess(bean: RewardResp) {
        TLog.w(TAG, "onRewardSuccess")
        if (!ContextUtil.activityIsAlive(context))
            return
        LiveEventBus.get<Any>("EVENT_RECEIVE_TASK_AWARD_SUCCESS").post(true)
        (mPresenter as TaskContract.TaskPresenter?)?.loadTasks()
        val dialog = RewardDialog(requireContext(), bean.amount)
        dialog.setSourceFrom("task")
        dialog.show()
        dialog.setOnDismissListener {
            updateCash()
        }
    }

    /**
     * Keeping userInfo here lets DailyAwardClickListener read the grade; until this runs the
     * daily-award click does nothing.
     */
    override fun onUserInfoLoaded(userInfo: UserInfo2) {
        this.userInfo = userInfo
        requireView().findViewById<HeadNavigationView>(R.id.headNavigationView).bindUserInfo(userInfo)
        // gradeLevel may be null when gradeInfo is absent; the progress bar receives it as is.
        requireView().findViewById<DailyRewardProgressBar>(R.id.dailyRewardProgress)
            .setLevel(userInfo.gradeInfo?.gradeLevel)
    }

    override fun showGradeDetail(gradeDetail: GradeDetail) {
        if (!ContextUtil.activityIsAlive(context))
            return
        val dialog = GradeDetailDialog(requireContext(), gradeDetail)
        dialog.show()
    }

    override fun showWithdrawInfo(info: WithdrawList.WithdrawItemInfo) {
        requireView().findViewById<HeadNavigationView>(R.id.headNavigationView).bindWithdrawInfo(info)
    }

    override fun updateWithdrawItem(withdrawItem: WithdrawList.WithdrawItemInfo) {
        taskAdapter?.updateWithdrawInfo(withdrawItem)
    }

    /**
     * The withdraw request is sent only from onAdRewarded, so a closed or failed ad sends nothing;
     * a null item yields a null taskId.
     */
    override fun onWithdrawClick(item: TaskListResp.TaskItem2?) {
        showIncentiveAd(object : AdCallback() {
            override fun onAdRewarded() {
                super.onAdRewarded()
                val param = WithdrawTaskParam()
                param.taskId = item?.taskId
                (mPresenter as TaskContract.TaskPresenter?)?.withdraw(param)
            }

            override fun onAdShown() {
                super.onAdShown()
                CommonStatRecorder.recordEvent(
                    "path_tu_117080",
                    "tu_117080",
                    Pair("source", "task_reward")
                )
            }
        })
    }

    /**
     * Unlike the popup's own action in initView, this path requires a rewarded ad before claiming
     * the red packet.
     */
    override fun onRedPkgClick(item: TaskListResp.TaskItem2?) {
        showIncentiveAd(object : AdCallback() {
            override fun onAdRewarded() {
                super.onAdRewarded()
                (mPresenter as TaskContract.TaskPresenter?)?.receiveReward(GetRewardReqBean("random_red_pkg", 0))
            }

            override fun onAdShown() {
                super.onAdShown()
                CommonStatRecorder.recordEvent(
                    "path_tu_117080",
                    "tu_117080",
                    Pair("source", "task_reward")
                )
            }
        })
    }

    /**
     * Inside HomeFragment this just switches tab; otherwise it posts "EVENT_SWITCH_WITHDRAW" and
     * finishes the activity, leaving another screen to act on the event.
     */
    override fun goWithdraw() {
        if (getHomeFragment() != null) {
            getHomeFragment()?.switchTab(MainTab.WITHDRAW, "task")
        } else {
            LiveEventBus.get<Any>("EVENT_SWITCH_WITHDRAW").post("task")
            activity?.finish()
        }
    }

    /**
     * Same fallback pattern as goWithdraw, using "EVENT_GO_ANSWER_PAGE" and the answer tab.
     */
    override fun goAnswer() {
        if (getHomeFragment() != null) {
            getHomeFragment()?.switchTab(MainTab.ANSWER, "task")
        } else {
            LiveEventBus.get<Any>("EVENT_GO_ANSWER_PAGE").post("task")
            activity?.finish()
        }
    }

    /**
     * Announces the claim and reloads tasks first regardless of outcome. A null or disabled
     * settings object is treated as failure: user info reloads and a network-error toast appears.
     */
    override fun onClaimResult(settings: WithdrawSettings?) {
        LiveEventBus.get<Any>("EVENT_RECEIVE_TASK_AWARD_SUCCESS").post(true)
        (mPresenter as TaskContract.TaskPresenter?)?.loadTasks()
        if (settings != null && settings.enabled) {
            context?.let {
                // Either dialog outcome reloads user info; onResult also navigates to withdraw
                // first.
                WithdrawTargetDialog(it, settings, "task_claim", object : Callback2<Boolean> {
                    override fun onResult(extra: Boolean) {
                        TLog.i(TAG, "goToWithdraw")
                        goWithdraw()
                        (mPresenter as TaskContract.TaskPresenter?)?.loadUserInfo()
                    }

                    override fun onDone() {
                        TLog.i(TAG, "start getGradeDetail")
                        (mPresenter as TaskContract.TaskPresenter?)?.loadUserInfo()
                    }
                }).show()
            }
        } else {
            (mPresenter as TaskContract.TaskPresenter?)?.loadUserInfo()
            context?.let {
                Toast.makeText(it, "网络异常", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.super_fragment_task

    /**
     * Wires header, luck popup and daily-award tap handlers, and hides the status bar replacer
     * view.
     */
    override fun initView() {
        super.initView()
        requireView().findViewById<HeadNavigationView>(R.id.headNavigationView)
            .setSourceFrom("task")
        requireView().findViewById<HeadNavigationView>(R.id.headNavigationView)
            .setMOnHeadNavigationListener(object : HeadNavigationListener {
                override fun onWithdrawEntry(view: View) {
                    goWithdraw()
                }

                override fun onDetailClick(view: View) {
                    (mPresenter as TaskContract.TaskPresenter?)?.openWithdrawList()
                }
            })
        requireView().findViewById<LuckRewardPopView>(R.id.luckRewardPopView)
            .setOnLuckRewardListener(object : LuckRewardPopView.OnLuckRewardListener {
                // Claims the red packet directly, with no ad shown.
                override fun onLuckRewardAction() {
                    (mPresenter as TaskContract.TaskPresenter?)?.receiveReward(GetRewardReqBean("random_red_pkg", 0))
                }
            })
        // A private listener class keeps the click logic apart while still reading this fragment's
        // userInfo and dailyAwardAmount.
        requireView().findViewById<RelativeLayout>(R.id.dailyAwardLayout)
            .setOnClickListener(DailyAwardClickListener(this))
        requireView().findViewById<StatusBarReplacer>(R.id.statusBarReplacer)
            .visibility = View.GONE
    }

    /**
     * Initial load: user info is requested before tasks; refreshData repeats the same pair.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        (mPresenter as TaskContract.TaskPresenter?)?.loadUserInfo()
        (mPresenter as TaskContract.TaskPresenter?)?.loadTasks()
    }

    override fun onResume() {
        super.onResume()
        CommonStatRecorder.recordEvent(StatConst.PATH_TASK, "task_page_show")
    }

    override fun refreshData() {
        (mPresenter as TaskContract.TaskPresenter?)?.loadUserInfo()
        (mPresenter as TaskContract.TaskPresenter?)?.loadTasks()
    }

    override fun onDestroy() {
        super.onDestroy()
        answerAudioManager.release()
        incentiveAd?.destroy()
    }

    /**
     * Plays the cash sound and the red-envelope animation; when the animation ends the listener
     * resets progress to 0, removes itself so repeat calls do not stack listeners, and reloads
     * user info and tasks.
     */
    fun updateCash() {
        TLog.w(TAG,"updateCash")
        answerAudioManager.playIncreaseCash()
        LottieAnimUtils.startLottieAnim(
            view?.findViewById<LottieAnimationView>(R.id.redEnvelopeIncreaseLv),
            "lottie_animations/red_envelope_increase",
            false
        )
        // view?. lets the call run harmlessly if the fragment's view is already gone.
        view?.findViewById<LottieAnimationView>(R.id.redEnvelopeIncreaseLv)?.addAnimatorListener(object : AnimationUtil.SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                TLog.w(TAG,"redEnvelopeIncrease onAnimationEnd")
                // Once the activity is dead, the reset and reload are skipped.
                if (!ContextUtil.activityIsAlive(context))
                    return
                view?.findViewById<LottieAnimationView>(R.id.redEnvelopeIncreaseLv)?.progress = 0f
                view?.findViewById<LottieAnimationView>(R.id.redEnvelopeIncreaseLv)?.removeAnimatorListener(this)
                (mPresenter as TaskContract.TaskPresenter?)?.loadUserInfo()
                (mPresenter as TaskContract.TaskPresenter?)?.loadTasks()
            }
        })
    }

    /**
     * Uses the clicked view's context for the dialog; the dialog's left button goes to the answer
     * tab and dismissing it reloads tasks and user info.
     */
    private class DailyAwardClickListener(private val fragment: TaskFragment) : View.OnClickListener {
        override fun onClick(it: View) {
            CommonStatRecorder.recordEvent(
                "path_cash_reward",
                "cash_reward_entry_click",
                Pair("source_from", "task")
            )
            // No gradeInfo, no dialog: the tap only records the stat event.
            fragment.userInfo?.gradeInfo?.let { gradeInfo ->
                val dialog = DailyRewardDialog(
                    it.context,
                    gradeInfo.gradeLevel,
                    fragment.dailyAwardAmount,
                    "task",
                    object : DialogOnClickListener() {
                        override fun onLeftClick() {
                            fragment.goAnswer()
                        }
                    })
                dialog.setOnDismissListener {
                    (fragment.mPresenter as TaskContract.TaskPresenter?)?.loadTasks()
                    (fragment.mPresenter as TaskContract.TaskPresenter?)?.loadUserInfo()
                }
                dialog.show()
            }
        }
    }

    /**
     * Creates a fresh ad for each request with the task source and list menu code, then shows it;
     * callbacks reach the passed AdCallback.
     */
    private fun showIncentiveAd(callback: AdCallback) {
        incentiveAd?.destroy()
        incentiveAd = IncentiveAd(
            ContextUtil.getActivityFromDialog(context),
            MenuCodes.LIST_CODE,
            callback
        )
        incentiveAd?.setSource("INCENTIVE_AD_SOURCE_TASKS")
        // With no context, the ad dialog is set to null.
        incentiveAd?.setAdDialog(context?.let { ContextAdDialog(it)})
        incentiveAd?.show()
    }
}
