/*
 * Header view inflated from its own layout. bindUserInfo draws the level, the avatar and the
 * stamina still needed; bindWithdrawInfo draws the next tier's text and bar. Button clicks go to
 * the HeadNavigationListener. gradeLevel holds the level last shown, so the bus observer, active
 * only while the view is attached, reacts only to a higher level.
 */
package com.tool.supertalent.personal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tool.componentbase.CommonStatRecorder
import com.tool.supertalent.R
import com.tool.supertalent.grade.view.GradeAvatarView
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.util.AmountFormatter
import com.tool.supertalent.withdraw.model.WithdrawList.WithdrawItemInfo

/**
 * The task tab's header: the grade avatar and level, and the progress toward the next withdraw
 * tier. A stamina change (EVENT_STAMINA_POINT_CHANGED) that raises the level plays the avatar's
 * upgrade.
 */
class HeadNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: HeadNavigationListener? = null
    private var sourceFrom = ""
    private var gradeLevel = 0

    /**
     * A non-Int payload, or a level not above gradeLevel, is ignored. At level 3, an event of 4
     * shows and upgrades to 4, and a repeated 4 does nothing.
     */
    private val staminaObserver = Observer<Any> { level ->
        if (level is Int && level > gradeLevel) {
            showLevel(level)
            findViewById<GradeAvatarView>(R.id.headGradeAvatar).upgradeGradeLevel(level)
        }
    }

    init {
        View.inflate(context, R.layout.super_view_head_navigation, this)
        findViewById<View>(R.id.headWithdrawBtn).setOnClickListener {
            CommonStatRecorder.recordEvent("path_withdraw", "head_withdraw_click", Pair("source_from", sourceFrom))
            listener?.onWithdrawEntry(it)
        }
        findViewById<View>(R.id.headDetailTv).setOnClickListener { listener?.onDetailClick(it) }
    }

    fun setSourceFrom(source: String) {
        sourceFrom = source
    }

    fun setMOnHeadNavigationListener(listener: HeadNavigationListener) {
        this.listener = listener
    }

    fun bindUserInfo(userInfo: UserInfo2) {
        // Without gradeInfo nothing changes and the previous level stays.
        val level = userInfo.gradeInfo?.gradeLevel ?: return
        showLevel(level)
        // Set directly, not through the upgrade used by the observer.
        findViewById<GradeAvatarView>(R.id.headGradeAvatar).setGradeLevel(level)
        userInfo.gradeInfo?.let {
            // Remaining points are total minus progress: 100 and 40 give 60.
            findViewById<TextView>(R.id.headGradeProgressTv).text = "升级还需${it.nextLevelTotal - it.nextLevelProgress}点体力"
        }
    }

    private fun showLevel(level: Int) {
        gradeLevel = level
        findViewById<TextView>(R.id.headGradeTv).text = "${level}级"
    }

    fun bindWithdrawInfo(info: WithdrawItemInfo) {
        findViewById<TextView>(R.id.headWithdrawTv).text =
            "${AmountFormatter.format(info.cash)}元提现进度${AmountFormatter.format(info.progress)}%"
        // toInt drops any fraction of progress for the bar.
        findViewById<ProgressBar>(R.id.headWithdrawPb).progress = info.progress.toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so only the matching removal in
        // onDetachedFromWindow stops it.
        LiveEventBus.get<Any>("EVENT_STAMINA_POINT_CHANGED").observeForever(staminaObserver)
    }

    override fun onDetachedFromWindow() {
        LiveEventBus.get<Any>("EVENT_STAMINA_POINT_CHANGED").removeObserver(staminaObserver)
        super.onDetachedFromWindow()
    }
}
