/*
 * The top-level functions below compile into one class named SuperNet through the @file:JvmName
 * line, so Java calls them as SuperNet.fetchTaskList and so on. Each passes straight to a SuperApi
 * request and returns its Subscription for the caller to unsubscribe. fetchGradeInfo and
 * postReward map to SuperApi's addStaminaPoint2 and finishTask2, whose names differ from theirs.
 */
@file:JvmName("SuperNet")

package com.tool.supertalent.base.net

import com.daltedex.dialer.base.baseutil.net.IResponse
import com.tool.supertalent.base.SuperApi
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.grade.model.GradeInfo
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp
import rx.Subscription
import java.util.HashMap

/** The grade models' names for SuperApi's requests. */
fun fetchGradeDetail(callback: IResponse<GradeDetail>): Subscription = SuperApi.fetchGradeDetail(callback)

fun fetchGradeInfo(body: HashMap<String, String>, callback: IResponse<GradeInfo>): Subscription =
    SuperApi.addStaminaPoint2(body, callback)

fun fetchTaskList(callback: IResponse<TaskListResp>): Subscription = SuperApi.fetchTaskList(callback)

fun fetchUserInfo(callback: IResponse<UserInfo2>): Subscription = SuperApi.fetchUserInfo(callback)

fun postReward(req: GetRewardReqBean, callback: IResponse<RewardResp>): Subscription = SuperApi.finishTask2(req, callback)
