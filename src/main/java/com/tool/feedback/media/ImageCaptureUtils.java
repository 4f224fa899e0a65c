/*
 * Helpers for saving photos: they build a JPEG file name from the current time, place it in an
 * external-storage temp folder, and copy content from one URI to another through the content
 * resolver.
 */
package com.tool.feedback.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.daltedex.dialer.base.ExternalStorage;
import com.daltedex.dialer.base.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCaptureUtils {

    public static String getTimestampFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, and Locale.US keeps the digits ASCII whatever the
        // device locale is. Names only resolve to the second, so two calls within the same second
        // give the same name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
        return format.format(date) + ".jpg";
    }

    public static String getTempPhotoPath() {
        File dir = ExternalStorage.getDirectory("tempPhoto");
        if (dir != null && dir.exists()) {
            File filePath = new File(dir, getTimestampFileName());
            return filePath.getAbsolutePath();
        }
        // An empty string is returned when the directory is null or does not exist, so callers
        // must check for it before using the path.
        return "";
    }

    public static boolean copyUriToFile(Context context, Uri fromUri, Uri toUri) {
        AssetFileDescriptor fileDescriptor;
        FileOutputStream out = null;
        InputStream in = null;
        try {
            // The destination is opened in "rw" mode and written through its descriptor's output
            // stream. It is opened before the source.
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(toUri, "rw");
            out = fileDescriptor.createOutputStream();
            in = context.getContentResolver().openInputStream(fromUri);
            FileUtils.copyFile(in, out);
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (null != out) try {
                out.close();
            } catch (IOException e) {
            }
            if (null != in) try {
                in.close();
            } catch (IOException e) {
            }
        }
        return true;
    }
}
