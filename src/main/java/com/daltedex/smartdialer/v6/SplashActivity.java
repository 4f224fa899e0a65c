package com.daltedex.smartdialer.v6;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.daltedex.smartdialer.init.InitApp;
import com.tool.matrix_talentedme.R;

/**
 * The splash screen that follows the start-up gate: it fetches the app's init config and opens
 * the main screen.
 */
public class SplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        InitApp.init();
        TPDTabActivity.start(this);
        finish();
    }
}
