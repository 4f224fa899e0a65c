/*
 * Runs the quiz tab: it loads a question through the presenter, shows the subject with shuffled
 * options and audio, keeps answer counts in preferences, and turns each answer into a reward
 * check. The presenter replies through the AnswerContract.View2 methods (showQuestion,
 * showNextPrize, showAnswerResult, showTip, showRewardDialog). Most reward paths end by calling
 * loadQuestion again, so loadQuestion is where the loop starts. A consecutive-win panel unlocks a
 * reward video. When the video closes, a coin request and a bean request run in parallel, and
 * shared flags decide when the bean toast appears. Clicks pass through the tracing aspect before
 * reaching their handlers. The Rx subscriptions from the network calls and the RxBus listener are
 * gathered in one CompositeSubscription, which is cleared in onDestroy.
 */
package com.tool.supertalent.answer.view

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.cloud.autotrack.tracer.aspect.AspectTracer
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.RxBus
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.dialer.base.baseutil.LottieAnimUtils
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.dialer.base.ui.AnimationUtil
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.game.GameCommon
import com.daltedex.gamecenter.common.event.RefreshGameAsset
import com.daltedex.gamecenter.common.manager.DropBubbleManager
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter
import com.daltedex.matrixbase.utils.ContextUtil
import com.daltedex.matrixbase.view.SpanText
import com.daltedex.module_pixelpaint.EzParamUtils
import com.daltedex.module_pixelpaint.anti.CouponStatCallback
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener
import com.daltedex.module_pixelpaint.bean.GetNextPrizeInfoBean
import com.daltedex.module_pixelpaint.benefit.model.FinishFightResult
import com.daltedex.module_pixelpaint.benefit.model.SendCoins
import com.daltedex.module_pixelpaint.commercial.FullAdControlManager
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener
import com.daltedex.module_pixelpaint.commercial.ads.listener.RewardPopListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter
import com.daltedex.module_pixelpaint.dialog.DialogOnClickListener
import com.daltedex.module_pixelpaint.dialog.GamePassLowRedPacketDialog
import com.daltedex.module_pixelpaint.dialog.GamePassRedPacketDialog
import com.daltedex.module_pixelpaint.dialog.RewardShowDialog
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse
import com.daltedex.module_pixelpaint.net.retrofit.UserProfile
import com.daltedex.module_pixelpaint.puzzle.bean.BeanInfo
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean
import com.daltedex.module_pixelpaint.util.BeanUtil
import com.daltedex.module_pixelpaint.util.DimentionUtil
import com.daltedex.module_pixelpaint.util.RewardManager
import com.daltedex.smartdialer.fixbubble.FixCouponManager
import com.daltedex.smartdialer.utils.AdGateUtil
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.eldedor.android.mediation.api.IMaterial
import com.tool.componentbase.CommonStatRecorder
import com.tool.componentbase.util.AccountInfo
import com.tool.supertalent.R
import com.tool.supertalent.answer.AnswerAudioManager
import com.tool.supertalent.answer.contract.AnswerContract
import com.tool.supertalent.answer.helper.AnswerTipType
import com.tool.supertalent.answer.model.AnswerResp
import com.tool.supertalent.answer.model.ContinuousWinTask
import com.tool.supertalent.answer.model.OptionBean
import com.tool.supertalent.answer.model.ParticipateActivityInfo
import com.tool.supertalent.answer.model.QuestionInfo
import com.tool.supertalent.answer.model.SubjectInfo
import com.tool.supertalent.answer.presenter.AnswerPresenter
import com.tool.supertalent.base.AppSession
import com.tool.supertalent.utils.ImageLoader2
import com.tool.supertalent.config.WithdrawNavigator
import com.tool.supertalent.utils.navigator.WithdrawNavigatorProvider
import com.tool.supertalent.codes.MenuCodes
import com.tool.supertalent.home.view.HomeFragment
import com.tool.supertalent.home.view.TabFragment
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.view.TaskActivity
import com.game.idiomhero.util.CoinNumFormatter
import com.game.baseutil.net.BenefitApi
import com.game.baseutil.pages.FragmentHelper

import java.util.Collections
import java.util.HashMap

import kotlinx.android.synthetic.main.super_fragment_answser_vest_v2.*

import rx.functions.Action1
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import rx.subscriptions.CompositeSubscription

class AnswerFragment : TabFragment<AnswerContract.Presenter>(), View.OnClickListener, AnswerContract.View2 {

    /** Kept in the arguments, so a fragment the system recreates keeps its coupon mode. */
    private val fromCoupon: Boolean
        get() = arguments?.getBoolean("fromCoupon") ?: false

    companion object {
        @JvmStatic
        fun newInstance(fromCoupon: Boolean = false): AnswerFragment {
            // fromCoupon defaults to false, which is also what the getter returns when arguments
            // are missing.
            return AnswerFragment().apply { arguments = Bundle().apply { putBoolean("fromCoupon", fromCoupon) } }
        }

        /** The page's click, run by the tracing aspect through AnswerFragmentClickInvoker. */
        @JvmStatic
        fun handleClickAdvice(fragment: AnswerFragment, v: View?, joinPoint: JoinPoint?) {
            fragment.onViewClick(v)
        }

        // The join point the tracing aspect sees for a click on this page (its options and fail dialog too); the names only identify it.
        private val clickPart: JoinPoint.StaticPart = Factory("AnswerFragment.kt", AnswerFragment::class.java).run {
            makeSJP("method-execution", makeMethodSig("1", "onClick", "android.view.View\$OnClickListener", "android.view.View", "v", "", "void"), 0)
        }

        /**
         * Each click builds a fresh JoinPoint from the shared static part. The listener is both
         * its this and its target, and the clicked view is its only argument, so every listener
         * hands the aspect the same shape.
         */
        internal fun clickJoinPoint(listener: Any, v: View?): JoinPoint = Factory.makeJP(clickPart, listener, listener, v)
    }

    /** The back button closes the page; its click runs through the tracing aspect (AnswerFragmentInnerClickInvoker). */
    class BackClickListener(private val fragment: AnswerFragment) : View.OnClickListener {
        override fun onClick(it: View) {
            // Packs the listener, the view and the join point, in that order, into the invoker and
            // lets the tracing aspect run it. The action itself is in handleBackClick below.
            AspectTracer.aspectOf().aroundClick(AnswerFragmentInnerClickInvoker(arrayOf(this, it, clickJoinPoint(this, it))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleBackClick(listener: BackClickListener, it: View, joinPoint: JoinPoint) {
                // theActivity() is the host activity, so finishing it closes the whole page, not
                // only this tab.
                listener.fragment.theActivity().finish()
            }
        }
    }

    /** The avatar opens the withdraw page; its click runs through the tracing aspect (AnswerFragmentNextInvoker). */
    class AvatarClickListener(private val navigator: WithdrawNavigator?) : View.OnClickListener {
        override fun onClick(it: View) {
            AspectTracer.aspectOf().aroundClick(AnswerFragmentNextInvoker(arrayOf(this, it, clickJoinPoint(this, it))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleAvatarClick(listener: AvatarClickListener, it: View, joinPoint: JoinPoint) {
                // The navigator may be null, and then a tap does nothing.
                listener.navigator?.openWithDrawActivity()
            }
        }
    }

    /** The account card opens the withdraw page; its click runs through the tracing aspect (AnswerFragmentSkipInvoker). */
    class WithdrawClickListener(private val navigator: WithdrawNavigator?) : View.OnClickListener {
        override fun onClick(it: View) {
            AspectTracer.aspectOf().aroundClick(AnswerFragmentSkipInvoker(arrayOf(this, it, clickJoinPoint(this, it))).linkClosureAndJoinPoint(69648))
        }

        companion object {
            @JvmStatic
            fun handleWithdrawClick(listener: WithdrawClickListener, it: View, joinPoint: JoinPoint) {
                // As with the avatar, a null navigator makes the tap a no-op.
                listener.navigator?.openWithDrawActivity()
            }
        }
    }

    /**
     * Holds the last payload from showQuestion. Until the first load it is null, so currentMission
     * reads 0 and the continuous-win request sends an empty task id.
     */
    private var questionInfo: QuestionInfo? = null
    private var fragmentVisible: Boolean = false
    private var bottomAdFragment: BottomZhuitouAdFragment? = null

    /**
     * Set by showNextPrize. showRewardDialog reads nextCoins and showCash from it, so a pass
     * dialog shown before the prize arrives has 0 coins.
     */
    private var nextPrizeInfo: GetNextPrizeInfoBean? = null
    private var passCount: Int = 0
    /**
     * Created on the first popup ad in onTaskFinished and reused after that.
     */
    private var fullAdManager: FullAdControlManager? = null
    /**
     * Tag returned by the stat touch listener when the continuous-win button succeeds. Both the
     * coin request and the bean request send it.
     */
    private var rewardTag = 0
    /**
     * Built lazily by loadRewardAd and kept for later videos. Its used tu and ecpm feed the bean
     * request, and onDestroy destroys it.
     */
    private var rewardAdPresenter: RewardAdPresenter? = null
    /**
     * beansPending and rewardDialogShowing are a handshake between the coin reward dialog closing
     * and the bean response arriving; whichever event comes second shows the bean toast and resets
     * both flags. beansPending means the dialog closed first. rewardDialogShowing means the bean
     * response came first.
     */
    private var beansPending = false
    private var rewardDialogShowing = false


    /**
     * Lazy, so the audio manager is built on first use rather than when the fragment is
     * constructed. onDestroy releases it.
     */
    private val audioManager by lazy { AnswerAudioManager(context) }
    /**
     * Stat fields refilled by showQuestion. The map is copied into a new HashMap when an event is
     * recorded.
     */
    private val statParams = HashMap<String, Any?>()

    /**
     * Last tip from showTip. A BEYOND_OTHERS tip is hidden when the next option is picked.
     */
    private var tipType: AnswerTipType = AnswerTipType.NONE
    private val subscriptions = CompositeSubscription()

    /**
     * Called when the stat listener reports a successful touch on the continuous-win button. It
     * stores the tag and starts the reward video that leads to requestRewards.
     */
    private val couponStatCallback: CouponStatCallback = object : CouponStatCallback() {
        override fun onSuc(view: View, tag: Int) {
            rewardTag = tag
            loadRewardAd()
        }
    }

    /**
     * Bean amount waiting to be toasted. -1 means none, and only values above 0 are toasted.
     */
    private var pendingToastResId = -1

    /**
     * Null when this fragment is not inside a HomeFragment. The overlay check in showSubject then
     * sees null, so the background track plays.
     */
    private val homeFragment: HomeFragment?
        get() {
            return parentFragment as? HomeFragment
        }

    override fun createPresenter(): AnswerContract.Presenter = createAnswerPresenter()

    override fun getLayoutId() = R.layout.super_fragment_answser_vest_v2

    fun createAnswerPresenter() = AnswerPresenter()

    /**
     * The presenter's reply comes back through showQuestion. This is called on tab switch, on
     * return from the task page, when the red-envelope animation ends and when the coin reward
     * dialog closes.
     */
    fun loadQuestion() {
        mPresenter?.loadQuestion()
    }

    override fun showQuestion(questionInfo: QuestionInfo) {
        this.questionInfo = questionInfo
        // Mission-scoped counters reset only when the mission number changes. Reloading the same
        // mission keeps its correct count and its wrong-question list.
        if (PrefUtil.getKeyInt("key_last_mission", 0) != questionInfo.current_mission) {
            PrefUtil.setKey("key_mission_correct_amount_question", 0)
            PrefUtil.setKey("key_mission_wrong_question", null)
        }
        PrefUtil.setKey("key_last_mission", questionInfo.current_mission)

        statParams["answer_count"] = questionInfo.current_subject_num
        statParams["answer_suc"] = questionInfo.correct_count
        // Day index counts from 1: if daysBetween gives 0 on the activation day, the index is 1.
        statParams["day_index"] =
            AccountInfo.daysBetween(AccountInfo.currentDate(), PrefUtil.getKeyString("ACTIVATION_DATE", "")) + 1
        statParams["money_amount"] = ImageLoader2.formatCash(questionInfo.total_cash)
        subjectNumTv.text = "第" + questionInfo.current_subject_num + "题"
        // The range styles only the count digits, in white at size 14.
        correctCountTv.text =
            SpanText.of("答对题数：" + questionInfo.correct_count).range(questionInfo.correct_count.toString())
                .color("#FFFFFF").size(14).build()
        updateContinuousWinView(questionInfo.continuous_win_task)
        // When is_show is false there is no subject to show. A warning replaces it, the options
        // are emptied, all audio stops, and no next prize is requested.
        if (!questionInfo.is_show) {
            CommonStatRecorder.recordEventMap("path_answer", "answer_page_tomorrow_show", HashMap(statParams))
            answerView.showWarning("答题辛苦啦！")
            optionsView.showEmpty()
            audioManager.stopAll()
        } else {
            showSubject(questionInfo.subject_info, questionInfo.current_subject_num, questionInfo.participateActivityInfo)
            // The answer to this prize request arrives in showNextPrize, which also refreshes the
            // profile.
            mPresenter?.loadNextPrize("talentedme")
        }
    }

    private fun updateContinuousWinView(continuousWinTask: ContinuousWinTask?) {
        // The panel is hidden when there is no task, when its target is 0 or when ads are off. The
        // zero check also keeps the progress division below from dividing by zero.
        if (continuousWinTask == null || continuousWinTask.need_continuous_win_num == 0 || !AdGateUtil.isAdOpen()) {
            setContinuousWinVisibility(View.INVISIBLE)
            return
        }
        continuousWinTv.text = "x${continuousWinTask.current_continuous_win_num}"
        // Target met: the bar is full, the red button is enabled and its label is cleared. The
        // finish stat is recorded on every call that finds the target met.
        if (continuousWinTask.current_continuous_win_num >= continuousWinTask.need_continuous_win_num) {
            nextWithdrawPb.progress = 100
            withdrawCashTv.setBackgroundResource(R.drawable.super_answer_red_btn_bg)
            withdrawCashTv.text = ""
            withdrawCashTv.isEnabled = true
            val statMap = HashMap<String, Any?>()
            statMap["event"] = "continue_win_task_finish"
            statMap["taks_id"] = continuousWinTask.task_id
            StatRecorder.record("path_liandui_task", statMap)
        } else {
            // Integer percentage: 2 of 5 wins gives 100*2/5 = 40. Multiplying first matters,
            // because 2/5 alone would be 0 in integer division.
            nextWithdrawPb.progress = 100 * continuousWinTask.current_continuous_win_num / continuousWinTask.need_continuous_win_num
            withdrawCashTv.setBackgroundResource(R.drawable.super_answer_grep_btn_bg)
            withdrawCashTv.text = CoinNumFormatter.format(continuousWinTask.award_num.toDouble()) + "元"
            withdrawCashTv.isEnabled = false
        }
        // The packet icon follows the same bean switch that requestBeanReceive checks.
        if (EzParamUtils.canShowLeDou()) withdrawPacket.setBackgroundResource(R.drawable.super_answer_red_packet_icon2) else withdrawPacket.setBackgroundResource(R.drawable.super_answer_red_packet_icon)
        setContinuousWinVisibility(View.VISIBLE)
        CommonStatRecorder.recordEvent("path_liandui_task", "continue_win_view_show")
    }

    /**
     * Shows or hides all nine views of the continuous-win panel together. Callers pass VISIBLE or
     * INVISIBLE, so the panel keeps its layout space while hidden.
     */
    fun setContinuousWinVisibility(state: Int) {
        continuousWinBg.visibility = state
        continuousWinIv.visibility = state
        continuousText.visibility = state
        continuousWinTv.visibility = state
        nextWithdrawBg.visibility = state
        nextWithdrawPb.visibility = state
        withdrawPacket.visibility = state
        withdrawCashTv.visibility = state
        nextWithdrawTv.visibility = state
    }

    override fun showAnswerResult(answerResp: AnswerResp) {
        // Correct answers are counted here, after the server replies. Wrong picks are counted in
        // the option listener as soon as they are made.
        if (answerResp.is_correct) {

            PrefUtil.setKey("key_amount_question",
                PrefUtil.getKeyInt("key_amount_question", 0)
                        + 1
            )
            // A question already in this mission's wrong list does not raise the mission's correct
            // count. For example, question 42 missed and then answered right leaves the count
            // unchanged.
            val wrongQuestionIds =
                PrefUtil.getKeyString("key_mission_wrong_question", "")

            val questionIds: MutableList<Int> =
                Gson().fromJson<Array<Int>>(wrongQuestionIds, Array<Int>::class.java)
                    ?.toMutableList() ?: mutableListOf()

            if (!questionIds.contains(answerResp.question_id)) {
                PrefUtil.setKey(
                    "key_mission_correct_amount_question",
                    PrefUtil.getKeyInt("key_mission_correct_amount_question", 0) + 1
                )
            }
            // Both branches report the same way. The reward check is keyed to the stored subject's
            // question id, not to the response.
            questionInfo?.let { reportAnswer(theActivity(), it, answerResp) }
        } else {
            questionInfo?.let { reportAnswer(theActivity(), it, answerResp) }
        }
    }

    private fun reportAnswer(
        activity: Activity,
        QuestionInfo: QuestionInfo,
        resp: AnswerResp?
    ) {
        // Builds the reward request from the stored question's subject id, falling back to 0 when
        // there is no subject. The presenter decides what follows.
        mPresenter?.checkReward(
            GetRewardReqBean(
                "answer_question",
                0,
                QuestionInfo.subject_info?.question_id ?: 0
            )
        )
    }

    /**
     * Runs after a pass reward is claimed. For type answer_question it plays the red-envelope
     * animation, whose end reloads the question; the animation starts before the alive check
     * below. After that it may show a full-screen popup ad.
     */
    fun onTaskFinished(bean: RewardResp, FinishFightResult: FinishFightResult?) {
        val showRedEnvelopeIncrease = "answer_question" == bean.type
        if (showRedEnvelopeIncrease) showRedEnvelopeIncrease(true)
        if (!ContextUtil.activityIsAlive(context)) {
            return
        }
        // The popup decision depends on the mission number and on whether the result says the
        // chase ad already showed. A null result counts as not shown.
        if (FullAdControlManager.isShowPopupAd(
                currentMission, FinishFightResult?.hasShowZhuiTouAd == true)
        ) {
            if (fullAdManager == null) {
                fullAdManager = FullAdControlManager(theActivity(), object :
                    RewardPopListener() {
                    override fun onFetchAdFailed() {}
                    override fun onAdClose(payloads: List<*>?) {}
                }, MenuCodes.DETAIL_CODE)
            }
            // fullAdManager was either just created or kept from an earlier call, so the !! holds
            // here.
            fullAdManager!!.showPopupAd()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showNextPrize(gameNextInfo: GetNextPrizeInfoBean) {
        nextPrizeInfo = gameNextInfo
        tvCash.text = CoinNumFormatter.format(gameNextInfo.nextCoins.toDouble()) + "元"

        refreshProfile()
    }

    override fun showTip(answerTipType: AnswerTipType) {
        TLog.i(TAG, "answerTipType:$answerTipType")
        tipType = answerTipType
        // NONE hides the ranking strip. Any other type fills in its icon and text and clears the
        // side drawables.
        when (answerTipType) {
            AnswerTipType.NONE -> {
                rankingFL.visibility = View.GONE
            }
            else -> {
                rankingFL.visibility = View.VISIBLE
                noticeIv.setBackgroundResource(answerTipType.iconResId)
                rankingTv.text = answerTipType.content
                rankingTv.setCompoundDrawables(null, null, null, null)
            }
        }
        // In every case the icon's animation is cleared and the strip stops taking clicks.
        noticeIv.clearAnimation()
        rankingFL.isClickable = false
    }

    /**
     * Reads 0 before any question loads. showRewardDialog shows level currentMission + 1.
     */
    val currentMission: Int
        get() = questionInfo?.current_mission ?: 0

    override fun showRewardDialog(getRewardReqBean: GetRewardReqBean, hasTuLeDouReward: Boolean) {
        val bean = CupBean()
        // With hasTuLeDouReward, the low dialog shows a fixed 500 as type 0 at position baodi.
        // Otherwise the pass dialog uses nextPrizeInfo: nextCoins 1200 gives num 1200, type 1
        // (1000 or more) and position tongguan.
        bean.num = if (hasTuLeDouReward) {
            500
        } else {
            nextPrizeInfo?.nextCoins ?: 0
        }
        bean.type = if (hasTuLeDouReward) {
            0
        } else {
            if (nextPrizeInfo?.showCash == true || (nextPrizeInfo?.nextCoins ?: 0) >= 1000) 1 else 0
        }
        bean.level = currentMission + 1
        bean.gameCode = "talentedme"
        bean.tu = MenuCodes.getListCode()
        bean.streamTu = MenuCodes.getPageCode()
        bean.position = if (hasTuLeDouReward) "baodi" else "tongguan"
        val dialog = if (hasTuLeDouReward) {
            GamePassLowRedPacketDialog(theActivity(), bean)
        } else {
            GamePassRedPacketDialog(theActivity(), bean)
        }
        dialog.setOnClickListener(object : DialogOnClickListener() {
            // A null result means the claim failed, so only a toast is shown. Otherwise an
            // answer_question RewardResp goes to onTaskFinished, which animates and then loads the
            // next question.
            private fun handleFightResult(FinishFightResult: FinishFightResult?) {
                FinishFightResult ?: run {
                    ToastUtil.showMessage(theActivity(), "领取奖励失败，请重试~")
                    return
                }
                passCount = currentMission + 1
                activity?.let {
                    val rewardResp = RewardResp()
                    rewardResp.type = "answer_question"
                    rewardResp.coins = FinishFightResult.coins
                    onTaskFinished(rewardResp, FinishFightResult)
                    DropBubbleManager.addDropView(it)
                }
            }

            override fun onNext(`object`: Any) {
                // The cast allows null, and handleFightResult treats null as a failure.
                val fightResult = `object` as FinishFightResult?
                handleFightResult(fightResult)
            }

            // Back from the dialog closes the host activity, not only the dialog.
            override fun onBack() {
                theActivity().finish()
            }
        })
        // The dialog is shown only while the activity is alive, so no window is added to a
        // finishing activity.
        if (ContextUtil.activityIsAlive(theActivity())) {
            dialog.show()
        }
    }

    private fun showSubject(
        info: SubjectInfo?,
        subjectNum: Int,
        activityInfo: ParticipateActivityInfo?
    ) {
        // Does nothing when info is null. Otherwise it plays the question audio (a fixed warning
        // clip for guess-type games, the media URL otherwise), binds the subject and installs the
        // option listener for this subject number.
        info?.let {
            val audioManager = this.audioManager
            if (it.game_type == QuestionInfo.guessGameType) {
                audioManager.playQuestion("music/guess_warn.wav")
            } else {
                audioManager.playQuestion(it.media_url ?: "")
            }

            // Background music plays only when the home page shows no overlay.
            if (homeFragment?.getCurrentOverlay() == null) {
                this.audioManager.playAnswerBg()
            }

            answerView.bindSubject(it)
            val options = it.answer_list
            // Shuffles answer_list in place, so the subject object itself now holds the new order.
            Collections.shuffle(options)
            optionsView.setOptions(options, object : OptionSelectListener {
                override fun onOptionSelected(optionBean: OptionBean) {
                    if (tipType == AnswerTipType.BEYOND_OTHERS) {
                        rankingFL.visibility = View.GONE
                        (mPresenter as? AnswerPresenter)?.setBeyondPercent(0)
                    }

                    // A correct pick is submitted, and its outcome returns through
                    // showAnswerResult. A wrong pick is handled here on the device, and only the
                    // fail dialog's retry submits it.
                    if (optionBean.is_correct) {
                        audioManager.playRightAnswer()
                        mPresenter?.submitAnswer(optionBean.answer_id, info.question_id, subjectNum)
                        CommonStatRecorder.recordEvent("path_answer", "answer_page_answer_suc")
                    } else {
                        audioManager.playWrongAnswer()
                        // The wrong pick is counted at once, and the question id is appended to
                        // the mission's wrong list, stored as JSON. The same id can be appended
                        // more than once.
                        PrefUtil.setKey(
                            "key_amount_question",
                            PrefUtil.getKeyInt("key_amount_question", 0)
                                    + 1
                        )
                        val wrongQuestionIds =
                            PrefUtil.getKeyString("key_mission_wrong_question", "")
                        val questionIds: MutableList<Int> =
                            Gson().fromJson<Array<Int>>(wrongQuestionIds, Array<Int>::class.java)
                                ?.toMutableList() ?: mutableListOf()
                        questionIds.add(info.question_id)
                        PrefUtil.setKey(
                            "key_mission_wrong_question", Gson().toJson(questionIds)
                        )

                        AnswerFailDialog(theActivity(), subjectNum, questionInfo?.continuous_win, object : AnswerFailCallback() {
                            override fun onDismissed() {
                                // On dismiss, the chosen option is marked as wrong and the
                                // background track starts again.
                                optionsView?.showWrongOption(optionBean)
                                audioManager.playAnswerBg()
                            }

                            override fun onRetry() {
                                mPresenter?.submitAnswer(optionBean.answer_id, info.question_id, subjectNum)
                            }
                        }).show()
                        CommonStatRecorder.recordEvent("path_answer", "answer_page_answer_failed")
                    }
                }
            })
        }
    }

    /**
     * Plays the cash sound and a one-shot Lottie clip. The loadQuestion flag decides whether the
     * clip's end reloads the question.
     */
    fun showRedEnvelopeIncrease(loadQuestion: Boolean) {
        audioManager.playIncreaseCash()
        LottieAnimUtils.startLottieAnim(
            redEnvelopeIncreaseLv,
            "lottie_animations/red_envelope_increase",
            false
        )
        redEnvelopeIncreaseLv?.addAnimatorListener(object : AnimationUtil.SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                if (!ContextUtil.activityIsAlive(context)) {
                    return
                }
                // Resets progress to 0 and removes this listener, so the next run starts at the
                // first frame and listeners from earlier calls don't fire again. If the activity
                // is dead, this step and the reload are skipped.
                redEnvelopeIncreaseLv?.progress = 0f
                redEnvelopeIncreaseLv?.removeAnimatorListener(this)
                if (loadQuestion) loadQuestion()
            }
        })
    }

    override fun initView() {
        super.initView()
        // Both task icons route to this fragment's onClick. The back button, the account card and
        // the avatar get their own listener classes.
        taskEntryIv.setOnClickListener(this)
        taskIv.setOnClickListener(this)
        ibBack.setOnClickListener(BackClickListener(this))
        LiveEventBus.get<Any>("EVENT_RECEIVE_TASK_AWARD_SUCCESS").observe(this, Observer {
            TLog.i(TAG, "EVENT_RECEIVE_TASK_AWARD_SUCCESS; isFragmentVisible:" + isFragmentVisible())
            if (!AppSession.isChallengeOpen()) {
                return@Observer
            }
            if (!isFragmentVisible()) {

            }
        })

        // After an account change the question reloads for the new account.
        LiveEventBus.get<Any>("EVENT_ACCOUNT_CHANGE_SUCCESS").observe(this) {
            TLog.i(TAG, "EVENT_ACCOUNT_CHANGE_SUCCESS")
            onSwitchTab()
            if (AccountUtil.isLogged()) {

                fragmentVisible = true
            }
        }

        if (AppSession.isChallengeOpen()) challengeTestLayout.setVisibility(View.VISIBLE)
        else challengeTestLayout.setVisibility(View.GONE)
        // Touches on the continuous-win button go through the stat listener, which receives this
        // fragment's subscriptions. On success, couponStatCallback starts the reward video.
        val onTouchListener = OnStatTouchListener.newInstance(
            "2013_talentedme_liandui",
            context, couponStatCallback, subscriptions
        )
        withdrawCashTv.setOnTouchListener(onTouchListener)
        val navigator = WithdrawNavigatorProvider.getNavigator()
        bottomAdFragment = BottomZhuitouAdFragment().apply {
            setCouponMode(fromCoupon, 128813)
        }
        // Skipped when fragmentManager is null. bottomAdFragment is then created but never shown.
        fragmentManager?.let { FragmentHelper.showFragment(it, R.id.rl_bottom, bottomAdFragment) }
        view_bg_person_account?.setOnClickListener(WithdrawClickListener(navigator))

        iv_avatar?.setOnClickListener(AvatarClickListener(navigator))
    }

    /**
     * Creates the reward ad presenter once, with a loading dialog, then starts a video on every
     * call. Closing the ad and having ads disabled both lead to requestRewards, so the reward is
     * requested even when no video plays.
     */
    private fun loadRewardAd() {
        if (rewardAdPresenter == null) {
            val adPresenter = RewardAdPresenter(context, MenuCodes.LIST_CODE,
                object : IRewardPopListener {
                    override fun onReward(payloads: List<Any?>?) {}
                    override fun onVideoComplete() {}
                    override fun onFetchAdFailed() {}
                    override fun onFetchAdSuccess(material: IMaterial?) {}
                    override fun onAdShow() {}
                    override fun onAdClick() {}
                    override fun onAdDisable() {
                        requestRewards()
                    }

                    override fun onAdClose(payloads: List<Any?>?) {
                        requestRewards()
                    }
                })
            context?.let { adPresenter.setLoadingDialog(VideoLoadingDialog(it, 4)) }
            rewardAdPresenter = adPresenter
        }
        rewardAdPresenter?.startRewardAD(null)
    }

    /**
     * The coin request and the bean request run in parallel; their results meet through the
     * beansPending handshake.
     */
    private fun requestRewards() {
        requestContinuousWinReward()
        requestBeanReceive()
    }

    private fun requestContinuousWinReward() {
        val payloadMap = HashMap<String, Any?>()
        // Sends the continuous-win task id (empty when there is no task) together with rewardTag.
        val taskId = questionInfo?.continuous_win_task?.task_id ?: ""
        payloadMap["type"] = taskId
        payloadMap["tag"] = rewardTag
        val subscription = GameCommon.getInstance()
            .sendCoins(payloadMap, object : GameCommon.ObserverCallBack<BaseResponse<SendCoins>> {
                override fun onError(e: Throwable) {
                    ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "网络异常，请稍候重试～")
                    e.printStackTrace()
                }

                override fun onNext(`object`: BaseResponse<SendCoins>?) {
                    handleCoinsResponse(`object` as BaseResponse<SendCoins>?)
                }

                private fun handleCoinsResponse(sendCoinsInfo: BaseResponse<SendCoins>?) {
                    // Only resultCode 2000 with a result counts as success. On success a stat is
                    // recorded and a reward dialog shows the coins; any other reply gives a
                    // server-error toast.
                    if (sendCoinsInfo != null && sendCoinsInfo.resultCode == 2000 && sendCoinsInfo.result != null) {
                        val map = HashMap<String, Any?>()
                        map["event"] = "continue_win_task_reward"
                        val continuousWinTaskId = questionInfo?.continuous_win_task?.task_id ?: ""
                        map["taks_id"] = continuousWinTaskId
                        val continuousWinAmount = questionInfo?.continuous_win_task?.award_num ?: 0
                        map["amount"] = continuousWinAmount
                        StatRecorder.record("path_liandui_task", map)
                        context?.let {
                            RewardShowDialog(it, sendCoinsInfo.result!!.coins,
                                MenuCodes.getPageCode(), true,
                                DialogInterface.OnDismissListener {
                                    // On dismiss, if the bean response already arrived, its
                                    // positive amount is toasted and the flags reset. Otherwise
                                    // beansPending is set so the bean handler toasts later. In
                                    // both cases the next question loads.
                                    if (rewardDialogShowing) {
                                        if (pendingToastResId > 0) {
                                            BeanUtil.toast(context, pendingToastResId)
                                            pendingToastResId = -1
                                        }
                                        rewardDialogShowing = false
                                        beansPending = false
                                    } else {
                                        beansPending = true
                                    }

                                    loadQuestion()
                                }).show()
                        }
                    } else {
                        ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "服务器异常，请稍候重试～")
                    }
                }
            })
        subscriptions.add(subscription)
    }

    private fun requestBeanReceive() {
        // Skipped entirely when beans can't be shown.
        if (!EzParamUtils.canShowLeDou()) {
            return
        }
        val subscription = GameCommon.getInstance().receiveBeans(
            2013,
            rewardAdPresenter?.getUsedTu() ?: 0, rewardTag,
            rewardAdPresenter?.getEcpm() ?: 0,
            "talentedme", "liandui",
            object : GameCommon.ObserverCallBack<BaseResponse<BeanInfo>> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    ToastUtil.showMessage(context, "网络异常，请稍后重试")
                    // A failed bean request still completes the handshake. If the dialog already
                    // closed, the flags reset and nothing is toasted; otherwise
                    // rewardDialogShowing marks the response as arrived, and the dismiss resets
                    // the flags.
                    if (beansPending) {
                        pendingToastResId = -1
                        rewardDialogShowing = false
                        beansPending = false
                    } else {
                        rewardDialogShowing = true
                    }
                }

                override fun onNext(`object`: BaseResponse<BeanInfo>?) {
                    handleBeanResponse(`object` as BaseResponse<BeanInfo>?)
                }

                private fun handleBeanResponse(response: BaseResponse<BeanInfo>?) {
                    if (response != null && response.resultCode == 2000 && response.result != null) {
                        // Stores the bean amount. For example, 30 with the dialog already closed
                        // is toasted now; with the dialog still open it waits for the dismiss.
                        pendingToastResId = response.result!!.amount
                        if (beansPending) {
                            if (pendingToastResId > 0) {
                                BeanUtil.toast(context, pendingToastResId)
                            }
                            pendingToastResId = -1
                            rewardDialogShowing = false
                            beansPending = false
                        } else {
                            rewardDialogShowing = true
                        }
                    } else {
                        ToastUtil.showMessage(context, "网络异常，请稍后重试")
                        // A reply that isn't success is handled like an error: the handshake still
                        // completes, and the dialog-closed case resets at once.
                        if (beansPending) {
                            rewardDialogShowing = false
                            beansPending = false
                        } else {
                            rewardDialogShowing = true
                        }
                    }
                }
            })
        subscriptions.add(subscription)
    }

    override fun onSwitchTab() {
        TLog.i(TAG, "switchTab mPresenter:" + mPresenter)
        loadQuestion()
    }

    /**
     * The tab's first lazy load reuses the tab-switch path, so it also loads the question.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        onSwitchTab()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any RefreshGameAsset posted on the RxBus fetches the profile again. The subscription
        // lasts until onDestroy.
        subscriptions.add(RxBus.getIns().toObservable(RefreshGameAsset::class.java).subscribe(object : Action1<RefreshGameAsset> {
            override fun call(t: RefreshGameAsset?) {
                refreshProfile()
            }
        }))
    }

    override fun onResume() {
        super.onResume()
        CommonStatRecorder.recordEvent("path_answer", "answer_page_show")

        // Audio may play only while the fragment is resumed; onPause turns it off.
        audioManager.setAllPlayable(true)
        refreshProfile()
        // On resume the fixed coupon view refreshes its ad state. onPause cancels its timer and
        // saves the detach time, so the two calls bracket the time the page is away.
        if (game_fix_coupon != null) {
            FixCouponManager.checkShowFixCouponAdStatus()
            game_fix_coupon!!.updateAdView()
        }
        TLog.d("FixCouponView", "onResume")
    }

    override fun onPause() {
        super.onPause()
        audioManager.setAllPlayable(false)
        if (game_fix_coupon != null) {
            game_fix_coupon!!.cancelTimer()
            FixCouponManager.saveDetachedTimestamp()
        }
        TLog.d("FixCouponView", "onPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        audioManager.release()
        // Clearing the subscriptions unsubscribes the pending network and bus callbacks, so they
        // no longer run after destruction.
        subscriptions.clear()
        rewardAdPresenter?.onDestroy()
    }

    override fun onClick(v: View?) {
        AspectTracer.aspectOf().aroundClick(AnswerFragmentClickInvoker(arrayOf(this, v, clickJoinPoint(this, v))).linkClosureAndJoinPoint(69648))
    }

    private fun onViewClick(v: View?) {
        // Only the two task icons are handled. Request code 1 is matched in onActivityResult.
        if (v == taskEntryIv || v == taskIv) {
            startActivityForResult(Intent(context, TaskActivity::class.java), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the question only when request 1 returns RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadQuestion()
        }
    }

    private fun refreshProfile() {
        // Fetches the profile and shows the avatar (16dp rounded corners, default head as
        // placeholder and on error) and the account balance. Only resultCode 2000 with a result
        // updates the views; anything else toasts if a context exists.
        val subscription = BenefitApi.getInstance().refreshCoinInfo2(object : BenefitApi.ResultCallback<BaseResponse<UserProfile>> {
            override fun onError(e: Throwable) {
                e.printStackTrace()
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请稍后重试")
            }

            override fun onNext(`object`: BaseResponse<UserProfile>?) {
                handleProfileResponse(`object` as BaseResponse<UserProfile>?)
            }

            private fun handleProfileResponse(response: BaseResponse<UserProfile>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    iv_avatar?.let { avatarImg ->
                        Glide.with(context!!).load(response.result!!.profilePic)
                            .transform(RoundedCorners(DimentionUtil.dp2px(16)))
                            .dontAnimate()
                            .placeholder(R.drawable.icon_default_head)
                            .error(R.drawable.icon_default_head)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(avatarImg)
                    }

                    tv_account?.let { accountView ->
                        accountView.text =
                            if (response.result!!.cash > 10000) {
                                "100元+"
                            } else {
                                String.format(
                                    "%s元", RewardManager.formatCashShow(
                                        response.
                                        result!!.cash * 100
                                    )
                                )
                            }
                    }
                } else {
                    context?.let {
                        ToastUtil.showMessage(
                            it,
                            "服务器繁忙，请稍后重试"
                        )
                    }
                }
            }
        })
        ImageLoader2.addSubscription(subscriptions, subscription)
    }

}
