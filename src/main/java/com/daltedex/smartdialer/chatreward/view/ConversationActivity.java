package com.daltedex.smartdialer.chatreward.view;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** The group-chat reward screen; only its start is in this tree. */
public class ConversationActivity extends AppCompatActivity {

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, ConversationActivity.class).putExtra("from", from);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
