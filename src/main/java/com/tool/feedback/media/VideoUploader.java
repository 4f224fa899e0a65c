/*
 * Uploads a local file as raw bytes with an HTTP PUT and reports progress in chunks. uploadFile
 * does the blocking work on the calling thread and returns the HTTP status. uploadVideo runs it
 * when subscribed and turns the listener callbacks and the final status into Observable events:
 * one onNext per written chunk, then onCompleted for a 2xx status or onError otherwise.
 * getScreenshotUrl builds a screenshot address from the network base URL.
 */
package com.tool.feedback.media;

import androidx.annotation.NonNull;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;

public class VideoUploader
{
    private static final String UPLOAD_TAG = "UploadHintDialog";
    private static final String FEEDBACK_VIDEO_SCREENSHOTS_URL = "example-bucket/app/ring/screenshot";

    /**
     * onProgress receives the bytes added since the last call, not a running total. onError fires
     * when an exception is caught, and onComplete fires after the response code has been read.
     */
    public interface UploadListener
    {
        void onProgress(long increasedBytes);

        void onError();

        void onComplete();
    }

    /**
     * Returns the HTTP status code, or -1 when the file does not exist or any exception occurs. A
     * missing file returns before any listener call.
     */
    public static int uploadFile(@NonNull File file, String uploadUrl, UploadListener listener)
    {
        if (!file.exists())
        {
            return -1;
        }
        HttpURLConnection connection = null;
        int retCode = -1;
        try
        {
            URL url = new URL(uploadUrl);
            TLog.d(UPLOAD_TAG, "uploadShortVideo uploadUrl = " + uploadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setConnectTimeout(30000);

            //写入
            FileInputStream input = new FileInputStream(file);
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

            int bufferLength = 1024 * 4;
            // Chunks are capped at 4 KiB by available(). For example, a 10000-byte file is written
            // as 4096, 4096 and 1808 bytes, and the loop ends when a read returns 0 or -1.
            int available = Math.min(bufferLength, input.available());
            byte[] buffer = new byte[available];
            int readLength = input.read(buffer, 0, available);
            if (listener != null)
            {
                // The first callback reports zero bytes so a listener can show the start before
                // any data is written.
                listener.onProgress(0);
            }
            while (readLength > 0)
            {
                dos.write(buffer, 0, readLength);
                if (listener != null)
                {
                    listener.onProgress(readLength);
                }
                available = Math.min(bufferLength, input.available());
                readLength = input.read(buffer, 0, available);
            }
            input.close();
            dos.flush();
            dos.close();
            // The status is not checked here, so a 4xx or 5xx response still reaches onComplete.
            // The caller decides what counts as success.
            retCode = connection.getResponseCode();
            TLog.d(UPLOAD_TAG, "uploadUserFile: retCode = " + retCode);
            if (listener != null)
            {
                listener.onComplete();
            }
        }
        catch (Exception e)
        {
            TLog.w(UPLOAD_TAG, "uploadUserFile fail : " + e.getMessage());
            TLog.printStackTrace(e);
            if (listener != null)
            {
                listener.onError();
            }
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
        return retCode;
    }

    public static String getScreenshotUrl(String name)
    {
        // baseUrl is joined straight to the path with no separator, and the name follows a slash.
        return String.format("%s%s/%s", NetHandler.baseUrl(), FEEDBACK_VIDEO_SCREENSHOTS_URL, name);
    }

    public static Observable<Long> uploadVideo(final File file, final String uploadUrl)
    {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Long>()
        {
            @Override
            public void call(final Subscriber<? super Long> subscriber)
            {
                // A one-element array lets the anonymous listener set the flag. Because uploadFile
                // is synchronous, the flag is already final when it is read below.
                final boolean[] completed = new boolean[1];
                final int retCode = uploadFile(file, uploadUrl, new UploadListener()
                {
                    @Override
                    public void onProgress(long increasedBytes)
                    {
                        if (subscriber != null && !subscriber.isUnsubscribed())
                        {
                            subscriber.onNext(increasedBytes);
                        }
                    }

                    @Override
                    public void onError()
                    {
                        if (subscriber != null && !subscriber.isUnsubscribed())
                        {
                            subscriber.onError(new RuntimeException("upload video file failed."));
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        completed[0] = true;
                    }
                });
                // A terminal event is sent only if onComplete ran. The exception path has already
                // signalled through onError.
                if (completed[0] && subscriber != null && !subscriber.isUnsubscribed())
                {
                    if (retCode >= 200 && retCode < 300)
                    {
                        subscriber.onCompleted();
                    }
                    else
                    {
                        subscriber.onError(new RuntimeException("upload video file failed, code = " + retCode));
                    }
                }
            }
        });
    }
}
