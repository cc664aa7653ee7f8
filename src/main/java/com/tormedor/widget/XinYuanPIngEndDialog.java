/*
 * Shows an end-of-flow card with a round avatar that Glide loads from the avatar string, along
 * with a name, a song name, a prompt line and a wish text, plus share and return buttons exposed
 * to callers. setDate stores the five strings, and onCreate reads them once when the dialog is
 * first created, so the values must be set before the first show. Only the themed constructor
 * makes the dialog non-cancelable; the plain one keeps Dialog's default.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class XinYuanPIngEndDialog extends Dialog{
    private Context mContext;

    public XinYuanPIngEndDialog(@NonNull Activity context) {
        super(context);
        mContext = context;
    }

    public XinYuanPIngEndDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.setCancelable(false);

    }

    protected XinYuanPIngEndDialog(@NonNull Activity context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    private String Avatar;
    private String Name;
    private String SingName;
    private String Prompt;
    private String Wish;

    /**
     * Takes the values by position in the order avatar, name, song name, prompt, wish; swapping
     * two arguments puts them in the wrong views without any error.
     */
    public void setDate(String avatar, String name, String singName, String prompt, String wish) {
        this.Avatar = avatar;
        this.Name = name;
        this.SingName = singName;
        this.Prompt = prompt;
        this.Wish = wish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_xinyuanpingend, null);
        this.setContentView(view);
        mXinyuanEndAvatar = ((CircleImageView) view.findViewById(R.id.xinyuan_end_avatar));
        mXinyuanEndShareIt = ((Button) view.findViewById(R.id.xinyuan_end_share_it));
        mXinyuanEndShareReturn = ((Button) view.findViewById(R.id.xinyuan_end_share_return));
        mXinyuanEndName = ((TextView) view.findViewById(R.id.xinyuan_end_name));
        mXinyuanEndSingName = ((TextView) view.findViewById(R.id.xinyuan_end_singname));
        mXinyuanEndPrompt = ((TextView) view.findViewById(R.id.xinyuan_end_prompt));
        mXinyuanEndWish = ((TextView) view.findViewById(R.id.xinyuan_end_wish));
        mXinyuanEndView = ((Button) view.findViewById(R.id.xinyuan_end_view));

        // Glide loads the image asynchronously and ties the request to mContext's lifecycle, so
        // the avatar may appear after the dialog is already on screen.
        Glide.with(mContext).load(Avatar).into(mXinyuanEndAvatar);
        mXinyuanEndName.setText(Name);
        mXinyuanEndSingName.setText(SingName);
        // The prompt line is built from the name field plus a fixed suffix, so it follows the name
        // argument of setDate.
        mXinyuanEndPrompt.setText(Name + "的心愿");
        mXinyuanEndWish.setText(Wish);
    }

    private CircleImageView mXinyuanEndAvatar;
    private Button mXinyuanEndShareIt;
    private Button mXinyuanEndShareReturn;
    private TextView mXinyuanEndName;
    private TextView mXinyuanEndSingName;
    private TextView mXinyuanEndPrompt;
    private TextView mXinyuanEndWish;
    private Button mXinyuanEndView;

    public Button getmXinyuanEndShareIt() {
        return mXinyuanEndShareIt;
    }

    public Button getmXinyuanEndShareReturn() {
        return mXinyuanEndShareReturn;
    }
}
