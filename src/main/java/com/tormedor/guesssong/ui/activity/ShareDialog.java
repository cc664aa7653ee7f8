/*
 * The constructor builds the link once, and init wires the five platform buttons and the backdrop
 * to onClick. onClick maps each button to a SHARE_MEDIA platform and calls share. share wraps the
 * link, title, nickname and cover into a UMWeb and hands it to the Umeng ShareAction, whose
 * umShareListener callbacks close the popup, notify the listener or show a toast.
 */
package com.tormedor.guesssong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.tormedor.R;
import com.tormedor.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shares one feed video's page (prefixUrl + "id=" + feedId, with its title, the sharer's nickname
 * and the cover) to the platform the user taps. A successful share closes the popup and is
 * reported to the ShareListener.
 */
public class ShareDialog extends BasePopupWindow implements View.OnClickListener {
    private final String url;
    private final String nickName;
    private final String title;
    private final String cover;
    private ShareListener shareListener;

    public interface ShareListener {
        void onShareCompleted(String platform);
    }

    /**
     * Only onResult closes the popup; errors and cancels just show a toast and leave it open for
     * another try.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismiss();
            if (shareListener != null) {
                // The listener receives the platform as the text of SHARE_MEDIA.toString().
                shareListener.onShareCompleted(platform.toString());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showError(getContext(), "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(getContext(), "取消分享");
        }
    };

    public ShareDialog(Context context, String prefixUrl, String nickName, String feedId, String title, String cover) {
        super(context);
        // prefixUrl must already end with the separator that goes before id=; with prefix P and
        // feedId 42 the link is P + "id=42".
        this.url = prefixUrl + "id=" + feedId;
        this.nickName = nickName;
        this.title = title;
        this.cover = cover;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /** Wires the platform buttons; call once before show(). */
    public void init() {
        // The sixth view, rl_backeg, has no case in onClick, so a tap on it falls to the default
        // branch and closes the popup.
        setViewClickListener(this, findViewById(R.id.wechat), findViewById(R.id.moments), findViewById(R.id.sina),
                findViewById(R.id.tencentqq), findViewById(R.id.qqzoom), findViewById(R.id.rl_backeg));
    }

    public void show() {
        showPopupWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.moments:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.sina:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.tencentqq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.qqzoom:
                share(SHARE_MEDIA.QZONE);
                break;
            default:
                dismiss();
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(nickName);
        web.setThumb(new UMImage(getContext(), cover));
        // The cast requires the popup's context to be an Activity; each tap builds a new
        // ShareAction.
        new ShareAction((Activity) getContext()).setPlatform(platform).setCallback(umShareListener).withMedia(web).share();
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    public View getClickToDismissView() {
        // No view is given for tap-to-dismiss; the backdrop closes the popup through onClick's
        // default branch instead.
        return null;
    }

    @Override
    public View onCreatePopupView() {
        // The layout must contain all six ids that init looks up.
        return createPopupById(R.layout.popwindow_video_share);
    }

    @Override
    public View initAnimaView() {
        return getPopupWindowView();
    }
}
