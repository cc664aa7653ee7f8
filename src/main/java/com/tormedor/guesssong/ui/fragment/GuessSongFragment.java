/*
 * Runs the guess-song home screen. It binds the header, balance, rank and relive-card views and
 * starts a set of loaders; their listener callbacks write results into UserInfoManager and then
 * into the views. Depending on whether StageCache reports an upcoming or a waiting stage, it swaps
 * one of two hint fragments into a shared zone. A Handler that holds the fragment through a
 * SoftReference runs scheduleNextGame again at each stage boundary and refreshes StageCache every
 * ten minutes. The entry popup's confirm button triggers gameInfoLoader, and onPlayInfoLoaded
 * parses the question payload, prefetches videos and launches PlayingGameActivity. EventBus events
 * refresh the header, balance and share card, and a guide runs on first visit.
 */
package com.tormedor.guesssong.ui.fragment;

import com.bumptech.glide.Glide;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BaseFragments;
import com.tormedor.base.WebViewActivity;
import com.tormedor.bean.GuesssongPlayInfoBean;
import com.tormedor.bean.MaxOrMinBean;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.event.EventMessages;
import com.tormedor.guesssong.bean.GuessSegmentBean;
import com.tormedor.guesssong.bean.QueryGameInfoBean;
import com.tormedor.guesssong.bean.QueryUserBalanceBean;
import com.tormedor.guesssong.bean.QuestionCountBean;
import com.tormedor.guesssong.model.QuestionItem;
import com.tormedor.guesssong.model.StageInfo;
import com.tormedor.guesssong.model.UpcomingGameInfo;
import com.tormedor.guesssong.model.WaitingStageInfo;
import com.tormedor.guesssong.logic.BalanceLoader;
import com.tormedor.guesssong.logic.GameInfoLoader;
import com.tormedor.guesssong.logic.LifeRefresher;
import com.tormedor.guesssong.logic.RelifeInfoLoader;
import com.tormedor.guesssong.presenter.OptionsPickerHelper;
import com.tormedor.guesssong.logic.VideoCountLoader;
import com.tormedor.guesssong.logic.WeekRankLoader;
import com.tormedor.guesssong.helper.ShareDialog;
import com.tormedor.guesssong.helper.StageCache;
import com.tormedor.guesssong.helper.ViewCapturer;
import com.tormedor.guesssong.ui.activity.GetMoneyActivity;
import com.tormedor.guesssong.ui.activity.MyUploadedSongsActivity;
import com.tormedor.guesssong.ui.activity.PlayingGameActivity;
import com.tormedor.guesssong.ui.activity.RankingListActivity;
import com.tormedor.guesssong.ui.activity.UgcSelectAndSearchSongActivity;
import com.tormedor.setting.view.SettingActivity;
import com.tormedor.guesssong.ui.view.BindDialog;
import com.tormedor.guesssong.ui.view.CoinToastDialog;
import com.tormedor.guesssong.ui.view.CongratsDialog;
import com.tormedor.guesssong.ui.view.PopupDialog;
import com.tormedor.guide.GuideVideoActivity;
import com.tormedor.guide.view.GuideBuilder;
import com.tormedor.guide.view.GuideOverlay;
import com.tormedor.guide.view.GuideStyle;
import com.tormedor.net.download.DownloadOperator;
import com.tormedor.utils.ClickUtils;
import com.tormedor.utils.DateFormatUtils;
import com.tormedor.utils.DensityUtils;
import com.tormedor.utils.EventBusHelper;
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.TokenStore;
import com.tormedor.utils.LogUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.TimeUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.ProgressDialogManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  猜歌主页
 */
public class GuessSongFragment extends BaseFragments implements View.OnClickListener, LifeRefresher.Listener,
        VideoCountLoader.Listener, BalanceLoader.Listener, GameInfoLoader.Listener, WeekRankLoader.Listener,
        RelifeInfoLoader.Listener, NextGameFragment.Listener, DownloadOperator.Callback {
    private static final String TAG = "GuessSongFragment";
    private LifeRefresher lifeRefresher;
    private BalanceLoader balanceLoader;
    private RelifeInfoLoader relifeInfoLoader;
    /**
     * Request code passed to ActivityCompat.requestPermissions in checkStoragePermissions.
     */
    private final int PERMISSION_REQUEST_CODE = 100;
    @BindView(R.id.tv_to_bind_user_number)
    TextView mBindUserNumber;
    private GameInfoLoader gameInfoLoader;
    private BindDialog bindDialog;
    @BindView(R.id.tv_today_match)
    TextView mTodayMatch;
    @BindView(R.id.tv_match_rule)
    TextView mMatchRule;
    @BindView(R.id.rlayout_get_relive_card)
    RelativeLayout mGetReliveCard;
    @BindView(R.id.relayout_my_songs)
    RelativeLayout mGetMySongs;
    @BindView(R.id.ll_get_my_money)
    LinearLayout mGetMyMoney;
    @BindView(R.id.ll_my_rank_list)
    LinearLayout mRankList;
    @BindView(R.id.iv_can_entry_game)
    ImageView mCanEntryGame;
    /**
     * Both values are copied from the UpcomingGameInfo in scheduleNextGame. The id is sent with
     * gameInfoLoader and handed to PlayingGameActivity, and the key is what StageCache.markPlayed
     * records when a game starts or certain errors come back.
     */
    private String currentStageKey;
    private String currentStageId;
    private ShareDialog shareDialog;
    private OptionsPickerHelper scheduleDialog;
    private VideoCountLoader videoCountLoader;
    private WeekRankLoader weekRankLoader;
    @BindView(R.id.cv_user_head_image)
    CircleImageView mCvHeadImage;
    @BindView(R.id.tv_week_rank_show)
    TextView mWeekNum;
    @BindView(R.id.tv_user_number_card_count)
    TextView mUserNumberCount;
    @BindView(R.id.my_money)
    TextView myMoney;
    /**
     * A layout with no parent, inflated and measured to the screen size so that shareScroll can be
     * captured as a bitmap for the share and bind dialogs.
     */
    private View shareView;
    private ScrollView shareScroll;
    private CoinToastDialog coinToast;
    private CongratsDialog congratsDialog;

    @BindView(R.id.constrlayoput_user_info_tag)
    View mUserInfoLayout;
    @BindView(R.id.guide_view_relive)
    View mGuideReliveView;
    @BindView(R.id.guide_view_myugc)
    View mGuideMyUgcView;
    @BindView(R.id.guide_view_video)
    View mGuideVideoView;

    /**
     * Both hint fragments are built once in findViews and reused on every swap in
     * scheduleNextGame. The handler is created in initData and set to null in onDestroy, so later
     * code that checks for null stops posting.
     */
    private WaitNextGameFragment nextGameWaitFragment=null;
    private NextGameFragment nextGameFragment=null;
    private GuessSongHandler handler=null;

    /**
     * Message codes read by GuessSongHandler.handleMessage; TEN_MINUTES_MS is the repost interval
     * of refreshTask.
     */
    private final static int MSG_NEXT_GAME = 123;
    private final static int MSG_DISMISS_TOAST = 124;
    private final static int TEN_MINUTES_MS = 10 * 60 * 1000;
    private final static String GUIDE_SHOWN_KEY = "show_guess_main_guide";
    /**
     * The most recently parsed question set. The download callbacks compare incoming URLs against
     * its first item to chain the second video.
     */
    private List<QuestionItem> questionList=new ArrayList<>();
    private boolean canEnterGame=false;//是否可以进入游戏
    /**
     * Online-count range. It stays 0 until onOnlineRangeLoaded fills it, or until onPlayInfoLoaded
     * fills it as a fallback, and both values are passed to PlayingGameActivity.
     */
    private long minOnlines = 0,maxOnlines=0;

    /**
     * Reposts itself every ten minutes for as long as handler is non-null. initData posts the
     * first run one second in, and onDestroy removes the pending post and nulls the handler, which
     * ends the chain.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            StageCache.refresh();
            if (handler != null) {
                handler.postDelayed(this, TEN_MINUTES_MS);
            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_guess_song, container, false);
    }

    /**
     * Binds the views, routes every clickable header view to onClick and builds the two hint
     * fragments that scheduleNextGame swaps in. The share card is prepared here so the dialogs can
     * capture it later.
     */
    @Override
    protected void findViews() {
        ButterKnife.bind(this, mRootView);
        mBindUserNumber.setOnClickListener(this);
        mTodayMatch.setOnClickListener(this);
        mMatchRule.setOnClickListener(this);
        mGetReliveCard.setOnClickListener(this);
        mGetMySongs.setOnClickListener(this);
        mGetMyMoney.setOnClickListener(this);
        mRankList.setOnClickListener(this);
        mCanEntryGame.setOnClickListener(this);
        mCvHeadImage.setOnClickListener(this);
        // Shows the cached life count at once, before any loader has answered.
        mUserNumberCount.setText("" + UserInfoManager.getInstance().getUserInfo().getLifeCount());
        nextGameWaitFragment=new WaitNextGameFragment();
        nextGameFragment=new NextGameFragment();
        nextGameFragment.setListener(this);
        setupShareView();
    }

    /**
     * Rebuilds the hidden share card from the current relive code and avatar. It runs again on
     * RefreshCoverEvent so that later captures show the new cover.
     */
    private void setupShareView() {
        shareView = LayoutInflater.from(mContext).inflate(R.layout.layout_share_user, null);
        DisplayMetrics dm = new DisplayMetrics();
        // Screen metrics give the size used to measure the detached view below.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        shareScroll = (ScrollView) shareView.findViewById(R.id.get_view);
        TextView share_user_num = (TextView) shareView.findViewById(R.id.tv_share_user_num);
        share_user_num.setText(UserInfoManager.getInstance().getUserInfo().getGuesssongReliveCode());
        CircleImageView share_user_header = (CircleImageView) shareView.findViewById(R.id.cv_share_user_head);
        Glide.with(mContext).load(UserInfoManager.getInstance().getUserInfo().getAvatarUrl()).dontAnimate().into(share_user_header);
        // The window never lays out a view with no parent, so it is measured and laid out here
        // against the full screen size before ViewCapturer.capture reads it.
        ViewCapturer.measureAndLayout(shareView, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Creates the handler and every loader with this fragment as listener, then requests user
     * data, registers with EventBus and starts the StageCache refresh cycle. The loaders must
     * exist before refreshUserData, because it skips any loader that is still null.
     */
    @Override
    protected void initData() {
        handler=new GuessSongHandler(this);
        balanceLoader = new BalanceLoader(this);
        relifeInfoLoader = new RelifeInfoLoader(this);
        lifeRefresher = new LifeRefresher(this);
        videoCountLoader = new VideoCountLoader(this);
        weekRankLoader = new WeekRankLoader(this);
        gameInfoLoader = new GameInfoLoader(this);

        // A null avatar URL falls back to the bundled no-head image.
        if (UserInfoManager.getInstance().getUserInfo().getAvatarUrl()!=null) {
            Glide.with(mContext).load(UserInfoManager.getInstance().getUserInfo().getAvatarUrl()).dontAnimate().into(mCvHeadImage);
        }else{
            Glide.with(mContext).load(Integer.valueOf(R.mipmap.icon_have_no_head)).dontAnimate().into(mCvHeadImage);
        }

        refreshUserData();

        EventBusHelper.register(this);
        if (handler != null) {
            // The first StageCache refresh runs one second after setup, and then refreshTask
            // repeats every ten minutes.
            handler.postDelayed(refreshTask, 1000);
        }

        //引导相关
        boolean isAlreadyShown = (Boolean) SpUtils.get(mContext, GUIDE_SHOWN_KEY, false);
        // The preference defaults to false, so the guide appears until showGuideSequence stores
        // true at its final step.
        if (!isAlreadyShown) {
            // Posting to the view delays the overlay until after layout, when mUserInfoLayout has
            // a size and position to highlight.
            mUserInfoLayout.post(new Runnable() {
                @Override
                public void run() {
                    showGuideOverlay(mUserInfoLayout);
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * On every return to the screen it reloads the balance, repaints money, life count and avatar
     * from cached user info, reschedules the hint zone, and reloads stages if none are cached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (balanceLoader!=null) {
            balanceLoader.load(mContext);
        }

        String money = String.format("", UserInfoManager.getInstance().getUserInfo().getMoney());
        myMoney.setText(""+money);
        mUserNumberCount.setText("" + UserInfoManager.getInstance().getUserInfo().getLifeCount());
        Glide.with(mContext).load(UserInfoManager.getInstance().getUserInfo().getAvatarUrl()).dontAnimate().into(mCvHeadImage);
        // Rescheduling on each resume means the hint zone reflects any stage boundary that passed
        // while the screen was hidden.
        scheduleNextGame();

        // 没有赛程时重新加载
        if (StageCache.getSegments().size() <=0) {
            StageCache.refresh();
        }

        // 余额达到条件时只显示一次祝贺页
        boolean isShow = (Boolean) SpUtils.get(mContext, "is_show_congratue", false);
        if(!isShow && UserInfoManager.getInstance().getUserInfo().getMoney() >= 17){
            showCongratulations();
            SpUtils.put(mContext, "is_show_congratue", true);
        }
    }

    /**
     * Teardown order matters. The handler is cleared before EventBus unregistration and StageCache
     * release, so no pending scheduleNextGame or refreshTask runs against a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bindDialog != null && bindDialog.isPopupShowing()) {
            bindDialog.dismissPopup();
        }
        if(handler!=null){
            // A null token removes every pending message and runnable, both MSG_NEXT_GAME and
            // refreshTask.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        dismissCongratulations();
        EventBusHelper.unregister(this);
        StageCache.release();
    }

    /**
     * Stores the video count only when the response has a body; an empty response is ignored, as
     * onVideoCountEmpty is.
     */
    @Override
    public void onQuestionCountLoaded(QuestionCountBean databodyBean) {
        if (databodyBean != null && databodyBean.getDatabody() != null) {
            UserInfoManager.getInstance().setVideoCount(databodyBean.getDatabody().getVideoCount(), true);
        }
    }

    @Override
    public void onVideoCountEmpty() {

    }

    /**
     * Writes the fetched money into UserInfoManager first, then updates the money label. A
     * response with no body leaves both unchanged.
     */
    @Override
    public void onUserBalanceLoaded(QueryUserBalanceBean databodyBean) {
        if (databodyBean != null && databodyBean.getDatabody() != null) {
            UserInfoManager.getInstance().setMoney(databodyBean.getDatabody().getMoney(), true);
            String money = String.format("", databodyBean.getDatabody().getMoney());
            myMoney.setText(""+money);
        }
    }

    @Override
    public void onBalanceEmpty() {

    }

    /**
     * Stores the relive-card count and bind status, then repaints. Bind status "1" shows the
     * prompt to get more relive cards, and any other value clears the text.
     */
    @Override
    public void onGameInfoLoaded(QueryGameInfoBean databodyBean) {
        if (databodyBean != null && databodyBean.getDatabody() != null) {
            UserInfoManager.getInstance().setReliveCardCount(databodyBean.getDatabody().getLifeCount(), false);
            UserInfoManager.getInstance().getUserInfo().setBindStatus(databodyBean.getDatabody().getBindStatus());
            mUserNumberCount.setText("" + databodyBean.getDatabody().getLifeCount());
            if ("1".equals(databodyBean.getDatabody().getBindStatus())) {
                mBindUserNumber.setText("获得更多复活卡");
            } else {
                mBindUserNumber.setText("");
            }
        }

    }

    @Override
    public void onGameInfoEmpty() {

    }

    /**
     * Looks up the current user id in the rank map. For example, a map {"42":"7"} with user 42
     * shows "7"; a non-empty map without the user shows "100+"; an empty map leaves the label
     * blank.
     */
    @Override
    public void onWeekRankLoaded(HashMap<String, String> rankMap){
        if (rankMap.size() == 0) {
            mWeekNum.setText("");
        }else {
            String userId = UserInfoManager.getInstance().getUserInfo().getUserId();
            if (rankMap.containsKey(userId)) {
                mWeekNum.setText("" + rankMap.get(userId));
            } else {
                mWeekNum.setText("100+");
            }
        }
    }

    /**
     * A failed rank request shows "--", which differs from the blank shown for an empty result.
     */
    @Override
    public void onWeekRankFailed() {
        mWeekNum.setText("--");
    }

    /**
     * Keeps the range in fields so onPlayInfoLoaded does not overwrite it, and forwards it to the
     * upcoming-game hint fragment.
     */
    @Override
    public void onOnlineRangeLoaded(MaxOrMinBean databodyBean) {
        if(databodyBean!=null){
            minOnlines=databodyBean.getMinOnlines();
            maxOnlines=databodyBean.getMaxOnlines();
            nextGameFragment.setOnlineRange(maxOnlines,minOnlines);
        }
    }

    @Override
    public void onOnlineRangeEmpty() {

    }

    /**
     * Returning users get fresh relive info, lives and balance from the network. A new user
     * instead has its cached values pushed back through the manager setters, and the new-user flag
     * is cleared so the next call takes the network path. Both paths then request the video count
     * and the weekly rank.
     */
    public void refreshUserData() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (!userInfo.isNewUser()) {
            if (relifeInfoLoader != null) {
                relifeInfoLoader.load(mContext);
            }

            if (lifeRefresher != null) {
                lifeRefresher.refresh(mContext);
            }

            if (balanceLoader != null) {
                balanceLoader.load(mContext);
            }
        } else {
            UserInfoManager.getInstance().getUserInfo().setBindStatus(userInfo.getBindStatus());
            UserInfoManager.getInstance().setReliveCardCount(userInfo.getLifeCount(), true);
            UserInfoManager.getInstance().setVideoCount(userInfo.getVideoCount(), true);
            UserInfoManager.getInstance().setMoney(userInfo.getMoney(), true);
            userInfo.setNewUser(false);
            UserInfoManager.getInstance().setUserInfo(userInfo, true);
        }
        if (videoCountLoader != null) {
            // Both loaders receive the current epoch milliseconds as a string.
            videoCountLoader.load(String.valueOf(System.currentTimeMillis()));
        }
        if (weekRankLoader != null) {
            weekRankLoader.load(String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * 对下次赛程进行调度，按赛程状态切换提示区域，并在下次状态变化时重新调度
     */
    private void scheduleNextGame(){
        // Only the UpcomingGameInfo and WaitingStageInfo types change the views. Any other result,
        // null included, leaves the hint zone as it was and keeps the one-minute recheck delay.
        StageInfo stageInfo = StageCache.getNextStage();
        // Default recheck interval of one minute, also used as the fallback when a computed delay
        // is negative.
        long delay = 1 * 60 * 1000;

        if(stageInfo instanceof UpcomingGameInfo){
            //有即将开始的赛程
            currentStageId= stageInfo.segmentId;
            currentStageKey = stageInfo.stageKey;
            // Upcoming stage: the entry image becomes enterable and the current stage id and key
            // are captured for the join request.
            canEnterGame = true;
            mCanEntryGame.setImageResource(R.mipmap.icon_entry_game_image);
            nextGameFragment.setStageInfo((UpcomingGameInfo)stageInfo);
            // commitAllowingStateLoss lets the swap run from a handler message or an event after
            // the activity has saved its state, where commit() would throw.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.next_game_hint_zone,nextGameFragment);
            fragmentTransaction.commitAllowingStateLoss();
            // Wakes when the stage ends. For example, end 10:30:00 with now 10:20:00 gives 600000
            // ms.
            delay = ((UpcomingGameInfo)stageInfo).endTime - TimeUtils.getCurrentTime();
        } else if (stageInfo instanceof WaitingStageInfo) {
            // Waiting stage: entry is blocked and the wake-up is set to the stage's start time, so
            // the hint switches once it opens.
            canEnterGame = false;
            mCanEntryGame.setImageResource(R.mipmap.icon_wait_game_image);
            WaitingStageInfo notStartInfo = (WaitingStageInfo) stageInfo;
            delay = notStartInfo.startTime - TimeUtils.getCurrentTime();
            nextGameWaitFragment.setStageInfo(notStartInfo);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.next_game_hint_zone,nextGameWaitFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        // A boundary already passed gives a negative delay. For example, 5 s late gives -5000,
        // which is clamped to 60000, so the next check waits a minute instead of firing at once.
        if(delay < 0){
            delay = 1 * 60 * 1000;
        }

        if(handler!=null){
            // Removing before sending keeps at most one pending MSG_NEXT_GAME, even though resume,
            // events and failures all call this method.
            handler.removeMessages(MSG_NEXT_GAME);
            handler.sendEmptyMessageDelayed(MSG_NEXT_GAME, delay);
        }
    }

    /**
     * One listener serves both the header views and the buttons inside the popups opened here,
     * routed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_can_entry_game: {
                // When entry is blocked it shows a toast and stops before the double-click check.
                if(!canEnterGame){
                    ToastUtils.showShort(getContext(), getContext().getString(R.string.stage_have_join));
                    break;
                }
                if (ClickUtils.isFastDoubleClick()) {
                    ToastUtils.showShort(getContext(), getContext().getString(R.string.click_too_fast));
                } else {
                    // Opens the entry confirm popup and routes its cancel and confirm buttons back
                    // into this method.
                    PopupDialog.show(mContext, getActivity(), R.layout.dialog_entey_game_layout, 0.9f, 0.28f, Gravity.CENTER, false, true);
                    View popLayout = PopupDialog.getContentView();
                    popLayout.findViewById(R.id.tv_cancel_pop).setOnClickListener(this);
                    popLayout.findViewById(R.id.tv_move_to_setting).setOnClickListener(this);
                }
                break;
            }
            case R.id.tv_to_bind_user_number: {
                if (!ClickUtils.isFastDoubleClick()) {
                    showBindDialog();
                }
                break;
            }
            case R.id.cv_user_head_image: {
                if (!ClickUtils.isFastDoubleClick() && getActivity() != null && !getActivity().isFinishing()) {
                    // Account popup anchored at the bottom; its three buttons are handled by the
                    // settings, logout and dismiss cases below.
                    PopupDialog.show(mContext, getActivity(), R.layout.layout_user_login_out, 0.9f, 0.4f, Gravity.BOTTOM, true, true);
                    View popLayout = PopupDialog.getContentView();
                    popLayout.findViewById(R.id.tv_update_user_setting).setOnClickListener(this);
                    popLayout.findViewById(R.id.tv_user_logout).setOnClickListener(this);
                    popLayout.findViewById(R.id.tv_dialog_dismiss).setOnClickListener(this);
                }
                break;
            }
            case R.id.ll_get_my_money: {
                if (!ClickUtils.isFastDoubleClick()) {
                    openGetMoney();
                }
                break;
            }
            case R.id.ll_my_rank_list: {
                if (!ClickUtils.isFastDoubleClick()) {
                    openRankingList();
                }
                break;
            }
            case R.id.rlayout_get_relive_card: {
                if (!ClickUtils.isFastDoubleClick() && getActivity() != null && !getActivity().isFinishing()) {
                    showShareDialog();
                }
                break;
            }
            case R.id.relayout_my_songs: {
                if (!ClickUtils.isFastDoubleClick()) {
                    openMyUploadedSongs();
                    PopupDialog.dismiss();
                }
                break;
            }
            case R.id.tv_today_match: {
                if (!ClickUtils.isFastDoubleClick()) {
                    showTodaySchedule();
                }
                break;
            }
            case R.id.tv_match_rule: {
                if (!ClickUtils.isFastDoubleClick()) {
                    openGameRule();
                    PopupDialog.dismiss();
                }
                break;
            }
            case R.id.tv_dialog_dismiss: {
                if (!ClickUtils.isFastDoubleClick()) {
                    PopupDialog.dismiss();
                }
                break;
            }
            case R.id.tv_cancel_pop: {
                PopupDialog.dismiss();
                break;
            }
            // The popup's confirm button. With no network it shows the default error. Otherwise it
            // shows a progress dialog and requests game info with the MD5 token and the current
            // stage id. onPlayInfoLoaded or onPlayInfoFailed dismisses the progress dialog.
            case R.id.tv_move_to_setting:
                PopupDialog.dismiss();

                boolean isHas = NetworkUtils.isNetworkAvailable(CBApp.getInstance());
                if (!isHas) {
                    ToastUtils.showDefaultError();
                } else {
                    // This case has no double-click guard, so the isShowing check keeps repeated
                    // taps from stacking progress dialogs.
                    if (!ProgressDialogManager.isShowing()) {
                        ProgressDialogManager.show(mContext, "", "", true, null);
                    }

                    if (gameInfoLoader != null) {
                        gameInfoLoader.load(CBApp.getInstance(), UserUtils.getMD5Token(mContext), currentStageId);
                    }
                }
                break;
            case R.id.tv_update_user_setting: {
                if (!ClickUtils.isFastDoubleClick()) {
                    startActivity(new Intent(mContext, SettingActivity.class));
                    PopupDialog.dismiss();
                }
                break;
            }
            case R.id.tv_user_logout: {
                if (!ClickUtils.isFastDoubleClick()) {
                    showLogoutDialog();
                    PopupDialog.dismiss();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts the song-select screen only if every permission in checkStoragePermissions is already
     * granted. Otherwise it only requests the missing ones, and the screen must be triggered
     * again.
     */
    private void openUgcSongSelect() {
        if (checkStoragePermissions()) {
            startActivity(new Intent(mContext, UgcSelectAndSearchSongActivity.class));
        }
    }

    /**
     * The dialog is reused, but the share card is captured again on each show so it reflects the
     * latest avatar and relive code.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mContext);
        }
        shareDialog.setShareImage(ViewCapturer.capture(shareScroll));
        shareDialog.show(getActivity(), R.layout.dialog_is_today_share_layout, 0.9f, 0.4f, Gravity.BOTTOM, true, true);
    }

    private void openMyUploadedSongs() {
        startActivity(new Intent(mContext, MyUploadedSongsActivity.class));
    }


    private void openGameRule() {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("webUrl","http://m.songgame.example/guesssongs/gameRule");
        startActivity(intent);
    }
    /**
     * Builds one line per cached segment for the picker. A segment dated today is labeled in
     * progress when start ≤ now < end, over when end ≤ now, and not begun otherwise. For example,
     * start 10:00, end 10:30 and now 10:15 gives in progress. Any segment not dated today is
     * labeled tomorrow and not begun.
     */
    private void showTodaySchedule() {
        if (StageCache.getSegments() != null && StageCache.getSegments().size() > 0) {

            List<GuessSegmentBean.SegmentsBean> segmentsBeans = StageCache.getSegments();
            List<String> infoList = new ArrayList<>();
            long currentTimeMillis = TimeUtils.getCurrentTime();

            for (int i = 0; i < segmentsBeans.size(); i++) {
                try {
                    // The start time is formatted to a yyyy-MM-dd string before isToday compares
                    // it. A ParseException drops only that segment from the list.
                    if (DateFormatUtils.isToday(DateFormatUtils.format(segmentsBeans.get(i).getStartTime(), "yyyy-MM-dd"))) {
                        if (segmentsBeans.get(i).getEndTime() > currentTimeMillis && segmentsBeans.get(i).getStartTime() <= currentTimeMillis) {
                            infoList.add(getString(R.string.string_today) + " " + segmentsBeans.get(i).getTime() + "" + segmentsBeans.get(i).getBonus() + "" + this.getString(R.string.string_math_is_begin));
                        } else if (segmentsBeans.get(i).getEndTime() <= currentTimeMillis) {
                            infoList.add(getString(R.string.string_today) + " " + segmentsBeans.get(i).getTime() + "" + segmentsBeans.get(i).getBonus() + "" + this.getString(R.string.string_math_is_over));
                        } else {
                            infoList.add(getString(R.string.string_today) + " " + segmentsBeans.get(i).getTime() + "" + segmentsBeans.get(i).getBonus() + "" + this.getString(R.string.string_math_not_begin));
                        }
                    } else {
                        infoList.add(getString(R.string.string_tomorrow) + " " + segmentsBeans.get(i).getTime() + "" + segmentsBeans.get(i).getBonus() + "" + this.getString(R.string.string_math_not_begin));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // A new picker is built on each tap from the freshly labeled list.
            scheduleDialog = new OptionsPickerHelper(infoList, mContext);
            scheduleDialog.buildPicker().show();
        } else {
            // Shown when StageCache has no segments.
            ToastUtils.show(mContext,"暂无赛程安排");
        }
    }

    private void openRankingList() {
        startActivity(new Intent(mContext, RankingListActivity.class));
    }

    private void openGetMoney() {
        startActivity(new Intent(mContext, GetMoneyActivity.class));
    }

    /**
     * Like the share dialog, the bind dialog is reused but receives a fresh capture of the share
     * card and has its content and listeners set up again on every show.
     */
    private void showBindDialog() {
        if (bindDialog == null) {
            bindDialog = new BindDialog(mContext);
        }
        bindDialog.setShareImage(ViewCapturer.capture(shareScroll));
        bindDialog.initContent();
        bindDialog.initListeners();
        bindDialog.setOutsideDismiss(false);
        bindDialog.showPopup();
    }

    /**
     * Repaints the life count, bind prompt and money from UserInfoManager on the main thread. The
     * bind prompt uses the same "1" rule as onGameInfoLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoChanged(EventMessages.UserInfoChangedEvent event) {
        Log.d(TAG, "devTest onEventUserInfoChanged ");
        if (event != null) {
            mUserNumberCount.setText(String.valueOf(UserInfoManager.getInstance().getUserInfo().getLifeCount()));
            if ("1".equals(UserInfoManager.getInstance().getUserInfo().getBindStatus())) {
                mBindUserNumber.setText("获得更多复活卡");
            } else {
                mBindUserNumber.setText("");
            }
            String money = String.format("", UserInfoManager.getInstance().getUserInfo().getMoney());
            myMoney.setText(""+money);
        }
    }

    /**
     * Only triggers a balance reload; the label changes when onUserBalanceLoaded answers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshMoney(EventMessages.RefreshMoneyEvent event) {
        if (balanceLoader != null) {
            balanceLoader.load(mContext);
        }
    }

    /**
     * Rebuilds the hidden share card so the next capture uses the new cover.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshCover(EventMessages.RefreshCoverEvent event) {
        setupShareView();
    }



    /**
     * 当进入游戏的事件。
     * @param event 进入游戏的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGuessSongGameStart(EventMessages.GameStartEvent event){
        Log.d(TAG, "devTest onEventGuessSongGameStart ");
        if(event!=null) {
            scheduleNextGame();
        }
    }

    /**
     * Fired when stage info has been loaded; the hint zone is recomputed from the fresh cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoadLocalStageInfoFinished(EventMessages.LoadStageInfoEvent event){
        Log.d(TAG, "devTest onEventLoadLocalStageInfoFinished event="+ event);
        if(event!=null) {
            scheduleNextGame();
        }
    }

    /**
     * On confirm it opens the guide video screen, clears the stored token for the current MD5
     * token and resets NetworkUtils. The cast requires the host activity to be a BaseActivity.
     */
    private void showLogoutDialog() {
        AlertDialog logoutDialog = new AlertDialog.Builder(mContext).setMessage("")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseActivity)mContext).openActivityWitchAnimation(GuideVideoActivity.class);
                        TokenStore.clear(mContext, UserUtils.getMD5Token(mContext));
                        NetworkUtils.reset();
                    }
                }).setNegativeButton("", null).create();
        logoutDialog.show();
        //加颜色一定要在show之后
        logoutDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(0xff000000);
        logoutDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(0xff000000);
    }

    /**
     * 检查所需权限
     *
     * @return 是否获取到权限
     */
    private boolean checkStoragePermissions() {
        // Runtime grants exist only from API 23 (M), so older devices return true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            // Only the missing permissions are requested, and the method returns false even if the
            // user then grants them, so the caller does not proceed on this call.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(getActivity(),
                        permissions.toArray(new String[0]),
                        PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Called by NextGameFragment through its listener. It follows the same path as tapping the
     * entry image but has no double-click guard.
     */
    @Override
    public void showEnterGameDialog() {
        if(!canEnterGame){
            ToastUtils.showShort(getContext(), getContext().getString(R.string.stage_have_join));
        }else{
        PopupDialog.show(mContext, getActivity(), R.layout.dialog_entey_game_layout, 0.9f, 0.28f, Gravity.CENTER, false, true);
        View popLayout = PopupDialog.getContentView();
        popLayout.findViewById(R.id.tv_cancel_pop).setOnClickListener(this);
        popLayout.findViewById(R.id.tv_move_to_setting).setOnClickListener(this);
        }
    }


    /*****************************************play bussiness*******************************************************/

    @Override
    public void onPlayInfoLoaded(GuesssongPlayInfoBean bean) {
        // The progress dialog from the confirm tap is dismissed first, whatever the parse outcome.
        ProgressDialogManager.dismiss();
        GuesssongPlayInfoBean.DatabodyBean info = bean.getDatabody();
        LogUtils.log("onPlayInfoSuccess  mSegmentId=" + currentStageId + " lifeCount=" + info.getLifeCount());

        try {
            String question = info.getQuestion();
            // The payload must be at least 40 characters, because the first 15 and last 25 are
            // stripped before Base64 decoding. For example, length 100 decodes substring(15, 75),
            // which is 60 characters; at exactly 40 the decoded part is empty.
            if (!TextUtils.isEmpty(question)&&question.length()>=40) {
                List<QuestionItem> result = new ArrayList<>();
                byte[] data = Base64.decode(question.substring(15, question.length() - 25), Base64.DEFAULT);
                // Each non-null object in the decoded JSON array becomes a QuestionItem. The three
                // answers are added in A, B, C order, and null entries are skipped.
                JSONArray questions = JSONArray.parseArray(new String(data));
                for (int k = 0; k < questions.size(); k++) {
                    JSONObject q = questions.getJSONObject(k);
                    if (q != null) {
                        QuestionItem item = new QuestionItem();
                        item.title = q.getString("title");
                        item.answer = q.getString("answer");
                        item.questionId = q.getString("questionId");
                        item.videoUrl = q.getString("videoUrl");
                        item.videoCoverUrl = q.getString("videoCoverUrl");
                        item.subtitle=q.getString("");
                        item.description=q.getString("");
                        item.addOption(q.getString("answerA"));
                        item.addOption(q.getString("answerB"));
                        item.addOption(q.getString("answerC"));
                        item.duration = q.getLong("duration");
                        item.userAvatar = q.getString("userAvatar");
                        item.userNickname = q.getString("userNickname");
                        item.singName=q.getString("singName");
                        item.author=q.getString("author");
                        item.hardLevel=q.getInteger("hardLevel");
                        result.add(item);
                    }
                }

                // The list is replaced before the download starts, so the callbacks compare URLs
                // against this set.
                questionList=result;

                if (result!=null&&!result.isEmpty()){
                    //下载视频
                    DownloadOperator.downloadFileAsync(result.get(0).videoUrl, result.get(0).questionId + "", FileUtils.getDirPath("guesssongVideo"), 3, this);
                }

                // The range from onOnlineRangeLoaded takes priority. The play-info values are used
                // only when both fields are still 0 or less.
                if (maxOnlines<=0&&minOnlines<=0){
                    minOnlines=info.getMinOnlines();
                    maxOnlines=info.getMaxOnlines();
                }

                // Writes the server's life count straight onto the cached user info, without any
                // of the manager setters used elsewhere.
                UserInfoManager.getInstance().getUserInfo().setLifeCount(info.getLifeCount());

                // PlayingGameActivity reads these static fields, so they are set before the intent
                // is started.
                PlayingGameActivity.segmentId = currentStageId;
                PlayingGameActivity.isNew = info.getIsNew();

                Intent intent = new Intent(mContext, PlayingGameActivity.class);

                // Serializes the parsed items into a JSON array string for the intent extra.
                JSONArray questions2 = new JSONArray();
                for(int i =0;i<result.size();i++){
                    questions2.add(result.get(i).toJson());
                }
                intent.putExtra("questions",questions2.toString());
                intent.putExtra("minOnlines",minOnlines);
                intent.putExtra("maxOnlines",maxOnlines);

                // Only when the fragment is still attached does it start the game, mark the stage
                // key as played and drop the pending MSG_NEXT_GAME. The hint zone then waits for
                // the next resume or event to reschedule.
                if (isAdded()) {
                    getActivity().startActivity(intent);

                    //开始游戏，将该赛程加入黑名单
                    StageCache.markPlayed(currentStageKey);
                    if(handler!=null){
                        handler.removeMessages(MSG_NEXT_GAME);
                    }
                }

            } else {
                // A payload that is empty or shorter than 40 characters is treated as a server
                // error. A JSONException, by contrast, is only printed and shows no toast.
                ToastUtils.show(mContext, getString(R.string.server_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always dismisses the progress dialog, and shows messages only while attached. Codes -3001,
     * -3003 and -3013 show the server's message and reschedule at once, and only -3001 and -3003
     * also mark the stage key as played. Code -3011 refreshes StageCache before the generic error
     * toast, and every other code shows only that toast.
     */
    @Override
    public void onPlayInfoFailed(int errorCode, String message) {
        LogUtils.log("-onPlayInfoFailed errorCode=" + errorCode + " errorMsg is" + message);
        ProgressDialogManager.dismiss();
        if (isAdded()) {
            if(errorCode == -3001 || errorCode == -3003 ||errorCode ==-3013){
                ToastUtils.show(mContext, message);
                if(handler!=null){
                    handler.removeMessages(MSG_NEXT_GAME);
                    // An immediate message, rather than a direct call, re-evaluates the hint zone
                    // through the same handler path as the timed reschedule.
                    handler.sendEmptyMessage(MSG_NEXT_GAME);
                }
                if(errorCode!=-3013){
                    StageCache.markPlayed(currentStageKey);
                }
            } else if (errorCode == -3011){
                StageCache.refresh();
                ToastUtils.show(mContext, getString(R.string.play_game_error));
            } else {
                ToastUtils.show(mContext, getString(R.string.play_game_error));
            }
        }
    }


    /*****************************************视频下载监听************************************************/
    @Override
    public void onDownloadStart(String url, String fileName) {
        Log.d(TAG, "devTest onDownloadStart " + url + " filename" + fileName);
    }

    @Override
    public void onAleadyInDownloadingStatue(String url, String fileName) {
        Log.d(TAG, "devTest onAleadyInDownloadingStatue " + url + " filename" + fileName);
    }

    /**
     * When the first question's video fails, it moves on to the second; a failure on any other URL
     * stops the chain. With one question or none, nothing more is downloaded.
     */
    @Override
    public void onDownloadFailed(String url, String fileName, int statusCode,
                                 String reason) {
        Log.d(TAG, "devTest onDownloadFailed " + url + " filename" + fileName);
        if(questionList!=null&&questionList.size()>1){
            if(url.equals(questionList.get(0).videoUrl)){
                DownloadOperator.downloadFileAsync(questionList.get(1).videoUrl, questionList.get(1).questionId + "", FileUtils.getDirPath("guesssongVideo"), 3, this);
            }
        }
    }

    @Override
    public void onDownloadSuccess(String url, String fileName) {
        Log.d(TAG, "devTest onDownloadSuccess " + url + " filename" + fileName);
        // Success takes the same path as failure, so each outcome for the first video starts the
        // second, and the second video's own outcome starts nothing further.
        if(questionList!=null&&questionList.size()>1){
            if(url.equals(questionList.get(0).videoUrl)){
                DownloadOperator.downloadFileAsync(questionList.get(1).videoUrl, questionList.get(1).questionId + "", FileUtils.getDirPath("guesssongVideo"), 3, this);
            }
        }
    }

    @Override
    public void onDownloadProgress(String url, String fileName, float progress) {
    }

    /****************赚金币提示框相关逻辑******************************/
    private void showCoinsToast(String coins){
        if(coinToast==null){
            coinToast=new CoinToastDialog(mContext);
        }
        coinToast.show();
        coinToast.setCoins("+"+coins);
    }

    /**
     * Reached through MSG_DISMISS_TOAST in GuessSongHandler; it does nothing when the toast is
     * absent or already hidden.
     */
    private void dismissCoinsToast(){
        if(coinToast!=null&&coinToast.isShowing()){
            coinToast.dismiss();
        }
    }

    /**
     * Shows the earned amount, then reloads the balance so the money label catches up when
     * onUserBalanceLoaded answers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAdsIncome(EventMessages.AdsIncomeEvent event){
        if(event != null){
            showCoinsToast(event.income);
            if (balanceLoader != null) {
                balanceLoader.load(mContext);
            }
        }
    }

    /****************************showCongratulations分享页******************************/
    private void showCongratulations() {
        // Created lazily on first use; dismissCongratulations in onDestroy closes it if it is
        // still open.
        if (congratsDialog == null) {
            congratsDialog = new CongratsDialog(getContext());
        }
        congratsDialog.showPopup();
    }

    private void dismissCongratulations() {
        if (congratsDialog != null && congratsDialog.isPopupShowing()) {
            congratsDialog.dismissPopup();
        }
    }

    /**********************引导相关*************************/

    private static final class GuessSongHandler extends Handler{
        private SoftReference<GuessSongFragment> fragmentRef=null;

        public GuessSongHandler(GuessSongFragment fragment){
            if(fragment!=null){
                this.fragmentRef=new SoftReference<>(fragment);
            }
        }

        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {
                case MSG_NEXT_GAME: {
                    if(fragmentRef!=null&&fragmentRef.get()!=null){
                        fragmentRef.get().scheduleNextGame();
                    }
                    break;
                }
                case MSG_DISMISS_TOAST:{
                    if(fragmentRef!=null&&fragmentRef.get()!=null){
                        fragmentRef.get().dismissCoinsToast();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Highlights focusView inside guess_full_layout with a 10 dp padding, rounded corners and a
     * semi-transparent mask, and blocks touches outside. Dismissing the overlay starts
     * showGuideSequence, the next stage of the first-visit guide.
     */
    public void showGuideOverlay(View focusView) {
        GuideBuilder builder = new GuideBuilder();
        int padding = DensityUtils.dp2px(mContext, 10);
        builder.setTargetView(focusView)
                .setRootViewId(R.id.guess_full_layout)
                .setAlpha(150)
                .setCorner(15)
                .setPadding(padding)
                .setVerticalOffset(-28)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setGuideListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {

            }
            @Override
            public void onDismiss() {
                showGuideSequence();
            }
        });
        builder.addComponent(new GuideStyle());
        GuideOverlay overlay = builder.create();
        overlay.setCheckLocation(true);
        overlay.show((Activity) mContext);
    }

    /**
     * Chains three guide views by touch: touching the relive guide reveals the UGC guide, touching
     * that reveals the video guide, and touching the last stores GUIDE_SHOWN_KEY. Because the flag
     * is written only at the last step, leaving the guide early shows it again on the next
     * initData. Each listener returns false, leaving the touch unconsumed.
     */
    private void showGuideSequence() {
        mGuideReliveView.setVisibility(View.VISIBLE);
        mGuideReliveView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mGuideReliveView.setVisibility(View.GONE);
                mGuideMyUgcView.setVisibility(View.VISIBLE);
                return false;
            }
        });

        mGuideMyUgcView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mGuideMyUgcView.setVisibility(View.GONE);
                mGuideVideoView.setVisibility(View.VISIBLE);
                return false;
            }
        });

        mGuideVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mGuideVideoView.setVisibility(View.GONE);
                SpUtils.put(mContext, GUIDE_SHOWN_KEY, true);
                return false;
            }
        });
    }
}
