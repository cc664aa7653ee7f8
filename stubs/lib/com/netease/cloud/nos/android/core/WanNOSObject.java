// Stand-in for NetEase NOS upload SDK: where a file goes (bucket and object name), with the
// upload token and content type.
package com.netease.cloud.nos.android.core;

public class WanNOSObject {
    private String nosBucketName, nosObjectName, uploadToken, contentType;

    public String getNosBucketName() { return nosBucketName; }

    public void setNosBucketName(String name) { nosBucketName = name; }

    public String getNosObjectName() { return nosObjectName; }

    public void setNosObjectName(String name) { nosObjectName = name; }

    public String getUploadToken() { return uploadToken; }

    public void setUploadToken(String token) { uploadToken = token; }

    public String getContentType() { return contentType; }

    public void setContentType(String type) { contentType = type; }
}
