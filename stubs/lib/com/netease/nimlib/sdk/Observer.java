// Stand-in for NetEase NIM SDK 4.x: receives one kind of event.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
