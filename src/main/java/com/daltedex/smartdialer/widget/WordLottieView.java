/*
 * Draws the animation frame first and the shared word overlay after it, so the text stays above
 * every frame; it calls WordImageView.drawWord, which is package-visible.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/** An animated entry whose word (its content description) is written over it, as {@link WordImageView} does. */
public class WordLottieView extends LottieAnimationView {

    public WordLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WordImageView.drawWord(this, canvas);
    }
}
