/*
 * Shows a cancelable dialog with delete and cancel buttons for a long-pressed chat thread, and
 * forwards each click to an OnClickedListener. The layout is inflated and the buttons are wired in
 * onCreate, when the dialog is created. The listener is read at click time, so it can be set
 * before or after the dialog is shown.
 */
package com.tormedor.chatthread.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormedor.R;

public class ChatThreadLongClickDialog extends Dialog {

    private TextView mDeleteBtn;

    private TextView mCancelBtn;

    private OnClickedListener mListener;

    private Context mContext;

    public interface OnClickedListener {
        void onDialogDeleteClicked();

        void onDialogCancelClicked();
    }

    public ChatThreadLongClickDialog(@NonNull Activity context) {
        super(context);
        mContext = context;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_chat_thread_long_clicked, null);
        setContentView(view);

        mDeleteBtn = (TextView) view.findViewById(R.id.delete_btn);
        // Clicks do not dismiss the dialog, so the listener must call dismiss if the dialog should
        // close. A click with no listener does nothing.
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onDialogDeleteClicked();
                }
            }
        });

        mCancelBtn = (TextView) view.findViewById(R.id.dismiss_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onDialogCancelClicked();
                }
            }
        });
    }

    public void setOnClickedListener(OnClickedListener listener) {
        mListener = listener;
    }
}
