/*
 * Runs each added download as a Task on a fixed-size thread pool whose queue orders waiting tasks
 * by request priority. A task fetches the URL with OkHttp, streams the body into a file named
 * after the URL's last path segment, and repeats the whole request up to retryTime more times
 * after an HTTP error or an exception. Started, progress, finished and failed events are posted to
 * the main looper through the request's callback, which may be null. Instances come only from
 * DownloadManagerBuilder.
 */
package com.tormedor.guesssong.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files into the app's "download" folder on a few threads, higher priority first,
 * trying again as often as each request allows and reporting on the main thread.
 */
public class DownloadManager {
    private final File dir;
    private final ThreadPoolExecutor executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);

    private DownloadManager(Context context, int threads) {
        // Uses the external app files folder when there is one, otherwise internal storage; the
        // folder itself is created just before the first write.
        dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "download");
        // Core and maximum size are equal, so the 30-second keep-alive never shrinks the pool.
        // PriorityBlockingQueue needs Comparable elements, which Task is. A task starts at once
        // while a thread is free, so the ordering affects only tasks that have to wait.
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    }

    /** Queues the download and gives its task id. */
    public int add(final DownloadRequest request) {
        // Atomic, so concurrent callers get distinct ids, starting at 1.
        final int id = nextId.getAndIncrement();
        executor.execute(new Task(id, request));
        return id;
    }

    private class Task implements Runnable, Comparable<Task> {
        final int id;
        final DownloadRequest request;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            // The reversed subtraction puts higher enum ordinals first: a task with ordinal 2
            // against one with 0 gives 0 - 2 = -2, so it runs earlier.
            return other.request.priority.ordinal() - request.priority.ordinal();
        }

        @Override
        public void run() {
            // A client is built per task because the timeouts come from each request.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(request.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(request.readTimeoutMillis, TimeUnit.MILLISECONDS).build();
            String name = Uri.parse(request.url).getLastPathSegment();
            // A URL without path segments falls back to download_ plus the task id, such as
            // download_7.
            final File file = new File(dir, name == null ? "download_" + id : name);
            Exception last = null;
            int code = -1;
            // retryTime counts extra attempts, so 2 allows three requests. Each retry starts the
            // body over, and FileOutputStream truncates the partial file.
            for (int attempt = 0; attempt <= request.retryTime; attempt++) {
                try (Response response = client.newCall(new Request.Builder().url(request.url).build()).execute()) {
                    code = response.code();
                    if (!response.isSuccessful()) {
                        // continue still closes the response through try-with-resources and keeps
                        // the status in code for the failure report.
                        continue;
                    }
                    // OkHttp gives -1 when the length is unknown, and that value reaches the
                    // callback unchanged.
                    final long total = response.body().contentLength();
                    post(new Runnable() {
                        public void run() {
                            request.callback.onDownloadStarted(id, total);
                        }
                    });
                    dir.mkdirs();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        // read returns -1 at end of stream, which ends the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Copied into a final local so the posted Runnable reports this
                            // chunk's count, not a later one.
                            final long soFar = done;
                            post(new Runnable() {
                                public void run() {
                                    request.callback.onDownloadProgress(id, soFar, total);
                                }
                            });
                        }
                    }
                    post(new Runnable() {
                        public void run() {
                            request.callback.onDownloadFinished(id, file.getAbsolutePath());
                        }
                    });
                    return;
                } catch (Exception e) {
                    last = e;
                }
            }
            final int errorCode = code;
            // The message is the text of the most recent exception if any attempt threw, otherwise
            // "HTTP " and the last status, as in "HTTP 404"; errorCode stays -1 if no response
            // ever came.
            final String message = last != null ? last.toString() : "HTTP " + code;
            post(new Runnable() {
                public void run() {
                    request.callback.onDownloadFailed(id, errorCode, message);
                }
            });
        }

        private void post(Runnable r) {
            // A null callback drops every event, so a download can run without listeners.
            if (request.callback != null) {
                main.post(r);
            }
        }
    }

    public static class DownloadManagerBuilder {
        private Context context;
        /**
         * Three threads unless threadPoolSize is called.
         */
        private int threadPoolSize = 3;

        public DownloadManagerBuilder context(Context context) {
            // Needs a non-null context, and build needs this call first, because the constructor
            // reads the context's directories.
            this.context = context.getApplicationContext();
            return this;
        }

        public DownloadManagerBuilder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(context, threadPoolSize);
        }
    }
}
