/*
 * Sends local files to NOS through the WanAccelerator HTTP upload. A caller gets the singleton,
 * sets UploadParams, and calls requestToken to get the bucket and object name. It then builds an
 * UploadTask with createTask and starts it. The task passes each SDK callback to an
 * UploadListener. Upload contexts, keyed by file path, are kept in private SharedPreferences so a
 * caller can hand an earlier context back to createTask.
 */
package com.tormedor.floater.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.Callback;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.tormedor.floater.upload.callback.InitCallback;
import com.tormedor.floater.upload.callback.UploadListener;
import com.tormedor.floater.upload.callback.VideoQueryCallback;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads files to NOS. A file goes to the bucket named by the app key, under an object name made
 * here from the user, the time and the file's suffix (no upload token is issued). The upload
 * context of each file is kept in SharedPreferences.
 */
public class FileUploader {
    /**
     * One shared uploader per process, so every caller reads and writes the same params and
     * context store.
     */
    private static FileUploader instance;
    private final Context context;
    private final SharedPreferences uploadContexts;
    private UploadParams params = new UploadParams();

    public static class UploadParams {
        public String appKey;
        public String userId;
        public String encodedUserId;
    }

    private FileUploader(Context context) {
        this.context = context;
        // Keys in this store are file paths and values are upload context strings.
        uploadContexts = context.getSharedPreferences("nos_upload_context", Context.MODE_PRIVATE);
    }

    public static synchronized FileUploader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton does not
            // hold on to an Activity.
            instance = new FileUploader(context.getApplicationContext());
        }
        return instance;
    }

    public void setParams(UploadParams params) {
        this.params = params;
    }

    public void requestToken(String suffix, InitCallback callback) {
        // Answers synchronously with a null token, the app key as the bucket and the object name
        // built as userId, time in ms and suffix joined by underscores. For example, user 42 at
        // time 1000 with suffix mp4 gives 42_1000_mp4. No dot is added before the suffix.
        callback.onInitSuccess(null, params.appKey, params.userId + "_" + System.currentTimeMillis() + "_" + suffix);
    }

    public String getCachedToken(File file) {
        // Null when no context was stored for this exact path. A file reached by a different path
        // string does not match.
        return uploadContexts.getString(file.getPath(), null);
    }

    public void cacheToken(File file, String uploadContext) {
        // apply writes in the background, so a read soon after may still see the older value in
        // memory.
        uploadContexts.edit().putString(file.getPath(), uploadContext).apply();
    }

    public UploadTask createTask(File file, String uploadContext, String bucket, String object, String token, UploadListener listener) {
        WanNOSObject nosObject = new WanNOSObject();
        nosObject.setNosBucketName(bucket);
        nosObject.setNosObjectName(object);
        nosObject.setUploadToken(token);
        // Guessed from the file name's extension alone. It is null when the extension is unknown.
        nosObject.setContentType(URLConnection.guessContentTypeFromName(file.getName()));
        return new UploadTask(file, uploadContext, nosObject, listener);
    }

    /**
     * Objects are stored under their own names, with no transcoding service handing out other
     * ids, so each object name is its video's id.
     */
    public void queryVideo(List<String> objectNames, VideoQueryCallback callback) {
        // One result per name in the same order, with duplicates kept. onSuccess is called on the
        // caller's thread before this method returns.
        List<VideoQueryCallback.VideoQueryResult> results = new ArrayList<>();
        for (String name : objectNames) {
            VideoQueryCallback.VideoQueryResult result = new VideoQueryCallback.VideoQueryResult();
            result.videoId = name;
            results.add(result);
        }
        callback.onSuccess(results);
    }

    public class UploadTask {
        private final File file;
        private final String uploadContext;
        private final WanNOSObject nosObject;
        private final UploadListener listener;

        UploadTask(File file, String uploadContext, WanNOSObject nosObject, UploadListener listener) {
            this.file = file;
            this.uploadContext = uploadContext;
            this.nosObject = nosObject;
            this.listener = listener;
        }

        public void start() {
            // The file is passed both as the upload source and as the parameter object the SDK
            // hands back in its callbacks.
            WanAccelerator.putFileByHttp(context, file, file, uploadContext, nosObject, new Callback() {
                @Override
                public void onUploadContextCreate(Object fileParam, String oldUploadContext, String newUploadContext) {
                    // newUploadContext is what a caller can store with cacheToken for this file,
                    // so a later createTask can pass it back in.
                    listener.onUrlReady(oldUploadContext, newUploadContext);
                }

                @Override
                public void onProcess(Object fileParam, long current, long total) {
                    listener.onProgress(current, total);
                }

                @Override
                public void onSuccess(CallRet ret) {
                    listener.onUploadDone(ret);
                }

                @Override
                public void onFailure(CallRet ret) {
                    listener.onUploadFailure(ret);
                }

                @Override
                public void onCanceled(CallRet ret) {
                    listener.onUploadCanceled(ret);
                }
            });
        }
    }
}
