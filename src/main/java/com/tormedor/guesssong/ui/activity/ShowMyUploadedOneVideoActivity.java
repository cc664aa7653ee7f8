/*
 * Plays one video that the user uploaded and lets the user delete it. initData reads the URL, the
 * id and the status from the intent, and initView finds the views. onCreate then starts playback
 * and sets the status hint, so both methods must have run before it. Deleting goes through a
 * confirm dialog to PlayGamePresenter. On success, an EventBus event is posted so a list elsewhere
 * can refresh, and the screen closes.
 */
package com.tormedor.guesssong.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.config.GuessSongConstants;
import com.tormedor.guesssong.presenter.PlayGamePresenter;
import com.tormedor.guide.view.FixedVideoView;
import com.tormedor.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ShowMyUploadedOneVideoActivity extends BaseActivity implements View.OnClickListener, PlayGamePresenter.PlayGameCallback {
    private FixedVideoView videoView;
    private ImageView backImg;

    /**
     * 视频地址
     */
    public static final String EXTRA_VIDEO_URL = "videoUrl";

    public static final String EXTRA_VIDEO_ID = "videoId";
    /**
     * An int extra whose value picks the branch in onCreate: 2, 1, or anything else. When the
     * extra is absent it defaults to 0.
     */
    public static final String EXTRA_SHENHE_STATUS = "shenheStatus";

    private TextView deleteBtn;

    private String videoUrl;
    private String videoId;
    private int shenheStatus;

    private TextView shenheStatusHint;

    private PlayGamePresenter deletePresenter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_show_my_uploaded_one_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses videoView and videoUrl, so initView and initData must already have set them.
        videoView.setVideoPath(videoUrl);
        videoView.start();
        if (shenheStatus == 2) {
            shenheStatusHint.setText("");
        } else if (shenheStatus == 1) {
            shenheStatusHint.setText("");
        } else {
            shenheStatusHint.setText("");
        }
        // The presenter is created only after playback starts; the dialog checks it for null
        // before sending a request.
        deletePresenter = new PlayGamePresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);
        videoId = intent.getStringExtra(EXTRA_VIDEO_ID);
        // A missing status reads as 0 and falls into the last branch in onCreate.
        shenheStatus = intent.getIntExtra(EXTRA_SHENHE_STATUS, 0);
    }

    @Override
    public void initView() {
        super.initView();
        videoView = (FixedVideoView) findViewById(R.id.video_view);
        backImg = (ImageView) findViewById(R.id.back_img);
        backImg.setOnClickListener(this);
        deleteBtn = (TextView) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        shenheStatusHint = (TextView) findViewById(R.id.shenhe_status_hint);
        shenheStatusHint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.delete_btn:
                showDeleteConfirmDialog();
                break;
        }
    }

    private void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.setMessage("")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (deletePresenter != null) {
                            // Confirming calls playGame with videoId and a token built from the
                            // application context; the outcome comes back through onSuccess or
                            // onFailure.
                            deletePresenter.playGame(CBApp.getAppContext(), UserUtils.getMD5Token(CBApp.getAppContext()), videoId);
                        }
                    }
                })
                .setNegativeButton("", null)
                .create();

        alertDialog.show();
        // The button colors are set after show(), because the dialog's buttons are only available
        // once it has been shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onSuccess(String msg) {
        ToastUtils.showToast(this, "");
        // 视频已删除，需要刷新列表数据，发起eventbus事件消息.
        EventBus.getDefault().post(new GuessSongConstants.TextValue(msg));
        // The activity closes only after the event is posted, so a subscriber receives it before
        // this screen is gone.
        finish();
    }

    @Override
    public void onFailure(int code, String err) {
        // On failure the screen stays open, so the user can try the delete again from the same
        // video.
        ToastUtils.showErrorToast(this, getString(R.string.server_error));
    }
}
