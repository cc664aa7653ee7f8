/*
 * Lets the user pick up to five music styles, each with an audio preview, and submits them with
 * the profile data passed in the intent. onCreate reads the profile extras, creates the
 * MediaPlayer and asks the presenter for the style list. requestMusicStyleSuccess adds one
 * fading-in label per style to the overlay, and each label sends its clicks to judgeClick.
 * judgeClick toggles the tapped style, drops the oldest pick when a sixth is chosen, plays a
 * random song of a newly picked style, and updates the hint label and the next button. The next
 * button sends nickname, age, sex, avatar and the joined styles to the presenter, and ComitSuccess
 * then opens the main activity.
 */
package com.tormedor.login.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;

import com.umeng.analytics.MobclickAgent;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.bean.MusicStyleBean;
import com.tormedor.login.contract.MusicStyleContract;
import com.tormedor.login.prsenter.MusicStylePresenter;
import com.tormedor.main.activity.MainTikiStyleActivity;
import com.tormedor.widget.MusicStyleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicStyleActivity extends BaseActivity<MusicStyleContract.MusicStyleView, MusicStylePresenter> implements MusicStyleContract.MusicStyleView {


    private static final String TAG = "MusicStyleActivity";
    @BindView(R.id.view_overlay)
    MusicStyleView viewOverlay;
    @BindView(R.id.tag_conta)
    TagContainerLayout tag_conta;

    //动画旋转图
    @BindView(R.id.iv_pan)
    ImageView mIvPan;
    private Animation mPanAnim;
    private LinearInterpolator mPanInterpolator;

    @BindView(R.id.guide_image)
    ImageView guideImage;
    /**
     * Limits the player creation and the style request in onCreate to a single run.
     */
    private boolean isFirst = true;

    //播放器  试听
    private MediaPlayer mMediaPlayer;
    private Random mRandom;
    /**
     * Holds one label per style, in the same order as the server list, so an index into it is also
     * an index into musicStyles.
     */
    private List<TextView> mTextViews;
    private String mNormalColor = "#ffffff";
    private String mSelectColor = "#ff4055";
    //限制选中个数
    private int mSelectCount = 5;
    /**
     * Holds the selected labels, oldest first; this order decides which pick is dropped and the
     * order in which styles are submitted.
     */
    private List<TextView> mClickViews;
    private int[] mTextFount = {14, 16, 18, 20, 22};
    private List<String> Textlist;
    private String sex;
    private String age;
    private String imagepath;
    private String nikename;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_seek)
    TextView mTvSeek;
    @BindView(R.id.tv_FiveStyle)
    TextView mTvFiveStyle;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_music_style;
    }

    @Override
    protected MusicStylePresenter createPresenter() {
        return new MusicStylePresenter(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        if (isFirst) {
            // The player must exist before any label is tapped, because startMusic synchronizes on
            // it and isSelect calls isPlaying on it.
            mMediaPlayer = new MediaPlayer();
            mPresenter.requestMusicStyle();
            isFirst = false;
        }
    }

    @Override
    public void initView() {

        mTextViews = new ArrayList<>();
        mRandom = new Random();
        mClickViews = new ArrayList<>();

        //底部转盘
        mPanAnim = AnimationUtils.loadAnimation(mContext, R.anim.animation_pan);
        mPanInterpolator = new LinearInterpolator();
        mPanAnim.setInterpolator(mPanInterpolator);
        // The bottom image plays animation_pan with a linear interpolator, so the motion runs at a
        // constant rate.
        mIvPan.startAnimation(mPanAnim);

        mTvTitle.setText(R.string.myStyle);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void initData() {
        super.initData();

        // The launching intent must carry extras; the birthday extra is kept as age and passed to
        // the presenter unchanged on submit.
        Bundle bundle = getIntent().getExtras();
        sex = bundle.getString("sex");
        age = bundle.getString("birthday");
        imagepath = bundle.getString("avatarUrl");
        nikename = bundle.getString("nickname");

    }

    /**
     * 结束音乐
     */
    private void stopMusic() {
        // This stops the player without resetting it; startMusic calls reset first, so the next
        // preview can still load.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * 开始音乐
     */
    private void startMusic(final String path) {


        // Player setup runs off the main thread; an exception during setup is printed and
        // otherwise ignored, and no preview plays.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One preview at a time: a second tap's thread waits until this one has handed the
                // player to prepareAsync.
                synchronized (mMediaPlayer) {
                    try {
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(path);
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.prepareAsync();
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mMediaPlayer.start();
                            }
                        });
                        // On completion the same path is started again, so a preview loops until
                        // it is stopped, paused or replaced by another pick.
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                startMusic(path);

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    @Override
    public void requestMusicStyleSuccess(final MusicStyleBean musicStyleBean) {
        Textlist = new ArrayList<>();

        final List<MusicStyleBean.DatabodyBean> musicStyles = musicStyleBean.getDatabody();

        for (int i = 0; i < musicStyles.size(); i++) {

            TextView tv = new TextView(MusicStyleActivity.this);
            tv.setText(musicStyles.get(i).getTag());
            mRandom.nextInt(mSelectCount);
            tv.setTag(false);
            // Each label starts at size 20 in the normal color; its Boolean tag is the selected
            // flag that isSelect and isSelects read.
            tv.setTextSize(20f);
            tv.setTextColor(Color.parseColor(mNormalColor));

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);//渐变
            // Each label fades in over a random 0 to 4999 ms, so the labels appear at different
            // moments.
            ObjectAnimator.ofPropertyValuesHolder(tv, pvhX).setDuration(new Random().nextInt(5000)).start();// 随机设置动画的时间
            mTextViews.add(tv);
            Textlist.add(musicStyles.get(i).getTag());
            viewOverlay.addView(tv);
        }

        for (int i = 0; i < mTextViews.size(); i++) {
            final int finalI = i;
            // finalI keeps the label's index so that the click can find the matching style in
            // musicStyles.
            mTextViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    guideImage.setVisibility(View.INVISIBLE);
                    judgeClick(v, musicStyles, finalI);
                }
            });
        }
    }

    @Override
    public void ComitSuccess() {
        openActivityWitchAnimation(MainTikiStyleActivity.class);
        // Sends the com.tormedor.close.login broadcast before finishing, so receivers registered
        // for that action get it.
        sendBroadcast(new Intent().setAction("com.tormedor.close.login"));
        finish();

    }

    /**
     * 控制点击的具体参数
     */
    private void judgeClick(View v, List<MusicStyleBean.DatabodyBean> musicStyles, int finalI) {

        // A size above 4 means five picks, the cap, are already made: a tap on a selected label
        // goes to isSelect to deselect it, and a tap on a new label goes to isSelects, which adds
        // it and drops the oldest. With A, B, C, D, E selected, tapping F leaves B, C, D, E, F.
        // The cap is set by this literal as well as by mSelectCount.
        if (mClickViews.size() > 4) {
            int i = 0;
            for (i = 0; i < mClickViews.size(); i++) {
                if (v.equals(mClickViews.get(i))) {
                    isSelect(v, musicStyles, finalI);
                    break;
                }
            }
            // The loop breaks on a match, so i equals the list size only when the tapped label was
            // not selected.
            if (i == mClickViews.size()) {
                isSelects(v, musicStyles, finalI);
            }
        } else {
            isSelect(v, musicStyles, finalI);
        }

        // At exactly five picks the hint shows onlyMusicFiveStyle in orange; at any other count it
        // shows musicFiveStyle in gray.
        if (mClickViews.size() == mSelectCount) {
            mTvFiveStyle.setText(R.string.onlyMusicFiveStyle);
            mTvFiveStyle.setTextColor(Color.parseColor("#feae94"));
        } else {
            mTvFiveStyle.setText(R.string.musicFiveStyle);
            mTvFiveStyle.setTextColor(Color.parseColor("#cccccc"));
        }

        // The next button is enabled only with three to five picks; below three it is gray and
        // disabled.
        if (mClickViews.size() < 3) {
            mTvSeek.setBackgroundResource(R.drawable.btn_gray_round_bg);
            mTvSeek.setEnabled(false);
            mTvSeek.setTextColor(getResources().getColor(R.color.white));
        } else {
            mTvSeek.setBackgroundResource(R.drawable.btn_yellow_round_bg);
            mTvSeek.setEnabled(true);
            mTvSeek.setTextColor(getResources().getColor(R.color.white));
        }



    }

    /**
     * Deselecting restores the label's color and stops playback. Selecting stops any current
     * preview and starts a random song from the style's singlist when that list has entries.
     */
    private void isSelect(View v, List<MusicStyleBean.DatabodyBean> musicStyles, int i) {

        TextView tv = (TextView) v;
        boolean isSelect = (boolean) v.getTag();

        if (isSelect) {
            tv.setTextColor(Color.parseColor(mNormalColor));
            mClickViews.remove(tv);
            tv.setTag(false);
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        } else {
            tv.setTextColor(Color.parseColor(mSelectColor));
            mClickViews.add(tv);
            tv.setTag(true);
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            }
            if (musicStyles.get(i).getSinglist() != null && !musicStyles.get(i).getSinglist().isEmpty()) {
                List<MusicStyleBean.DatabodyBean.SinglistBean> singList = musicStyles.get(i).getSinglist();
                Random randomMusic = new Random();
                // The emptiness check above makes the size positive, which nextInt requires.
                int musicRandom = randomMusic.nextInt(singList.size());
                MusicStyleActivity.this.startMusic(singList.get(musicRandom).getUrl());
            }

        }

    }

    /**
     * 控制超过五个后执行的操作
     */

    private void isSelects(View v, List<MusicStyleBean.DatabodyBean> musicStyles, int i) {
        TextView tv = (TextView) v;
        boolean isSelect = (boolean) v.getTag();

        if (isSelect) {
            tv.setTextColor(Color.parseColor(mNormalColor));
            mClickViews.remove(tv);
            tv.setTag(false);
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        } else {
            tv.setTextColor(Color.parseColor(mSelectColor));
            mClickViews.add(tv);
            tv.setTag(true);
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            }
            if (musicStyles.get(i).getSinglist() != null && !musicStyles.get(i).getSinglist().isEmpty()) {
                List<MusicStyleBean.DatabodyBean.SinglistBean> singList = musicStyles.get(i).getSinglist();
                Random randomMusic = new Random();
                int musicRandom = randomMusic.nextInt(singList.size());
                MusicStyleActivity.this.startMusic(singList.get(musicRandom).getUrl());
            }
            // Index 0 is the oldest pick; removing it after the new label was appended brings the
            // list back to five.
            mClickViews.get(0).setTag(false);
            mClickViews.get(0).setTextColor(Color.parseColor(mNormalColor));
            mClickViews.remove(0);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the preview when the screen is hidden; nothing in this class resumes it.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) //当前正在播放
            {
                mMediaPlayer.pause();  //暂停播放
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and clears the field, so the destroyed activity no longer holds a
        // player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @OnClick(R.id.tv_seek)
    public void onViewClicked() {
        // Joins the picks in selection order, each followed by a comma: picking Pop and then Rock
        // gives "Pop,Rock,".
        StringBuilder userstyles = new StringBuilder();
        for (int i = 0; i < mClickViews.size(); i++) {
            userstyles.append(mClickViews.get(i).getText().toString() + ",");
        }
        mPresenter.ComitmineMessage(nikename, age, sex, imagepath, userstyles);

        stopMusic();
        MobclickAgent.onEvent(mContext, "clink_next4");
    }

    @Override
    public void onBackClick() {
        stopMusic();
        Log.e("LoginActivity", "MusicStyleActivity onBackClick");
        // After stopping the preview, back opens LoginActivity and closes this screen.
        openActivityWitchAnimation(LoginActivity.class);
        finish();
    }
}
