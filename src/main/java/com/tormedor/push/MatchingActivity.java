package com.tormedor.push;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.PushMessageEntity;

/**
 * Shows an invitation pushed over MQTT (Parcelable extra "invite_into"): the inviter's avatar
 * and name. The button closes it; opened without an invitation it closes at once.
 */
public class MatchingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushMessageEntity invite = getIntent().getParcelableExtra("invite_into");
        if (invite == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_matching);
        Glide.with(this).load(invite.getAvatarUrl()).into((ImageView) findViewById(R.id.matching_avatar));
        ((TextView) findViewById(R.id.matching_name)).setText(invite.getNickname() + " 邀请你一起唱歌");
        findViewById(R.id.matching_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
