/*
 * Draws its image normally and then paints its content description over it through drawWord, a
 * static helper that the Lottie variant shares. drawWord sizes the text to the view, centres it
 * both ways and adds a shadow so the word stays readable on any image.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button whose word (its content description) is written over its placeholder image,
 * so that the control says what it does; it shows and hides with the image.
 */
public class WordImageView extends AppCompatImageView {

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas);
    }

    /** Writes the view's content description centred in its box, white on a dark halo, shrunk to fit. */
    static void drawWord(View view, Canvas canvas) {
        CharSequence word = view.getContentDescription();
        if (word == null || word.length() == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, view.getResources().getDisplayMetrics());
        // The text size is 14 sp or 45% of the view's height, whichever is smaller: a view 40 px
        // tall gets at most 18 px.
        paint.setTextSize(Math.min(size, view.getHeight() * 0.45f));
        // The width left inside the padding, less a 2 px margin so the glyph edges stay clear of
        // it.
        float room = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - 2f;
        float width = paint.measureText(word, 0, word.length());
        if (width > room && room > 0) {
            // Scales the text to fit: a word 120 px wide in 90 px of room shrinks to 75% of its
            // size. When the room is zero or negative, the size stays as it is.
            paint.setTextSize(paint.getTextSize() * room / width);
        }
        paint.setShadowLayer(paint.getTextSize() / 5, 0, 0, Color.argb(200, 0, 0, 0));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline below
        // the middle by half the text height, which centres the glyphs vertically.
        float baseline = view.getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(word, 0, word.length(), view.getWidth() / 2f, baseline, paint);
    }
}
