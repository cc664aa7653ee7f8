/*
 * Shows one feed video's detail page. The feed item arrives as a Parcelable extra and fills the
 * header, cover and favor state at once; initData then asks FeedDetailPresenter for fresh detail
 * and related items, whose callbacks overwrite the favor state and fill the related list. Favor
 * taps update the icon and count immediately and then call FavorPresenter, whose success callbacks
 * post FavorPostEvent, and FavorRefreshEvent for the same item is mirrored the same way. When
 * income is enabled, a timer fills a 200-step ring through the static
 * GuessSongMainActivity.progress; each overflow plays an 80-step coin burst, resets the ring and
 * reports a reward. A long right swipe calls onBackClick.
 */
package com.tormedor.guesssong.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.NewFeedListBean;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.adapter.RelateVideoAdapter;
import com.tormedor.guesssong.bean.FeedDetailBean;
import com.tormedor.guesssong.event.message.FavorPostEvent;
import com.tormedor.guesssong.event.message.FavorRefreshEvent;
import com.tormedor.guesssong.presenter.FavorPresenter;
import com.tormedor.guesssong.presenter.FeedDetailPresenter;
import com.tormedor.guesssong.presenter.FeedDetailPresenter2;
import com.tormedor.guesssong.ui.view.GoldLayout;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.tormedor.utils.RateTextCircularProgressBar;
import com.tormedor.utils.CountdownTimer;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.ClickUtils;
import com.tormedor.utils.DensityUtils;
import com.tormedor.utils.ScreenUtils;
import com.tormedor.utils.TimerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedVideoDetailActivity extends BaseActivity implements FeedDetailPresenter.FeedDetailView, FavorPresenter.FavorView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more_point)
    ImageView ivMorePoint;
    @BindView(R.id.cv_author_head)
    CircleImageView cvAuthorHead;
    @BindView(R.id.tv_author_name)
    TextView tvAuthorName;
    @BindView(R.id.tv_video_create_time)
    TextView tvVideoCreateTime;
    @BindView(R.id.tv_detail_desc)
    TextView tvDetailDesc;
    @BindView(R.id.iv_detail_cover)
    ImageView ivDetailCover;
    @BindView(R.id.rv_detail_item)
    RecyclerView rvDetailItem;
    @BindView(R.id.ll_show_more)
    LinearLayout llShowMore;
    @BindView(R.id.iv_detail_favor)
    ImageView ivDetailFavor;
    @BindView(R.id.tv_detail_favor_count)
    TextView tvDetailFavorCount;
    @BindView(R.id.ll_favor)
    LinearLayout llFavor;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.gold_layout)
    GoldLayout mGoldLayout;
    @BindView(R.id.rl_start)
    View mIncomeView;
    @BindView(R.id.rate_progress_bar)
    RateTextCircularProgressBar mCircularProgressBar;

    /**
     * Adapter for the related-videos list; it starts with no data and onRelateLoaded fills it.
     */
    private RelateVideoAdapter relateAdapter;
    /**
     * Item being shown, read from the FeedV2Bean extra; its id keys the detail, related, favor and
     * share calls and filters FavorRefreshEvent.
     */
    private NewFeedListBean.DatabodyBean feedBean;
    /**
     * Null when the extra is missing, which is how initData knows to skip the requests.
     */
    private FeedDetailPresenter detailPresenter;
    /**
     * Favor flag where 1 means favored and 0 means not; in initView and onDetailLoaded any other
     * value leaves the icon unchanged.
     */
    private int favored;
    /**
     * Displayed favor count; decrements stop at zero, so unfavoring at 0 keeps 0.
     */
    private int favorCount;
    private FavorPresenter favorPresenter;
    /**
     * Built on the first share tap and reused after that.
     */
    private ShareDialog shareDialog;

    //激励类内容
    private FeedDetailPresenter2 rewardPresenter;

    /**
     * Message code that startGoldCountdown's thread sends 80 times per coin burst.
     */
    private static final int MSG_GOLD_TICK = 100;
    /**
     * Created in initData without a Looper argument, so handleMessage runs on the thread that
     * called initData.
     */
    private Handler goldHandler;
    /**
     * Loop counter of the coin thread; reset to 0 before each burst.
     */
    private int goldTickCount;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_feed_video_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // The same FeedV2Bean key is used when this screen opens itself for a related item and
        // when it hands the item to HorizontalVideoActiviy.
        feedBean = getIntent().getExtras().getParcelable("FeedV2Bean");
        // Without an item the screen closes and both presenters stay null.
        if (null == feedBean) {
            finish();
        } else {
            favorPresenter = new FavorPresenter(this);
            detailPresenter = new FeedDetailPresenter(this);
            // Seeds the favor state from the list item so it shows before onDetailLoaded replaces
            // it with server values.
            favorCount = feedBean.getCountOfFavor();
            favored = feedBean.getFavored();

            Glide.with(mContext).load(feedBean.getAvatar()).placeholder(R.mipmap.icon_plahcor_head_image).dontAnimate().into(cvAuthorHead);
            tvAuthorName.setText(feedBean.getNickname());

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Date(long) reads createTime as milliseconds since the epoch, and the pattern prints
            // it as year-month-day.
            tvVideoCreateTime.setText(format.format(new Date(feedBean.getCreateTime())));

            // The description falls back to the title; with neither, the text view is hidden.
            if (!TextUtils.isEmpty(feedBean.getDes())) {
                tvDetailDesc.setText(feedBean.getDes());
            } else if (!TextUtils.isEmpty(feedBean.getTitle())) {
                tvDetailDesc.setText(feedBean.getTitle());
            } else {
                tvDetailDesc.setVisibility(View.GONE);
            }

            // The cover is center-cropped first and then rounded with radius 5 and margin 0 on all
            // corners.
            Glide.with(mContext).load(feedBean.getCover())
                    .placeholder(R.mipmap.icon_plahcor_image)
                    .transform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, 5, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(ivDetailCover);

            // Any value other than 0 or 1 keeps the icon set in the layout.
            switch (favored) {
                case 0:
                    ivDetailFavor.setImageResource(R.mipmap.icon_video_detail_unlike);
                    break;
                case 1:
                    ivDetailFavor.setImageResource(R.mipmap.icon_video_detail_like);
                    break;
                default:
                    break;
            }

            tvDetailFavorCount.setText(favorCount + "");

            rvDetailItem.setLayoutManager(new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
            relateAdapter = new RelateVideoAdapter(R.layout.layout_relate_video_item, null);
            rvDetailItem.setAdapter(relateAdapter);
            // A tap on a related item opens a new instance of this activity for that item,
            // stacking detail pages, and logs an analytics click; taps that count as fast double
            // clicks are ignored.
            rvDetailItem.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!ClickUtils.isFastDoubleClick()) {
                        Intent intent = new Intent(mContext, FeedVideoDetailActivity.class);
                        Bundle bundle = new Bundle();

                        // The adapter's items must be Parcelable for this cast to succeed.
                        bundle.putParcelable("FeedV2Bean", (Parcelable) relateAdapter.getItem(position));
                        intent.putExtras(bundle);
                        startActivity(intent);

                        trackNewsDetailClick(relateAdapter.getItem(position).getId());
                    }
                }
            });
            rvDetailItem.setNestedScrollingEnabled(false);

            // The ring resumes from the shared progress value and uses 200 as its maximum, the
            // same bound that startGoldTimer checks.
            if (CBApp.isIncomeEnabled()) {
                mIncomeView.setVisibility(View.VISIBLE);
                mCircularProgressBar.setProgress(GuessSongMainActivity.progress);
                mCircularProgressBar.setPrimaryColor(Color.parseColor("#ff4545"));
                mCircularProgressBar.setMax(200);

                // Coins fly to 72 dp in from the right edge and 143 dp up from the bottom; at 3 px
                // per dp a 1080x1920 screen gives (864, 1491).
                int screenWidth = ScreenUtils.getScreenWidth(mContext);
                int dp2 = DensityUtils.dp2px(mContext, 72);
                int width = screenWidth - dp2;

                int screenHeight = ScreenUtils.getScreenHeight(mContext);
                int dp4 = DensityUtils.dp2px(mContext, 143);
                int height = screenHeight - dp4;
                mGoldLayout.setTargetPosition(width, height);
            }
        }
    }

    @Override
    public void initData() {
        // detailPresenter is null when initView finished the activity early, so no requests go
        // out.
        if (null != detailPresenter) {
            detailPresenter.requestDetail(mContext, feedBean.getId());
            detailPresenter.requestRelated(mContext, feedBean.getId());
        }

        // Created even when the screen is finishing; startGoldTimer checks it for null before
        // reporting.
        rewardPresenter = new FeedDetailPresenter2();
        // 金币动画刷新
        goldHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_GOLD_TICK: {
                        // A burst can still be sending messages after the activity starts
                        // finishing, so those late messages add no coins.
                        if (!FeedVideoDetailActivity.this.isFinishing())
                            mGoldLayout.addGold();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer restarts on each resume and onPause cancels it, so the ring advances only
        // between those two calls.
        startGoldTimer();
    }

    @Override
    protected void onPause() {
        CountdownTimer.cancel();
        super.onPause();
    }

    @OnClick({R.id.iv_back, R.id.iv_more_point, R.id.iv_detail_cover, R.id.rl_start, R.id.ll_favor, R.id.ll_share})
    public void onViewClicked(View view) {
        // Each of the six ids bound with @OnClick reaches this switch.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more_point:
                showReportSheet();
                break;
            case R.id.iv_detail_cover:
                if (!ClickUtils.isFastDoubleClick()) {
                    // Opens HorizontalVideoActiviy with the current item and logs the play source
                    // as value 2.
                    Intent intent = new Intent(mContext, HorizontalVideoActiviy.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("FeedV2Bean", feedBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    MobclickAgent.onEvent(mContext, "PlayfromWhere", "2");
                }
                break;
            case R.id.rl_start:
                openActivityWitchAnimation(IncomeDetailActivity.class);
                break;
            case R.id.ll_favor:
                // The toggle changes the icon and count first and sends the request after;
                // onFavorSucceeded or onUnfavorSucceeded posts the change only when the presenter
                // reports success. Example: favored at 5 becomes unfavored at 4, and unfavored at
                // 4 becomes favored at 5.
                if (!ClickUtils.isFastDoubleClick()) {
                    if (favored == 1) {
                        favored = 0;
                        ivDetailFavor.setImageResource(R.mipmap.icon_video_detail_unlike);
                        // At 0 the count is printed again unchanged instead of going negative.
                        if (favorCount == 0) {
                            tvDetailFavorCount.setText(favorCount + "");
                        } else {
                            favorCount--;
                            tvDetailFavorCount.setText(favorCount + "");
                        }
                        favorPresenter.unfavor(mContext, feedBean.getId());
                    } else {
                        favored = 1;
                        ivDetailFavor.setImageResource(R.mipmap.icon_video_detail_like);
                        favorCount++;
                        tvDetailFavorCount.setText(favorCount + "");
                        favorPresenter.favor(mContext, feedBean.getId());
                    }
                }
                break;
            case R.id.ll_share:
                if (!ClickUtils.isFastDoubleClick()) {
                    showShareDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showReportSheet() {
        // The theme has to be set before the sheet is built so the sheet picks up
        // ActionSheetStyleiOS7.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("色情低俗", "政治敏感", "疑似自我伤害", "广告诈骗", "侮辱谩骂", "其他内容")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        ToastUtils.show(CBApp.getAppContext(), "已举报");
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                })
                .show();
    }

    private void showShareDialog() {
        // The dialog captures the current user's nickname and this item's id, title and cover on
        // first use; later taps reuse it unchanged.
        if (shareDialog == null) {
            String sharePrefix = "http://m.app.example/feed/index.html?";
            String nickName = UserInfoManager.getInstance().getUserInfo().getNickname();
            shareDialog = new ShareDialog(mContext, sharePrefix, nickName, feedBean.getId(), feedBean.getTitle(), feedBean.getCover());
            shareDialog.init();
        }
        shareDialog.show();
    }

    @Override
    public void onFavorSucceeded() {
        // Posted only after the presenter reports success, so other screens learn the confirmed
        // state for this feed id.
        EventBus.getDefault().post(new FavorPostEvent(true, feedBean.getId()));
    }

    @Override
    public void onUnfavorSucceeded() {
        EventBus.getDefault().post(new FavorPostEvent(false, feedBean.getId()));
    }

    @Override
    public void onNetworkError() {
        ToastUtils.showError(mContext, "网络出现故障,请稍后再试！");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshUnFavor(FavorRefreshEvent event) {
        // Only events for the shown feed id apply; the update follows the same rules as a tap,
        // including the zero floor, but sends no request.
        if (null != event && event.feedId.equals(feedBean.getId())) {
            if (event.isFavor) {
                favored = 1;
                ivDetailFavor.setImageResource(R.mipmap.icon_video_detail_like);
                favorCount++;
                tvDetailFavorCount.setText(favorCount + "");
            } else {
                favored = 0;
                ivDetailFavor.setImageResource(R.mipmap.icon_video_detail_unlike);
                if (favorCount == 0) {
                    tvDetailFavorCount.setText(favorCount + "");
                } else {
                    favorCount--;
                    tvDetailFavorCount.setText(favorCount + "");
                }
            }
        }
    }

    @Override
    public void onRelateLoaded(NewFeedListBean newFeedListBean) {
        // A null response changes nothing; a response without a body hides the show-more row,
        // otherwise its items replace the list.
        if (null != newFeedListBean) {
            if (newFeedListBean.getDatabody() != null) {
                relateAdapter.replaceData(newFeedListBean.getDatabody());
            } else {
                llShowMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRelateEmpty() {
        llShowMore.setVisibility(View.GONE);
    }

    @Override
    public void onDetailLoaded(FeedDetailBean feedDetailBean) {
        // Server values replace the seeded favor state and count; a null body keeps the values
        // taken from the intent item.
        if (feedDetailBean.getDatabody() != null) {
            favored = feedDetailBean.getDatabody().getFavored();
            favorCount = feedDetailBean.getDatabody().getCountOfFavor();
            tvDetailFavorCount.setText(favorCount + "");

            switch (favored) {
                case 0:
                    ivDetailFavor.setImageResource(R.mipmap.icon_video_detail_unlike);
                    break;
                case 1:
                    ivDetailFavor.setImageResource(R.mipmap.icon_video_detail_like);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDetailEmpty() {

    }

    private void startGoldTimer() {
        // Cancelling first means a resume never leaves an earlier timer ticking alongside the new
        // one.
        CountdownTimer.cancel();

        if (CBApp.isIncomeEnabled()) {
            // Each tick advances the shared progress by one up to 200, and the tick after that
            // plays a burst, resets to 0 and reports a reward. Starting at 0, ticks 1 to 201 show
            // 0 through 200 and tick 202 triggers the burst.
            CountdownTimer.start(300, new TimerListener() {

                @Override
                public void onTick(Long tick) {
                    if (GuessSongMainActivity.progress <= 200) {
                        // The post-increment shows the old value and stores the next one in the
                        // shared field.
                        mCircularProgressBar.setProgress(GuessSongMainActivity.progress ++) ;
                    } else {
                        // 进度条走满后播放金币动画、归零并上报
                        startGoldCountdown();
                        GuessSongMainActivity.progress = 0;
                        mCircularProgressBar.setProgress(GuessSongMainActivity.progress);

                        if (rewardPresenter != null) {
                            rewardPresenter.addReward(mContext, 1, 1);
                        }
                    }
                }
            });
        }
    }

    private void startGoldCountdown() {
        // The thread below counts this field up to 80 and sends one message per step about 10 ms
        // apart, so a burst lasts roughly 0.8 s.
        goldTickCount = 0;

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (goldTickCount < 80) {
                        goldTickCount++;
                        Thread.sleep(10);
                        goldHandler.sendEmptyMessage(MSG_GOLD_TICK);
                    }
                } catch (InterruptedException e) {
                    // An interruption ends the burst early; messages already sent still add their
                    // coins.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 新闻详情页点击事件
    private void trackNewsDetailClick(String newId) {
        // Logs an analytics click with the current user id, the clicked content id and source 2,
        // the same source value used for the play event.
        HashMap<String, String> map = new HashMap<>();
        map.put("Detail_user_id", UserUtils.getUserId(mContext));
        map.put("Detail_content_id", newId);
        map.put("Detail_fromWhere","2");
        MobclickAgent.onEvent(mContext, "ClickNewsDetail", map);
    }

    /**
     * 右滑关闭详情页
     */
    private float downX = 0.0f;
    private float upX = 0.0f;
    private float downY = 0.0f;
    private float upY = 0.0f;
    /**
     * Compares the up position with the down position: more than 200 px to the right with under 50
     * px of vertical drift either way calls onBackClick. Example: down at (100, 500) and up at
     * (350, 530) gives 250 and 30, so it fires. The event always goes on to super, so child views
     * still get the tap or scroll.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            upX = ev.getX();
            upY = ev.getY();
            if (upX - downX > 200 && upY - downY < 50 && downY - upY < 50) {
                onBackClick();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
