/*
 * Both getters read UserInfoHolder on every call rather than keeping a copy, and either may return
 * null.
 */
package com.daltedex.smartdialer.chatreward

import com.daltedex.smartdialer.home.mine.UserInfoHolder

/** The signed-in user as the chat and reward screens show them: the cached profile's avatar and nick name. */
object ChatPrefsManager {
    @JvmStatic
    fun getSelfAvatar(): String? = UserInfoHolder.avatar()

    @JvmStatic
    fun getSelfNickName(): String? = UserInfoHolder.nickName()
}
