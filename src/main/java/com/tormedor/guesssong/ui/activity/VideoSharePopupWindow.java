/*
 * Shows a share sheet for a video. The constructor keeps the video URL and title, looks up five
 * platform buttons and a background layout, and sends all their clicks to onClick. onClick maps
 * the clicked button's id to a Umeng SHARE_MEDIA platform and passes the context, platform, shared
 * listener, URL and title to ShareItUtils.ShareVideo. The listener then reports the outcome with a
 * toast and closes the popup only when a share completes.
 */
package com.tormedor.guesssong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.R;
import com.tormedor.utils.ShareItUtils;
import com.tormedor.utils.ToastyUtils;

import razerdp.basepopup.BasePopupWindow;

public class VideoSharePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private String url;
    private String title;
    private Activity activity;
    private RadioButton wechat;
    private RadioButton qqzoom;
    private RadioButton moments;
    private RadioButton sina;
    private RadioButton tencentqq;
    private RelativeLayout rl_backeg;
    /**
     * Every share call from onClick uses this one listener. onStart does nothing, and onResult
     * toasts and dismisses the popup. onError and onCancel only toast and leave the popup open.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastyUtils.error(getContext(),"分享成功");
            dismiss();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastyUtils.error(getContext(),t.toString());
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastyUtils.error(getContext(),"取消分享");
        }
    };

    public VideoSharePopupWindow(Context context, Activity activity, String url, String title) {
        super(context);
        this.url = url;
        this.title = title;
        // Each id here must exist in the popwindow_video_share layout returned by
        // onCreatePopupView, or the lookup yields null and the field stays null.
        wechat = (RadioButton) findViewById(R.id.wechat);
        qqzoom = (RadioButton) findViewById(R.id.qqzoom);
        moments = (RadioButton) findViewById(R.id.moments);
        sina = (RadioButton) findViewById(R.id.sina);
        tencentqq = (RadioButton) findViewById(R.id.tencentqq);
        rl_backeg = (RelativeLayout) findViewById(R.id.rl_backeg);
        // rl_backeg is registered too, but its id has no case in onClick, so a click on it falls
        // to the default branch and does nothing.
        setViewClickListener(this,wechat, qqzoom, moments, sina, tencentqq,rl_backeg);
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
        // Only the five platform ids start a share. url and title are passed unchanged, so a null
        // or empty value reaches ShareVideo as it is.
        switch (v.getId()) {
            case R.id.wechat:
                ShareItUtils.ShareVideo(getContext(), SHARE_MEDIA.WEIXIN, umShareListener, url, title);
                break;
            case R.id.moments:
                ShareItUtils.ShareVideo(getContext(), SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener, url, title);
                break;
            case R.id.sina:
                ShareItUtils.ShareVideo(getContext(), SHARE_MEDIA.SINA, umShareListener, url, title);
                break;
            case R.id.tencentqq:
                ShareItUtils.ShareVideo(getContext(), SHARE_MEDIA.QQ, umShareListener, url, title);
                break;
            case R.id.qqzoom:
                ShareItUtils.ShareVideo(getContext(), SHARE_MEDIA.QZONE, umShareListener, url, title);
                break;
            default:
                break;
        }
    }
}
