/*
 * BaseProgressSubscriber that also carries an integer code, given to the constructor and read or
 * replaced through getCode and setCode; it always uses the constructor that leaves showDialog
 * enabled.
 */
package com.tormedor.net;

import android.content.Context;

/**
 * 带有编号并显示进度框的网络请求回调
 */

public abstract class CodedProgressSubscriber<T> extends BaseProgressSubscriber<T> {
    private int code;

    public CodedProgressSubscriber(Context context, int code) {
        super(context);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
