package com.tormedor.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormedor.R;

public class ReceiveFriendRequestDialog extends Dialog {
    private Activity activity;
    private TextView confirmButton;
    private TextView dismissButton;
    private TextView titleView;
    private String message;
    private OnRequestActionListener listener;

    public ReceiveFriendRequestDialog(@NonNull Activity context) {
        super(context);
        activity = context;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.dialog_receive_add_friend_request, null);
        setContentView(contentView);
        titleView = findViewById(R.id.title);
        confirmButton = findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClicked();
                }
            }
        });
        dismissButton = findViewById(R.id.dismiss_btn);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismissClicked();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (!TextUtils.isEmpty(message)) {
            titleView.setText(message);
        }
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void setListener(OnRequestActionListener listener) {
        this.listener = listener;
    }

    public interface OnRequestActionListener {
        void onConfirmClicked();
        void onDismissClicked();
    }
}
