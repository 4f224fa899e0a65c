/*
 * Stores a short MD5-based signature of the account, and keeps retrying a background check that
 * fetches the user's activation time from the profile endpoint. checkActivateDayIfNeed owns the
 * single pending attempt in mSubscription and clears any earlier one. It runs
 * doCheckActivateDayIfNeed on the io scheduler, and on a false result or an error it starts over
 * with the default 30-second delay.
 */
package com.daltedex.smartdialer.listener

import android.text.TextUtils
import android.util.Log

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.advertisement.util.MD5Util
import com.daltedex.dialer.base.baseutil.LazyLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.module_pixelpaint.util.StringUtils
import com.daltedex.module_pixelpaint.util.ValueOf
import com.daltedex.smartdialer.gamecenter.model.UserProfile
import com.daltedex.smartdialer.login.LoginChecker
import com.daltedex.smartdialer.net.AppNet
import com.daltedex.smartdialer.utils.ServerTimeHelper
import com.game.idiomhero.net.ApiResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

object UserUtils {

        private const val DELAY_TIME = 30000

        /**
         * Holds at most one pending check, because every call clears it before adding a new one.
         */
        @JvmField
        var mSubscription = CompositeSubscription()

        @JvmStatic
        fun saveAccountMD(account: String) {
            if (!TextUtils.isEmpty(account)) {
                PrefUtil.setKey("key_account_md", createSign(account))
                Log.e("saveAccountMD", "account: " + account + ", md: " + createSign(account))
            }
        }

        @JvmStatic
        fun createSign(str: String?): String {
            val md5 = MD5Util.getMD5(str)
            return "ylc" + md5.substring(0, 10)
        }

        @Synchronized
        @JvmStatic
        fun checkActivateDayIfNeed(isDelay: Boolean = true) {
            Log.d("Zhao", "checkActivateDayIfNeed")
            mSubscription.clear()
            mSubscription.add(
                    Observable.fromCallable { doCheckActivateDayIfNeed() }
                            .delay(if (isDelay) DELAY_TIME.toLong() else 0L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(object : Subscriber<Boolean>() {
                                override fun onCompleted() {
                                }

                                override fun onError(e: Throwable) {
                                    // Retries use the default isDelay = true, so a failing check
                                    // repeats about every 30 seconds with no limit.
                                    checkActivateDayIfNeed()
                                }

                                override fun onNext(isOk: Boolean?) {
                                    Log.d("Zhao", "doCheckActivateDayIfNeed 请求结束 isOK:" + isOk + " getActivateDay:" + ServerTimeHelper.getActivateDay())
                                    if (isOk == true) {
                                        // Success ends the loop; clearing also unsubscribes this
                                        // subscriber.
                                        mSubscription.clear()
                                    } else {
                                        checkActivateDayIfNeed()
                                    }
                                }
                            })
            )
        }

        @JvmStatic
        private fun doCheckActivateDayIfNeed(): Boolean {
            // Returning false while logged out keeps the retry loop polling until a login happens.
            if (!LoginChecker.isLogined()) return false
            val activateDay = ServerTimeHelper.getActivateDay()
            // -1 is treated as an activate day that is not yet known; any other value returns true
            // without a request.
            if (activateDay != -1L) {
                Log.d("Zhao", "计算过 activateDay:" + activateDay)
                return true
            }
            Log.d("Zhao", "doCheckActivateDayIfNeed 请求")
            var isOk = false
            val str = String.format("?_token=%1\$s&api_verison=%2\$s", AccountUtil.getAuthToken(), "v8")
            var response = AppNet.get("/yellowpage_v3/matrix_general/crazy_vegas/user_profile", str)
            try {
                if (response != null) {
                    val baseResponse = Gson().fromJson<ApiResponse<UserProfile>>(response.body,
                                    object : TypeToken<ApiResponse<UserProfile>>() {
                                    }.type)
                    // A response is accepted only with code 2000, a result, a nonzero timestamp
                    // and a non-empty activateTime; anything else leaves isOk false and triggers a
                    // retry.
                    if (baseResponse != null && baseResponse.resultCode == 2000 && baseResponse.result != null && baseResponse.timestamp != 0) {
                        val userProfile = baseResponse.result!!
                        if (!StringUtils.isEmptyOrNullStr(userProfile.activateTime)) {
                            Log.d("Zhao", "doCheckActivateDayIfNeed 请求成功 activateTime:" + userProfile.activateTime)
                            ServerTimeHelper.setServerTime(ValueOf.toLong(baseResponse.timestamp))
                            ServerTimeHelper.setActivateTime(userProfile.activateTime)
                            userProfile.recordUserProfile()
                            isOk = true
                        } else {
                            Log.d("Zhao", "doCheckActivateDayIfNeed 请求失败1")
                        }
                    } else {
                        Log.d("Zhao", "doCheckActivateDayIfNeed 请求失败1")
                    }
                } else {
                    Log.d("Zhao", "doCheckActivateDayIfNeed 请求失败2")
                }
            } catch (e: Exception) {
                LazyLog.print(e)
            }
            return isOk
        }

}
