/*
 * Runs file downloads through RxDownload on the io scheduler and passes progress and results to
 * callbacks grouped by URL. The static map both holds the listeners and marks a URL as in progress
 * while it has an entry. startDownload checks its input, registers the callback, starts the
 * transfer and retries on error by calling itself with attempt + 1. Completion or final failure
 * notifies every registered callback and removes the entry. downloadFileAsync always starts at
 * attempt 1 with a limit of 3.
 */
package com.tormedor.net.download;

import android.text.TextUtils;

import com.tormedor.CBApp;
import com.tormedor.utils.LogUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class FileDownloader {
    private static final String TAG = "DownloadOperator";

    /**
     * Lists are changed only inside synchronized methods, and getCallbacks hands out copies, so
     * notification loops never iterate a live list.
     */
    private static ConcurrentHashMap<String, ArrayList<DownloadCallback>> downloadCallbacks = new ConcurrentHashMap<>();

    private static void startDownload(final String url, final String fileName, final String savePath, final int attempt, final int maxAttempts, final DownloadCallback callback) {
        // When url, fileName or savePath is empty, only this caller hears onError with code -1,
        // and nothing is registered.
        if (TextUtils.isEmpty(url) ||
                TextUtils.isEmpty(fileName) ||
                TextUtils.isEmpty(savePath)) {
            if (callback != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("downloadFileAsync something is empty, ");
                builder.append("url is " + url);
                builder.append(" savePath is " + savePath);
                builder.append(" fileName is " + fileName);
                if (callback != null) {
                    callback.onError(url, fileName, -1, builder.toString());
                }
            }
            return;
        }
        // A second request for the same URL joins the running download. It gets
        // onAlreadyDownloading, then shared progress and the final result, but never onStart.
        // The check and the registration run under one lock, so two requests for the same URL
        // cannot both start a download. A null callback is ignored by addCallback, so in that case
        // the URL is not marked as downloading.
        boolean joined;
        synchronized (FileDownloader.class) {
            joined = isDownloading(url);
            addCallback(url, callback);
        }
        if (joined) {
            if (callback != null) {
                callback.onAlreadyDownloading(url, fileName);
            }
            return;
        }
        // onStart is sent only on the first attempt, so retries do not announce a new start.
        if (callback != null && attempt == 1) {
            callback.onStart(url, fileName);
        }
        // Both subscription and delivery use the io scheduler, so every callback runs on a
        // background thread, not the main thread.
        RxDownload.getInstance(CBApp.getAppContext()).download(url, fileName, savePath)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<DownloadStatus>() {
                    @Override
                    public void accept(DownloadStatus status) throws Exception {
                        // Progress goes to every callback registered at that moment, including
                        // ones that joined after the start.
                        List<DownloadCallback> callbackList = getCallbacks(url);
                        if (callbackList != null) {
                            for (DownloadCallback downloadCallback : callbackList) {
                                downloadCallback.onProgress(url, fileName, status.getPercentNumber());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // With maxAttempts 3, attempts 1, 2 and 3 each retry on error; attempt 4
                        // is the first to report failure, so there are up to four tries.
                        if (attempt <= maxAttempts) {
                            // The entry is cleared so that the recursive call is not taken for an
                            // already-running download. The retry then re-registers every joined
                            // callback.
                            synchronized (FileDownloader.class) {
                                List<DownloadCallback> pending = getCallbacks(url);
                                removeCallbacks(url);
                                startDownload(url, fileName, savePath, attempt + 1, maxAttempts, callback);
                                // addCallback skips entries already in the list, so the original
                                // callback, which the recursive call registered again, is not
                                // added twice.
                                if (pending != null) {
                                    for (DownloadCallback pendingCallback : pending) {
                                        addCallback(url, pendingCallback);
                                    }
                                }
                            }
                        } else {
                            LogUtils.d("downloadFileAsync song failed accept: " + throwable.toString());
                            List<DownloadCallback> callbackList = getCallbacks(url);
                            if (callbackList != null) {
                                for (DownloadCallback downloadCallback : callbackList) {
                                    // Every listener gets code -1 and the last throwable's
                                    // message.
                                    downloadCallback.onError(url, fileName, -1, throwable.getMessage());
                                }
                            }
                            // Removing the entry lets a later request for the same URL start a new
                            // download instead of joining.
                            removeCallbacks(url);
                        }
                    }
                }, new Action() {
            @Override
            public void run() throws Exception {
                LogUtils.d("downloadFileAsync file download complete @ " + System.currentTimeMillis());
                List<DownloadCallback> callbackList = getCallbacks(url);
                if (callbackList != null) {
                    for (DownloadCallback downloadCallback : callbackList) {
                        downloadCallback.onComplete(url, fileName);
                    }
                }
                // Cleared after notifying, so a callback that requests the same URL from
                // onComplete joins instead of starting over.
                removeCallbacks(url);
            }
        });
    }

    public static void downloadFileAsync(String url, String fileName, String savePath, int attempt, DownloadCallback callback) {
        startDownload(url, fileName, savePath, 1, 3, callback);
    }

    public interface DownloadCallback {
        void onStart(String url, String fileName);

        void onAlreadyDownloading(String url, String fileName);

        void onProgress(String url, String fileName, float percent);

        void onComplete(String url, String fileName);

        void onError(String url, String fileName, int error, String msg);
    }

    public static boolean isDownloading(String url) {
        // Not synchronized itself; startDownload calls it inside the class lock so that the check
        // and the registration happen together.
        return downloadCallbacks.containsKey(url);
    }

    /**
     * Static synchronized methods lock FileDownloader.class, which is the same lock the blocks in
     * startDownload use.
     */
    public static synchronized void removeCallbacks(String url) {
        downloadCallbacks.remove(url);
    }

    public static synchronized void addCallback(String url, DownloadCallback callback) {
        // An empty url or a null callback creates no entry; an equal callback already in the list
        // is not added again.
        if (!TextUtils.isEmpty(url) && callback != null) {
            ArrayList<DownloadCallback> callbackList = downloadCallbacks.get(url);
            if (callbackList == null) {
                callbackList = new ArrayList<>();
                downloadCallbacks.put(url, callbackList);
            }
            if (!callbackList.contains(callback)) {
                callbackList.add(callback);
            }
        }
    }

    public static synchronized List<DownloadCallback> getCallbacks(String url) {
        ArrayList<DownloadCallback> callbackList = downloadCallbacks.get(url);
        // Returns a copy, or null when the URL has no entry.
        return callbackList == null ? null : new ArrayList<DownloadCallback>(callbackList);
    }
}
