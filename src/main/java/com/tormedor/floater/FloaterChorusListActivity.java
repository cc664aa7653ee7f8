/*
 * Shows the chorus entries recorded against one original bottle and sends taps either to playback
 * or to a chorus screen. onCreate reads the original's id, title, author, avatar, mode and lyric
 * URL from the launching Intent, then requests the list once. The response is kept in chorusBean
 * and only then attached to the list through the adapter. The adapter's item and "look" callbacks
 * index into that stored response by position. The mode string decides whether a tap opens a
 * detail dialog, opens FloaterChorusActivity or starts FloaterVideoPlayActivity directly.
 */
package com.tormedor.floater;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.BottleChorusBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.main.view.MainFloateActivity;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.XinYuanPIngEndDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

public class FloaterChorusListActivity extends BaseActivity1 {

    private CircleImageView avatarView;

    private TextView nameView;

    private TextView signatureView;

    private ImageView backButton;

    private XRecyclerView reviewList;

    /**
     * Set on reviewList only after the response arrives, so the list stays empty until
     * loadChorusList succeeds with a non-null body.
     */
    private ChorusAdapter adapter;

    private String bottleId;  //原唱bottleId

    private  String type ;  //接受的参数值为：1/2，
                            // *            1 点击查看时跳转合唱界面
                            // *            2 点击条目弹出详情dialog，点击查看时直接播放视频

    private BottleChorusBean chorusBean;

    /**
     * Recreated on every row tap in mode "2"; the cancel listener dismisses whichever instance
     * this field holds when it runs.
     */
    private XinYuanPIngEndDialog detailDialog;

    /**
     * Forwarded unchanged to FloaterVideoPlayActivity under "lrcUrl"; this screen never reads or
     * downloads it.
     */
    private String lrcUrl;  //原唱lrc

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_floaterchoruslist;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        avatarView = (CircleImageView) findViewById(R.id.chorus_list_avatar);
        nameView = (TextView) findViewById(R.id.chorus_list_name);
        signatureView = (TextView) findViewById(R.id.chorus_list_signature);
        backButton = (ImageView) findViewById(R.id.chorus_list_back);
        reviewList = (XRecyclerView) findViewById(R.id.chorus_list_review);

        adapter = new ChorusAdapter();
        reviewList.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        bottleId = intent.getStringExtra("bottleId");
        String singName = intent.getStringExtra("singName");
        String author = intent.getStringExtra("author");
        String imageUrl = intent.getStringExtra("imageUrl");
         type = intent.getStringExtra("type");
        lrcUrl = intent.getStringExtra("lrcUrl");

        // The avatar loads whenever a URL is present, independently of the check below, so it can
        // appear even when the list is never requested.
        if (imageUrl != null) {
            Glide.with(mContext).load(imageUrl).into(avatarView);
        }

        // 加载合唱列表
        if (bottleId != null && singName != null && author != null) {
            // All three extras must be non-null for the header text and the request; if any is
            // missing, the header keeps its layout defaults and no list is loaded.
            nameView.setText(singName);
            signatureView.setText(author);
            loadChorusList(bottleId,type);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both callbacks read chorusBean.getDatabody().get(position), so they rely on the
        // adapter's positions matching the order of the stored response.
        adapter.setItemListener(new ChorusAdapter.ChorusItemListener() {
            @Override
            public void onItemClick(View view, final int position) {  //2 合唱作品 弹出详情dialog

                // Only mode "2" reacts to a row tap; in mode "1" the row tap does nothing and the
                // look button is the only action.
                if(type.equals("2")) {
                    detailDialog = new XinYuanPIngEndDialog(FloaterChorusListActivity.this);

                    // The dialog is filled and shown only while the activity is not finishing, so
                    // it is never attached to a window that is going away.
                    if (!isFinishing()) {
                        detailDialog.setDate(chorusBean.getDatabody().get(position).getAvatarUrl(), chorusBean.getDatabody().get(position).getNickname(),
                                chorusBean.getDatabody().get(position).getSingName(), chorusBean.getDatabody().get(position).getIntroduce(), chorusBean.getDatabody().get(position).getWishWord());
                        detailDialog.show();
                        Button confirmButton = detailDialog.getmXinyuanEndShareIt();
                        Button cancelButton = detailDialog.getmXinyuanEndShareReturn();
                        // Confirm passes the same four extras as the non-"1" branch of
                        // onLookClick, so both paths start the player with identical input for
                        // that row.
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(FloaterChorusListActivity.this, FloaterVideoPlayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("chorusTime", chorusBean.getDatabody().get(position).getCreateTime());
                                bundle.putString("lrcUrl", lrcUrl);
                                bundle.putString("videoUrl", chorusBean.getDatabody().get(position).getVideoUrl());
                                bundle.putString("singName", chorusBean.getDatabody().get(position).getSingName());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel leaves the chorus flow: it opens MainFloateActivity,
                                // closes the dialog and finishes this screen, so back from the
                                // main screen does not return here.
                                Intent intent = new Intent(FloaterChorusListActivity.this,  MainFloateActivity.class);
                                startActivity(intent);
                                detailDialog.dismiss();
                                finish();
                            }
                        });
                    }

                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onLookClick(View view, int position) {  //1 跳转到合唱界面 带上 原唱bottleId 和 对方bottleId
                                                               //其他 直接播放 带上合唱时间 视频url
                if(type.equals("1")) {
                    // Mode "1" hands both ids to FloaterChorusActivity: bottleId is the original,
                    // otherBottleId is the tapped entry, and is_chorus_play is set to true.
                    Intent intent = new Intent(FloaterChorusListActivity.this, FloaterChorusActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bottleId", bottleId);  //原唱
                    bundle.putString("otherBottleId", chorusBean.getDatabody().get(position).getBottleId()); //看别人的
                    bundle.putBoolean("is_chorus_play", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    // Any mode other than "1", including "2", plays the entry directly; for
                    // example, in mode "2" the look button on row 0 skips the dialog and starts
                    // the player with row 0's createTime, videoUrl and singName.
                    Intent intent = new Intent(FloaterChorusListActivity.this, FloaterVideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("chorusTime", chorusBean.getDatabody().get(position).getCreateTime());
                    bundle.putString("lrcUrl", lrcUrl);
                    bundle.putString("videoUrl", chorusBean.getDatabody().get(position).getVideoUrl());
                    bundle.putString("singName", chorusBean.getDatabody().get(position).getSingName());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            }
        });

        // Pull-to-refresh and load-more end at once without a new request, so the list holds only
        // the first response for the life of the screen.
        reviewList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reviewList.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                reviewList.loadMoreComplete();
            }
        });

    }

    /**
     * Requests the entries for the original bottle with the user's MD5 token and the mode string;
     * results come back through the progress subscriber's callbacks.
     */
    private void loadChorusList(String bottleId ,String type) {
        BaseProgressSubscriber<BottleChorusBean> chorusSubscriber = new BaseProgressSubscriber<BottleChorusBean>(mContext) {

            @Override
            public void onDataSuccess(BottleChorusBean chorusInfoBean) throws IOException {
                onChorusLoaded(chorusInfoBean);
            }

            public void onChorusLoaded(BottleChorusBean chorusInfoBean) {
                // Assigned before the null check, so a null response replaces earlier data in
                // chorusBean while the adapter keeps its previous contents.
                chorusBean = chorusInfoBean; //接口返回的数据集合
                if (chorusInfoBean != null) {
                    adapter.setData(mContext, chorusInfoBean);
                    reviewList.setAdapter(adapter);
                }
            }

            @Override
            public void onDataError(String message) {
                // On a data error the message is toasted and the list stays as it was; the screen
                // is not closed.
                ToastUtils.showToast(FloaterChorusListActivity.this, message);
            }
        };
        RetrofitManager.getInstance().getBottleChorusByBottleId(chorusSubscriber, UserUtils.getMD5Token(mContext), bottleId,type);
    }

}
