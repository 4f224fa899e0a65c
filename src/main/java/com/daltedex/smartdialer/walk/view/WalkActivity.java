/*
 * start() builds an explicit intent that carries the caller's "from" tag. It adds NEW_TASK only
 * when the context is not an activity, since Android needs that flag to start an activity from any
 * other context.
 */
package com.daltedex.smartdialer.walk.view;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The step-count screen; only its start is in this tree. */
public class WalkActivity extends AppCompatActivity {

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, WalkActivity.class).putExtra("from", from);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
