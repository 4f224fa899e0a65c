/*
 * Decides, when the user leaves the lucky-prize page, whether to show a retention dialog or finish
 * the activity at once. A per-day counter in preferences, keyed by today's date, caps the dialog
 * at two showings, and every path that shows no dialog calls finish. The chosen activity item goes
 * to LuckyPrizeExitDialog together with the source tag and the full info.
 */
package com.daltedex.smartdialer.luckyPrize.view.dialog

import androidx.fragment.app.FragmentActivity

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.module_pixelpaint.util.DateUtils
import com.daltedex.smartdialer.luckyPrize.model.beans.ActivityListItem
import com.daltedex.smartdialer.luckyPrize.model.beans.LuckyPrizeMainInfoResp

object LuckyPrizeExitManager {
    const val TAG = "LuckyPrizeExitDialog"
    private const val EXIT_DIALOG_MAX_SHOW_COUNT = 2 //该弹窗每天最多展示两次

    /**
     * 获取当日弹窗展示次数
     */
    private fun getExitDialogShowCount(): Int {
        // The key embeds today's date, so the count starts again at 0 on each new day.
        return  PrefUtil.getKeyInt("has_show_lucky_prize_exit_dialog_count_" + DateUtils.today(), 0)
    }

    /**
     * 设置弹窗已展示的次数
     */
    private fun setExitDialogShowCount() {
        val currentTimes = getExitDialogShowCount()
        // Read-then-write increment: a stored 1 becomes 2, which blocks any further showing that
        // day.
        PrefUtil.setKey("has_show_lucky_prize_exit_dialog_count_" + DateUtils.today(), currentTimes+1)
    }

    /**
     * 曝光抽奖挽留弹窗，如果今日已弹出2次就销毁
     */
    fun showExitDialogIfNeed(activity: FragmentActivity, sourceFrom: String, luckyPrizeInfo: LuckyPrizeMainInfoResp?) {
        if (luckyPrizeInfo == null || luckyPrizeInfo.activityList.isNullOrEmpty()) {
            TLog.d(TAG, "activityItems is empty")
            // 无红包数据直接销毁页面
            activity.finish()
            return
        }

        // 离开弹窗今日展示次数
        if (getExitDialogShowCount() >= EXIT_DIALOG_MAX_SHOW_COUNT) {
            TLog.d(TAG, "display times greater than 2")
            activity.finish()
            return
        }

        // 在进行中且剩余额度（总额度-已领取）大于10的活动里，选剩余额度最小的展示
        var maxActivityItem: ActivityListItem? = null
        luckyPrizeInfo.activityList?.forEach {
            // Only status-0 items whose limit minus count exceeds 10 qualify, and the smallest
            // such remainder wins. For example, remainders of 50, 12 and 8 pick 12. On a tie the
            // earlier item is kept.
            if (it.activityStatus == 0
                    && it.totalLimitCount != null && it.totalCount != null
                    && it.totalLimitCount!! - it.totalCount!! > 10
                    && (null == maxActivityItem
                            || maxActivityItem!!.totalCount == null || maxActivityItem!!.totalLimitCount == null
                            || maxActivityItem!!.totalLimitCount!! - maxActivityItem!!.totalCount!! > it.totalLimitCount!! - it.totalCount!!)
            ) {
                maxActivityItem = it
            }
        }

        if (maxActivityItem == null) {
            TLog.d(TAG, "conditions not met")
            // 无红包数据直接销毁页面
            activity.finish()
            return
        }
        // 展示弹窗
        activity.supportFragmentManager
                .beginTransaction()
                .add(LuckyPrizeExitDialog.newInstance(maxActivityItem!!, sourceFrom, luckyPrizeInfo), "exit_dialog")
                .commitAllowingStateLoss()

        // The count goes up once the commit is queued, not when the dialog actually appears.
        setExitDialogShowCount() // 弹窗展示次数+1
    }
}
