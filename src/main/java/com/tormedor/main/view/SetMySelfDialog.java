/*
 * Bottom-anchored dialog that shows the user's avatar and a few icon buttons, all of them wired to
 * one click listener passed in by the caller. ButterKnife binds the views in onCreate, and
 * loadAvatar draws the first image of the UseBean given through setUseBean. refresh redraws it
 * later. Until the dialog is created, myImage is null and loadAvatar does nothing.
 */
package com.tormedor.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.R;
import com.tormedor.bean.UseBean;
import com.tormedor.utils.image.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SetMySelfDialog extends Dialog {
    @BindView(R.id.my_image)
    CircleImageView myImage;
    @BindView(R.id.my_kb)
    ImageView myKb;
    @BindView(R.id.my_video)
    ImageView myVideo;
    @BindView(R.id.my_set)
    ImageView mySet;
    @BindView(R.id.rl_set_myself_dialog_root)
    RelativeLayout rlSetMySelfDialogRoot;
    private UseBean useBean;
    private UseBean.DatabodyBean databody;
    /**
     * One listener handles every clickable view, including the root layout, so the caller tells
     * them apart by view id.
     */
    private View.OnClickListener clickListener;
    private Context context;

    public SetMySelfDialog(@NonNull Context context, View.OnClickListener clickListener) {
        // The style is applied at construction and again as the window animation in setupWindow.
        super(context, R.style.dialogRightInAnim);
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Only stores the bean; call refresh, or show the dialog, for the avatar to update.
     */
    public void setUseBean(UseBean useBean) {
        this.useBean = useBean;
    }

    public void refresh() {
        loadAvatar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setme_dialog);
        setCanceledOnTouchOutside(true);
        // Binding must come after setContentView, since the bound views only exist once the layout
        // is set.
        ButterKnife.bind(this);
        myImage.setOnClickListener(clickListener);
        myKb.setOnClickListener(clickListener);
        myVideo.setOnClickListener(clickListener);
        mySet.setOnClickListener(clickListener);
        rlSetMySelfDialogRoot.setOnClickListener(clickListener);
        setupWindow();
        loadAvatar();
    }

    /**
     * If useBean is null, databody keeps its value from the previous call, so the last avatar
     * stays. Before onCreate has bound views, the myImage check skips drawing.
     */
    private void loadAvatar() {
        if (useBean != null) {
            databody = useBean.getDatabody();
        }
        if (databody != null && databody.getImages() != null && databody.getImages().size() > 0 && myImage != null) {
            // Only the first image in the list is used as the avatar.
            ImageUtils.displayImage(getContext(), databody.getImages().get(0).getImage(), myImage);
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogRightInAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Full width and content height; together with the bottom gravity above, this gives a
            // sheet along the bottom edge.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
