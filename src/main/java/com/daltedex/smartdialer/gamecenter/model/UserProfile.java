/*
 * Profile fields as received from the server, plus a method that copies them into UserPref under
 * fixed keys.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.daltedex.dialer.base.pref.UserPref;

/**
 * The user's profile as the server's user_profile answers it.
 */
public class UserProfile {

    public String nickName;
    public String headImgUrl;
    public int gender;
    public int coins;
    public int cash;
    public long beans;
    /** When the account was activated, "yyyy-MM-dd HH:mm:ss" in server time. */
    public String activateTime;

    /** Keeps the profile where UserInfoHolder reads it. */
    public void recordUserProfile() {
        // Writes six fields; activateTime is not stored and stays only on this object. Call it
        // after the fields are filled, since it saves whatever values they hold at that moment.
        UserPref.setKey("key_user_profile_nick_name", nickName);
        UserPref.setKey("key_user_profile_head_img_url", headImgUrl);
        UserPref.setKey("key_user_profile_gender", gender);
        UserPref.setKey("key_user_profile_coins", coins);
        UserPref.setKey("key_user_profile_cash", cash);
        UserPref.setKey("key_user_profile_beans", beans);
    }
}
