/*
 * Every entry point comes down to AccountUtil: isNext only checks and opens the login, while next
 * also hands the waiting step to the login.
 */
package com.daltedex.smartdialer.login;

import android.content.Context;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.framework.thread.OnNext;

/**
 * The login check in front of most entrances: a logged-in user goes on at once; anyone else is
 * sent to the login, and a waiting step runs once the login is done.
 */
public class LoginChecker {

    public static boolean isLogined() {
        return AccountUtil.isLogged();
    }

    /**
     * Uses the application context to open the login.
     */
    public static boolean isNext() {
        return isNext(BaseUtil.getAppContext());
    }

    /** True when logged in; otherwise opens the login and returns false. */
    public static boolean isNext(Context context) {
        if (isLogined()) {
            return true;
        }
        // The login opens with no step attached, so the caller must act again once the user has
        // logged in.
        AccountUtil.login(context, "login_strong");
        return false;
    }

    public static void next(OnNext onNext) {
        next(BaseUtil.getAppContext(), onNext);
    }

    public static void next(Context context, OnNext onNext) {
        if (isLogined()) {
            onNext.onNext();
            return;
        }
        // The step is passed with the login request and runs when AccountUtil reports the login
        // done.
        AccountUtil.login(context, "login_strong", onNext);
    }
}
