/*
 * Presents a popup of share targets for either one video or a user's song list, and hands the
 * chosen platform to ShareUtils. The two shorter constructors delegate to the full one, which
 * binds the five platform buttons and the background, routes all their taps to onClick, and loads
 * a default cover bitmap; each shorter constructor then sets shareType. onClick maps a button to a
 * SHARE_MEDIA platform and calls share, which picks the ShareUtils call by shareType, and
 * shareListener reports the outcome as a toast.
 */
package com.tormedor.guesssong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.R;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.utils.ShareUtils;
import com.tormedor.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class SharePopup extends BasePopupWindow implements View.OnClickListener {

    private RadioButton wechat, moments, sina, tencentQQ, qqZone;
    private RelativeLayout rlBackground;
    /**
     * Only the two shorter constructors assign shareType; videoName is null in song-list mode, and
     * singName and singId are null in single-video mode.
     */
    private String videoUrl, videoName, singName, shareType, singId;
    private static final String VIDEO_TYPE = "video";
    private static final String ALL_VIDEO_TYPE = "allvideo";

    private Bitmap coverImage;
    private Activity activity;

    public SharePopup(Context context, Activity activity, String videoUrl, String videoName, String singName, String singId) {
        super(context);
        this.videoUrl = videoUrl;
        this.videoName = videoName;
        this.singName = singName;
        this.singId = singId;
        wechat = (RadioButton) findViewById(R.id.wechat);
        qqZone = (RadioButton) findViewById(R.id.qqzoom);
        moments = (RadioButton) findViewById(R.id.moments);
        sina = (RadioButton) findViewById(R.id.sina);
        tencentQQ = (RadioButton) findViewById(R.id.tencentqq);
        rlBackground = (RelativeLayout) findViewById(R.id.rl_backeg);
        // The background view is registered too, so a tap outside the buttons reaches onClick and
        // closes the popup.
        setViewClickListener(this, wechat, qqZone, moments, sina, tencentQQ, rlBackground);
        //默认图片提供
        coverImage = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.today_song)).getBitmap();
    }

    /**
     * 获取所有歌曲
     *
     * @param context
     * @param activity
     * @param videoUrl
     * @param singName
     * @param singId
     */
    public SharePopup(Context context, Activity activity, String videoUrl, String singName, String singId) {
        // Song-list mode: no video name is passed, and shareType is set after delegation so that
        // share calls ShareUtils.shareAllVideo.
        this(context, activity, videoUrl, null, singName, singId);
        shareType = ALL_VIDEO_TYPE;
    }

    /**
     * 获取单首
     *
     * @param context
     * @param activity
     * @param videoUrl
     * @param videoName
     */
    public SharePopup(Context context, Activity activity, String videoUrl, String videoName) {
        // Single-video mode: the singer name and id stay null, and share calls
        // ShareUtils.shareVideo.
        this(context, activity, videoUrl, videoName, null, null);
        shareType = VIDEO_TYPE;

    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popwindow_video_share);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击微信分享
            case R.id.wechat:
                share(shareType, SHARE_MEDIA.WEIXIN);
                break;
            //点击朋友圈分享到朋友圈
            case R.id.moments:
                share(shareType, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            //点击新浪微博分享
            case R.id.sina:
                share(shareType, SHARE_MEDIA.SINA);
                break;
            //点击qq分享
            case R.id.tencentqq:
                share(shareType, SHARE_MEDIA.QQ);
                break;
            //点击QQ空间分享
            case R.id.qqzoom:
                share(shareType, SHARE_MEDIA.QZONE);
                break;
            // rl_backeg is the popup background; tapping it closes the popup without sharing
            // anything.
            case R.id.rl_backeg:

                dismiss();
                break;
        }
    }

    /**
     * Passed to every ShareUtils call, so every platform reports back here; each outcome is shown
     * through ToastUtils.showError, and onStart does nothing.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a successful share calls dismiss(). Errors and cancels just show a toast.
            ToastUtils.showError(getContext(), "分享成功");
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The toast shows the throwable's toString, which is its class name followed by its
            // message.
            ToastUtils.showError(getContext(), t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showError(getContext(), "取消分享");
        }
    };

    /**
     * Both modes send the same default cover bitmap. Song-list mode also sends the current user's
     * number, read from the UserInfoManager singleton at tap time; a shareType matching neither
     * constant shares nothing.
     */
    public void share(String shareType, SHARE_MEDIA share_platform) {
        switch (shareType) {
            case VIDEO_TYPE:
                ShareUtils.shareVideo(getContext(), share_platform, shareListener, videoUrl, videoName, coverImage);
                break;
            case ALL_VIDEO_TYPE:
                ShareUtils.shareAllVideo(getContext(), share_platform, shareListener, videoUrl, coverImage, singName, singId, UserInfoManager.getInstance().getUserInfo().getUserNo());
                break;
        }

    }


}
