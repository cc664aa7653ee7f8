/*
 * Uploads one local video file in two steps. First, upload asks FileUploader for an upload token
 * for the file's suffix. Then onInitSuccess stores the token, bucket and object name, builds the
 * final file URL and starts the upload task. Task events (URL ready, progress, done, failure,
 * cancel) are forwarded to the listener set with setListener, and the done event also carries that
 * URL. A resume context is cached per local file, so a repeated upload of the same file can
 * continue where it stopped.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.netease.cloud.nos.android.core.CallRet;
import com.tormedor.floater.upload.FileUploader;
import com.tormedor.floater.upload.callback.InitCallback;
import com.tormedor.floater.upload.callback.UploadListener;
import com.tormedor.utils.EncodeUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;

import java.io.File;

public class VideoUploader implements InitCallback, UploadListener {

    private Context context;

    private FileUploader uploader = null;

    private String fileUrl;
    private String uploadToken;
    private String bucket;
    private String objectName;
    private String localPath;
    private String suffix;
    private File localFile;

    private FileUploader.UploadTask uploadTask = null;

    private com.tormedor.guesssong.callback.UploadListener listener;

    public VideoUploader(Context context) {
        this.context = context;
        // FileUploader is obtained through getInstance, so the params set below are applied to
        // that instance.
        uploader = FileUploader.getInstance(context);

        FileUploader.UploadParams params = new FileUploader.UploadParams();
        params.appKey = "YOUR_NOS_APP_KEY";
        // userId is read with an empty default.
        params.userId = (String) SpUtils.get(context, "userId", "");
        String userId= (String) SpUtils.get(context, "userId", "");
        // Without a stored userId, encodedUserId is left unset and a toast with empty text is
        // shown, but the params are still applied. Otherwise the encoded value is built from the
        // id written twice.
        if(!"".equals(userId)){
            params.encodedUserId = EncodeUtils.encode(userId+userId,"utf-8");
        }else {
            ToastUtils.show(context,"");
        }
        uploader.setParams(params);
    }

    private void handleChunk(byte[] data) {
    }

    /**
     * Stores the suffix, path and file before requesting a token, because the later callbacks read
     * these fields. Starting a second upload before the first finishes overwrites them.
     */
    public void upload(String suffix,String localPath){
        this.suffix = suffix;
        this.localPath = localPath;
        this.localFile = new File(localPath);

        com.orhanobut.logger.Logger.d("文件后缀名+"+suffix,new Object[0]);
        uploader.requestToken(suffix, this);
    }

    @Override
    public void onInitSuccess(String token, String bucket, String object) {
        uploadToken = token;
        this.bucket = bucket;
        this.objectName = object;
        // fileUrl is a fixed host followed by "/" + bucket + "/" + objectName. For example, bucket
        // "b" and object "v.mp4" give a URL ending in "/b/v.mp4".
        fileUrl = "http://nos.netease.com/" + this.bucket + "/" + this.objectName;
        startUpload();
    }

    @Override
    public void onInitError(int code, String msg) {
        com.orhanobut.logger.Logger.d("init fail, code: " + code + ", msg: " + msg, new Object[0]);
        // Init failures show a toast and report onFailure with a null CallRet, so the listener
        // must accept null.
        ToastUtils.show(context, "上传视频失败");
        if (listener != null) {
            listener.onFailure(null);
        }
    }

    public void startUpload() {

        // A non-empty cached token resumes an earlier upload of this file. An empty one is turned
        // into null, so the task starts from the beginning.
        String cacheToken = uploader.getCachedToken(localFile);

        if(cacheToken != null && !cacheToken.equals("")) {
        }else {
            cacheToken = null;
        }
        try{
            uploadTask = uploader.createTask(this.localFile, cacheToken, bucket, objectName, uploadToken, this);
            uploadTask.start();
        }catch (Exception e){
            com.orhanobut.logger.Logger.d("upVideo erro is "+e,new Object[0]);
            if (listener != null) {
                listener.onFailure(null);
            }
        }

    }

    public void setListener(com.tormedor.guesssong.callback.UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUrlReady(String oldContext,String newContext) {
        if(listener!=null){
            listener.onUrlReady(oldContext,newContext);
            // The new context is cached under the local path only when a listener is set.
            uploader.cacheToken(new File(this.localPath), newContext);
        }
    }

    @Override
    public void onProgress(long current, long total) {
        if(listener!=null){
            listener.onProgress(current,total);
        }

    }

    @Override
    public void onUploadDone(CallRet ret) {
        uploadTask = null;
        // Storing "" clears the cached context, so the next upload of the same file starts fresh
        // instead of resuming.
        uploader.cacheToken(this.localFile, "");

        if(listener!=null){
            listener.onSuccessWithTag(ret,fileUrl);
        }
    }

    @Override
    public void onUploadFailure(CallRet ret) {
        if(listener!=null){
            listener.onFailure(ret);
        }
    }

    @Override
    public void onUploadCanceled(CallRet ret) {
        // Cancellation is reported as a failure, and the cached token is kept, unlike after a
        // successful upload.
        if(listener!=null){
            listener.onFailure(ret);
        }
    }
}
