/*
 * Shows a rotating board of prize winners. setUserList trims the list to entries after the last
 * one stored in UserPref, puts that stored entry or a zero-valued placeholder at index 0, and
 * starts playback. Each cycle is one AnimatorSet that fades and slides in the red packet, cash and
 * phase text while both user areas slide up; its end listener advances positionUser and, through
 * resetUserArea, builds the next set until the list runs out. The user each cycle reveals is saved
 * as JSON under one UserPref key, and init reads that key to show the user statically when the
 * view is created.
 */
package com.daltedex.smartdialer.luckyPrize.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.daltedex.module_pixelpaint.util.DensityUtil
import com.daltedex.smartdialer.luckyPrize.model.beans.JoinUser
import com.daltedex.smartdialer.pref.UserPref
import com.game.idiomhero.util.CoinNumFormatter
import com.game.idiomhero.util.start
import com.google.gson.Gson
import com.tool.matrix_talentedme.R

class LuckyLoopBoard : FrameLayout {
    /**
     * Index into userList of the current cycle; resetUserArea binds area0 to this entry and area1
     * to the next.
     */
    private var positionUser = 0

    /**
     * Trimmed list from setUserList with the stored or placeholder user at index 0; null until
     * setUserList accepts a non-empty list.
     */
    private var userList: List<JoinUser>? = null
    /**
     * Kept so animatorCancel can stop the running set before a new one replaces it.
     */
    private var animatorSet: AnimatorSet? = null

    private lateinit var userArea0: View
    private lateinit var userArea1: View
    private lateinit var tvCash: TextView
    private lateinit var tvPhase: TextView
    private lateinit var bgRedPacket: View
    private lateinit var lottieAnim: LottieAnimationView

    /**
     * Outside listener told when playback starts and when the last cycle ends.
     */
    var onAnimChanged: OnAnimChanged? = null

    private var startAnimRunnable: Runnable? = null
    private var lottieAnimWinRunnable: Runnable? = null
    private var lottieAnimWinWaitRunnable: Runnable? = null

    companion object {

        /**
         * Runs after a 500 ms delay, so each cycle lasts 10500 ms in total.
         */
        const val DURATION_STAY = 10000L

        /**
         * 42 dp in pixels; both user areas slide up by this distance each cycle.
         */
        val USER_AREA_HEIGHT = DensityUtil.dp2px(42f).toFloat()
    }

    interface OnAnimChanged {

        /**
         * Has an empty default, so implementers only have to supply onPlayEnd.
         */
        fun onPlayStart() {}

        fun onPlayEnd()
    }

    //循环播放的动画
    private fun playUserAreaAnim(): AnimatorSet {
        // Builds one cycle but does not start it; resetUserArea starts the returned set.
        val animSet = AnimatorSet()
        // Alpha goes from 1 to 1, so nothing visibly changes; with its delay this holder keeps the
        // set running for 10500 ms, which spaces the cycles apart.
        val animBgReward = ObjectAnimator.ofFloat(userArea0, "alpha", 1f, 1f).apply {
            startDelay = 500
            duration = DURATION_STAY
        }
        val animBgRewardNext = ObjectAnimator.ofFloat(userArea1, "alpha", 1f, 1f).apply {
            startDelay = 500
            duration = DURATION_STAY
        }

        val animRedPacket = ObjectAnimator.ofFloat(bgRedPacket, "alpha", 0f, 1f).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
        }
        val animTextReward = ObjectAnimator.ofFloat(tvCash, "alpha", 0f, 1f).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
        }
        val animTextPhase = ObjectAnimator.ofFloat(tvPhase, "alpha", 0f, 1f).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
        }

        // The red packet and cash text rise 20 dp into place while fading in; tvPhase only fades.
        val animRedPacketUp = ObjectAnimator.ofFloat(bgRedPacket, "translationY", DensityUtil.dp2px(20f).toFloat(), 0f).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
        }
        val animTextRewardUp = ObjectAnimator.ofFloat(tvCash, "translationY", DensityUtil.dp2px(20f).toFloat(), 0f).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
        }
        val animUserArea0Up =
            ObjectAnimator.ofFloat(userArea0, "translationY", 0f, -USER_AREA_HEIGHT).apply {
                duration = 500
                interpolator = DecelerateInterpolator()
            }
        val animUserArea1Up =
            ObjectAnimator.ofFloat(userArea1, "translationY", 0f, -USER_AREA_HEIGHT).apply {
                duration = 500
                interpolator = DecelerateInterpolator()
            }
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                Log.d("Pell", "positionUser: $positionUser")
                // Saves the user this cycle reveals, so a later setUserList or a newly created
                // board skips it; a position past the end saves nothing.
                findUserByPosition(positionUser + 1)?.let {
                    UserPref.setKey("lucky_prize_phase_board_last_showed", Gson().toJson(it))
                }
                // area0 switches to the next user as the slide begins, so it already holds the
                // user the following cycle starts from.
                bindUserArea0(findUserByPosition(positionUser + 1))
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                positionUser += 1
                // With three entries [placeholder, A, B], the first end makes positionUser 1 and 1
                // < 2 starts another cycle; the second makes it 2, 2 < 2 fails and playback ends.
                // Each entry after index 0 is revealed once.
                if (positionUser < (userList?.size ?: 0) - 1) {
                    resetUserArea()
                } else {
                    animatorCancel()
                    onPlayEnd()
                    onAnimChanged?.onPlayEnd()
                }
            }
        })

        // The set ends with its longest child, the 10500 ms alpha holders, so the 500 ms fades and
        // slides finish early and the board then holds still.
        animSet.playTogether(
            animRedPacket, animTextReward, animTextPhase,
            animBgReward, animBgRewardNext, animRedPacketUp,
            animTextRewardUp, animUserArea0Up, animUserArea1Up
        )
        return animSet
    }

    private fun onPlayStart() {}

    private fun onPlayEnd() {}

    private fun resetUserArea() {
        // The previous cycle left both areas 42 dp up, so they return to 0 before being rebound.
        userArea0.translationY = 0f
        userArea1.translationY = 0f
        bindUserArea0(findUserByPosition(positionUser))
        // A null next user leaves area1 showing its old content, because bindUserArea1 skips null.
        bindUserArea1(findUserByPosition(positionUser + 1))
        userList?.let { list ->
            if (list.isNotEmpty() && positionUser < list.size) {
                animatorCancel()
                animatorSet = playUserAreaAnim().apply {
                    start()
                }
                // The Lottie sequence restarts with every cycle.
                playLottieAnim2()
            }
        }
    }

    /**
     * Returns null for a null or empty list or a position at or past the end, so callers can probe
     * positionUser + 1 without a size check.
     */
    private fun findUserByPosition(position: Int): JoinUser? {
        return if (userList.isNullOrEmpty()) {
            null
        } else {
            if (position < userList!!.size) {
                userList!![position]
            } else {
                null
            }
        }
    }

    /**
     * Listeners are removed first because Animator.cancel also calls onAnimationEnd, which would
     * otherwise advance positionUser and start another cycle.
     */
    private fun animatorCancel() {
        animatorSet?.let {
            it.removeAllListeners()
            it.cancel()
        }
    }

    /**
     * Posts the win animation at once and the wait animation 2000 ms later, keeping both runnables
     * in fields so onDetachedFromWindow can remove them.
     */
    private fun playLottieAnim2() {
        lottieAnimWinRunnable = Runnable {
            lottieAnim.start("lottie_animations/lucky_prize_win", false)
        }
        lottieAnimWinWaitRunnable = Runnable {
            lottieAnim.start("lottie_animations/lucky_prize_win_wait", true)
        }
        post(lottieAnimWinRunnable)
        postDelayed(lottieAnimWinWaitRunnable, 2000)
    }

    /**
     * Hides the board only when there is neither a stored user nor any list; otherwise it shows
     * the board and restarts playback from index 0 if entries remain after the stored one.
     */
    fun setUserList(userList: List<JoinUser>?) {
        val lastUser: JoinUser? = Gson().fromJson(
            UserPref.getKeyString("lucky_prize_phase_board_last_showed", ""), JoinUser::class.java
        )

        // A stored user alone keeps the board visible, still showing what init set.
        if (lastUser == null && userList.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        userList?.let { itUser ->
            // 初次加载, 将已经播放的排除掉
            var positionLast = -1
            // Keeps the last index whose phase equals the stored phase, or 0 with no stored user.
            // For phases [5, 6, 7, 8] and stored phase 6, positionLast becomes 1.
            itUser.forEachIndexed { index, joinUser ->
                if ((lastUser?.phase ?: 0) == joinUser?.phase) {
                    positionLast = index
                }
            }
            val newUserList = arrayListOf<JoinUser>()
            // In that example subList(2, 4) keeps [7, 8]; with no match the whole list is kept. A
            // match on the last entry leaves nothing, so playback does not restart.
            newUserList.addAll(
                if (positionLast >= 0) {
                    itUser.subList(positionLast + 1, itUser.size)
                } else {
                    itUser
                }
            )

            if (newUserList.isNotEmpty()) {
                // 新用户列表添加一个占位用户
                if (lastUser == null) {
                    // Index 0 only sets the opening state, since onAnimationStart moves area0 on
                    // to index 1 right away; the example list becomes [6, 7, 8].
                    newUserList.add(0, JoinUser(0, 0, "", "", ""))
                } else {
                    newUserList.add(0, lastUser)
                }
                this.userList = newUserList
                // Resetting before resetUserArea makes a new list play from its start even if an
                // earlier list was mid-cycle, because resetUserArea cancels the old set.
                positionUser = 0

                resetUserArea()
                onAnimChanged?.onPlayStart()
            }
        }
    }

    /**
     * Shows one user at rest in area0 with no cycle and queues the wait animation; area1 and the
     * stored key are left untouched.
     */
    private fun setWithoutAnim(user: JoinUser?) {
        if (user == null) return
        userArea0.translationY = 0f
        userArea1.translationY = 0f
        bindUserArea0(user)
        lottieAnimWinWaitRunnable = Runnable {
            lottieAnim.start("lottie_animations/lucky_prize_win_wait", true)
        }
        post(lottieAnimWinWaitRunnable)
    }

    /**
     * Cancels the set without running its end logic and drops queued Lottie starts, so none of
     * them run after detach.
     */
    override fun onDetachedFromWindow() {
        animatorCancel()
        startAnimRunnable?.let { removeCallbacks(it) }
        lottieAnimWinWaitRunnable?.let { removeCallbacks(it) }
        lottieAnimWinRunnable?.let { removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    /**
     * Unlike bindUserArea0, a null user changes nothing here.
     */
    private fun bindUserArea1(user: JoinUser?) {
        user?.let {
            userArea1.findViewById<ImageView>(R.id.bgAvatar).visibility = View.VISIBLE

            userArea1.findViewById<ImageView>(R.id.ivAvatar).apply {
                visibility = View.VISIBLE
            }.also { iv ->
                Glide.with(iv).load(it.avatarUrl)
                    .transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        com.bumptech.glide.load.resource.bitmap.CircleCrop()
                    )
                    .into(iv)
            }

            userArea1.findViewById<TextView>(R.id.tvName).apply {
                visibility = View.VISIBLE
            }.also { itUserName ->
                itUserName.text = it.nickName
            }

            userArea1.findViewById<ImageView>(R.id.ivReward).visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindUserArea0(user: JoinUser?) {
        // Null hides area0's parts and blanks the board-wide phase and cash text.
        if (user == null) {
            userArea0.findViewById<ImageView>(R.id.bgAvatar).visibility = View.GONE

            userArea0.findViewById<ImageView>(R.id.ivAvatar).apply {
                visibility = View.GONE
            }.also { iv ->
                iv.setImageDrawable(null)
            }

            userArea0.findViewById<TextView>(R.id.tvName).apply {
                visibility = View.GONE
            }.also { itUserName ->
                itUserName.text = ""
            }

            userArea0.findViewById<ImageView>(R.id.ivReward).visibility = View.GONE

            tvPhase.text = ""
            tvCash.text = ""
        } else {
            userArea0.findViewById<ImageView>(R.id.bgAvatar).visibility = View.VISIBLE

            userArea0.findViewById<ImageView>(R.id.ivAvatar).apply {
                visibility = View.VISIBLE
            }.also { iv ->
                Glide.with(iv).load(user.avatarUrl)
                    .transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        com.bumptech.glide.load.resource.bitmap.CircleCrop()
                    )
                    .into(iv)
            }

            userArea0.findViewById<TextView>(R.id.tvName).apply {
                visibility = View.VISIBLE
            }.also { itUserName ->
                itUserName.text = user.nickName
            }

            userArea0.findViewById<ImageView>(R.id.ivReward).visibility = View.VISIBLE

            // Phase and cash text belong to the whole board, so they always follow area0's user.
            tvPhase.text = "第${user.phase}期"
            tvCash.text = "${CoinNumFormatter.format(user.award)}元"
        }
    }

    /**
     * Returns a new list of ten fixed sample users with rising numeric values, in a form
     * setUserList accepts.
     */
    fun listMock(): ArrayList<JoinUser> {
        val users = arrayListOf<JoinUser>()
        users.add(
            JoinUser(
                11111,
                1000,
                "2021-11-22",
                "一哥*",
                "https://th.bing.com/th/id/R.54fd04f18a37dfdefa4394d4c02a6dc9?rik=qLD75OTCrOQB7w&riu=http%3a%2f%2fscimg.jianbihuadq.com%2ftouxiang%2f202004%2f202004012005566.jpg&ehk=OxGJEnMT%2bMlXcavYEQS0L8I%2bucjuQbVoGsP5a3xaJPQ%3d&risl=&pid=ImgRaw&r=0&sres=1&sresct=1"
            )
        )
        users.add(JoinUser(22222, 2000, "2021-11-22", "二哥*", ""))
        users.add(
            JoinUser(
                33333,
                3000,
                "2021-11-22",
                "三哥*",
                "https://th.bing.com/th/id/R.54fd04f18a37dfdefa4394d4c02a6dc9?rik=qLD75OTCrOQB7w&riu=http%3a%2f%2fscimg.jianbihuadq.com%2ftouxiang%2f202004%2f202004012005566.jpg&ehk=OxGJEnMT%2bMlXcavYEQS0L8I%2bucjuQbVoGsP5a3xaJPQ%3d&risl=&pid=ImgRaw&r=0&sres=1&sresct=1"
            )
        )
        users.add(
            JoinUser(
                44444,
                4000,
                "2021-11-22",
                "四哥*",
                "https://th.bing.com/th/id/R.4eaec4f6ebcaad6c05da9a44f6426193?rik=oL9AE8f6OIFtkQ&riu=http%3a%2f%2fwww.gexing.me%2fuploads%2fallimg%2f160630%2f6-16063009295SV.jpg&ehk=iFURJkYS7GmRp25Rwv%2bc%2b%2bNqjnJyqLsHuaYVVWDU2ao%3d&risl=&pid=ImgRaw&r=0&sres=1&sresct=1"
            )
        )
        users.add(JoinUser(55555, 5000, "2021-11-22", "五哥*", ""))
        users.add(JoinUser(66666, 6000, "2021-11-22", "六哥*", ""))
        users.add(JoinUser(77777, 7000, "2021-11-22", "七哥*", ""))
        users.add(JoinUser(88888, 8000, "2021-11-22", "八哥*", ""))
        users.add(JoinUser(99999, 9000, "2021-11-22", "九哥*", ""))
        users.add(
            JoinUser(
                100000,
                10000,
                "2021-11-22",
                "十哥*",
                "https://th.bing.com/th/id/R.a3ba86790ae0eb4cdaa4416288ccd9fb?rik=8dKu1%2bXdd3o5yw&riu=http%3a%2f%2fscimg.jianbihuadq.com%2f202011%2f20201115131358170.jpg&ehk=8GJmJfDVklS1L9WVPm1HJjo3aCgUw6QcCffzPVgH3%2b8%3d&risl=&pid=ImgRaw&r=0&sres=1&sresct=1"
            )
        )

        return users
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Null style arguments fall back to 0 before reaching FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) : super(
        context,
        attrs,
        defStyleAttr ?: 0
    ) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int?, defStyleRes: Int?) : super(
        context,
        attrs,
        defStyleAttr ?: 0,
        defStyleRes ?: 0
    ) {
        init()
    }

    /**
     * Each constructor ends here. It inflates the layout, fills the lateinit view fields that
     * every other method relies on, then restores the stored user.
     */
    private fun init() {
        // Inflating with this as root attaches the views as children, so the findViewById calls
        // below can reach them.
        LayoutInflater.from(context).inflate(getLayoutResId(), this as ViewGroup)

        userArea0 = findViewById(R.id.userArea0)
        userArea1 = findViewById(R.id.userArea1)
        tvCash = findViewById(R.id.tvCash)
        tvPhase = findViewById(R.id.tvPhase)
        bgRedPacket = findViewById(R.id.bgRedPacket)
        lottieAnim = findViewById(R.id.lottieAnim)

        // 初次加载, 记录上次播放到哪一个了
        val lastUser: JoinUser? = Gson().fromJson(
            UserPref.getKeyString("lucky_prize_phase_board_last_showed", ""), JoinUser::class.java
        )

        // A new board shows where the previous one stopped until setUserList starts playback.
        lastUser?.let {
            setWithoutAnim(it)
        }
    }

    private fun getLayoutResId(): Int =
        R.layout.lucky_prize_loop_board
}
