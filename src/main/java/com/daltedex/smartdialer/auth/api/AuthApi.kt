/*
 * Posts the masked phone number and the OAID as one JSON body under the keys security_phone and
 * oaid, through the service that NetHandler creates for AuthService. The single instance holds no
 * state between calls.
 */
package com.daltedex.smartdialer.auth.api

import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.smartdialer.auth.bean.AuthResponse
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.RequestBody
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Uploads the pre-verified (masked) phone number and the device's OAID through [AuthService].
 */
class AuthApi private constructor() {

    companion object {
        private val instance = AuthApi()

        fun getInstance(): AuthApi = instance
    }

    fun sendAuthMessage(securityPhone: String?, oaid: String?): Observable<AuthResponse> {
        val body = JsonObject()
        body.addProperty("security_phone", securityPhone)
        body.addProperty("oaid", oaid)
        // The request runs on the network executor, and its answer is delivered on the main
        // thread, so subscribers may update views directly.
        return NetHandler.createService(AuthService::class.java)
                .sendAuthMessage(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
