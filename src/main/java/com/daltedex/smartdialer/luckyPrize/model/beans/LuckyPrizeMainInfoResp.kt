/*
 * Top-level response grouping the activity list, the joined phase's award details and the win
 * records.
 */
package com.daltedex.smartdialer.luckyPrize.model.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * joinPhaseDict and winRecordList are nullable types, so callers must handle them being absent.
 */
data class LuckyPrizeMainInfoResp(
    @SerializedName("polling_seconds")
    val pollingSeconds: Long,
    @SerializedName("no_video_join")
    var noVideoJoin: Int = 0,
    @SerializedName("activity_list")
    val activityList: List<ActivityListItem>,
    @SerializedName("join_phase_dict")
    val joinPhaseDict: JoinPhaseDict?,
    @SerializedName("last_join_phase")
    val lastJoinPhase: Int,
    @SerializedName("win_record")
    val winRecordList: List<JoinUser>?
) : Serializable
