/*
 * Retrofit sends the caller-built body by HTTP PUT and emits the decoded AuthResponse through an
 * RxJava Observable.
 */
package com.daltedex.smartdialer.auth.api

import com.daltedex.smartdialer.auth.bean.AuthResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.PUT

import rx.Observable

interface AuthService {

    /**
     * 上传实名信息
     */
    @PUT("/auth/info")
    fun sendAuthMessage(@Body body: RequestBody): Observable<AuthResponse>
}
