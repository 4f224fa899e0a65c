/*
 * Two boolean flags in the essential prefs, both false until set. Each setter only ever writes
 * true, so nothing here clears them. A single eager instance serves all callers.
 */
package com.daltedex.smartdialer.startup;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.mob.MobSDK;

/**
 * Whether the user has accepted the privacy policy, and whether the market upgrade notice has
 * been shown. Both survive restarts.
 */
public class UserPrivacyManager {

    /**
     * Renaming these keys would make every existing install read as not accepted and not shown.
     */
    private static final String KEY_ACCEPTED = "user_privacy_accepted";
    private static final String KEY_SHOW_UPGRADE = "user_privacy_show_upgrade";

    private static final UserPrivacyManager sInstance = new UserPrivacyManager();

    public static UserPrivacyManager getInstance() {
        return sInstance;
    }

    public boolean isHasAccepted() {
        return PrefEssentialUtil.getKeyBoolean(KEY_ACCEPTED, false);
    }

    /** Also grants the one-tap sign-in SDK its privacy check, which it needs before it runs. */
    public void onUserPrivacyAccept() {
        PrefEssentialUtil.setKey(KEY_ACCEPTED, true);
        MobSDK.submitPolicyGrantResult(true);
    }

    public boolean isHasShowUpgrade() {
        return PrefEssentialUtil.getKeyBoolean(KEY_SHOW_UPGRADE, false);
    }

    /**
     * From then on isHasShowUpgrade answers true, across restarts.
     */
    public void setHasShowUpgradeDialog() {
        PrefEssentialUtil.setKey(KEY_SHOW_UPGRADE, true);
    }
}
