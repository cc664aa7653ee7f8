/*
 * Shows a fixed-size confirmation dialog whose main button counts down from 15 seconds. At zero it
 * reports a status for the id given to setFunnyRid through RetrofitManager and then closes itself.
 * onCreate inflates the layout, applies the title from setTitle, sizes the window and starts a
 * java.util.Timer whose ticks hop to the activity's UI thread to update the button. stopTimer
 * cancels both the timer and its task, so calling it before zero stops the countdown with no
 * request sent. setTitle must therefore be called before the dialog is shown, and setFunnyRid
 * before the countdown ends.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.bean.AgreestChoosenMusicBean;
import com.tormedor.bean.SongEntity;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.DensityUtils;
import com.tormedor.utils.DownLoadBut;
import com.xw.repo.BubbleSeekBar;

import java.util.Timer;
import java.util.TimerTask;

public class YourSongDialog extends Dialog {

    private Context mContext;
    /**
     * The activity from the constructor, which inflates the layout and provides runOnUiThread for
     * the timer ticks, unlike mContext, which only setData fills.
     */
    public Activity mcontext;
    private String mToken;
    private String mRid;
    private SongEntity mSongEntity;
    private DownLoadBut mDownLoadBut;
    private View view;
    private ListView mListView;
    private LrcView mLrcView;
    private BubbleSeekBar progressBar;
    private RelativeLayout relativeLayout;
    private TextView mAudienceSchedule;
    /**
     * Seconds left on the countdown; each tick decrements it before it is shown, so the button
     * first reads 14s one second after onCreate.
     */
    private int count = 15;


    public YourSongDialog(@NonNull Activity context) {
        super(context);
        mcontext = context;

        this.setCancelable(false);
    }

    public YourSongDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mcontext = context;
        this.setCancelable(false);
    }

    protected YourSongDialog(@NonNull Activity context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mcontext = context;
    }

    /**
     * Only copies the given token, ids, views and creator flag into fields; it does not touch the
     * dialog's own views.
     */
    public void setData(String token, String rid, Context context
            , SongEntity songEntity, DownLoadBut downLoadBut, ListView lv1, LrcView lv2
            ,  BubbleSeekBar progressBar , RelativeLayout relativeLayout, TextView mAudienceSchedule, RelativeLayout mWaitRe, boolean isCreater) {
        mToken = token;
        mRid = rid;
        mContext = context;
        mSongEntity = songEntity;
        mDownLoadBut = downLoadBut;
        mListView = lv1;
        mLrcView = lv2;
        this.progressBar = progressBar;
        this.relativeLayout = relativeLayout;
        this.mAudienceSchedule = mAudienceSchedule;
        this.mWaitRe = mWaitRe;
        mIsCreater = isCreater;

    }
    private boolean isFrequency = true;
    public void isFrequency(boolean boo){
        isFrequency = boo;
    }
    private Boolean isLive = false;
    public void isLive(Boolean bo){
        isLive = bo;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(mcontext).inflate(R.layout.dialog_yoursong, null);
        this.setContentView(view);
        mDialogBut = ((Button) view.findViewById(R.id.dialog_but));
        yoursong_title = ((TextView) view.findViewById(R.id.yoursong_title));
        // mTitle stays null when setTitle was not called, and TextView shows null as empty text.
        yoursong_title.setText(mTitle);

        // Width and height are set to 270 and 240 dp, converted to pixels by DensityUtils.dp2px.
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = DensityUtils.dp2px(mcontext, 240.0F);
        lp.width = DensityUtils.dp2px(mcontext, 270.0F);
        win.setAttributes(lp);

        startTimer();
    }

    private Button mDialogBut;
    private TextView yoursong_title;
    private String mTitle;

    /**
     * A String argument selects this overload rather than Dialog.setTitle(CharSequence), so the
     * text goes to the layout's title view, not the window title; null is ignored and the earlier
     * title is kept.
     */
    public void setTitle(String title){
        if (title != null){
            mTitle = title;
        }

    }

    /**
     * The request result is only logged under the tag dialog; neither success nor failure changes
     * the dialog.
     */
    private void SendLikestatus(final Context context, String token, String rid, String status) {

        BaseProgressObservable<AgreestChoosenMusicBean> messageCodeBack
                = new BaseProgressObservable<AgreestChoosenMusicBean>(context
        ) {
            @Override
            public void onDataSuccess(AgreestChoosenMusicBean help) {
                Log.e("dialog", "success");
            }

            @Override
            public void onDataError(String error) {
                Log.e("dialog", "failed");
            }
        };
        RetrofitManager.getInstance().agreestChoosenMusic(messageCodeBack, token, rid, status);
    }


    private Timer mTimer;
    private TimerTask mTimerTask;
    private Runnable mSongAgreeRunnable;
    private Handler mSelectSongTimeHandler;


    private String mFunnyRid;
    public void setFunnyRid(String rid) {
        mFunnyRid = rid;
    }

    /**
     * Counts down once per second on the UI thread; when it reaches zero,
     * sends the agree status and dismisses the dialog.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, and Android views may only
                    // be changed on the main thread, so each tick posts its work there.
                    mcontext.runOnUiThread(new Runnable() {
                        public void run() {
                            count--;
                            mDialogBut.setText("确认(" + count + "s)");
                            // With count starting at 15, this check passes on the fifteenth tick,
                            // about 15 seconds in; the timer is stopped first so no further tick
                            // is scheduled after dismiss.
                            if (count == 0) {
                                stopTimer();
                                SendLikestatus(mcontext, UserUtils.getMD5Token(mcontext), mFunnyRid, "1");
                                dismiss();
                            }
                        }
                    });
                }
            };
        }

        // The first tick runs one second after scheduling and then every second.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        // A cancelled Timer cannot schedule again, so the field is cleared and startTimer would
        // create a new one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        count = 5;
    }

    /**
     * Both buttons are looked up again on each call; view is set only in onCreate, so calling
     * either getter before the dialog is created throws a NullPointerException.
     */
    public Button getDialogNo() {
        return ((Button) view.findViewById(R.id.dialog_but_gray));
    }

    public Button getDialogOk() {
        return ((Button) view.findViewById(R.id.dialog_but));
    }

    private RelativeLayout mWaitRe;
    private boolean mIsCreater;
    private TextView audience_choose_songs;
    private ImageView audience_image;

}
