/*
 * Popup for revive cards. It shows how many cards the user holds and the user's own revive code in
 * a colored highlight, plus share buttons and a field for entering a code. Share buttons send the
 * bitmap held in UserInfoManager's user info to the chosen platform through
 * ShareItUtils.ShareImage, and umShareListener reports the result. The confirm button hands the
 * entered code to GetReviveCardPresenter. On success the presenter calls getReviveCar, which
 * raises the stored count by one and refreshes the label; on failure it calls getErro, which shows
 * a toast.
 */
package com.tormedor.guesssong.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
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
import com.tormedor.guesssong.presenter.GetReviveCardPresenter;
import com.tormedor.guesssong.viewlistener.IGetReviveCard;
import com.tormedor.utils.ShareItUtils;
import com.tormedor.utils.ToastyUtils;

import java.io.File;

import razerdp.basepopup.BasePopupWindow;

public class RevivePopup extends BasePopupWindow implements View.OnClickListener, IGetReviveCard {
    private RadioButton wechat, qqzoom, moments, sina, tencentqq;
    private TextView tv_code, tv_ture, tv_num_life;
    private EditText et_revive_code;
    private Context context;
    private ImageView img_close;
    private File file;
    private RelativeLayout rl_window;
    private Activity mActivity;//用于分享回调需要调用
    private String url;
    private GetReviveCardPresenter getReviveCardPresenter;
    /**
     * All five share calls use this one listener. Only a completed share dismisses the popup;
     * errors and cancellation just show a toast.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastyUtils.error(context,"分享成功");
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastyUtils.error(context,throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastyUtils.error(context,"取消分享");
        }
    };

    /**
     * @param context 上下文对象
     */
    public RevivePopup(String url,Context context,Activity activity) {
        super(context);
        wechat = (RadioButton) findViewById(R.id.wechat);
        qqzoom = (RadioButton) findViewById(R.id.qqzoom);
        moments = (RadioButton) findViewById(R.id.moments);
        sina = (RadioButton) findViewById(R.id.sina);
        tencentqq = (RadioButton) findViewById(R.id.tencentqq);
        rl_window = (RelativeLayout) findViewById(R.id.rl_window);
        img_close = (ImageView) findViewById(R.id.img_close);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_ture = (TextView) findViewById(R.id.tv_ture);
        tv_num_life = (TextView) findViewById(R.id.tv_num_life);
        et_revive_code = (EditText) findViewById(R.id.et_revive_code);
        // UserInfoManager must already hold user info at this point, because getUserInfo() is
        // dereferenced without a check. The label is set once here and redrawn later in
        // getReviveCar.
        tv_num_life.setText(UserInfoManager.getInstance().getUserInfo().getLifeCount() + "");
        // Only tv_ture gets its listener here. The share buttons, rl_window and img_close are
        // wired through setViewClickListener at the end of the constructor.
        tv_ture.setOnClickListener(this);
        // Kept because onClick gives ShareImage the activity, while toasts and the presenter use
        // the plain context.
        mActivity = activity;
        this.context = context;
        getReviveCardPresenter = new GetReviveCardPresenter(context,this);
        String reviveCode = CBApp.getInstances().getString(R.string.function_get_card);
        // The code is appended after a space. For example, a four-character label with code AB12
        // gives a nine-character string, in which indices 4 to 9 hold the space and the code.
        String format = String.format(reviveCode + " %s", UserInfoManager.getInstance().getUserInfo().getGuesssongReliveCode());
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(format);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fe514e"));
        // The span starts at the label's length, so it colors the space and the code but not the
        // label. SPAN_EXCLUSIVE_INCLUSIVE would also stretch it over any text appended at the end.
        spannableString.setSpan(foregroundColorSpan, reviveCode.length(), format.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_code.setText(spannableString);
        getReviveCardPresenter = new GetReviveCardPresenter(context,this);
        this.url = "http://files.example/img/haibao.png";
        setViewClickListener(this, wechat, qqzoom, moments, sina, tencentqq, rl_window, img_close);
    }


    /**
     * This constructor only sizes the popup. It finds no views, creates no presenter and registers
     * no listeners.
     */
    public RevivePopup(Context context, int width, int height) {
        super(context, width, height);
    }


    @Override
    protected Animation initShowAnimation() {
        // AnimationSet(false) lets each child keep its own interpolator, so the fade from
        // getDefaultAlphaAnimation runs alongside a rotation about the view's center.
        // CycleInterpolator(5) makes that rotation swing between -15 and 15 degrees five times
        // within its 400 ms, which gives a shake.
        AnimationSet set = new AnimationSet(false);
        Animation shakeAnima = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnima.setInterpolator(new CycleInterpolator(5));
        shakeAnima.setDuration(400);
        set.addAnimation(getDefaultAlphaAnimation());
        set.addAnimation(shakeAnima);
        return set;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.revive_popupwindow);
    }

    @Override
    public View initAnimaView() {
        return rl_window;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                // Every share case reads the bitmap from UserInfoManager at click time. It
                // therefore sends whatever bitmap is stored then, not one captured when the popup
                // opened.
                ShareItUtils.ShareImage(mActivity, SHARE_MEDIA.WEIXIN, umShareListener, UserInfoManager.getInstance().getUserInfo().getBitmap());
                break;
            case R.id.img_close:
                dismiss();
                break;
            case R.id.moments:
                ShareItUtils.ShareImage(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener, UserInfoManager.getInstance().getUserInfo().getBitmap());
                break;
            case R.id.sina:
                ShareItUtils.ShareImage(mActivity, SHARE_MEDIA.SINA, umShareListener, UserInfoManager.getInstance().getUserInfo().getBitmap());
                break;
            case R.id.tencentqq:
                ShareItUtils.ShareImage(mActivity, SHARE_MEDIA.QQ, umShareListener, UserInfoManager.getInstance().getUserInfo().getBitmap());
                break;
            case R.id.qqzoom:
                ShareItUtils.ShareImage(mActivity, SHARE_MEDIA.QZONE, umShareListener, UserInfoManager.getInstance().getUserInfo().getBitmap());
                break;
            case R.id.tv_ture:
                // The entered text is passed unchanged, including an empty string. The presenter's
                // answer comes back through getReviveCar or getErro.
                getReviveCardPresenter.getData(et_revive_code.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the presenter reports success. The new count is the current life count plus one,
     * so 2 becomes 3. It is saved through setReliveCardCount, then read back from the manager for
     * the label, so the label shows what the manager holds after the update.
     */
    @Override
    public void getReviveCar() {
        //复活数增加1
        int reliveCardCount = UserInfoManager.getInstance().getUserInfo().getLifeCount() + 1;
        //更新user manager中的数据
        UserInfoManager.getInstance().setReliveCardCount(reliveCardCount, true);
        //更新TextView显示的复活卡数
        tv_num_life.setText(String.valueOf(UserInfoManager.getInstance().getUserInfo().getLifeCount()));
    }

    @Override
    public void getErro() {
        // Shows a toast only. The count and its label are left as they were.
        ToastyUtils.error(context,"失败了哦");
    }
}
