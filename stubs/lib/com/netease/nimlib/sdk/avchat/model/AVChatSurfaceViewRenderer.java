// Stand-in for NetEase NIM SDK 4.x (AVChat): the view a video is rendered into, a plain
// SurfaceView here.
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
