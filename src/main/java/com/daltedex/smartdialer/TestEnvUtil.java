/*
 * Turns the test environment on by storing true under KEY_TEST_ENV through PrefUtil; nothing in
 * this class turns it off.
 */
package com.daltedex.smartdialer;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The switch to the test environment that QA and dev builds offer on the start screen.
 */
public class TestEnvUtil {

    public static final String KEY_TEST_ENV = "key_test_env";

    public static void setTestEnv() {
        PrefUtil.setKey(KEY_TEST_ENV, true);
    }
}
