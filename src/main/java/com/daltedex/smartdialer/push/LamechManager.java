/*
 * A single eager instance records one push_click stat for each opening intent that carries a
 * non-empty push id; a null intent or a missing extra records nothing.
 */
package com.daltedex.smartdialer.push;

import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * Handles the app being opened from a push notification: the notification's id comes in the
 * intent's "push_id" extra and its opening is recorded.
 */
public class LamechManager {

    public static final String EXTRA_PUSH_ID = "push_id";

    /**
     * Created with the class, so getInstance never returns null and needs no locking.
     */
    private static final LamechManager sInstance = new LamechManager();

    public static LamechManager getInstance() {
        return sInstance;
    }

    public void handlePushNotification(Intent intent) {
        String pushId = intent == null ? null : intent.getStringExtra(EXTRA_PUSH_ID);
        if (!TextUtils.isEmpty(pushId)) {
            StatRecorder.record("path_push", "push_click", pushId);
        }
    }
}
