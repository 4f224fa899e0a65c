/*
 * Static accessors for cached user-profile values in UserPref: each getter reads one key with a
 * fixed default, and each refresh method writes its key and returns the value passed in.
 */
package com.daltedex.smartdialer.home.mine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.dialer.base.pref.UserPref;

public class UserInfoHolder {

    @Nullable
    public static String avatar() {
        // Returns null when no avatar URL has been stored.
        return UserPref.getKeyString("key_user_profile_head_img_url", null);
    }

    @NonNull
    public static String nickName() {
        // Falls back to a fixed display name when no nickname has been saved.
        return UserPref.getKeyString("key_user_profile_nick_name", "乐斗玩家");
    }

    @NonNull
    public static int gender() {
        // Gender defaults to 1; coins, beans and cash default to zero when unset.
        return UserPref.getKeyInt("key_user_profile_gender", 1);
    }

    @NonNull
    public static int coins() {
        return UserPref.getKeyInt("key_user_profile_coins", 0);
    }

    @NonNull
    public static long beanNum() {
        return UserPref.getKeyLong("key_user_profile_beans", 0L);
    }

    @NonNull
    public static boolean isUnlockBean() {
        return UserPref.getKeyBoolean("key_user_is_unlock_bean", false);
    }

    @NonNull
    public static int cash() {
        return UserPref.getKeyInt("key_user_profile_cash", 0);
    }

    @NonNull
    public static int refreshCoins(int newCoins) {
        // The return value is the argument itself, not a re-read of the stored preference.
        UserPref.setKey("key_user_profile_coins", newCoins);
        return newCoins;
    }

    @NonNull
    public static boolean refreshUnlockBean(boolean unlock) {
        UserPref.setKey("key_user_is_unlock_bean", unlock);
        return unlock;
    }
}
