/*
 * Collects image options on a fresh builder and turns them into one Glide request when show is
 * called. Each get() returns a new instance, so options never carry over between loads. A zero
 * resource id means the option is left out.
 */
package com.daltedex.module_pixelpaint.framework.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * A small builder over Glide: ImageLoader.get().url(u).placeholder(p).error(e).noAnim().show(iv).
 */
public class ImageLoader {

    private String mUrl;
    private int mPlaceholder;
    private int mError;
    private boolean mNoAnim;

    public static ImageLoader get() {
        return new ImageLoader();
    }

    public ImageLoader url(String url) {
        mUrl = url;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        mPlaceholder = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        mError = resId;
        return this;
    }

    public ImageLoader noAnim() {
        mNoAnim = true;
        return this;
    }

    public void show(ImageView view) {
        // A null view ends the call without making any request.
        if (view == null) return;
        RequestOptions options = new RequestOptions();
        // Zero is never a valid resource id, so it marks an option as unset.
        if (mPlaceholder != 0) options = options.placeholder(mPlaceholder);
        // The error image also serves as Glide's fallback, which appears when the url is null
        // rather than when loading fails.
        if (mError != 0) options = options.error(mError).fallback(mError);
        // dontAnimate drops Glide's fade, so the image appears at once.
        if (mNoAnim) options = options.dontAnimate();
        // Glide.with(view) ties the request to the view's lifecycle, and into(view) replaces any
        // earlier request made on the same view.
        RequestBuilder<Drawable> request = Glide.with(view).load(mUrl).apply(options);
        request.into(view);
    }
}
