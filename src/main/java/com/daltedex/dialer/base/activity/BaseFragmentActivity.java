package com.daltedex.dialer.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's fragment-hosting screens. */
public class BaseFragmentActivity extends AppCompatActivity {
}
