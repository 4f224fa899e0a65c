/*
 * Gson model holding a third-party user's open id and nickname, with a helper that hides most of
 * the nickname.
 */
package com.tool.account;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserInfo2 {
    @SerializedName("openid")
    public String openId;
    @SerializedName("nickname")
    public String nickname;

    public String maskNickname() {
        if (TextUtils.isEmpty(nickname)) return "**";
        int length = nickname.length();
        // Keeps only the last character: "abc" gives "**c", and a null or empty nickname gives
        // just "**".
        return "**" + nickname.substring(length - 1, length);
    }
}
