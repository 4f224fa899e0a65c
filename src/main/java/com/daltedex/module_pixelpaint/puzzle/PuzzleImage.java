/*
 * Draws a square level picture and cuts it into pieces. get returns one cached bitmap and redraws
 * it only when the level or the pixel width changes, so repeated calls hand back the same
 * instance. It is synchronized because the cache lives in two static fields. piece crops a square
 * from whatever picture it is given.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * The picture of a level, a placeholder drawn in code: colour bands whose hue follows the level, so
 * each piece looks different. The last picture made is kept for the next call.
 */
public class PuzzleImage {

    private static int sLevel = -1;
    private static Bitmap sBitmap;

    public static synchronized Bitmap get(int level, int sizePx) {
        if (sBitmap == null || sLevel != level || sBitmap.getWidth() != sizePx) {
            sBitmap = draw(level, sizePx);
            sLevel = level;
        }
        return sBitmap;
    }

    private static Bitmap draw(int level, int sizePx) {
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int bands = 6;
        for (int i = 0; i < bands; i++) {
            // The hue moves 47 degrees per level and 30 per band, wrapping at 360: level 1 gives
            // bands of 47, 77, 107 and so on up to 197.
            float hue = (level * 47 + i * 30) % 360;
            int left = Color.HSVToColor(new float[]{hue, 0.6f, 0.9f});
            int right = Color.HSVToColor(new float[]{hue, 0.6f, 0.5f});
            paint.setShader(new LinearGradient(0, 0, sizePx, 0, left, right, Shader.TileMode.CLAMP));
            // Band i covers rows sizePx·i/6 to sizePx·(i+1)/6, so at 600 px band 0 spans rows 0 to
            // 100.
            canvas.drawRect(0, sizePx * i / (float) bands, sizePx, sizePx * (i + 1) / (float) bands, paint);
        }
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(sizePx / 3f, sizePx / 3f, sizePx / 8f, paint);
        return bitmap;
    }

    /** Piece {@code piece} of a picture cut into size x size pieces, row by row. */
    public static Bitmap piece(Bitmap picture, int size, int piece) {
        int w = picture.getWidth() / size;
        // The column is piece % size and the row is piece / size: at 600 px, size 3, piece 5 crops
        // the 200 px square at x 400, y 200.
        return Bitmap.createBitmap(picture, (piece % size) * w, (piece / size) * w, w, w);
    }
}
