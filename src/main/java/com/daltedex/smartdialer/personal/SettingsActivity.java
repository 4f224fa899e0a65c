/*
 * Opens a screen whose whole content is one centered title TextView built in code, with no layout
 * file.
 */
package com.daltedex.smartdialer.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tool.matrix_talentedme.R;

/**
 * The settings screen. For now it shows its title only.
 */
public class SettingsActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // The id lets findViewById(R.id.tv_page_title) find this view.
        title.setId(R.id.tv_page_title);
        title.setText("设置");
        title.setTextSize(18);
        title.setTextColor(getResources().getColor(R.color.benefit_text_dark));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is in pixels, so its visible size changes with screen density.
        title.setPadding(0, 48, 0, 48);
        setContentView(title);
    }
}
