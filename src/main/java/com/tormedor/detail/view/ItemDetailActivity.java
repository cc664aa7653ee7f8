/*
 * Shows another user's profile. The user id and a "marked" mode arrive in the launching intent;
 * the presenter fetches the profile and calls back into showUserInfo, which fills the position,
 * constellation, city, signature and style views and the image banner. Two tabs switch between
 * that data and a video grid, and the list is requested from the presenter each time the video tab
 * opens. "marked" controls what the screen offers: 0 shows the report controls, 2 adds a
 * delete-friend option to the more menu, and banner taps open DragImageActivity only in mode 0.
 */
package com.tormedor.detail.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.CircleListBean;
import com.tormedor.bean.MusicBean;
import com.tormedor.bean.UseBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.bean.VideoListBean;
import com.tormedor.detail.adapter.MusicStyleAdapter;
import com.tormedor.detail.contract.DetailContract;
import com.tormedor.detail.presenter.DetailPresenterImpl;
import com.tormedor.drag.adapter.VideoListAdapter;
import com.tormedor.drag.view.DragImageActivity;
import com.tormedor.drag.view.VideoActivity;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.login.loopview.ConstellationUtil;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.GridViewForScrollView;
import com.tormedor.widget.InformationView;
import com.tormedor.widget.PositionView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import org.greenrobot.eventbus.EventBus;

/**
 * 用戶详情
 */
public class ItemDetailActivity extends BaseActivity implements View.OnClickListener, DetailContract.DetailView {
    private static final int delayMillis = 500;
    private TextView introText;
    private TextView detailsText;
    private TextView dataText;
    private TextView videoText;
    private PositionView positionView;
    private InformationView constellationView;
    private InformationView cityView;
    private InformationView signatureView;
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView helperText;
    private GridViewForScrollView videoGrid;
    private TextView styleText;
    private GridView styleGrid;
    private MZBannerView banner;
    @BindView(R.id.iv_report)
    TextView ivReport;
    private ImageView keepMatchButton;
    private RelativeLayout relaLayout;
    @BindView(R.id.back)
    ImageView mback;
    //  开始聊天按钮
    @BindView(R.id.start_message_btn)
    ImageView mStartChatBtn;
    @BindView(R.id.title_name)
    TextView titleName;
    /**
     * Profile body from the latest showUserInfo call; it stays null until the first response, and
     * startChat relies on that.
     */
    UseBean.DatabodyBean databody;

    /**
     * Reused list filled from the profile's user styles; it is cleared before each refill so
     * repeated loads don't stack entries.
     */
    private ArrayList<MusicBean> styles = new ArrayList<>();
    private int position;
    private long lastTime = 0L;

    @Override
    protected BasePresenter createPresenter() {
        // mPresenter is cast to DetailPresenterImpl throughout this class, which holds because
        // newPresenter declares that return type.
        return newPresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backBtn(mback);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_item_detail;
    }

    protected DetailPresenterImpl newPresenter() {

        return new DetailPresenterImpl(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // initData runs on every onStart, not only once, so returning to this screen re-reads the
        // intent and requests the profile again.
        initData();
        // The listener is set again on each onStart; each call replaces the previous listener.
        keepMatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DetailPresenterImpl) mPresenter).keepMatch();
            }
        });

    }


    /**
     * Looks up the plain view fields and routes clicks from the tabs, info rows, more-menu area
     * and report text to this activity's onClick; the labels and grids are only shown or hidden.
     */
    public void bindViews() {
        introText = (TextView) findViewById(R.id.detail_Introduction);
        detailsText = (TextView) findViewById(R.id.detail_Details);
        banner = findViewById(R.id.banner);
        dataText = findViewById(R.id.detail_data);
        videoText = findViewById(R.id.detail_video);
        positionView = findViewById(R.id.detail_position);
        constellationView = findViewById(R.id.detail_constellation);
        cityView = findViewById(R.id.detail_city);
        signatureView = findViewById(R.id.detail_signature);
        label1 = findViewById(R.id.text1);
        label2 = findViewById(R.id.text2);
        label3 = findViewById(R.id.text3);
        label4 = findViewById(R.id.text4);
        helperText = findViewById(R.id.detail_Little_Helper);
        videoGrid = findViewById(R.id.detail_videogridl);
        styleGrid = findViewById(R.id.style_grid);
        styleText = findViewById(R.id.style_text);
        keepMatchButton = findViewById(R.id.iv_report1);
        relaLayout = findViewById(R.id.rela);
        dataText.setOnClickListener(this);
        videoText.setOnClickListener(this);
        positionView.setOnClickListener(this);
        constellationView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        signatureView.setOnClickListener(this);
        relaLayout.setOnClickListener(this);
        ivReport.setOnClickListener(this);
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {

                // A tap on a banner page opens DragImageActivity only when marked is "0"; any
                // other value, or null, closes the screen.
                if (marked != null) {
                    if (marked.equals("0")) {
                        openActivityWitchAnimation(DragImageActivity.class);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    private String otherUserId;
    private String marked;
    private CircleListBean circleBean;

    @Override
    public void initData() {
        super.initData();
        // marked must hold a whole number, because Integer.parseInt throws on null or non-numeric
        // text.
        Bundle bundle = getIntent().getExtras(); //得到传过来的
        marked = bundle.getString("marked");
        // Mode 0 reveals the report text and the more-menu area and hides the keep-match button;
        // other values keep the layout's defaults.
        if (Integer.parseInt(marked) == 0) {
            ivReport.setVisibility(View.VISIBLE);
            relaLayout.setVisibility(View.VISIBLE);
            keepMatchButton.setVisibility(View.GONE);
        } else if (Integer.parseInt(marked) == 2) {
        }
        otherUserId = bundle.getString("otherUserId");
        ((DetailPresenterImpl) mPresenter).getUserInfo(otherUserId);
    }

    @Override
    public void showUserInfo(UseBean otherData) {

        // A null response leaves the screen as it was.
        if (otherData != null) {

            if (Integer.parseInt(marked) == 2) {
            }
            databody = otherData.getDatabody();

            circleBean = new CircleListBean();
            // The first image becomes the avatar, so the profile must have at least one image or
            // get(0) throws.
            circleBean.setAvatarUrl(databody.getImages().get(0).getImage());
            circleBean.setAge(databody.getAge());
            circleBean.setName(databody.getNickname());
            circleBean.setOnlineStatus(1);
            circleBean.setSex(databody.getSex());
            circleBean.setUserId(databody.getUserId());

            titleName.setText(databody.getNickname().toString());

            // A profile whose nickname matches the assistant string resource gets the reduced
            // assistant layout; the fields below are still filled in.
            if (otherData.getDatabody().getNickname().equals(getString(R.string.lianchang_assistant))) {
                showAssistantLayout();
            }

            positionView.setTextName(otherData.getDatabody().getNickname());
            // Sex 0 picks the female icon; any other value picks the male icon.
            if (otherData.getDatabody().getSex() == 0) {
                positionView.setResourceId(R.mipmap.female_selected);
            } else {
                positionView.setResourceId(R.mipmap.male_selected);
            }
            positionView.setRp_text1("RP:" + otherData.getDatabody().getRpvalue());
            // The distance is truncated to whole meters before formatting, and the active text
            // follows it after two tabs.
            positionView.setIt_Distance1(formatDistance(((int) otherData.getDatabody().getDistance())) + "\t\t" + otherData.getDatabody().getActiveText());

            Log.e("tag", "getUserInfoSuccess: " + otherData.getDatabody().getDistance());
            constellationView.setinformatio_left("星座");
            // The birthday must have three dash-separated parts: year, month and day. The year
            // feeds the age and the month and day feed the constellation, so fewer parts throw on
            // the index and non-numeric parts throw in parseInt.
            String[] split = otherData.getDatabody().getBirthday().split("-");
            positionView.setTextSex_text(calculateAge(split[0]));
            constellationView.setbinformatio_right(ConstellationUtil.getConstellation(Integer.parseInt(split[1]),
                    Integer.parseInt(split[2])));

            cityView.setinformatio_left("城市");
            cityView.setbinformatio_right(otherData.getDatabody().getProvince() + "\t\t" + otherData.getDatabody().getCity());

            signatureView.setinformatio_left("个性签名");
            signatureView.setbinformatio_right(otherData.getDatabody().getSign());
            //风格
            if (styles != null) {
                styles.clear();
            }
            for (int i = 0; i < otherData.getDatabody().getUserstyles().size(); i++) {
                styles.add(new MusicBean(otherData.getDatabody().getUserstyles().get(i).getTag(), otherData.getDatabody().getUserstyles().get(i).getImageUrl()));
            }
            // A new adapter is built on each call and replaces the grid's previous one.
            MusicStyleAdapter adapter = new MusicStyleAdapter();
            adapter.setData(styles, mContext);
            styleGrid.setAdapter(adapter);
            //图片
            banner.setPages(otherData.getDatabody().getImages(), new MZHolderCreator<BannerHolder>() {
                @Override
                public BannerHolder createViewHolder() {
                    return new BannerHolder();
                }
            });
        }
    }

    /**
     * Static, so it holds no reference to the activity. onBind uses the bannerImage set in
     * createView, so both must be called on the same holder, in that order.
     */
    public static class BannerHolder implements MZViewHolder<UseBean.DatabodyBean.ImagesBean> {
        private ImageView bannerImage;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            bannerImage = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, UseBean.DatabodyBean.ImagesBean data) {
            // Glide loads the image URL with all four corners rounded at radius 30 and a margin of
            // 0.
            Glide.with(context).load(data.getImage()).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(bannerImage);
        }
    }


    /**
     * Values below 1000 are shown in meters; from 1000 up the value is divided by 1000 and
     * truncated, so 999 gives "999m" and 1500 gives "1km".
     */
    public String formatDistance(int distance) {
        int temp = (int) (distance * 0.001);
        String lastMeter = "";
        if (distance < 1000) {
            lastMeter = distance + "m";
        } else {
            lastMeter = temp + "km";
        }
        return lastMeter;
    }

    /**
     * Age is the current year minus the birth year, ignoring month and day; the year string must
     * parse as an integer.
     */
    public String calculateAge(String year) {
        int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis())));
        int selectYear = Integer.parseInt(year);
        selectYear = currentYear - selectYear;
        return String.valueOf(selectYear);
    }

    @Override
    public void showVideoList(VideoListBean videoListData) {
        // The items are copied into a new list that the click listener below captures, so a tap
        // reads from the list that was shown.
        ArrayList<VideoListBean.DatabodyBean> videos = new ArrayList<>();
        if (videoListData != null && videoListData.getDatabody().size() > 0) {
            videos.addAll(videoListData.getDatabody());
        }
        Log.d("tag", "OkVideo:---- " + videos.size());
        VideoListAdapter videoAdapter = new VideoListAdapter();
        // With no videos the method returns before setting an adapter or a listener, so the grid
        // keeps whatever it showed before.
        if (videos != null && videos.size() > 0) {
            videoAdapter.setData(mContext, videos);
            videoGrid.setAdapter(videoAdapter);
        } else {
            return;
        }


        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ItemDetailActivity.this, VideoActivity.class);
                intent.putExtra("videoUrl", videos.get(position).getVideoUrl());
                intent.putExtra("lrcUrl", videos.get(position).getLrcUrl());
                intent.putExtra("timeSlice", videos.get(position).getTimeSlice());
                intent.putExtra("micUserName", videos.get(position).getMicUserName());
                intent.putExtra("micUserAvatar", videos.get(position).getMicUserAvatar());
                intent.putExtra("anchor", videos.get(position).getAnchor());
                intent.putExtra("anchorAvatar", videos.get(position).getAnchorAvatar());
                intent.putExtra("anchorSex", videos.get(position).getAnchorSex() + "");
                intent.putExtra("micSex", videos.get(position).getMicSex() + "");
                intent.putExtra("singName", videos.get(position).getSingName());
                intent.putExtra("anchorBirthday", videos.get(position).getAnchorBirthday());
                intent.putExtra("micBirthday", videos.get(position).getMicBirthday());
                intent.putExtra("videoId", videos.get(position).getVideoId());
                intent.putExtra("userId", videos.get(position).getUserId());

                startActivity(intent);
            }
        });
    }

    @Override
    public void closeWithAnimation() {
        // Called by the presenter when the select dialog's keep_pipei button is tapped.
        finishWitchAnimation();
    }

    //返回举报成功
    @Override
    public void returnReportResult() {

        // The caller receives result code 15 with a "name" extra, and the screen closes; this runs
        // from the OK dialog shown after a successful report.
        Intent intent = new Intent();
        intent.putExtra("name", "举报");
        setResult(15, intent);
        finish();


    }

    @Override
    public void onClick(View v) {

        // Receives the clicks wired in bindViews. The position, constellation, city and signature
        // views are wired too, but they fall to the default case and do nothing.
        switch (v.getId()) {
            case R.id.iv_report:
                openActivityWitchAnimation(DragImageActivity.class);
                break;

            case R.id.rela:
                showMoreMenu();
                Log.d("tag", "onClick: 11111111");
                break;

            case R.id.detail_data:
                showDataTab();
                break;

            case R.id.detail_video:
                showVideoTab();
                break;

            default:
                break;
        }

    }

    /**
     * Only start_message_btn is handled in the switch, so a click on any other id bound here does
     * nothing.
     */
    @OnClick({2131755337, 2131755486})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.start_message_btn:
                startChat();
                break;
        }
    }

    //开始聊天
    private void startChat() {
        // Before the profile has loaded, databody is null and the tap is ignored.
        if (databody != null) {
            RongIM.getInstance().startPrivateChat(mContext, databody.getUserId(), databody.getNickname());
        }
    }

    public void showMoreMenu() {
        // In mode 2 the menu offers delete and report; in every other mode it goes straight to the
        // report choices.
        if (marked.equals("2")) {
            // The action sheet takes its look from the activity theme, so the theme is set just
            // before the sheet is built.
            setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(ItemDetailActivity.this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                    .setOtherButtonTitles("删除好友", "举报").setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // 删除好友
                            if (index == 0) {
                                confirmDelete();
                            } else {
                                // Index 1, the report option, dismisses this sheet before opening
                                // the report choices.
                                actionSheet.dismiss();
                                showReportOptions();
                            }
                        }
                    })
                    .show();
        } else {
            showReportOptions();
        }

    }

    private void confirmDelete() {
        AlertDialog dialog = new AlertDialog.Builder(ItemDetailActivity.this)
                .setMessage("确定删除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFriend();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        // getButton returns the dialog's buttons only after show(), so the colors are set after
        // that call.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    public void deleteFriend() {

        // On success, two EventBus events announce the removed friend, the private RongIM
        // conversation is removed and the screen closes; on error only a toast is shown.
        BaseProgressSubscriber getDataSubscriber = new BaseProgressSubscriber<String>(mContext) {
            @Override
            public void onDataSuccess(String report) throws IOException {
                handleDeleteResult(report);
            }

            @Override
            public void onDataError(String msg) {
                ToastUtils.showToast(mContext, "删除失败");
            }

            public void handleDeleteResult(String userInfo) {
                EventBus.getDefault().post(new FriendEvents.FriendRemovedEvent(otherUserId));
                EventBus.getDefault().post(new FriendEvents.FriendDeletedEvent(otherUserId));
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, otherUserId);
                finish();
                ToastUtils.showToast(mContext, "删除成功");
            }
        };
        RetrofitManager.getInstance().reportCancelFriend(getDataSubscriber, UserUtils.getMD5Token(mContext), otherUserId);
    }

    public void showReportOptions() {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(ItemDetailActivity.this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("头像、资料作假", "广告诈骗", "政治反动", "恶意骚扰", "淫秽色情", "其他内容")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The tapped row's index, 0 to 5 in the order listed, is sent as the
                        // report code string; for example, the second option sends "1".
                        Log.d("tag", "onOtherButtonClick: " + index);
                        ((DetailPresenterImpl) mPresenter).reportUser(index + "");
                    }
                })
                .show();
    }

    /**
     * Shows the data views and hides the video grid, the reverse of showVideoTab.
     */
    public void showDataTab() {
        dataText.setBackgroundColor(Color.WHITE);
        videoText.setBackgroundColor(Color.parseColor("#F7F7F7"));
        positionView.setVisibility(View.VISIBLE);
        signatureView.setVisibility(View.VISIBLE);
        constellationView.setVisibility(View.VISIBLE);
        cityView.setVisibility(View.VISIBLE);
        label1.setVisibility(View.VISIBLE);
        label2.setVisibility(View.VISIBLE);
        label3.setVisibility(View.VISIBLE);
        label4.setVisibility(View.VISIBLE);
        styleText.setVisibility(View.VISIBLE);
        styleGrid.setVisibility(View.VISIBLE);
        videoGrid.setVisibility(View.GONE);
    }

    public void showVideoTab() {
        videoText.setBackgroundColor(Color.WHITE);
        dataText.setBackgroundColor(Color.parseColor("#F7F7F7"));
        positionView.setVisibility(View.GONE);
        signatureView.setVisibility(View.GONE);
        constellationView.setVisibility(View.GONE);
        cityView.setVisibility(View.GONE);
        label1.setVisibility(View.GONE);
        label2.setVisibility(View.GONE);
        label3.setVisibility(View.GONE);
        label4.setVisibility(View.GONE);
        styleText.setVisibility(View.GONE);
        styleGrid.setVisibility(View.GONE);
        // Without an id the grid stays hidden and no request is made; otherwise the list is
        // fetched again each time the tab is tapped.
        if (!TextUtils.isEmpty(otherUserId)) {
            videoGrid.setVisibility(View.VISIBLE);
            ((DetailPresenterImpl) mPresenter).getVideoList(otherUserId);
        }

    }

    /**
     * Keeps only the name in the position view and shows the helper and intro texts; label1 is
     * left visible here, unlike in the tab switch.
     */
    public void showAssistantLayout() {
        positionView.showNameOnly();
        helperText.setVisibility(View.VISIBLE);
        introText.setVisibility(View.VISIBLE);
        detailsText.setVisibility(View.VISIBLE);
        relaLayout.setVisibility(View.GONE);
        dataText.setVisibility(View.GONE);
        signatureView.setVisibility(View.GONE);
        constellationView.setVisibility(View.GONE);
        cityView.setVisibility(View.GONE);
        label2.setVisibility(View.GONE);
        label3.setVisibility(View.GONE);
        label4.setVisibility(View.GONE);
        styleText.setVisibility(View.GONE);
        styleGrid.setVisibility(View.GONE);
        videoText.setVisibility(View.GONE);
    }

}
