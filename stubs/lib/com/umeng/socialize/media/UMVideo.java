// Stand-in for Umeng Share 6.x: a video (by its play URL) to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        this.url = url;
    }
}
