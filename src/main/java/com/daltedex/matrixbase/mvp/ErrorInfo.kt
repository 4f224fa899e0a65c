/*
 * Carries a failed request's user tip, code and message. printErrorMsg logs only the code and
 * message, at error level under the caller's tag.
 */
package com.daltedex.matrixbase.mvp

import com.daltedex.base.tplog.TLog

/**
 * An error a presenter hands to its view: the tip shown to the user, and the code and message of
 * the request.
 */
class ErrorInfo(val errorTips: String?, val code: Int, val msg: String?) {

    companion object {
        fun printErrorMsg(errorInfo: ErrorInfo, tag: String) {
            TLog.e(tag, "error code:" + errorInfo.code + " msg:" + errorInfo.msg)
        }
    }
}
