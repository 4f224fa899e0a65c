/*
 * Holds the winning-info response and derives winner and prize-eligibility flags from its status
 * fields.
 */
package com.tool.supertalent.challenge.model

data class WinningInfoResp(
        var activity_id: Int,
        var hit_status: Int,
        var last_join_status: Int,
        var ranking_offset: Int,
        var win_info: WinInfo?
) {
    fun isWinner() = hit_status >= 2
    /**
     * Needs hit_status exactly 1, so it is never true together with isWinner. Example: offset 99
     * qualifies, offset 100 doesn't.
     */
    fun isEligibleForPrize() = last_join_status == 1 && hit_status == 1 && ranking_offset <= 99

    companion object
}
