/*
 * Builds a knockout panel that offers a relive card and sharing to social platforms. The
 * constructor inflates the layout into this frame, finds its views and routes clicks from the
 * close icon, the relive card button and five share buttons to onClick, which forwards each to the
 * KnickoutListener. Setters fill the relive card code, count and hint, and show or hide the relive
 * card button.
 */
package com.tormedor.guesssong.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.bean.UserInfoManager;

public class KnickoutLayout extends FrameLayout implements View.OnClickListener {
    private TextView reliveCardButton;
    private TextView reliveCardCodeText;
    private TextView reliveCardHintText;
    private TextView reliveCardNumberText;
    private ImageView closeButton;
    private RadioButton wechatButton;
    private RadioButton momentsButton;
    private RadioButton qqZoneButton;
    private RadioButton tencentQqButton;
    private RadioButton sinaButton;

    /**
     * Receives every click forwarded by onClick; it must be set before the user can tap any wired
     * view, since onClick calls it without a null check.
     */
    private KnickoutListener listener;

    /**
     * Both shorter constructors chain to the three-argument one, so the views are always inflated
     * and wired.
     */
    public KnickoutLayout(Context context) {
        this(context, null);
    }

    public KnickoutLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public KnickoutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated views as children of this frame, which is
        // why findViewById below finds them.
        inflate(CBApp.getAppContext(), R.layout.layout_knick_out, this);
        reliveCardButton = (TextView) findViewById(R.id.user_relivecard);
        reliveCardButton.setOnClickListener(this);
        reliveCardHintText = (TextView) findViewById(R.id.can_use_relivecard_hint_tv);
        reliveCardNumberText = (TextView) findViewById(R.id.relivecard_number_tv);
        reliveCardCodeText = (TextView) findViewById(R.id.tv_code);
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        wechatButton = (RadioButton) findViewById(R.id.wechat);
        wechatButton.setOnClickListener(this);
        qqZoneButton = (RadioButton) findViewById(R.id.qqzoom);
        qqZoneButton.setOnClickListener(this);
        momentsButton = (RadioButton) findViewById(R.id.moments);
        momentsButton.setOnClickListener(this);
        sinaButton = (RadioButton) findViewById(R.id.sina);
        sinaButton.setOnClickListener(this);
        tencentQqButton = (RadioButton) findViewById(R.id.tencentqq);
        tencentQqButton.setOnClickListener(this);
    }

    public void setReliveCardCode(String reliveCardCode) {
        // The argument only decides whether the text changes; the code shown is read from the
        // current user's info.
        if (!TextUtils.isEmpty(reliveCardCode)) {
            String string = CBApp.getAppContext().getString(R.string.function_get_card);
            String codeTip = string + " %s";
            codeTip = String.format(codeTip, UserInfoManager.getInstance().getUserInfo().getGuesssongReliveCode());
            SpannableStringBuilder codeBuilder = new SpannableStringBuilder();
            codeBuilder.append(codeTip);
            // The colour span starts after the prefix and runs to the end, covering the space and
            // the code: with a 4-character prefix and code AB12, codeTip has 9 characters and
            // indices 4 to 9 are coloured. Text later appended at the end would take the colour
            // too.
            codeBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe514e")), string.length(), codeTip.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            reliveCardCodeText.setText(codeBuilder);
        }
    }

    public void setReliveCardNumber(int reliveCardNumber) {
        if (reliveCardNumberText != null) {
            reliveCardNumberText.setText(String.valueOf(reliveCardNumber));
        }
    }

    public void setUseReliveCardHintString(String reliveCardHintString) {
        // Null or empty input clears the hint rather than leaving the old text.
        if (!TextUtils.isEmpty(reliveCardHintString)) {
            reliveCardHintText.setText(reliveCardHintString);
        } else {
            reliveCardHintText.setText("");
        }
    }

    public void hideReliveCard() {
        // Visibility is changed only when it differs, so repeated calls do nothing.
        if (reliveCardButton != null && reliveCardButton.getVisibility() != GONE) {
            reliveCardButton.setVisibility(GONE);
        }
    }

    public void showReliveCard() {
        if (reliveCardButton != null && reliveCardButton.getVisibility() != VISIBLE) {
            reliveCardButton.setVisibility(VISIBLE);
        }
    }

    public void setOnKnickoutListener(KnickoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each share button maps to one SHARE_MEDIA platform; a click from any other view id falls
        // through unhandled.
        switch (v.getId()) {
            case R.id.img_close:
                listener.onCloseClick();
                break;
            case R.id.user_relivecard:
                listener.onReliveCardClick();
                break;

            case R.id.wechat:
                listener.onShareClick(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.moments:
                listener.onShareClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.qqzoom:
                listener.onShareClick(SHARE_MEDIA.QZONE);
                break;

            case R.id.tencentqq:
                listener.onShareClick(SHARE_MEDIA.QQ);
                break;

            case R.id.sina:
                listener.onShareClick(SHARE_MEDIA.SINA);
                break;


        }
    }

    public interface KnickoutListener {
        void onCloseClick();

        void onReliveCardClick();

        void onShareClick(SHARE_MEDIA platform);
    }
}
