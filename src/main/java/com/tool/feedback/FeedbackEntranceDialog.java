/*
 * Small activity shown as a floating dialog that previews an image and offers to open the feedback
 * form. onCreate wires the close and go buttons and loads the intent's image path with Glide. It
 * then shrinks the window to its content, pins it to the right edge at mid-height, and pads every
 * side by DimenResolver.toPixels(10).
 */
package com.tool.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.game.baseutil.DimenResolver;
import com.tool.componentbase.R;

public class FeedbackEntranceDialog extends Activity {

    /**
     * Must stay equal to the IMAGE_PATH key that FeedBackActivity writes and reads, since the path
     * is passed through unchanged.
     */
    public static String IMAGE_PATH_KEY = "IMAGE_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_dialog_feedback_entrace);
        findViewById(R.id.close).setOnClickListener(new FeedbackEntranceDialog$1(this));
        findViewById(R.id.btn_goto_feedback).setOnClickListener(new FeedbackEntranceDialog$2(this));

        ImageView imagePic = ((ImageView) findViewById(R.id.image_pic));

        Glide.with(this).load(getIntent().getStringExtra(IMAGE_PATH_KEY)).into(imagePic);

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(DimenResolver.toPixels(10), DimenResolver.toPixels(10), DimenResolver.toPixels(10), DimenResolver.toPixels(10));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        window.setAttributes(params);
    }
}
