package com.tormedor.floater.upload.callback;

/**
 * Answer to FileUploader.requestToken: where the file goes, or why it can't go.
 */
public interface InitCallback {
    void onInitSuccess(String token, String bucket, String object);

    void onInitError(int code, String msg);
}
