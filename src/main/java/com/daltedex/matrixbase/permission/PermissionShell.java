/*
 * A lazily created singleton carries the pending request between a caller and
 * PermissionFakeActivity. request stores the permissions and listener, then starts the activity.
 * The activity reports itself through onActivityReady, which asks the system once per request, and
 * forwards the answer to onPermissionRequested. That method clears the pending state before
 * notifying, then finishes the activity, and onActivityDestroy drops the activity reference.
 */
package com.daltedex.matrixbase.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.daltedex.base.tplog.TLog;
import com.daltedex.permission.checker.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one permission request at a time through PermissionFakeActivity: starts it, asks once it
 * is ready, hands each answer to the listener and closes it.
 */
public class PermissionShell {

    private static final String TAG = "PermissionShell";
    static final int REQUEST_CODE = 0x7e01;

    private static PermissionShell sInstance;

    private String[] mPermissions;
    private PermissionListener mListener;
    /**
     * Keeps onActivityReady from asking twice for the same request, for example when the activity
     * reports ready again.
     */
    private boolean mAsked;
    private Activity mActivity;

    public static synchronized PermissionShell getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PermissionShell();
        }
        return sInstance;
    }

    public void request(Context context, String[] permissions, PermissionListener listener) {
        mPermissions = permissions;
        mListener = listener;
        mAsked = false;
        Intent intent = new Intent(context, PermissionFakeActivity.class);
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onActivityReady(Activity activity) {
        mActivity = activity;
        // With no pending request, for example when the activity reports ready after the answer
        // was handled, the activity just closes.
        if (mPermissions == null) {
            activity.finish();
        } else if (!mAsked) {
            mAsked = true;
            ActivityCompat.requestPermissions(activity, mPermissions, REQUEST_CODE);
        }
    }

    public void onPermissionRequested(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        // The listener and permissions are cleared first, so a repeated result for this request
        // finds no listener and is ignored.
        PermissionListener listener = mListener;
        mListener = null;
        mPermissions = null;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching result counts as denied; two permissions with one
            // result make the second denied.
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
            if (ok) {
                listener.onPermissionGranted(permissions[i]);
            } else {
                listener.onPermissionDenied(permissions[i]);
            }
        }
        listener.onRequestComplete(granted, denied);
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /** Activity results: no request of this shell starts an activity for a result. */
    public void onPermissionRequested(int requestCode, int resultCode, Intent data) {
        TLog.i(TAG, "activity result " + requestCode + " ignored");
    }

    public void onActivityDestroy() {
        mActivity = null;
    }
}
