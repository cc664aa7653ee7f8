// Stand-in for NetEase NOS upload SDK: stores a file with one HTTP POST of its bytes to
// <upload base URL><bucket>/<object> (header x-nos-token carries the upload token), on a thread of
// its own. The base URL is the setting singapp.nosUrl; its default is the NOS host the app's code
// builds file URLs from. The callback hears progress and the outcome on the main thread; on
// success CallRet.getCallbackRetMsg() is the stored file's URL. There is no resuming: no upload
// context is made, and one given is ignored.
package com.netease.cloud.nos.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WanAccelerator {
    /** The setting of the upload base URL (ending in "/"). */
    public static final String UPLOAD_URL = "singapp.nosUrl";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static UploadTaskExecutor putFileByHttp(Context context, final File file, final Object fileParam,
                                                   String uploadContext, final WanNOSObject obj, final Callback callback) {
        if (file == null || !file.isFile() || obj == null || callback == null) {
            throw new IllegalArgumentException("file, NOS object and callback are required");
        }
        final UploadTaskExecutor task = new UploadTaskExecutor();
        final String url = System.getProperty(UPLOAD_URL, "http://nos.netease.com/") + obj.getNosBucketName() + "/" + obj.getNosObjectName();
        Thread t = new Thread(() -> {
            int code = -1;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(file.length());
                c.setRequestProperty("Content-Type",
                        obj.getContentType() != null ? obj.getContentType() : "application/octet-stream");
                if (obj.getUploadToken() != null) c.setRequestProperty("x-nos-token", obj.getUploadToken());
                final long total = file.length();
                long sent = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                    byte[] buf = new byte[64 * 1024];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        if (task.isCancelled()) {
                            c.disconnect();
                            MAIN.post(() -> callback.onCanceled(new CallRet(fileParam, -1, null, null)));
                            return;
                        }
                        out.write(buf, 0, n);
                        final long now = sent += n;
                        MAIN.post(() -> callback.onProcess(fileParam, now, total));
                    }
                }
                code = c.getResponseCode();
                c.disconnect();
                if (code / 100 != 2) throw new java.io.IOException("HTTP " + code + " from " + url);
                final CallRet ok = new CallRet(fileParam, code, url, null);
                MAIN.post(() -> callback.onSuccess(ok));
            } catch (Exception e) {
                final CallRet fail = new CallRet(fileParam, code, null, e);
                MAIN.post(() -> callback.onFailure(fail));
            }
        }, "nos-upload");
        t.setDaemon(true);
        t.start();
        return task;
    }
}
