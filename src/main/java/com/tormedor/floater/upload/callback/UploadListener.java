package com.tormedor.floater.upload.callback;

import com.netease.cloud.nos.android.core.CallRet;

/**
 * Follows one FileUploader task: a new upload context, progress in bytes, and how it ended.
 */
public interface UploadListener {
    void onUrlReady(String oldContext, String newContext);

    void onProgress(long current, long total);

    void onUploadDone(CallRet ret);

    void onUploadFailure(CallRet ret);

    void onUploadCanceled(CallRet ret);
}
