/*
 * Counts answered questions in preferences and sends a one-time active event to the server once
 * the count reaches a configured threshold. start sets the running flag, checks the threshold
 * before counting the current answer, and then increments the count; stop clears the flag. The
 * sent flag is stored only when the server answers with a true result, so a failed or false reply
 * lets a later answer try again.
 */
package com.tool.supertalent.common

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.net.IResponse
import com.daltedex.dialer.base.baseutil.net.model.BooleanResult
import com.daltedex.dialer.base.pref.PrefUtil
import com.tool.supertalent.base.AppSession
import com.tool.supertalent.base.SuperApi

class UserActiveManager{
    companion object{
        /**
         * Held only in memory, so it is false again after a process restart.
         */
        private var running = false

        /** Whether answers are being counted; off while an answer is being submitted. */
        fun isRunning(): Boolean = running

        fun stop() {
            running = false
        }

        /** Counts a submitted answer, sending the event first when this answer reaches the config count. */
        fun start() {
            running = true
            if (shouldSendActiveEvent()) sendActiveEvent()
            increaseAnswerCount()
        }

        fun shouldSendActiveEvent():Boolean{
            if (PrefUtil.getKeyBoolean("KEY_USER_EFFECTIVE_ACTIVE_EVENT_SENDED", false)) {
                TLog.i("UserActive", "has send")
                return false
            }
            val answerCount = PrefUtil.getKeyInt("KEY_ANSWER_QUESTION_COUNT", 0)
            val configCount = AppSession.getConfigInt("complete_question_call", 3)
            TLog.i("UserActive", "answer right count : $answerCount, config count:$configCount")
            // Adds one because the check runs before the increment. With the default config of 3
            // and a stored count of 2, the third answer returns true.
            if (answerCount + 1 >= configCount) {
                return true
            }
            return false
        }

        fun increaseAnswerCount(){
            PrefUtil.setKey("KEY_ANSWER_QUESTION_COUNT", PrefUtil.getKeyInt("KEY_ANSWER_QUESTION_COUNT", 0) + 1)
        }

        fun sendActiveEvent() {
            // The call is asynchronous, and the count keeps rising whatever the reply.
            SuperApi.sendActiveEvent(object : IResponse<BooleanResult> {
                override fun onSuccess(response: BooleanResult) {
                    TLog.i("UserActive", "success")
                    if (response.res) {
                        PrefUtil.setKey("KEY_USER_EFFECTIVE_ACTIVE_EVENT_SENDED", true)
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    TLog.e("UserActive", "onfail:$code")
                }
            })
        }

    }
}
