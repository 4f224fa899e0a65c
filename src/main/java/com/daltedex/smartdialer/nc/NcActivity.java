package com.daltedex.smartdialer.nc;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The no-coupon withdraw screen; only its start is in this tree. */
public class NcActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, NcActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
