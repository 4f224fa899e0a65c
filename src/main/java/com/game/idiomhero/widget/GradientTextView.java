/*
 * Builds the gradient shader on each size change from the text colour at that moment; a zero
 * height leaves the paint without a shader.
 */
package com.game.idiomhero.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text painted with a top-to-bottom gradient from its text colour to a lighter tone. */
public class GradientTextView extends AppCompatTextView {

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int color = getCurrentTextColor();
        // Halves each colour channel and adds 127, keeping alpha: channel 0x40 becomes 0x9F, so
        // the top is a lighter tone of the same colour.
        int light = (color & 0xFF000000) | ((color & 0xFEFEFE) >> 1) + 0x7F7F7F;
        getPaint().setShader(h > 0 ? new LinearGradient(0, 0, 0, h, light, color, Shader.TileMode.CLAMP) : null);
    }
}
