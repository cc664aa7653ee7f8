// Stand-in for NetEase short-video record SDK: the colour filters.
package com.netease.vcloud.video.effect;

public class VideoEffect {
    public enum FilterType { tender }
}
