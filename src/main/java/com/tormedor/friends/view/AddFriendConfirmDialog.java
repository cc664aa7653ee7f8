/*
 * Confirmation dialog for adding a friend: it inflates its layout in onCreate, forwards confirm
 * and dismiss taps to a listener, and exposes the typed message. Dialog runs onCreate on the first
 * show, so before that the view fields are null, getInputMessage returns null and hideInput does
 * nothing. Neither button closes the dialog itself; the listener decides what happens.
 */
package com.tormedor.friends.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedor.R;

/**
 * 添加新朋友提醒弹框
 */

public class AddFriendConfirmDialog extends Dialog {

    private Activity activity;

    private TextView titleView;
    private EditText inputView;

    private TextView confirmButton;
    private TextView dismissButton;

    private AddFriendDialogListener listener;

    private String message;

    public AddFriendConfirmDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_add_friend, null));

        titleView = findViewById(R.id.title);
        inputView = findViewById(R.id.input_message);

        confirmButton = findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onConfirm();
            }
        });

        dismissButton = findViewById(R.id.dismiss_btn);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDismiss();
            }
        });

    }

    /**
     * After onCreate this returns the current text, which is empty rather than null when nothing
     * was typed.
     */
    public String getInputMessage() {
        return inputView != null ? inputView.getText().toString() : null;
    }

    public void hideInput() {
        if (inputView != null)
            inputView.setVisibility(View.GONE);
    }

    public void setListener(AddFriendDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored here; show applies it to the title, so call this before show.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void show() {
        // super.show must come first because on the first show it runs onCreate, which looks up
        // titleView; an empty or null message keeps the layout's own title.
        super.show();
        if (!TextUtils.isEmpty(message)) {
            titleView.setText(message);
        }
    }

    public interface AddFriendDialogListener {

        void onDismiss();

        void onConfirm();

    }

}
