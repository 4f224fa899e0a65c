/*
 * Second deprecated forwarding activity for PermissionShell, matching PermissionFakeActivity
 * except in when it reports readiness and in its logging. It also ignores touches, passes
 * permission and activity results to the shell, and reports its destruction. Readiness is sent
 * from onCreate, so it goes out once per instance.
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
public class PermissionFakeRemoteActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "PermissionShell";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        TLog.i(TAG, "onCreate called.");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Reported right after the window flag is set, before onStart, so stopping and restarting
        // this instance does not report again.
        PermissionShell.getInstance(this).onActivityReady(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.i(TAG, "onResume called.");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only logs here; readiness has already been reported in onCreate.
        TLog.i(TAG, "onStart called.");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the results without logging how many permissions came back.
        PermissionShell.getInstance(this).onPermissionRequested(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLog.i(TAG, "FakeActivity request code is : " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data Intent go to the shell's activity-result overload after the
        // superclass handles them.
        PermissionShell.getInstance(this).onPermissionRequested(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shell hears of the destruction only after super.onDestroy has run.
        PermissionShell.getInstance(this).onActivityDestroy();
    }
}
