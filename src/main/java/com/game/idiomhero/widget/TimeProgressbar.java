/*
 * Draws a full-width translucent track, then over it an orange bar whose width is the remaining
 * share. Both have round ends with a radius of half the height.
 */
package com.game.idiomhero.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A time bar: full at progress 0, it empties as the progress rises to 100 (the share of the time used). */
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
        // Values outside 0 to 100 are clamped: -5 gives 0 and 150 gives 100.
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
        // Width 300 and progress 25 give a bar 225 wide; progress 100 gives width 0, so no bar
        // shows.
        float left = getWidth() * (100 - progress) / 100f;
        canvas.drawRoundRect(0, 0, left, getHeight(), radius, radius, bar);
    }
}
