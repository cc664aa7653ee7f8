/*
 * Shows a popup that lets the player earn a revive card, either by sharing to one of five social
 * platforms or by entering a revive code. The constructor reads the cached user info from
 * UserInfoManager to show the life count and the user's own code, and hides code entry once the
 * bind status is "1". Every share button goes through onClick to ShareUtils with the same link,
 * image and user fields, and shareListener closes the popup after a successful share. Code entry
 * goes through GameSubmitter, which receives this dialog as its PlayControlListener; onPlay
 * handles an accepted code and onPause reports a failure.
 */
package com.tormedor.guesssong.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.guesssong.callback.PlayControlListener;
import com.tormedor.guesssong.presenter.GameSubmitter;
import com.tormedor.utils.ShareUtils;
import com.tormedor.utils.ToastUtils;

import java.io.File;

/**
 * @desc ReviveDialog
 */
public class ReviveDialog extends razerdp.basepopup.BasePopupWindow implements View.OnClickListener, PlayControlListener {
    private ImageView closeImage;
    private RelativeLayout windowLayout;
    private RadioButton wechatBtn, qqZoneBtn, momentsBtn, sinaBtn, tencentQqBtn;
    private TextView codeText, sureText;
    private TextView lifeCountText;
    private EditText reviveCodeEdit;
    private Activity activity;
    private Context context;
    /**
     * Image attached to every share, taken from a drawable resource in the constructor.
     */
    private Bitmap bitmap;
    private File shareImageFile;
    private RelativeLayout reviveCodeLayout;
    /**
     * Sends the typed code; it is built with this dialog as its PlayControlListener, so its
     * outcome arrives in onPlay or onPause.
     */
    private GameSubmitter reviveLogic;
    private String posterUrl;

    /**
     * Builds the revive popup from the cached user info: the life count, the user's personal
     * revive code, and whether code entry is still offered. The share buttons, layout and close
     * image are registered through setViewClickListener, while the confirm text gets its own listener.
     */
    public ReviveDialog(String url, Context context, Activity activity) {
        super(context);

        wechatBtn = (RadioButton) findViewById(R.id.wechat);
        qqZoneBtn = (RadioButton) findViewById(R.id.qqzoom);
        momentsBtn = (RadioButton) findViewById(R.id.moments);
        sinaBtn = (RadioButton) findViewById(R.id.sina);
        tencentQqBtn = (RadioButton) findViewById(R.id.tencentqq);
        windowLayout = (RelativeLayout) findViewById(R.id.rl_window);
        closeImage = (ImageView) findViewById(R.id.img_close);
        codeText = (TextView) findViewById(R.id.tv_code);
        sureText = (TextView) findViewById(R.id.tv_ture);
        lifeCountText = (TextView) findViewById(R.id.tv_num_life);
        reviveCodeEdit = (EditText) findViewById(R.id.et_revive_code);

        // Appending "" turns the count into a String, so setText shows the number instead of
        // reading it as a string resource id.
        lifeCountText.setText(UserInfoManager.getInstance().getUserInfo().getLifeCount() + "");
        sureText.setOnClickListener(this);
        this.activity = activity;
        this.context = context;
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.today_song);
        // The cast requires the resource to decode to a BitmapDrawable; any other drawable type
        // would throw ClassCastException here.
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        reviveCodeLayout = (RelativeLayout) findViewById(R.id.rl_revive_code);
        // A bind status of "1" means a code was already accepted, so entry is hidden from the
        // start; onPlay sets the same value after a success, so both paths agree.
        if ("1".equals(UserInfoManager.getInstance().getUserInfo().getBindStatus())) {
            reviveCodeLayout.setVisibility(View.GONE);
        }

        reviveLogic = new GameSubmitter(context, this);


        //显示复活码
        String reliveCode = CBApp.getAppContext().getString(R.string.function_get_card);
        String sourceString = String.format(reliveCode + " %s", UserInfoManager.getInstance().getUserInfo().getGuesssongReliveCode());
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(sourceString);
        // The colour span starts at the end of the label, so it covers the space and the code:
        // with a 4-character label and code AB12, the text is 9 characters and characters 4 to 9
        // are coloured. EXCLUSIVE_INCLUSIVE also extends the colour to any text later appended at
        // the end.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#fe514e")), reliveCode.length(), sourceString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        codeText.setText(spannable);

        reviveLogic = new GameSubmitter(context, this);
        posterUrl = "http://file.common.songapp.example/img/haibao.png";

        // windowLayout has no case in onClick, but giving it a listener makes the panel clickable,
        // so taps on it are used up there and do not reach the popup view returned by
        // getClickToDismissView.
        setViewClickListener(this, wechatBtn, qqZoneBtn, momentsBtn, sinaBtn, tencentQqBtn, windowLayout, closeImage);
    }

    /**
     * Passes an explicit size to the base popup only; none of the lookups or setup from the other
     * constructor happen here.
     */
    public ReviveDialog(Context context, int dlgWidth, int dlgHeight) {
        super(context, dlgWidth, dlgHeight);
    }

    /**
     * Shared by all five share buttons: a completed share shows a toast and closes the popup, an
     * error shows the throwable's text, and a cancel only shows a toast.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(context, "分享成功");
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(context, t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(context, "取消分享");
        }
    };

    @Override
    protected Animation initShowAnimation() {
        // false lets each child keep its own interpolator, so the cycle interpolator shakes only
        // the rotation while the default alpha animation fades.
        AnimationSet set = new AnimationSet(false);
        Animation shakeAnimation = new RotateAnimation(0, 15, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // CycleInterpolator(5) maps time to a sine with five periods, so the 0 to 15 degree
        // rotation swings between -15 and +15 degrees five times in 400 ms, about 80 ms per swing,
        // around the view's centre.
        shakeAnimation.setInterpolator(new CycleInterpolator(5));
        shakeAnimation.setDuration(400);
        set.addAnimation(getDefaultAlphaAnimation());
        set.addAnimation(shakeAnimation);
        return set;

    }

    @Override
    public View getClickToDismissView() {
        // Returning the whole popup view makes a tap outside the panel close the dialog.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.revive_popupwindow);
    }

    @Override
    public View initAnimaView() {
        // The show animation runs on the inner panel, not on the full-screen popup view.
        return windowLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                // The five share cases differ only in platform; each sends the same share link,
                // the bitmap, and the current user's nickname, id and number.
                ShareUtils.share(getContext(), SHARE_MEDIA.WEIXIN, shareListener, "http://m.songapp.example/guesssongs/shareSongs?",
                        bitmap,
                        UserInfoManager.getInstance().getUserInfo().getNickname(),
                        UserInfoManager.getInstance().getUserInfo().getUserId(), UserInfoManager.getInstance().getUserInfo().getUserNo());
                break;
            case R.id.img_close:
                dismiss();
                break;
            case R.id.moments:
                ShareUtils.share(getContext(), SHARE_MEDIA.WEIXIN_CIRCLE, shareListener, "http://m.songapp.example/guesssongs/shareSongs?",
                        bitmap,
                        UserInfoManager.getInstance().getUserInfo().getNickname(),
                        UserInfoManager.getInstance().getUserInfo().getUserId(), UserInfoManager.getInstance().getUserInfo().getUserNo());
                break;
            case R.id.sina:
                ShareUtils.share(getContext(), SHARE_MEDIA.SINA, shareListener, "http://m.songapp.example/guesssongs/shareSongs?",
                        bitmap,
                        UserInfoManager.getInstance().getUserInfo().getNickname(),
                        UserInfoManager.getInstance().getUserInfo().getUserId(), UserInfoManager.getInstance().getUserInfo().getUserNo());
                break;
            case R.id.tencentqq:
                ShareUtils.share(getContext(), SHARE_MEDIA.QQ, shareListener, "http://m.songapp.example/guesssongs/shareSongs?",
                        bitmap,
                        UserInfoManager.getInstance().getUserInfo().getNickname(),
                        UserInfoManager.getInstance().getUserInfo().getUserId(), UserInfoManager.getInstance().getUserInfo().getUserNo());
                break;
            case R.id.qqzoom:
                ShareUtils.share(getContext(), SHARE_MEDIA.QZONE, shareListener, "http://m.songapp.example/guesssongs/shareSongs?",
                        bitmap,
                        UserInfoManager.getInstance().getUserInfo().getNickname(),
                        UserInfoManager.getInstance().getUserInfo().getUserId(), UserInfoManager.getInstance().getUserInfo().getUserNo());
                break;
            // The raw text is submitted as typed, with no check for empty input before it reaches
            // GameSubmitter.
            case R.id.tv_ture:
                reviveLogic.submitAnswer(reviveCodeEdit.getText().toString());
                break;
        }
    }


    /**
     * 提交复活码成功
     */
    @Override
    public void onPlay() {
        // Stores bind status "1" first, so a dialog built later hides code entry, as the
        // constructor checks.
        UserInfoManager.getInstance().getUserInfo().setBindStatus("1");
        reviveCodeLayout.setVisibility(View.GONE);
        ToastUtils.show(getContext(), "成功获取复活卡一张!");
        // Adds one card to the stored count, for example 2 becomes 3, and saves it through
        // setReliveCardCount with true as its second argument.
        int reliveCardCount = UserInfoManager.getInstance().getUserInfo().getLifeCount();
        reliveCardCount = reliveCardCount + 1;
        UserInfoManager.getInstance().setReliveCardCount(reliveCardCount, true);
        // Reads the count back from the user info, not from the local variable, so the label shows
        // the value actually stored.
        lifeCountText.setText(String.valueOf(UserInfoManager.getInstance().getUserInfo().getLifeCount()));
    }

    @Override
    public void onPause() {
        // Only a toast; the code field and life count stay as they were, so the user can try
        // again.
        ToastUtils.show(context, "失败了哦");
    }
}
