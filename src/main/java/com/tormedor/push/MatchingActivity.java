package com.tormedor.push;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.PushMessageEntity;
import com.tormedor.bean.UserUtils;
import com.tormedor.main.activity.InviteLiveActivity;
import com.tormedor.net.BaseObservable;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;

/**
 * Shows an invitation pushed over MQTT (Parcelable extra "invite_into"): the inviter's avatar
 * and name. Accepting enters the invitation's room on the server (the inviter hears 1703) and
 * opens the invite live screen as the invited side, which starts from the push; the other button
 * refuses it on the server (the inviter hears 1704) and closes. Opened without an invitation it
 * closes at once.
 */
public class MatchingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PushMessageEntity invite = getIntent().getParcelableExtra("invite_into");
        if (invite == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_matching);
        Glide.with(this).load(invite.getAvatarUrl()).into((ImageView) findViewById(R.id.matching_avatar));
        ((TextView) findViewById(R.id.matching_name)).setText(invite.getNickname() + " 邀请你一起唱歌");
        findViewById(R.id.matching_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrofitManager.getInstance().liveEnterChatRoom(new BaseObservable(MatchingActivity.this) {
                    public void onDataSuccess(Object data) { }
                    public void onDataError(String error) { }
                }, UserUtils.getMD5Token(MatchingActivity.this), invite.getRid());
                startActivity(new Intent(MatchingActivity.this, InviteLiveActivity.class)
                        .putExtra(InviteLiveActivity.KEY_INVITED_INFO, invite)
                        .putExtra(InviteLiveActivity.KEY_INVITED_ROLE, InviteLiveActivity.ROLE_AUDIENCE));
                finish();
            }
        });
        findViewById(R.id.matching_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrofitManager.getInstance().getFunnyDisconnectStatus(new BaseProgressObservable(MatchingActivity.this) {
                    public void onDataSuccess(Object data) { }
                    public void onDataError(String msg) { }
                }, UserUtils.getMD5Token(MatchingActivity.this), invite.getRid(), 0);
                finish();
            }
        });
    }
}
