package com.tormedor.guesssong.download;

/**
 * Progress of one download task, on the main thread.
 */
public interface DownloadCallback {
    void onDownloadStarted(int taskId, long contentLength);

    void onDownloadCancelled(int taskId);

    void onDownloadProgress(int taskId, long downloadedSize, long totalSize);

    void onDownloadFinished(int taskId, String filePath);

    void onDownloadFailed(int taskId, int errorCode, String exceptionMessage);
}
