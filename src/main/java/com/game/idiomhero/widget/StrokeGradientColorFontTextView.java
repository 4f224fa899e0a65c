/*
 * Draws the text up to twice per frame. When an outline colour is set, it first draws a stroke one
 * eighth of the text size wide in that colour, then draws the normal fill on top. The fill uses a
 * vertical gradient when the two fill colours differ. With both fill colours left at their default
 * 0, the plain text colour is used.
 */
package com.game.idiomhero.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/** Text with a coloured outline and a top-to-bottom gradient fill. */
public class StrokeGradientColorFontTextView extends AppCompatTextView {

    private int startColor;
    private int endColor;
    private int borderColor;

    public StrokeGradientColorFontTextView(Context context) {
        super(context);
    }

    public StrokeGradientColorFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontTextColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    /** @param colorRes the outline colour's resource id */
    public void setBorderColor(int colorRes) {
        this.borderColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // A border colour of 0 means no outline, so a fully transparent colour resource also turns
        // it off.
        if (borderColor != 0) {
            int color = getCurrentTextColor();
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getTextSize() / 8);
            // The text colour becomes the border colour only for the stroke pass and is restored,
            // with FILL style, before the fill pass.
            setTextColor(borderColor);
            super.onDraw(canvas);
            setTextColor(color);
            paint.setStyle(Paint.Style.FILL);
        }
        if (startColor != endColor) {
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
        paint.setShader(null);
    }
}
