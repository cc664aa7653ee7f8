/*
 * Shows a two-button confirmation popup built from the popwindow_back layout, with the title and
 * detail text passed to the constructor, and forwards button taps to a ConfirmListener. The
 * constructor binds the views and makes this popup the click handler for both buttons; onClick
 * then sends tv_ture to onConfirm and tv_false to onCancel2.
 */
package com.tormedor.guesssong.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.guesssong.callback.ConfirmListener;

import razerdp.basepopup.BasePopupWindow;

public class ConfirmPopup extends BasePopupWindow implements View.OnClickListener {
    public ConfirmListener listener;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvDetail;

    public ConfirmPopup(Context context, ConfirmListener listener, String title, String tv_detail) {
        super(context);
        this.listener = listener;
        // tvCancel is bound to the tv_ture view, and onClick answers a tap on that view with
        // listener.onConfirm.
        tvCancel = (TextView) findViewById(R.id.tv_ture);

        tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvDetail.setText(tv_detail);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);

        tvCancel.setOnClickListener(this);
        tvConfirm = (TextView) findViewById(R.id.tv_false);
        tvConfirm.setOnClickListener(this);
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
        return createPopupById(R.layout.popwindow_back);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    /**
     * Relabels the buttons, keeping the layout's text for any null or empty argument. The first
     * argument goes to tvCancel (tv_ture) and the second to tvConfirm (tv_false).
     */
    public void setTexts(String cancelText, String confirmText) {
        if (cancelText != null && !"".equals(cancelText)) {
            tvCancel.setText(cancelText);
        }
        if (confirmText != null && !"".equals(confirmText)) {
            tvConfirm.setText(confirmText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_false:
                listener.onCancel2();

                break;
            case R.id.tv_ture:
                listener.onConfirm();

                break;

        }
    }
}
