/*
 * Rounds a bitmap's corners for Glide. The radius is turned from dp into pixels once, and
 * transform paints the source through a shader into a pooled bitmap. equals, hashCode and
 * updateDiskCacheKey all depend on that pixel radius, so Glide reuses cached results only for
 * transforms with the same radius.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Glide transformation: rounds the four corners by {@code radius} dp. */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.daltedex.module_pixelpaint.util.GlideRoundTransform";
    private final float mRadius;

    public GlideRoundTransform(Context context, int radiusDp) {
        mRadius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output takes the source's own size, not outWidth and outHeight.
        Bitmap out = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), mRadius, mRadius, paint);
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        // The radius is truncated: 8 dp at density 2.75 is 22.0 px and adds 22.
        return ID.hashCode() + (int) mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is the ID followed by the radius, such as the ID plus "22.0", so different
        // radii get separate disk cache entries.
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }
}
