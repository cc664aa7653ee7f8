/*
 * Holds the settings for one download (address, callback, retry count, connect and read timeouts
 * in milliseconds, and priority), filled in through the nested builder's chained setters. Values
 * that are never set keep their defaults: no retries, 10000 ms for each timeout and NORMAL
 * priority.
 */
package com.tormedor.guesssong.download;

import java.util.concurrent.TimeUnit;

/**
 * One file to download and how: tries, timeouts, priority and whom to tell.
 */
public class DownloadRequest {
    String url;
    DownloadCallback callback;
    int retryTime;
    long connectTimeoutMillis = 10000;
    long readTimeoutMillis = 10000;
    Priority priority = Priority.NORMAL;

    public static class DownloadRequestBuilder {
        private final DownloadRequest request = new DownloadRequest();

        public DownloadRequestBuilder url(String url) {
            request.url = url;
            return this;
        }

        public DownloadRequestBuilder downloadCallback(DownloadCallback callback) {
            request.callback = callback;
            return this;
        }

        /** How many more tries after a failed one. */
        public DownloadRequestBuilder retryTime(int retryTime) {
            request.retryTime = retryTime;
            return this;
        }

        public DownloadRequestBuilder connectTimeout(long time, TimeUnit unit) {
            // The time is converted to milliseconds once, so 5 SECONDS is stored as 5000;
            // TimeUnit.toMillis clamps values that would overflow to Long.MAX_VALUE.
            request.connectTimeoutMillis = unit.toMillis(time);
            return this;
        }

        public DownloadRequestBuilder readTimeout(long time, TimeUnit unit) {
            request.readTimeoutMillis = unit.toMillis(time);
            return this;
        }

        public DownloadRequestBuilder priority(Priority priority) {
            request.priority = priority;
            return this;
        }

        public DownloadRequest build() {
            // Returns the very object the setters filled, not a copy, so setters called on this
            // builder afterwards still change the built request.
            return request;
        }
    }
}
