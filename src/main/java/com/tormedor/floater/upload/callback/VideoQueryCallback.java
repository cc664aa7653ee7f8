package com.tormedor.floater.upload.callback;

import java.util.List;

/**
 * Answer to FileUploader.queryVideo: the video id of each queried object, in query order.
 */
public interface VideoQueryCallback {
    void onSuccess(List<VideoQueryResult> results);

    void onFail(int code, String msg);

    class VideoQueryResult {
        public String videoId;
    }
}
