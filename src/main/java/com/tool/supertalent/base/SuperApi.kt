/*
 * Wraps the app's quiz, task, reward, grade, stamina and challenge server calls as one-shot RxJava
 * requests that report back through IResponse callbacks. Each fetch method builds a service
 * through NetHandler and passes the current auth token. It runs the request on the scheduler that
 * BackgroundExecutor.postui() returns and hands the outcome to a nested callback pair on the
 * Android main thread. The success handler calls onSuccess only when resultCode is 2000 and a
 * result is present, and turns every other reply into onFail. The error handler reports thrown
 * errors as onFail with code 1002. Some success handlers first write shared state, such as
 * challenge info, server time or preference keys, and only then notify the caller, so the caller's
 * code already sees the updated values.
 */
package com.tool.supertalent.base

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse
import com.daltedex.dialer.base.baseutil.net.model.BooleanResult
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.dialer.base.pref.PrefUtil
import com.tool.supertalent.answer.model.AnswerReq
import com.tool.supertalent.answer.model.AnswerResp
import com.tool.supertalent.answer.model.QuestionInfo
import com.tool.supertalent.challenge.model.ChallengeInfo2
import com.tool.supertalent.challenge.model.WinningInfo
import com.tool.supertalent.challenge.service.ChallengeService
import com.tool.supertalent.utils.ServerTimeSync
import com.tool.supertalent.challenge.ChallengeChecker
import com.tool.supertalent.grade.model.GradeDetail
import com.tool.supertalent.grade.model.GradeInfo
import com.tool.supertalent.personal.model.RewardDetail
import com.tool.supertalent.personal.model.UserInfo2
import com.tool.supertalent.task.bean.GetRewardReqBean
import com.tool.supertalent.task.bean.RewardResp
import com.tool.supertalent.task.bean.TaskListResp
import com.tool.supertalent.task.model.WatchTaskAdReq
import com.tool.supertalent.task.model.WatchTaskAdResp
import java.util.HashMap
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * SuperApi keeps no instance state. Every member lives on its companion, so calls are written as
 * SuperApi.fetchX(...) or SuperApi.instance.fetchX(...).
 */
class SuperApi {

    companion object {
        /**
         * Returns the companion object itself, so SuperApi.instance.fetchQuestion(cb) and
         * SuperApi.fetchQuestion(cb) run the same code, and there is no separate singleton to
         * create or initialise.
         */
        val instance: Companion
            get() = this

        /**
         * The token is read when this method is called, not when the request runs, so a call made
         * while logged out sends whatever AccountUtil returns at that moment.
         */
        fun fetchQuestion(callback: IResponse<QuestionInfo>): Subscription {
            // subscribeOn chooses where the request executes, and observeOn moves delivery to the
            // main thread so callbacks may touch views. If the caller unsubscribes the returned
            // Subscription before the reply arrives, neither callback runs.
            return NetHandler.createService(SuperService::class.java)
                    .getQuestion(AccountUtil.getAuthToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(QuestionCallback(callback), QuestionErrorCallback(callback))
        }

        /**
         * The answer request object goes to the service unchanged. The reply follows the standard
         * 2000 check in SubmitAnswerCallback.
         */
        fun submitAnswer2(req: AnswerReq, callback: IResponse<AnswerResp>): Subscription {
            return NetHandler.createService(SuperService::class.java)
                    .submitAnswer(AccountUtil.getAuthToken(), req)
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SubmitAnswerCallback(callback), SubmitAnswerErrorCallback(callback))
        }

        /**
         * Success here needs more than the usual 2000 code, because FinishTaskCallback also checks
         * the reward's own success flag.
         */
        fun finishTask2(req: GetRewardReqBean, callback: IResponse<RewardResp>): Subscription {
            return NetHandler.createService(SuperService::class.java)
                    .finishTask(AccountUtil.getAuthToken(), req)
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FinishTaskCallback(callback), FinishTaskErrorCallback(callback))
        }

        /**
         * On success the handler also syncs server time and caches the remaining chat-reward
         * count, before the caller is notified.
         */
        fun fetchTaskList(callback: IResponse<TaskListResp>): Subscription {
            return NetHandler.createService(SuperService::class.java)
                    .getTaskList(AccountUtil.getAuthToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TaskListCallback(callback), TaskListErrorCallback(callback))
        }

        /**
         * This is a plain request with no side effects. RewardDetailCallback applies only the
         * standard result-code check.
         */
        fun fetchRewardDetail(callback: IResponse<RewardDetail>): Subscription {
            return NetHandler.createService(SuperService::class.java)
                    .queryRewardDetail(AccountUtil.getAuthToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RewardDetailCallback(callback), RewardDetailErrorCallback(callback))
        }

        /**
         * Unlike the other calls, this one subscribes a full Subscriber rather than two actions,
         * so success and error handling both live in UserInfoCallback, and errors still reach the
         * caller as code 1002.
         */
        fun fetchUserInfo(callback: IResponse<UserInfo2>): Subscription {
            return NetHandler.createService(SuperService::class.java)
                    .getUserInfo(AccountUtil.getAuthToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserInfoCallback(callback))
        }

        /**
         * The callback pair accepts a null listener, in which case the reply is fetched and then
         * dropped without notice.
         */
        fun fetchGradeDetail(callback: IResponse<GradeDetail>): Subscription {
            return NetHandler.createService(SuperService::class.java)
                    .getGradeDetail(AccountUtil.getAuthToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(GradeDetailCallback(callback), GradeDetailErrorCallback(callback))
        }

        /**
         * The body map is passed to the service as given, and its keys and values are entirely up
         * to the caller.
         */
        fun addStaminaPoint2(body: HashMap<String, String>, callback: IResponse<GradeInfo>): Subscription {
            return NetHandler.createService(SuperService::class.java)
                    .addStaminaPoint(AccountUtil.getAuthToken(), body)
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AddStaminaCallback(callback), AddStaminaErrorCallback(callback))
        }

        /**
         * The ad-watch request object is forwarded unchanged, and the result is checked against
         * the usual 2000 code.
         */
        fun watchTaskAd2(reqBean: WatchTaskAdReq, callback: IResponse<WatchTaskAdResp>): Subscription {
            return NetHandler.createService(SuperService::class.java)
                    .watchTaskAd(AccountUtil.getAuthToken(), reqBean)
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(WatchTaskAdCallback(callback), WatchTaskAdErrorCallback(callback))
        }

        /**
         * On success the challenge info is cached in ChallengeChecker before the caller receives
         * it.
         */
        fun fetchUserChallengeInfo(callback: IResponse<ChallengeInfo2>): Subscription {
            return NetHandler.createService(SuperService::class.java)
                    .getUserChallengeInfo(AccountUtil.getAuthToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserChallengeCallback(callback), UserChallengeErrorCallback(callback))
        }

        /**
         * This call uses ChallengeService instead of SuperService. The token, threading and
         * result-code handling are the same as in the other calls.
         */
        fun fetchWinningInfo(callback: IResponse<WinningInfo>): Subscription {
            return NetHandler.createService(ChallengeService::class.java)
                    .getWinningInfo(AccountUtil.getAuthToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(WinningInfoCallback(callback), WinningInfoErrorCallback(callback))
        }

        /**
         * This also goes through ChallengeService. The reply carries a BooleanResult, which is
         * passed to onSuccess when the standard check passes.
         */
        fun sendActiveEvent(callback: IResponse<BooleanResult>): Subscription {
            return NetHandler.createService(ChallengeService::class.java)
                    .sendActiveEvent(AccountUtil.getAuthToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SendActiveEventCallback(callback), SendActiveEventErrorCallback(callback))
        }

        // Result codes: 2000 = success, 1001 = no response, 1002 = request failed
        class SendActiveEventCallback(private val callback: IResponse<BooleanResult>?) : Action1<BaseResponse<BooleanResult>> {
            /**
             * A null response gives onFail(1001, "message is null"). A response with resultCode
             * 500 and errMsg "busy" gives onFail(500, "busy"). A response with resultCode 2000 but
             * a null result still fails, and is reported with code 2000. Because the listener is
             * nullable, a null callback makes both branches do nothing.
             */
            override fun call(response: BaseResponse<BooleanResult>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    callback?.onSuccess(response.result)
                } else {
                    callback?.onFail(response?.resultCode
                            ?: 1001, response?.errMsg ?: "message is null")
                }
            }

        }

        class SendActiveEventErrorCallback(private val callback: IResponse<BooleanResult>?) : Action1<Throwable> {
            override fun call(e: Throwable) {
                // With RxJava 1's subscribe(onNext, onError), an exception thrown inside the
                // success action is also routed here. That means a crash inside onSuccess can be
                // followed by onFail(1002, ...).
                callback?.onFail(1002, e.toString())
            }
        }

        /**
         * This is the same check as SendActiveEventCallback, but the listener is non-null, so it
         * is always notified.
         */
        class WinningInfoCallback(private val callback: IResponse<WinningInfo>) : Action1<BaseResponse<WinningInfo>> {
            override fun call(response: BaseResponse<WinningInfo>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    callback.onSuccess(response.result)
                } else {
                    callback.onFail(response?.resultCode
                            ?: 1001, response?.errMsg ?: "message is null")
                }
            }
        }

        /**
         * Any request failure is reported with code 1002 and the throwable's toString as the
         * message.
         */
        class WinningInfoErrorCallback(private val callback: IResponse<WinningInfo>) : Action1<Throwable> {
            override fun call(e: Throwable) {
                callback.onFail(1002, e.toString())
            }
        }

        class UserChallengeCallback(private val callback: IResponse<ChallengeInfo2>) : Action1<BaseResponse<ChallengeInfo2>> {
            override fun call(response: BaseResponse<ChallengeInfo2>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    // The cache is updated before onSuccess, so code run from the caller's
                    // onSuccess reads the new challenge info from ChallengeChecker.
                    ChallengeChecker.updateChallengeInfo(response.result)
                    callback.onSuccess(response.result)
                } else {
                    callback.onFail(response?.resultCode
                            ?: 1001, response?.errMsg ?: "message is null")
                }
            }
        }

        /**
         * Transport or parsing failures become onFail(1002, ...), and ChallengeChecker is not
         * updated.
         */
        class UserChallengeErrorCallback(private val callback: IResponse<ChallengeInfo2>) : Action1<Throwable> {
            override fun call(e: Throwable) {
                callback.onFail(1002, e.toString())
            }
        }

        /**
         * This uses the standard 2000-plus-result check with a nullable listener, and has no side
         * effects.
         */
        class WatchTaskAdCallback(private val callback: IResponse<WatchTaskAdResp>?) : Action1<BaseResponse<WatchTaskAdResp>> {
            override fun call(response: BaseResponse<WatchTaskAdResp>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    callback?.onSuccess(response.result)
                } else {
                    callback?.onFail(response?.resultCode
                            ?: 1001, response?.errMsg ?: "message is null")
                }
            }

        }

        class WatchTaskAdErrorCallback(private val callback: IResponse<WatchTaskAdResp>?) : Action1<Throwable> {
            override fun call(e: Throwable) {
                callback?.onFail(1002, e.toString())
            }
        }

        /**
         * The returned GradeInfo is passed through unchanged, and the handler keeps no local
         * state.
         */
        class AddStaminaCallback(private val callback: IResponse<GradeInfo>?) : Action1<BaseResponse<GradeInfo>> {
            override fun call(response: BaseResponse<GradeInfo>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    callback?.onSuccess(response.result)
                } else {
                    callback?.onFail(response?.resultCode
                            ?: 1001, response?.errMsg ?: "message is null")
                }
            }

        }

        class AddStaminaErrorCallback(private val callback: IResponse<GradeInfo>?) : Action1<Throwable> {
            override fun call(e: Throwable) {
                callback?.onFail(1002, e.toString())
            }
        }

        /**
         * The standard success check applies, and a null listener silently drops the reply.
         */
        class GradeDetailCallback(private val callback: IResponse<GradeDetail>?) : Action1<BaseResponse<GradeDetail>> {
            override fun call(response: BaseResponse<GradeDetail>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    callback?.onSuccess(response.result)
                } else {
                    callback?.onFail(response?.resultCode
                            ?: 1001, response?.errMsg ?: "message is null")
                }
            }
        }

        class GradeDetailErrorCallback(private val callback: IResponse<GradeDetail>?) : Action1<Throwable> {
            override fun call(e: Throwable) {
                callback?.onFail(1002, e.toString())
            }
        }

        class UserInfoCallback(private val callback: IResponse<UserInfo2>) : Subscriber<BaseResponse<UserInfo2>>() {

            /**
             * onNext only delegates. handleResponse is public, so a response obtained elsewhere
             * can be fed through the same logic.
             */
            override fun onNext(o: BaseResponse<UserInfo2>?) {
                handleResponse(o)
            }

            fun handleResponse(response: BaseResponse<UserInfo2>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    // The id is stored only when it is positive, so a zero or negative userId in a
                    // successful reply leaves the value saved under ACCOUNT_USER_ID_OLD untouched.
                    // The caller is still notified in that case.
                    if (response.result.userId > 0) {

                        PrefUtil.setKey("ACCOUNT_USER_ID_OLD", response.result.userId)
                    }
                    callback.onSuccess(response.result)
                } else {
                    // The "message is null" text is used only when the whole response is null.
                    // Otherwise the server's errMsg is passed as it is.
                    callback.onFail(response?.resultCode ?: 1001,
                            if (response != null) response.errMsg else "message is null")
                }
            }

            override fun onError(e: Throwable) {
                callback.onFail(1002, e.toString())
            }

            /**
             * Nothing is done here, because the outcome has already been reported from onNext or
             * onError.
             */
            override fun onCompleted() {

            }
        }

        class TaskListCallback(private val callback: IResponse<TaskListResp>) : Action1<BaseResponse<TaskListResp>> {
            override fun call(response: BaseResponse<TaskListResp>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    // The server timestamp is handed over first, so anything built in the caller's
                    // onSuccess sees the updated server time.
                    ServerTimeSync.handleServerTime(response.timestamp)
                    // Every task of type "red_packet_group" writes its count to
                    // KEY_CHAT_REWARD_LEFT_TIMES, so if there are two such tasks the later one's
                    // count is kept. A null count is stored as 0. A list without such a task
                    // leaves the key as it was.
                    for (item in response.result.tasks) {
                        if (item.type == "red_packet_group") {
                            PrefUtil.setKey("KEY_CHAT_REWARD_LEFT_TIMES", item.count ?: 0)
                        }
                    }
                    callback.onSuccess(response.result)
                } else {
                    callback.onFail(response?.resultCode ?: 1001,
                            if (response != null) response.errMsg else "message is null")
                }
            }
        }

        class TaskListErrorCallback(private val callback: IResponse<TaskListResp>) : Action1<Throwable> {
            override fun call(throwable: Throwable) {
                // The throwable is forwarded as code 1002 with its toString as the message.
                throwable?.let {
                    callback.onFail(1002, it.toString())
                }
            }
        }

        class RewardDetailCallback(private val callback: IResponse<RewardDetail>) : Action1<BaseResponse<RewardDetail>> {
            override fun call(response: BaseResponse<RewardDetail>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    callback.onSuccess(response.result)
                } else {
                    callback.onFail(response?.resultCode ?: 1001,
                            if (response != null) response.errMsg else "message is null")
                }
            }
        }

        class RewardDetailErrorCallback(private val callback: IResponse<RewardDetail>) : Action1<Throwable> {
            override fun call(throwable: Throwable) {
                // This matches TaskListErrorCallback: code 1002 and the throwable's text.
                throwable?.let {
                    callback.onFail(1002, it.toString())
                }
            }
        }

        class FinishTaskCallback(private val callback: IResponse<RewardResp>?) : Action1<BaseResponse<RewardResp>> {
            override fun call(response: BaseResponse<RewardResp>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    // Even when resultCode is 2000 and a result is present, the reward counts only
                    // if result.success is true. If success is false or null, the handler calls
                    // onFail(2000, errMsg), so the caller can receive code 2000 on a failure.
                    if (response.result?.success == true) {
                        callback?.onSuccess(response.result)
                    } else {
                        callback?.onFail(response.resultCode, response.errMsg)
                    }
                } else {
                    // A null response becomes 1001 here. A non-2000 code or a missing result
                    // forwards the server's code and errMsg.
                    callback?.onFail(response?.resultCode ?: 1001,
                            if (response != null) response.errMsg else "message is null")
                }
            }

        }

        class FinishTaskErrorCallback(private val callback: IResponse<RewardResp>?) : Action1<Throwable> {
            override fun call(e: Throwable) {
                // Network or parsing errors are reported as onFail(1002, ...) through the nullable
                // listener.
                callback?.onFail(1002, e.toString())
            }
        }

        class QuestionCallback(private val callback: IResponse<QuestionInfo>) : Action1<BaseResponse<QuestionInfo>> {
            override fun call(response: BaseResponse<QuestionInfo>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    // The question is delivered only under the standard 2000-plus-result check.
                    callback.onSuccess(response.result)
                } else {
                    callback.onFail(response?.resultCode
                            ?: 1001, response?.errMsg ?: "message is null")
                }
            }
        }

        class QuestionErrorCallback(private val callback: IResponse<QuestionInfo>) : Action1<Throwable> {
            override fun call(e: Throwable) {
                // Any failure to fetch a question becomes onFail(1002, ...).
                callback.onFail(1002, e.toString())
            }
        }

        class SubmitAnswerCallback(private val callback: IResponse<AnswerResp>) : Action1<BaseResponse<AnswerResp>> {
            override fun call(response: BaseResponse<AnswerResp>?) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    // The answer result is forwarded as received, and nothing is cached locally.
                    callback.onSuccess(response.result)
                } else {
                    callback.onFail(response?.resultCode
                            ?: 1001, response?.errMsg ?: "message is null")
                }
            }
        }

        class SubmitAnswerErrorCallback(private val callback: IResponse<AnswerResp>) : Action1<Throwable> {
            override fun call(e: Throwable) {
                // A submission that throws reaches the caller as code 1002 with the throwable's
                // text.
                callback.onFail(1002, e.toString())
            }
        }
    }
}
