// Stand-in for NetEase NOS upload SDK: a running upload, which can be cancelled.
package com.netease.cloud.nos.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class UploadTaskExecutor {
    final AtomicBoolean cancelled = new AtomicBoolean();

    public void cancel() {
        cancelled.set(true);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }
}
