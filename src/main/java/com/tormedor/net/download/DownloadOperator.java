/*
 * Starts file downloads through RxDownload and merges concurrent requests by URL. A static
 * concurrent map holds, for each URL in progress, the callbacks to notify. The first caller for a
 * URL starts the download; later callers are added to that URL's list and get
 * onAleadyInDownloadingStatue. Progress, success and final failure are sent to a copy of the list,
 * and success or final failure removes the entry. On error with tries left, the entry is dropped
 * and the download restarts with one try fewer, and the joined callbacks are added back.
 */
package com.tormedor.net.download;

import android.text.TextUtils;
import android.util.Log;

import com.tormedor.CBApp;
import com.tormedor.utils.LogToFileUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class DownloadOperator {

    private final static String TAG = "DownloadOperator";

    /** Callback cache map */
    private static ConcurrentHashMap<String,ArrayList<DownloadOperator.Callback>> sDownloadCallbackCache = new ConcurrentHashMap<String, ArrayList<DownloadOperator.Callback>>();

    /**
     * 异步下载文件
     * @param url
     * @param savePath
     * @param tryTimes
     */
    public static void downloadFileAsync(final String url, final String fileName, final String savePath, final int tryTimes, final Callback callback){
        // An empty URL, file name or save path fails at once with code -1 and a message listing
        // all three values. No entry is created, and with a null callback the call returns
        // silently.
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(fileName)
                || TextUtils.isEmpty(savePath)){

            String urlMessage = "downloadFileAsync something is empty, url is ";
            String savePathMessage = " savePath is ";
            String fileNameMessage = " fileName is ";
            if (callback != null){
                callback.onDownloadFailed(url, fileName, -1, urlMessage + url + savePathMessage + savePath + fileNameMessage + fileName);
            }
            return;
        }

        boolean downing;
        // The check and the registration happen under one class lock, so two callers cannot both
        // find no entry and both start a download. A null callback is not added, so it creates no
        // entry.
        synchronized (DownloadOperator.class) {
            downing = isUrlDowning(url);
            addUrl(url, callback);
        }
        // A joining caller was already added above, so besides this notice it also receives the
        // running download's progress and its result.
        if(downing){
            if (callback != null){
                callback.onAleadyInDownloadingStatue(url, fileName);
            }
        }else{
            // Both subscribeOn and observeOn use the io scheduler, so every callback method runs
            // on a background thread, not the main thread.
            RxDownload.getInstance(CBApp.getInstances()).download(url, fileName, savePath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<DownloadStatus>() {
                        @Override
                        public void accept(final DownloadStatus status) throws Exception {
                            // Callbacks are looked up on every event, so a caller that joins
                            // partway through gets the progress updates that follow.
                            List<Callback> callbacks = getCallbacks(url);
                            if (callbacks != null){
                                for (DownloadOperator.Callback tmp:callbacks) {
                                    tmp.onDownloadProgress(url,fileName,status.getPercentNumber());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Removing the entry first lets the retry below pass the isUrlDowning
                            // check; the retry then re-registers every joined callback.
                            List<Callback> callbacks = getCallbacks(url);
                            removeUrl(url);
                            // tryTimes counts total attempts: with 3, the download runs up to
                            // three times, and the failure is reported only when the value
                            // reaching this point is 1.
                            if (tryTimes > 1){
                                synchronized (DownloadOperator.class) {
                                    // The class lock is reentrant, so the nested call can take it
                                    // again. Holding it means the new entry and the re-added
                                    // callbacks appear as one step to other callers.
                                    downloadFileAsync(url, fileName, savePath, tryTimes - 1, callback);
                                    if (callbacks != null) {
                                        for (DownloadOperator.Callback tmp : callbacks) {
                                            // addUrl skips callbacks already in the list, so the
                                            // original callback registered again by the restart is
                                            // not doubled.
                                            addUrl(url, tmp);
                                        }
                                    }
                                }
                            }else{
                                Log.w(TAG,"downloadFileAsync song failed accept: "+throwable.toString());
                                LogToFileUtils.write("downloadFileAsync song failed accept: "+throwable.toString());
                                if (callbacks != null){
                                    for (DownloadOperator.Callback tmp:callbacks) {
                                        // Every waiting callback receives code -1 and the
                                        // throwable's message.
                                        tmp.onDownloadFailed(url,fileName,-1,throwable.getMessage());
                                    }
                                }
                            }

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            Log.w(TAG,"downloadFileAsync file download complete");
                            LogToFileUtils.write("downloadFileAsync file download complete");
                            List<Callback> callbacks = getCallbacks(url);
                            if (callbacks != null){
                                for (DownloadOperator.Callback tmp:callbacks) {
                                    tmp.onDownloadSuccess(url,fileName);
                                }
                            }
                            // The entry is removed only after all callbacks are notified; a
                            // request after this point starts a fresh download.
                            removeUrl(url);
                        }
                    });
        }




    }

    /**
     * Judge url is exist or not
     * @param url
     * @return
     */
    public static synchronized boolean isUrlDowning(String url){
        // The presence of a key alone marks a URL as in progress; entries are created only by
        // addUrl.
        return sDownloadCallbackCache.containsKey(url);
    }

    /**
     * Remove url and related callbacks
     * @param url
     */
    public static synchronized void removeUrl(String url){
        sDownloadCallbackCache.remove(url);
    }

    /**
     * Add callback for url
     * @param url
     * @param callBack
     */
    public static synchronized void addUrl(String url,DownloadOperator.Callback callBack){
        if (TextUtils.isEmpty(url)
                || callBack == null){
            return;
        }
        // The first callback for a URL creates its list; duplicates are filtered with contains,
        // which uses equals.
        ArrayList<DownloadOperator.Callback> callbacks = sDownloadCallbackCache.get(url);
        if (callbacks == null){
            callbacks = new ArrayList<DownloadOperator.Callback>();
            sDownloadCallbackCache.put(url,callbacks);
        }

        if (!callbacks.contains(callBack)){
            callbacks.add(callBack);
        }
    }


    /**
     * Get all callbacks of the url
     * @param url
     * @return
     */
    public static synchronized List<DownloadOperator.Callback> getCallbacks(String url){
        // Returns a copy of the stored list, or null when the URL has no entry.
        ArrayList<DownloadOperator.Callback> callbacks = sDownloadCallbackCache.get(url);
        // Callers get a snapshot, so they can loop over it while other threads add or remove
        // callbacks under the lock.
        return callbacks == null ? null : new ArrayList<DownloadOperator.Callback>(callbacks);
    }


    /**
     * Implementations are called on the io thread, and each method receives the URL and file name
     * of the download.
     */
    public interface Callback{

        /**
         * Download start
         * @param url url
         * @param fileName The file name
         */
        public void onDownloadStart(String url,String fileName);

        /**
         * Download Progress
         * @param url
         * @param fileName The file name
         * @param percent
         */
        public void onDownloadProgress(String url,String fileName,float percent);

        /**
         * Download success
         * @param url
         * @param fileName The file name
         */
        public void onDownloadSuccess(String url,String fileName);

        /**
         * Download failed
         * @param url
         * @param fileName The file name
         * @param code
         * @param msg
         */
        public void onDownloadFailed(String url,String fileName,int code,String msg);

        /**
         * Already in downloading status
         * @param url
         * @param fileName The file name
         */
        public void onAleadyInDownloadingStatue(String url,String fileName);
    }
}
