package com.tormedor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares guess-song links and videos through ShareAction. The context must be an Activity; the
 * result comes back through the listener. Link urls end with "?" and get their parameters appended.
 */
public class ShareUtils {
    private static final String DESCRIPTION = "今日歌王.猜歌赢现金.";

    /**
     * Invitation link for the user.
     */
    public static void share(Context context, SHARE_MEDIA platform, UMShareListener listener, String url, Bitmap thumb,
                             String nickname, String userId, String userNo) {
        send(context, platform, listener, new UMWeb(url + "userId=" + userId + "&userNo=" + userNo), nickname, thumb);
    }

    /**
     * One video.
     */
    public static void shareVideo(Context context, SHARE_MEDIA platform, UMShareListener listener, String url, String name, Bitmap thumb) {
        send(context, platform, listener, new UMVideo(url), name, thumb);
    }

    /**
     * Link to all the videos of a song.
     */
    public static void shareAllVideo(Context context, SHARE_MEDIA platform, UMShareListener listener, String url, Bitmap thumb,
                                     String singName, String singId, String userNo) {
        send(context, platform, listener, new UMWeb(url + "singId=" + singId + "&userNo=" + userNo), singName, thumb);
    }

    private static void send(Context context, SHARE_MEDIA platform, UMShareListener listener, BaseMediaObject media, String title, Bitmap thumb) {
        media.setTitle(title);
        media.setDescription(DESCRIPTION);
        if (thumb != null) {
            media.setThumb(new UMImage(context, thumb));
        }
        new ShareAction((Activity) context).setPlatform(platform).setCallback(listener).withMedia(media).share();
    }
}
