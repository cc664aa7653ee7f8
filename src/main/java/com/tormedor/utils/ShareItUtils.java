/*
 * Builds and sends Umeng ShareAction requests to a chosen platform, with the caller's listener
 * receiving the outcome. Four kinds of content are covered: a web link with the app logo as
 * thumbnail, a bitmap image (two overloads) and a video link. The image and video shares attach
 * fixed text, and the video share a fixed description.
 */
package com.tormedor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.tormedor.R;

public class ShareItUtils {
    /**
     * 分享网页
     *
     * @param sharetype   分享的类型
     */
    public static void SharePic(Activity mActivity, SHARE_MEDIA sharetype, UMShareListener umShareListener, String url, String Title, String Description) {  //参数分别代表 上下文 分享平台  回调接口 链接 标题 内容
        // Title and description fill the link card; the thumbnail is always the bundled logo
        // image, whatever the url.
        UMWeb web = new UMWeb(url);
        web.setTitle(Title);//标题
        web.setThumb(new UMImage(mActivity, R.mipmap.logon));  //缩略图
        web.setDescription(Description);//描述
        new ShareAction(mActivity).setPlatform(sharetype)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * 分享图片视图
     *
     * @param sharetype 分享的类型
     */
    public static void ShareImage(Activity mActivity, SHARE_MEDIA sharetype, UMShareListener umShareListener, Bitmap bitmap) {

        // SCALE compression shrinks the bitmap for sending, and the same image is reused as its
        // own thumbnail.
        UMImage umImage = new UMImage(mActivity, bitmap);  //没压缩的图片
        umImage.compressStyle = UMImage.CompressStyle.SCALE;//图片压缩
        umImage.setThumb(umImage);  //缩略图
        new ShareAction(mActivity).setCallback(umShareListener).setPlatform(sharetype).withText("二哈").withMedia(umImage).share();
    }

    /**
     * 为非当前活动的fragment和adapter共用一个分享
     */
    public static void ShareImage(Context context, SHARE_MEDIA sharetype, UMShareListener umShareListener, Bitmap bitmap) {

        // Same as the Activity overload, but context must really be an Activity, because it is
        // cast to one for ShareAction.
        UMImage umImage = new UMImage(context, bitmap);  //没压缩的图片
        umImage.compressStyle = UMImage.CompressStyle.SCALE;//图片压缩
        umImage.setThumb(umImage);  //缩略图
        new ShareAction((Activity) context).setCallback(umShareListener).setPlatform(sharetype).withText("二哈").withMedia(umImage).share();
    }

    public static void ShareVideo(Context context, SHARE_MEDIA sharetype, UMShareListener umShareListener, String videourl, String title) { //分享视频： (上下文 平台 播放地址 标题)

        // The context must also be an Activity here, because it is cast below.
        UMVideo video = new UMVideo(videourl);
        video.setTitle(title);
        video.setDescription("今日歌王.猜歌赢现金.");
        new ShareAction((Activity) context).setCallback(umShareListener).setPlatform(sharetype).withText("二哈").withMedia(video).share();
    }
}
