/*
 * Upload callbacks: success with or without a tag, failure, progress as current out of total, and
 * old and new context strings.
 */
package com.tormedor.guesssong.callback;

import com.netease.cloud.nos.android.core.CallRet;

public interface UploadListener {
    void onSuccess(CallRet ret);

    void onSuccessWithTag(CallRet ret, String tag);

    void onFailure(CallRet ret);

    void onProgress(long current, long total);

    void onUrlReady(String oldContext, String newContext);
}
