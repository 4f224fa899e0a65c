/*
 * Reads the long stored under ACCOUNT_USER_ID_OLD via PrefUtil and returns it as text, so an
 * absent id becomes "0"; accountId is an alias.
 */
package com.tool.componentbase.account;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The signed-in quiz account: its user id as the server last sent it (SuperApi.fetchUserInfo).
 */
public class AccountInfo {

    public static String getAccountId() {
        return String.valueOf(PrefUtil.getKeyLong("ACCOUNT_USER_ID_OLD", 0));
    }

    public static String accountId() {
        return getAccountId();
    }
}
