/*
 * Decides whether to show the invite entry for a reward ad slot, using invite counts and daily
 * reward ad failures kept in preferences. The URL and limits come from the remote parameter
 * invite_new_rule, which is parsed once when the object first loads; if parsing throws,
 * InviteNewConfig.default is kept. Daily counters use keys suffixed with DateUtils.today(), so
 * each day starts from zero.
 */
package com.daltedex.module_pixelpaint.commercial.ads

import android.text.TextUtils
import com.daltedex.dialer.base.baseutil.LazyLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.module_pixelpaint.EzParamUtils
import com.daltedex.module_pixelpaint.util.DateUtils
import com.google.gson.Gson
import kotlin.jvm.JvmStatic

object InviteNewManager {

    private const val KEY_INVITE_LIMIT_DAILY = "key_invite_limit_daily"
    private const val KEY_INVITE_LIMIT_TOTAL = "key_invite_limit_total"
    private const val KEY_REWARD_AD_FAIL_TIME_DAILY = "key_reward_ad_fail_time_daily"

    private const val DEFAULT_INVITE_CONFIG =
        """{"url":"http://cdn.example/web_pro/fission/index.html#/fissionDetail","day":0,"life":0}"""

    /**
     * Only these tu values can ever lead to the entry being shown.
     */
    private val failInviteTuList = mutableListOf(
        128047,
        128030,
        128204
    )

    private var inviteNewConfig = InviteNewConfig.default

    init {
        // With the built-in default, day and life are both 0, so isReachLimit is always true and
        // the entry never shows.
        var json = EzParamUtils.getStringValue("invite_new_rule", DEFAULT_INVITE_CONFIG)
        if (!TextUtils.isEmpty(json)) {
            try {
                var gson = Gson()
                inviteNewConfig = gson.fromJson(json, InviteNewConfig::class.java)
            } catch (e: Exception) {
                LazyLog.print(e)
            }
        }
    }

    @JvmStatic
    fun getInviteUrl(): String {
        return inviteNewConfig.url
    }

    @JvmStatic
    fun showInviteEntry(tu: Int): Boolean {
        // For a listed tu under both limits, each call made with fewer than three failures today
        // records one failure and returns false. Once the count reaches three, the call returns
        // true without recording. Example: calls 1 to 3 raise the count to 3 and return false, and
        // call 4 returns true.
        if (failInviteTuList.contains(tu)) {
            if (!isReachLimit()) {
                if (!isRewardAdFailLimit()) recordRewardAdFailOnce()
                else return true                                        //未到邀请上限，且当日广告失败次数>=3，展示入口
            }
        }
        return false
    }

    @JvmStatic
    fun recordInviteOnce() {
        var dailyCount = PrefUtil.getKeyInt(KEY_INVITE_LIMIT_DAILY + DateUtils.today(), 0)
        var totalCount = PrefUtil.getKeyInt(KEY_INVITE_LIMIT_TOTAL, 0)
        // Both the count for today and the lifetime count go up by one; keys from earlier days
        // stay in preferences.
        PrefUtil.setKey(KEY_INVITE_LIMIT_DAILY + DateUtils.today(), dailyCount + 1)
        PrefUtil.setKey(KEY_INVITE_LIMIT_TOTAL, totalCount + 1)
    }

    private fun recordRewardAdFailOnce() {
        val curFailCount =
            PrefUtil.getKeyInt(KEY_REWARD_AD_FAIL_TIME_DAILY + DateUtils.today(), 0)
        PrefUtil.setKey(
            KEY_REWARD_AD_FAIL_TIME_DAILY + DateUtils.today(),
            curFailCount + 1
        )
    }

    private fun isRewardAdFailLimit(): Boolean {
        return PrefUtil.getKeyInt(
            KEY_REWARD_AD_FAIL_TIME_DAILY + DateUtils.today(),
            0
        ) >= 3
    }

    private fun isReachLimit(): Boolean {
        var dailyCount = PrefUtil.getKeyInt(KEY_INVITE_LIMIT_DAILY + DateUtils.today(), 0)
        var totalCount = PrefUtil.getKeyInt(KEY_INVITE_LIMIT_TOTAL, 0)
        // Reaching either limit hides the entry, and a limit of 0 counts as already reached.
        return dailyCount >= inviteNewConfig.day || totalCount >= inviteNewConfig.life
    }
}
