package com.daltedex.smartdialer.hundredyuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tool.matrix_talentedme.R;

/**
 * The hundred-yuan red packet event.
 */
public class HundredYuanRedPacketActivity extends FragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HundredYuanRedPacketActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hundred_yuan_red_packet);
    }
}
