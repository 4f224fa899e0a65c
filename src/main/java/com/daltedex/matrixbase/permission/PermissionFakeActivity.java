/*
 * Deprecated activity that passes its callbacks to the PermissionShell instance obtained from
 * getInstance. Its window ignores touches. Once started, it reports itself to the shell through
 * onActivityReady. Runtime-permission results and activity results both go to
 * onPermissionRequested overloads, and its destruction is reported through onActivityDestroy.
 */
package com.daltedex.matrixbase.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.daltedex.base.tplog.TLog;

@Deprecated
public class PermissionFakeActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Same tag as PermissionFakeRemoteActivity, so both activities log under one name.
     */
    private static final String TAG = "PermissionShell";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        TLog.i(TAG, "onCreate called.");
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCHABLE stops this window from receiving touch events, which go to the window
        // behind it instead.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.i(TAG, "onResume called.");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Readiness is reported from onStart, so it is sent again each time the activity restarts
        // after being stopped, unlike the remote variant, which reports once in onCreate.
        PermissionShell.getInstance(this).onActivityReady(this);
        TLog.i(TAG, "onStart called.");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The null check only protects the log line; the arrays are passed to the shell exactly as
        // received.
        TLog.i(TAG, "onRequestPermissionsResult permissions:" + (permissions == null ? 0 : permissions.length));
        PermissionShell.getInstance(this).onPermissionRequested(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLog.i(TAG, "FakeActivity request code is : " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // This overload takes the result code and Intent, so activity results and permission
        // results reach the shell through the same method name.
        PermissionShell.getInstance(this).onPermissionRequested(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reported after the platform teardown in super.onDestroy.
        PermissionShell.getInstance(this).onActivityDestroy();
    }
}
