// Stand-in for NetEase NOS upload SDK: the outcome of an upload.
package com.netease.cloud.nos.android.core;

public class CallRet {
    private final Object fileParam;
    private final int httpCode;
    private final String callbackRetMsg;
    private final Exception exception;

    public CallRet(Object fileParam, int httpCode, String callbackRetMsg, Exception exception) {
        this.fileParam = fileParam;
        this.httpCode = httpCode;
        this.callbackRetMsg = callbackRetMsg;
        this.exception = exception;
    }

    public Object getFileParam() { return fileParam; }

    public int getHttpCode() { return httpCode; }

    /** After a successful upload: the URL the file is stored at. */
    public String getCallbackRetMsg() { return callbackRetMsg; }

    public Exception getException() { return exception; }

    public boolean isOK() { return httpCode / 100 == 2; }
}
