// Stand-in for NetEase short-video record SDK: sees each raw camera frame before it is encoded.
package com.netease.transcoding.record;

public interface VideoCallback {
    int onVideoCapture(byte[] data, int width, int height, int rotation, int format);
}
