/*
 * Checks that the asset exists by opening and closing it before giving it to the view.
 * playAnimation is the same call as loadAnimation.
 */
package com.game.idiomhero.util;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a Lottie animation from the app's assets. An asset that is not there leaves the view as it
 * is instead of failing.
 */
public class LottieHelper {

    public static void loadAnimation(LottieAnimationView view, String asset, boolean loop) {
        // "coin" becomes "coin.json"; a name that already ends in .json is kept.
        String name = asset.endsWith(".json") ? asset : asset + ".json";
        if (view == null || !exists(view.getContext(), name)) return;
        // Replaces the view's failure listener with one that ignores the error, so a load error
        // goes nowhere.
        view.setFailureListener(e -> { });
        view.setAnimation(name);
        view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
        view.playAnimation();
    }

    public static void playAnimation(LottieAnimationView view, String asset, boolean loop) {
        loadAnimation(view, asset, loop);
    }

    private static boolean exists(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
