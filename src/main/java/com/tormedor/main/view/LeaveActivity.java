/*
 * End-of-duet screen that shows two avatars passed as intent extras and closes itself after a
 * five-second countdown, or sooner when the confirm text is tapped. onCreate marks the user as out
 * of the room, loads the images and starts a java.util.Timer. The timer ticks once a second on its
 * own thread and posts each tick to the UI thread. Both the last tick and the click call
 * cancelCountdown before finish, which stops the timer and resets the counter.
 */
package com.tormedor.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UserUtils;
import com.tormedor.utils.IsUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Timer;
import java.util.TimerTask;

public class LeaveActivity extends BaseActivity1 {

    private CircleImageView leftImage;
    private CircleImageView rightImage;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private TextView confirmText;
    /**
     * Seconds left before the screen closes itself. Each tick lowers it by one and cancelCountdown
     * sets it back to 5.
     */
    private int secondsLeft = 5;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserUtils.isInRoom = false;
        confirmText = (TextView) findViewById(R.id.leave_confirm);
        leftImage = (CircleImageView) findViewById(R.id.leave_left_image);
        rightImage = (CircleImageView) findViewById(R.id.leave_right_image);

        Intent intent = getIntent();
        String image1 = intent.getStringExtra("leave_left_image");
        String image2 = intent.getStringExtra("leave_right_image");
        // The images are loaded only when both extras are present; if either one is missing,
        // neither is loaded.
        if(image1 != null && image2 != null){
            Glide.with(this).load(image1).into(leftImage);
            Glide.with(this).load(image2).into(rightImage);
        }
        startCountdown();
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountdown();
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        IsUtils.isForeground("0", this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_leave;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void backBtn(View view) {
        super.backBtn(view);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
    }

    private void startCountdown(){
        // The null checks reuse an existing timer and task. cancelCountdown nulls both, so a later
        // start builds fresh ones, which it must: a cancelled Timer or TimerTask cannot be
        // scheduled again.
        if(countdownTimer == null){
            countdownTimer = new Timer();
        }
        if(countdownTask == null){
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's background thread, so the decrement and
                    // the text update are posted to the UI thread, where views may be touched and
                    // secondsLeft is changed from only one thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            secondsLeft--;
                            // Starting from 5, the first tick after one second shows "4s". The
                            // fifth tick, five seconds in, brings the counter to 0, shows "0s" and
                            // finishes the activity.
                            confirmText.setText("完成对唱(" + secondsLeft + "s)");
                            if(secondsLeft == 0){
                                cancelCountdown();
                                finish();
                            }
                        }
                    });
                }
            };
        }
        if(countdownTimer != null && countdownTask != null){
            // The first run comes after a 1000 ms delay and the following runs every 1000 ms.
            countdownTimer.schedule(countdownTask, 1000, 1000);
        }
    }

    public void cancelCountdown(){
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if(countdownTask != null){
            countdownTask.cancel();
            countdownTask = null;
        }
        // The counter is reset so that a restarted countdown begins at five again.
        secondsLeft = 5;
    }
}
