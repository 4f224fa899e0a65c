package com.tool.supertalent.challenge.guide

import com.daltedex.dialer.base.pref.PrefUtil
import com.tool.componentbase.account.AccountInfo

object GuideCounter {

    /**
     * The guide is shown at most twice, since the count starts at 0.
     */
    fun canShowGuide(): Boolean = getGuideCount() < 2

    // The account id is appended after the literal key text, "%s" included
    private fun getGuideCount(): Int = PrefUtil.getKeyInt(
            "key_show_guide_count_today_%s" + AccountInfo.getAccountId(), 0)

    /**
     * Reads and then writes with no lock, so two calls at the same time can lose a step.
     */
    fun incrementGuideCount() {
        PrefUtil.setKey("key_show_guide_count_today_%s" + AccountInfo.getAccountId(), getGuideCount() + 1)
    }
}
