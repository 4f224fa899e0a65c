package com.game.idiomhero.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A bar that empties as its progress (0 to 100) runs out. */
public class TimeProgressbar extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public TimeProgressbar(Context context) {
        this(context, null);
    }

    public TimeProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.parseColor("#33000000"));
        bar.setColor(Color.parseColor("#FF9800"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, track);
        float left = getWidth() * (100 - progress) / 100f;
        canvas.drawRoundRect(0, 0, left, getHeight(), radius, radius, bar);
    }
}
