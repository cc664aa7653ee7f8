/*
 * Shows the end screen of a wish bottle: the current user's avatar and nickname, the song title
 * and the wish, with buttons to watch the chorus or return to the main screen. onCreate reads
 * wishWord, singName, bottleId and otherBottleId from the launching Intent, fills the views and
 * asks the server for chorus playback details. The share button gets a click handler only when
 * that request succeeds, so it does nothing until then. A failed request is only logged.
 */
package com.tormedor.floater;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.BottleChorusPlayBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.main.view.MainFloateActivity;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

public class FloaterXinYuanPingEndActivity extends BaseActivity1 {

    private String logTag = "FloaterEndActivity";
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView singNameText;
    private TextView promptText;
    private TextView wishText;
    private Button shareButton;
    private Button returnButton;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_floaterxinyuanpingend;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //从上一个页面拿值
        Intent intent = getIntent();
        // A missing extra arrives as null; a null singName is shown as 《null》.
        String wishWord = intent.getStringExtra("wishWord");
        String singName = intent.getStringExtra("singName");
        String bottleId = intent.getStringExtra("bottleId");
        String otherBottleId = intent.getStringExtra("otherBottleId");

        // Views must be found before the user info and the request below write into them.
        initViews();

        //把相关信息填充上
        Glide.with(this).load(UserUtils.getUserInfo(mContext).getAvatarUrl()).into(avatarImage);
        nameText.setText(UserUtils.getUserInfo(mContext).getNickname());
        singNameText.setText("《" + singName + "》");
        promptText.setText(UserUtils.getUserInfo(mContext).getNickname() + "的心愿");
        wishText.setText(wishWord);

        //请求合唱播放信息
        requestChorus(bottleId, otherBottleId);

        //带出首页
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return opens the main floater screen and finishes this one.
                Intent intent = new Intent(FloaterXinYuanPingEndActivity.this, MainFloateActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initViews() {
        avatarImage = (CircleImageView) findViewById(R.id.xinyuan_end_avatar);
        nameText = (TextView) findViewById(R.id.xinyuan_end_name);
        singNameText = (TextView) findViewById(R.id.xinyuan_end_singname);
        promptText = (TextView) findViewById(R.id.xinyuan_end_prompt);
        wishText = (TextView) findViewById(R.id.xinyuan_end_wish);
        shareButton = (Button) findViewById(R.id.xinyuan_end_share_it);
        returnButton = (Button) findViewById(R.id.xinyuan_end_share_return);
    }

    /**
     * Requests chorus data with the MD5 token, both bottle ids and type "2"; the subscriber below
     * handles the reply.
     */
    private void requestChorus(String bottleId, String otherBottleId) {
        BaseProgressSubscriber<BottleChorusPlayBean> bottleChorusPlayBeanBaseProgressSubscriber = new BaseProgressSubscriber<BottleChorusPlayBean>(mContext) {
            @Override
            public void onDataSuccess(BottleChorusPlayBean bottleChorusPlayBean) throws IOException {
                showChorusPlayInfo(bottleChorusPlayBean);
            }

            public void showChorusPlayInfo(final BottleChorusPlayBean bottleChorusPlayBean) {
                Log.e(logTag, "onDataSuccess: ");
                // Share opens FloaterVideoPlayActivity with the chorus time, lyric URL, video URL
                // and song name from the response, then closes this screen.
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FloaterXinYuanPingEndActivity.this, FloaterVideoPlayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("chorusTime", bottleChorusPlayBean.getDatabody().getChorusTime());
                        bundle.putString("lrcUrl", bottleChorusPlayBean.getDatabody().getLrcUrl());
                        bundle.putString("videoUrl", bottleChorusPlayBean.getDatabody().getVideoUrl());
                        bundle.putString("singName", bottleChorusPlayBean.getDatabody().getSingName());
                        intent.putExtras(bundle);
                        FloaterXinYuanPingEndActivity.this.startActivity(intent);
                        FloaterXinYuanPingEndActivity.this.finish();
                    }
                });
            }

            @Override
            public void onDataError(String msg) {
                Log.e(logTag, "onDataError: " + msg);
            }
        };
        RetrofitManager.getInstance().getBottleChorusByChorusId(bottleChorusPlayBeanBaseProgressSubscriber, UserUtils.getMD5Token(mContext), bottleId, otherBottleId, "2");
    }
}
