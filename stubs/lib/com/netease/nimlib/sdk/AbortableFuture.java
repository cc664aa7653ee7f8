// Stand-in for NetEase NIM SDK 4.x: a pending request that can be given up.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
