/*
 * Crops a bitmap to Glide's requested size and redraws it through a shader so only its top corners
 * are rounded. The radius is turned from dp into pixels once, at construction. equals, hashCode
 * and the disk cache key all depend on that pixel radius, so Glide caches each radius apart.
 */
package com.daltedex.matrixbase.view;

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
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Glide transformation: center-crop, then round the two top corners by {@code radius} dp. */
public class GlideRoundTransformTop extends BitmapTransformation {
    private static final String ID = "com.daltedex.matrixbase.view.GlideRoundTransformTop";
    private final float mRadius;

    public GlideRoundTransformTop(Context context, int radiusDp) {
        // Example: 8 dp on a screen of density 3 gives a 24 px radius.
        mRadius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap src = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap out = pool.get(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        // Squares off the bottom corners: this rect starts one radius down and repaints the lower
        // part over the rounded rect, leaving only the top corners curved.
        canvas.drawRect(0, mRadius, src.getWidth(), src.getHeight(), paint);
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransformTop && ((GlideRoundTransformTop) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        // The cast drops the fraction, so radii that differ only below one pixel share a hash
        // code; equals still tells them apart.
        return ID.hashCode() + (int) mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }
}
