/*
 * Gives the app's AppCompat screens one common base class, whose destroy() does nothing until a
 * subclass overrides it.
 */
package com.daltedex.smartdialer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens. destroy() is where a screen lets go of what it holds when
 * it finishes; it is public because Android 15's Context declares a hidden public destroy().
 */
public class TPBaseAppCompatActivity extends AppCompatActivity {

    @Override
    public void destroy() {
    }
}
