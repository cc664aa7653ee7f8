/*
 * Runs the live chorus screen: it matches this user with a partner over the video engine, loads a
 * song list for the room, settles on a song both sides accept, downloads the song and its lyrics,
 * then plays it with scrolling lyrics and turn tips. Nearly every step goes through
 * sendLiveAction, which hands an action code and payload to the router held in roomPresenter. This
 * fragment is that router's listener and observer. onLiveAction stores match data,
 * onLiveActionTransition records the last action and starts network, download or playback work,
 * and onLiveActionObserved shows and hides views. Results from the match and music-list
 * presenters, the music player, the video engine callbacks and event-bus download and network
 * events come back as further actions on the same path. The shared state checked along the way is
 * the router's last action, matchInfo, rid, hasPushUrl and selectedSong; actions for another room
 * id or song id are dropped.
 */
package com.tormedor.main.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.logging.core.Logger2;
import com.umeng.analytics.MobclickAgent;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.agora.engine.AgoraEngineManager;
import com.tormedor.agora.engine.EngineThreadManager;
import com.tormedor.bean.AgreestChoosenMusicBean;
import com.tormedor.bean.MatchBean;
import com.tormedor.bean.SingBean;
import com.tormedor.bean.SongEntity;
import com.tormedor.bean.UserUtils;
import com.tormedor.bean.chooseMusicBean;
import com.tormedor.faceunity.VideoPreProcessing;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.friends.data.FriendBuddyCache;
import com.tormedor.friends.data.UnreadFriendApplyManager;
import com.tormedor.friends.model.NewFriendApplyModel;
import com.tormedor.friends.presenter.FriendApplyServerPresenter;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.live.action.ActionPayload;
import com.tormedor.live.action.LegacyLiveActionFilter;
import com.tormedor.live.action.LiveActionCodes;
import com.tormedor.live.action.LiveActionDispatcher;
import com.tormedor.live.action.LiveActionListener;
import com.tormedor.live.action.LiveActionObserver;
import com.tormedor.live.match.MatchPresenter;
import com.tormedor.callback.ItemCallback;
import com.tormedor.main.activity.MainTikiStyleActivity;
import com.tormedor.main.adapter.SongListAdapter;
import com.tormedor.main.event.PushEvents;
import com.tormedor.main.view.NewOnLinkView;
import com.tormedor.main.view.NewStartOverlyView;
import com.tormedor.main.view.NewTipLayout;
import com.tormedor.main.view.OnViewClickedListener;
import com.tormedor.main.view.ReceiveFriendRequestDialog;
import com.tormedor.main.view.SongListView;
import com.tormedor.music.download.DownloadEvents;
import com.tormedor.music.download.MusicDownloader;
import com.tormedor.musicplayer.MusicPlayerController;
import com.tormedor.musiclist.presenter.MusicListPresenter;
import com.tormedor.musiclist.view.MusicListView;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.receiver.EventReceiver;
import com.tormedor.utils.ClickUtils;
import com.tormedor.utils.CountdownTimer;
import com.tormedor.utils.DensityUtils;
import com.tormedor.utils.LogUtils;
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.TimerListener;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.ChooseSongDialog;
import com.tormedor.widget.ConfirmDialog;
import com.tormedor.widget.FilterBeautyDialog;
import com.tormedor.widget.LrcView;
import com.tormedor.widget.MusicListChangeDialog;
import com.tormedor.widget.NetMeterWarningDialog;
import com.tormedor.widget.ProgressDialogManager;
import com.tormedor.widget.OkDialog;
import com.tormedor.widget.YourSongDialog;
import com.tormedor.widget.PropDialog;
import com.xw.repo.BubbleSeekBar;

import io.agora.rtc.PublisherConfiguration;
import io.agora.rtc.video.VideoCompositingLayout;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Live fragment that handles matching, song selection, lyric display and download progress.
 */
public class NewLiveFragment extends LiveBaseFragment implements AdapterView.OnItemClickListener,
        MusicPlayerController.PlayerListener,
        MusicListView,
        LiveActionListener,
        LiveActionObserver,
        ItemCallback,
        OnViewClickedListener,
        ReceiveFriendRequestDialog.OnRequestActionListener {

    private TextView statusText;
    protected TextView cutMusicText;
    /**
     * Songs of the current room's list and the data of the list adapter; replaced only when a
     * non-empty list arrives, and indexed by the clicked row position in onItemClick.
     */
    private List<SongEntity> songEntities;
    private ListView songListView;
    protected TextView addFriendText;
    private View otherTipView;
    private View myselfTipView;
    /**
     * The turn tip last slid in by onSongStarted; starts as the own-turn tip, and animateTipView
     * repoints it before hiding.
     */
    private View currentTipView;
    /**
     * Start offset in pixels for the tip slide animation, set in onCreate from 300 dp; a tip moves
     * along translationX from -slideDistance to 0.
     */
    private int slideDistance;
    protected RelativeLayout singTimeLayout;
    // using to store songEntity for choosing song by yourself.
    private SongEntity selectedSong;
    protected TextView singNowTimeText;
    private TextView overallTimeText;
    protected BubbleSeekBar progressSeekBar;
    /**
     * Length of selectedSong in milliseconds, set in showLrcAndAvatars from the song's duration in
     * seconds; it is the divisor for the progress percentage in onSongProgress.
     */
    private int songDurationMs;
    private PropDialog propDialog;
    /**
     * Last singing progress as a float percentage of songDurationMs, kept before it is truncated
     * to an int for the seek bar.
     */
    private float singProgress;
    private String cachedText;
    private TextView downloadTextView;
    private LrcView lrcView;
    /**
     * Set true when the chorus starts playing in onLiveActionTransition and back to false by
     * resetSingView.
     */
    private boolean singing = false;
    private FilterBeautyDialog beautyDialog;
    protected NewStartOverlyView startOverlyView;
    protected NewOnLinkView onLinkView;
    protected SongListView songListPanel;
    protected ChooseSongDialog songDialog;
    /**
     * True when the current match has a non-empty push URL, set when a match arrives. Only with it
     * does this side pick songs in onItemClick, push its stream, show the cut-music label and put
     * the partner's avatar first in the lyric view.
     */
    protected boolean hasPushUrl;
    protected ReceiveFriendRequestDialog receiveFriendDialog;
    /**
     * Room id of the current match, copied from matchInfo by updateMatchInfo; song-list actions
     * and presenter results naming another room id are ignored by comparing against it.
     */
    protected String rid;
    /**
     * Id of the matched user, copied by updateMatchInfo and sent with friend requests and friend
     * answers.
     */
    private String userId;
    private LinearLayout liveContainer;
    private OkDialog changeMusicDialog;
    private FriendApplyServerPresenter friendRequestHelper;
    protected MusicPlayerController musicPresenter;
    /**
     * Set by onPause right after the local preview is stopped, so onResume knows to start the
     * preview again and then clears it.
     */
    private boolean pausedBefore;
    /**
     * The pending download-error report, kept so that a new report disposes the old one before it
     * is sent.
     */
    private Disposable reportDisposable;
    /**
     * True once findViews has started the local preview because permissions were already granted;
     * ensureViewsInitialized checks it.
     */
    private boolean viewsInitialized;
    /**
     * The 10-second rematch timer started by onEventReceiver during a chorus; disposed by
     * disposeDelayTask on resume, on destroy and on a cancel event.
     */
    private Disposable delayDisposable;
    private static final String LOG_TAG = "NewLiveFragment";
    protected MusicListChangeDialog musicChooseDialog;
    private int retryCount = 0;
    private MatchPresenter liveRequester;
    private NewTipLayout guideLayout;
    /**
     * Index of the first-run guide image, from 0 to 2; the third click on the guide ends it.
     */
    private int guideStep;
    private MusicListPresenter songListRequester;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The beauty and prop dialogs are built once here and reused; onBeauty and onProps only
        // show them when they are not already showing.
        beautyDialog = new FilterBeautyDialog(mContext);
        propDialog = new PropDialog(mContext);
        // The tip slide distance, 300 dp, converted to pixels for this screen by DensityUtils.
        slideDistance = DensityUtils.dip2px(mContext, 300);
        // The friend request callbacks only update the add-friend label. onAgreed also posts an
        // unread event.
        friendRequestHelper = new FriendApplyServerPresenter(new FriendApplyServerPresenter.Callback() {
            @Override
            public void onFetched(List<NewFriendApplyModel> list, long localTime) {
            }

            @Override
            public void onFetchFailed(int code, String msg) {

            }

            @Override
            public void onApplySent() {
                addFriendText.setText(getString(R.string.requesting));
            }

            @Override
            public void onApplyFailed(int code, String msg) {

            }

            @Override
            public void onAgreed(NewFriendApplyModel item) {
                addFriendText.setText(getString(R.string.already_add));
                org.greenrobot.eventbus.EventBus.getDefault().post(new FriendEvents.UnreadEvent());
            }

            @Override
            public void onAgreeFailed(int code, String msg) {
                addFriendText.setText(getString(R.string.add_friend));
                ToastUtils.show(getActivity(), "申请好友失败");
            }

            @Override
            public void onRejected(NewFriendApplyModel item) {
                addFriendText.setText(getString(R.string.add_friend));
            }

            @Override
            public void onRejectFailed(int code, String msg) {
                addFriendText.setText(getString(R.string.add_friend));
            }
        });
        // roomPresenter comes from the base class. Every action sent through sendLiveAction is
        // dispatched by it, and onResume and onPause flip its enabled flag to decide whether
        // actions are taken at all.
        roomPresenter = createActionRouter();
        // The match and music-list presenters get this fragment, which implements their callback
        // methods further down, so their results come back here as method calls that mostly send
        // new actions.
        liveRequester = new MatchPresenter(this);
        songListRequester = new MusicListPresenter(this);
        musicPresenter = new MusicPlayerController();
    }

    /**
     * Builds the router that filters and dispatches live actions, with this fragment as its
     * listener; it is public and returns the dispatcher type, so a subclass can override it to
     * supply another router.
     */
    public LiveActionDispatcher createActionRouter() {
        LegacyLiveActionFilter router = new LegacyLiveActionFilter();
        router.setActionListener(this);
        return router;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "yaoTest onResume");
        // A 10-second rematch timer left from a network event is dropped before the screen is
        // active again.
        disposeDelayTask();
        bindListener();
        // A false flag lets sendLiveAction process actions again; onPause sets it true, so actions
        // arriving while the fragment is in the background are dropped rather than queued.
        if (roomPresenter != null) {
            roomPresenter.setEnabled(false);
        }
        // The player reports song start, progress and mixing end to this fragment only while it is
        // resumed; onPause detaches it.
        musicPresenter.setPlayerListener(this);
        // onPause stops the local preview, so after a pause it is started again on the local view
        // with uid 0 through the engine thread, once per pause.
        if (pausedBefore) {
            EngineThreadManager.ChannelInfo channelInfo = new EngineThreadManager.ChannelInfo();
            channelInfo.uid = 0;
            channelInfo.view = localView;
            EngineThreadManager.getInstance().sendMessage(EngineThreadManager.MSG_START_PREVIEW, channelInfo);
            pausedBefore = false;
        }
    }

    @Override
    public void onPause() {
        Log.d(LOG_TAG, "yaoTest onPause");
        // The preview is stopped first and pausedBefore is set so onResume restarts it.
        AgoraEngineManager.getInstance().stopLocalPreview();
        pausedBefore = true;
        // While the flag is true every action sent to sendLiveAction returns before dispatch,
        // including those posted from callbacks.
        if (roomPresenter != null) {
            roomPresenter.setEnabled(true);
        }
        super.onPause();
        // The player listener is cleared after the base pause, so no song callbacks reach a paused
        // fragment.
        if (musicPresenter != null) {
            musicPresenter.setPlayerListener(null);
        }
        unbindListener();
    }

    /**
     * Return the root view for this fragment.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The inflated root is kept in mRootView, which findViews and the other view lookups read.
        mRootView = inflater.inflate(R.layout.new_live_fragment, container, false);
        return mRootView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    /**
     * Starts the local preview if it was not started in findViews.
     */
    public void ensureViewsInitialized() {
        // Starts the local preview when findViews skipped it because permissions were missing,
        // applying the volume profile first as findViews does.
        if (!viewsInitialized) {
            applyVolumeProfile();
            EngineThreadManager.ChannelInfo channelInfo = new EngineThreadManager.ChannelInfo();
            channelInfo.uid = 0;
            channelInfo.view = localView;
            EngineThreadManager.getInstance().sendMessage(EngineThreadManager.MSG_START_PREVIEW, channelInfo);
        }
    }

    @Override
    protected void findViews() {
        // The preview starts here only with permissions granted; otherwise ensureViewsInitialized
        // has to start it later.
        if (hasPermissions()) {
            applyVolumeProfile();
            EngineThreadManager.ChannelInfo channelInfo = new EngineThreadManager.ChannelInfo();
            channelInfo.uid = 0;
            channelInfo.view = localView;
            EngineThreadManager.getInstance().sendMessage(EngineThreadManager.MSG_START_PREVIEW, channelInfo);
            viewsInitialized = true;
        }
        // The views below are looked up from mRootView, so initView must have run before
        // findViews.
        liveContainer = (LinearLayout) mRootView.findViewById(R.id.layout_ll_live);
        progressSeekBar = (BubbleSeekBar) mRootView.findViewById(R.id.downloadprogress);
        downloadTextView = (TextView) mRootView.findViewById(R.id.download_text_schedule);
        lrcView = (LrcView) mRootView.findViewById(R.id.lrcView);
        singNowTimeText = (TextView) mRootView.findViewById(R.id.sing_now_time);
        overallTimeText = (TextView) mRootView.findViewById(R.id.sing_overall_time);
        singTimeLayout = (RelativeLayout) mRootView.findViewById(R.id.live_sing_time);
        myselfTipView = mRootView.findViewById(R.id.myself_tip_view);
        otherTipView = mRootView.findViewById(R.id.other_tip_view);
        // The own-turn tip is the default current tip until onSongStarted picks one.
        currentTipView = myselfTipView;
        // The remote view is added before the local one, so it comes first in the linear
        // container.
        liveContainer.addView(remoteView);
        liveContainer.addView(localView);
        // Listeners are bound before loadVolume shows the overlay and guide, and this fragment
        // becomes a router observer last, once every view it updates exists.
        bindViewListeners();
        loadVolume();
        registerActionRouter();
    }

    protected void registerActionRouter() {
        if (roomPresenter != null) {
            // Adds this fragment as observer, so view changes for each action run through
            // onLiveActionObserved.
            roomPresenter.addObserver(this);
        }

    }

    protected void bindViewListeners() {
        startOverlyView = (NewStartOverlyView) mRootView.findViewById(R.id.start_overly_view);
        startOverlyView.setOnViewClickedListener(this);
        onLinkView = (NewOnLinkView) mRootView.findViewById(R.id.on_link_view);
        onLinkView.setOnViewClickedListener(this);
        // The cut-music and add-friend labels belong to the link view; friend callbacks and match
        // events change their text and visibility.
        cutMusicText = onLinkView.getCutMusicView();
        addFriendText = onLinkView.getLiveAddView();
        songListPanel = (SongListView) mRootView.findViewById(R.id.song_list_view);
        songListPanel.setOnViewClickedListener(this);
        songListView = songListPanel.getSongListView();
        // Row clicks in the song list go to onItemClick, which only acts for the picking side.
        songListView.setOnItemClickListener(this);
        guideLayout = (NewTipLayout) mRootView.findViewById(R.id.guide_view);
    }

    protected void loadVolume() {
        // Shows the start overlay and, on first run, a three-step guide; the one-time prompt popup
        // follows the end of the guide, or shows at once when the guide was already seen.
        startOverlyView.setVisibility(View.VISIBLE);
        // The stored guide flag is read with false as default, so a fresh install shows the guide
        // from image 0.
        if (!(boolean) SpUtils.get(getActivity(), "is_show_gudie", false)) {
            guideLayout.setVisibility(View.VISIBLE);
            guideStep = 0;
            guideLayout.setImageSrc(0);
            guideLayout.findViewById(R.id.live_right_slide_relayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first two clicks advance the step and call setImageSrc with it.
                    // The third click hides the guide and stores the flag, so the guide is shown
                    // once per install.
                    if (guideStep < 2) {
                        guideStep++;
                        guideLayout.setImageSrc(guideStep);
                    } else {
                        guideLayout.setVisibility(View.GONE);
                        SpUtils.put(getActivity(), "is_show_gudie", true);
                        // The prompt popup has its own stored flag, so once it has been shown it
                        // does not appear again whichever branch reaches it.
                        if (!(boolean) SpUtils.get(getActivity(), "is_show_prompt", false)) {
                            new PromptPopup(getContext()).showPopupWindow();
                            SpUtils.put(getActivity(), "is_show_prompt", true);
                        }
                    }
                }
            });
        } else {
            // Guide already seen: only the prompt flag decides whether the popup shows.
            if (!(boolean) SpUtils.get(getActivity(), "is_show_prompt", false)) {
                new PromptPopup(getContext()).showPopupWindow();
                SpUtils.put(getActivity(), "is_show_prompt", true);
            }
        }
    }

    protected void clearMatchState() {

    }

    /**
     * Handles the auto-match event, restart the match depending on the last user state.
     */
    @Override
    protected void onCallTimeout() {
        // Only states still waiting on a match (matching, matched, first frame shown) start a new
        // match; in any later state the call does nothing. The room id is passed when known, else
        // an empty string, with 1 as the last argument.
        if (roomPresenter != null) {
            int lastAction = roomPresenter.getLastLiveAction();
            Log.d(LOG_TAG, "yaoTest handleMsgAutoMatchNext mLastMajorState : " + LiveActionCodes.describeLiveAction(lastAction));
            switch (lastAction) {
                case LiveActionCodes.MATCHING:
                case LiveActionCodes.MATCH_SUCCESS:
                case LiveActionCodes.FIRST_FRAME_SHOWN: {
                    if (liveRequester != null) {
                        liveRequester.startMatch(getContext(), matchInfo != null && !TextUtils.isEmpty(matchInfo.getRid()) ? matchInfo.getRid() : "", 1);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Clean up the handler and stop the music player upon exiting.
     */
    @Override
    public void onDestroy() {
        // Base cleanup runs first; then all pending handler messages, including a pending match
        // timeout, are removed, the player is released and the rematch timer disposed.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (musicPresenter != null) {
            musicPresenter.release();
        }
        disposeDelayTask();
    }

    /**
     * Requests a rematch for the current room.
     */
    public void onRematchRequested() {
        // Asks the match presenter to leave the current room and match again, passing the room id
        // or an empty string and 0, as the other rematch calls here do.
        if (liveRequester != null) {
            liveRequester.startRematch(getContext(), matchInfo != null && !TextUtils.isEmpty(matchInfo.getRid()) ? matchInfo.getRid() : "", 0);
        }
    }

    @Override
    public void sendLiveAction(ActionPayload info) {
        // Single entry point for live actions. A null payload, a missing router, a router flagged
        // enabled (set while paused) or an action the router marks as ignored each end the call
        // before dispatch.
        if (info == null) {
            Log.w(LOG_TAG, "onLiveAction info == null");
            return;
        } else {
            LogUtils.log("yaoTest onLiveAction " + LiveActionCodes.describeLiveAction(info.actionCode) + " @ " + System.currentTimeMillis());
        }
        LogUtils.log("yaoTest onLiveAction this == " + this.getClass().getSimpleName());
        LogUtils.log("yaoTest onLiveAction mLiveActionRouter == " + roomPresenter);
        if (roomPresenter == null) {
            LogUtils.log("yaoTest onLiveAction mLiveActionRouter == null");
            return;
        }
        if (roomPresenter.isEnabled()) {
            LogUtils.log("yaoTest onLiveAction isIgnoreAllLiveAction");
            return;
        }
        // The router decides per action code whether the code may follow the current state;
        // ignored codes are only logged.
        if (roomPresenter.isActionNeedIgnored(info.actionCode)) {
            LogUtils.log(LOG_TAG + "yaoTest onLiveAction mLiveActionRouter ignore action " + LiveActionCodes.describeLiveAction(info.actionCode));
            return;
        }
        if (roomPresenter != null) {
            // The router receives the code and payload for its listener, this fragment, and its
            // observers.
            roomPresenter.dispatchAction(info.actionCode, info);
        }
    }

    /**
     * View side of each action: shows and hides panels, dialogs, the progress bar and the lyric
     * view for the new state. State and network work for the same codes is in
     * onLiveActionTransition; returning early here skips only the view changes.
     */
    @Override
    public void onLiveActionObserved(int lastLiveAction, int nextLiveAction, ActionPayload liveActionInfo) {
        LogUtils.log(LOG_TAG + "yaoTest onWidgetLiveActionChanged lastLiveAction " + LiveActionCodes.describeLiveAction(lastLiveAction) + " nextLiveAction " + LiveActionCodes.describeLiveAction(nextLiveAction));
        switch (nextLiveAction) {
            // Back to the start screen: song panel, link view and sing time hidden, the start
            // overlay and local video shown, the bar zeroed and the lyrics cleared.
            case LiveActionCodes.STATE_ENTER_INIT:
                singTimeLayout.setVisibility(View.GONE);
                songListPanel.setVisibility(View.GONE);
                onLinkView.setVisibility(View.GONE);
                startOverlyView.setVisibility(View.VISIBLE);
                progressSeekBar.setProgress(0);
                showLocalVideo();
                lrcView.reset();
                break;
            case LiveActionCodes.MATCHING:
                // While matching, the activity's top bar is hidden and the link view with its
                // render view shows the remote video.
                if (getActivity() instanceof MainTikiStyleActivity) ((MainTikiStyleActivity) getActivity()).setTopbarVisibility(View.GONE);
                songListPanel.setVisibility(View.GONE);
                startOverlyView.setVisibility(View.GONE);
                onLinkView.setVisibility(View.VISIBLE);
                progressSeekBar.setProgress(0);
                singTimeLayout.setVisibility(View.GONE);
                onLinkView.showRenderView();
                showRemoteVideo();
                break;
            case LiveActionCodes.MATCH_SUCCESS: {
                showLinkedState();
                break;
            }
            case LiveActionCodes.FIRST_FRAME_SHOWN: {
                onLinkView.setVisibility(View.GONE);
                break;
            }
            case LiveActionCodes.DOWNLOADING_SONG_LIST: {
                // Only the current room's list gets the progress dialog; a text with another room
                // id returns, and a missing text is only logged.
                if (liveActionInfo != null && !TextUtils.isEmpty(liveActionInfo.text)) {
                    String rid = liveActionInfo.text;
                    if (!rid.equals(this.rid)) {
                        LogUtils.log("NewLiveFragment yaoTest onWidgetLiveActionChanged rid != this.rid, ignore " + rid);
                        return;
                    }
                    ProgressDialogManager.show(getActivity(), getString(R.string.download_music_list), false);
                    // The first tick cancels the timer and dismisses the progress dialog, so the
                    // dialog lasts at most until that tick.
                    CountdownTimer.start(5000, new TimerListener() {
                        @Override
                        public void onTick(Long millisUntilFinished) {
                            CountdownTimer.cancel();
                            if (ProgressDialogManager.isShowing()) {
                                ProgressDialogManager.dismiss();
                            }
                        }
                    });
                } else {
                    LogUtils.log("NewLiveFragment yaoTest onWidgetLiveActionChanged LIVE_ACTION_STATE_START_GET_SONG_LIST liveActionInfo.stringValue1 is empty");
                }
                break;
            }
            case LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS: {
                songListPanel.setVisibility(View.VISIBLE);
                // Reads matchInfo directly: with a push URL the list is pickable and shows the
                // choose-song text, without one this side waits for the partner's pick.
                if (!TextUtils.isEmpty(matchInfo.getPushUrl())) {
                    cutMusicText.setVisibility(View.VISIBLE);
                    songListPanel.showChorusMusicList();
                    songListPanel.setChooseSongText(getResources().getString(R.string.select_song));
                } else {
                    cutMusicText.setVisibility(View.GONE);
                    songListPanel.hideChorusMusicList();
                    songListPanel.setChooseSongText(getResources().getString(R.string.wait_select_song));
                }
                break;
            }
            case LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED: {
                // Shown only when the failure names the current room: the picking side is told the
                // list is being changed again, the other side is told to wait for the partner,
                // each with the same 5000 ms timer that closes the dialog on its first tick.
                if (liveActionInfo != null && !TextUtils.isEmpty(liveActionInfo.text)) {
                    if (ProgressDialogManager.isShowing()) {
                        ProgressDialogManager.dismiss();
                    }
                    String rid = liveActionInfo.text;
                    if (rid.equals(this.rid)) {
                        if (hasPushUrl) {
                            ProgressDialogManager.show(getActivity(), getString(R.string.change_music_list_again), false);
                            CountdownTimer.start(5000, new TimerListener() {
                                @Override
                                public void onTick(Long millisUntilFinished) {
                                    CountdownTimer.cancel();
                                    if (ProgressDialogManager.isShowing()) {
                                        ProgressDialogManager.dismiss();
                                    }
                                }
                            });
                        } else {
                            CountdownTimer.start(5000, new TimerListener() {
                                @Override
                                public void onTick(Long millisUntilFinished) {
                                    CountdownTimer.cancel();
                                    if (ProgressDialogManager.isShowing()) {
                                        ProgressDialogManager.dismiss();
                                    }
                                }
                            });
                            ProgressDialogManager.show(getActivity(), getString(R.string.watie_anchor_chose_music), false);
                        }
                    } else {
                        LogUtils.log("NewLiveFragmentyaoTest onWidgetLiveActionChanged rid != this.rid, rid == " + this.rid);
                    }
                }
                break;
            }
            case LiveActionCodes.CHORUS_IN_PROGRESS: {
                // Needs a MatchBean payload; a chorus for another room than matchInfo returns
                // before any view changes.
                if (liveActionInfo != null && liveActionInfo.payload != null && liveActionInfo.payload instanceof MatchBean) {
                    MatchBean matchBean = (MatchBean) liveActionInfo.payload;
                    if (matchInfo != null && !matchInfo.getRid().equals(matchBean.getRid())) {
                        LogUtils.log("yaoTest onWidgetLiveActionChanged LIVE_ACTION_STATE_MUSIC_SING ignore this matchBean, " + matchInfo.getRid());
                        return;
                    }
                    // IsOneJoin gates a one-time guide showing image 2; clicking its slide area
                    // hides it and stores the flag, so it appears on the first chorus only.
                    boolean isShow = (boolean) SpUtils.get(getActivity(), "IsOneJoin", false);
                    if (!isShow) {
                        guideLayout.findViewById(R.id.live_right_slide_relayout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideLayout.setVisibility(View.GONE);
                                SpUtils.put(getActivity(), "IsOneJoin", true);
                            }
                        });
                        guideLayout.setImageSrc(2);
                        guideLayout.setVisibility(View.VISIBLE);
                    }

                    // Lyrics load from the file path MusicDownloader gives for selectedSong, the
                    // song both sides agreed on and downloaded.
                    lrcView.setVisibility(View.VISIBLE);
                    File lrcFile = new File(MusicDownloader.getLrcFilePath(selectedSong));
                    lrcView.loadLrc(lrcFile);
                    showLrcAndAvatars();
                }
                break;
            }
            case LiveActionCodes.AGREE_SWITCH_SONG_LIST: {
                // After both sides agree to switch lists, the singing views are hidden and the
                // song list returns; the cut-music label shows again only for the picking side.
                ProgressDialogManager.dismiss();
                onLinkView.setVisibility(View.GONE);
                songListPanel.setVisibility(View.VISIBLE);
                if (hasPushUrl) {
                    cutMusicText.setVisibility(View.VISIBLE);
                }
                lrcView.setVisibility(View.GONE);
                singTimeLayout.setVisibility(View.GONE);
                break;
            }
            case LiveActionCodes.DISAGREE_SWITCH_SONG_LIST: {
                ProgressDialogManager.dismiss();
                ToastUtils.show(mContext, "对方不想换歌单");
                break;
            }
            case LiveActionCodes.PARTNER_PICKED_SONG: {
                // The partner's pick is shown as an invitation only when its room id matches
                // matchInfo; showSelectSongDialog checks the song's own room id again.
                if (liveActionInfo != null && liveActionInfo.payload != null && liveActionInfo.payload instanceof MatchBean) {
                    MatchBean matchBean = (MatchBean) liveActionInfo.payload;
                    if (matchBean != null && !matchBean.getRid().equals(matchInfo.getRid())) {
                        Log.e(LOG_TAG, "yaoTest onWidgetLiveActionChanged LIVE_ACTION_EVENT_OPPOSITE_CHOOSE_MUSIC !matchBean.getRid().equals(this.matchBean.getRid())");
                        return;
                    }
                    if (ProgressDialogManager.isShowing()) {
                        ProgressDialogManager.dismiss();
                    }
                    showSelectSongDialog(matchBean.getSongEntity());
                }
                break;
            }
            case LiveActionCodes.PARTNER_AGREED_SONG: {
                // The partner agreed to this side's pick, so the waiting dialog closes; the
                // download itself starts in onLiveActionTransition.
                if (songDialog != null) {
                    songDialog.dismiss();
                }
                break;
            }
            case LiveActionCodes.PARTNER_DISAGREED_SONG: {
                // The partner declined, so the waiting dialog closes and a tip asks for another
                // pick.
                if (songDialog != null) {
                    songDialog.dismiss();
                }
                ToastUtils.showTip(mContext, "请重新选歌");
                break;
            }
            case LiveActionCodes.SWITCH_SONG: {
                // showChooseMusicDialog picks the dialog by whether this side has a push URL.
                showChooseMusicDialog();
                break;
            }
            case LiveActionCodes.PARTNER_ENDED_MATCH: {
                // Closes every dialog this fragment tracks and hides the bar; the reset and
                // rematch happen in onLiveActionTransition.
                dismissAllDialogs();
                break;
            }
            case LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS: {
                // Download views appear only for the agreed song: a missing selectedSong, a
                // payload that is not a SongEntity or another sing id each return early.
                if (selectedSong == null) {
                    Log.w(LOG_TAG, "yaoTest v this.songEntity == null");
                    return;
                }
                Log.w(LOG_TAG, "yaoTest LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC this.songEntity == " + selectedSong);
                if (liveActionInfo == null || liveActionInfo.payload == null) {
                    return;
                }
                if (!(liveActionInfo.payload instanceof SongEntity)) {
                    return;
                }
                SongEntity songEntity = (SongEntity) liveActionInfo.payload;
                if (!songEntity.getSingId().equals(selectedSong.getSingId())) {
                    Log.w(LOG_TAG, "yaoTest LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC not song to sing " + songEntity.getSingId());
                    LogUtils.log("yaoTest LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC not song to sing " + songEntity.getSingId());
                    return;
                }
                Log.w(LOG_TAG, "yaoTest LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC songEntity " + songEntity.getSingName() + " mLastMajorState == " + LiveActionCodes.describeLiveAction(roomPresenter.getLastLiveAction()));
                // Shows the sing time, progress bar and download text, and swaps the song list for
                // the link view without its render view.
                singTimeLayout.setVisibility(View.VISIBLE);
                progressSeekBar.setVisibility(View.VISIBLE);
                songListPanel.setVisibility(View.GONE);
                onLinkView.setVisibility(View.VISIBLE);
                onLinkView.hideRenderView();
                singTimeLayout.setVisibility(View.VISIBLE);
                downloadTextView.setVisibility(View.VISIBLE);
                break;
            }
            case LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_SUCCESS: {
                // Same checks as the start of the download: only the agreed song's success changes
                // the text.
                if (selectedSong == null) {
                    LogUtils.log("yaoTes onWidgetLiveActionChanged LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS this.songEntity == null");
                    return;
                }
                if (liveActionInfo == null || liveActionInfo.payload == null) {
                    return;
                }
                if (!(liveActionInfo.payload instanceof SongEntity)) {
                    return;
                }
                SongEntity songEntity = (SongEntity) liveActionInfo.payload;
                if (!songEntity.getSingId().equals(selectedSong.getSingId())) {
                    LogUtils.log("yaoTest onWidgetLiveActionChanged LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS not song to sing " + songEntity.getSingId());
                    return;
                }
                String wanString = "请等待对方下载";
                // The local download is finished; the download text is replaced with a fixed
                // message while the partner's side completes.
                downloadTextView.setText(wanString);
                break;
            }
            default:
                LogUtils.log("yaoTest onWidgetLiveActionChanged unknown nextLiveAction : " + nextLiveAction);
                break;
        }
    }

    /**
     * Stores match data for MATCH_SUCCESS only, so later steps of the same action see the new
     * match; other codes are only logged.
     */
    @Override
    public void onLiveAction(int nextLiveActionCode, ActionPayload liveActionInfo) {
        LogUtils.log("yaoTest preHandleLiveAction nextLiveActionCode " + LiveActionCodes.describeLiveAction(nextLiveActionCode));
        switch (nextLiveActionCode) {
            case LiveActionCodes.MATCH_SUCCESS: {
                // store the matched room info
                if (liveActionInfo.payload != null && liveActionInfo.payload instanceof MatchBean) {
                    matchInfo = (MatchBean) liveActionInfo.payload;
                    hasPushUrl = !TextUtils.isEmpty(matchInfo.getPushUrl());
                    updateMatchInfo(matchInfo);
                }
                break;
            }
            default:
                LogUtils.log("yaoTest preHandleLiveAction unknown nextLiveActionCode " + LiveActionCodes.describeLiveAction(nextLiveActionCode));
                break;
        }
    }

    /**
     * State side of each action: records the router's last action and starts connection, list,
     * download or playback work; several codes send a follow-up action through sendLiveAction.
     */
    @Override
    public void onLiveActionTransition(int lastLiveActionCode, int nextLiveActionCode, ActionPayload liveActionInfo) {
        LogUtils.log("yaoTest doHandleLiveAction lastLiveActionCode " + LiveActionCodes.describeLiveAction(lastLiveActionCode) + " nextLiveActionCode " + LiveActionCodes.describeLiveAction(nextLiveActionCode));
        switch (nextLiveActionCode) {
            case LiveActionCodes.STATE_ENTER_INIT: {
                // Entering the start state drops the previous match by putting an empty bean in
                // matchInfo.
                matchInfo = new MatchBean();
                roomPresenter.setLastLiveAction(LiveActionCodes.STATE_ENTER_INIT);
                break;
            }
            case LiveActionCodes.MATCHING: {
                // From the start state or another matching state only a connection is started;
                // coming from song loading or the chorus, matching restarts with the current room
                // id, read from matchInfo before it is replaced below.
                if (lastLiveActionCode == LiveActionCodes.STATE_ENTER_INIT
                        || LiveActionCodes.isMatching(lastLiveActionCode)) {
                    if (liveRequester != null) {
                        liveRequester.startConnect(getContext());
                    }
                } else if (LiveActionCodes.isSongLoadingPhase(lastLiveActionCode) || LiveActionCodes.isChorusPhase(lastLiveActionCode)) {
                    if (liveRequester != null) {
                        liveRequester.startMatch(getContext(), matchInfo != null && !TextUtils.isEmpty(matchInfo.getRid()) ? matchInfo.getRid() : "", 1);
                    }
                }
                matchInfo = new MatchBean();
                roomPresenter.setLastLiveAction(LiveActionCodes.MATCHING);
                // One 10000 ms MSG_TIMEOUT_CALL is kept pending: an older one is removed before
                // the new one is posted.
                if (handler != null) {
                    handler.removeMessages(MSG_TIMEOUT_CALL);
                    handler.sendEmptyMessageDelayed(MSG_TIMEOUT_CALL, 10000);
                }
                break;
            }
            case LiveActionCodes.MATCH_SUCCESS: {
                // The match is recorded, the stream pushed when there is a push URL, and the
                // timeout restarted.
                handleMatchedAction(liveActionInfo);
                break;
            }
            case LiveActionCodes.FIRST_FRAME_SHOWN: {
                // The last action decides whether the first frame leads to the song list or back
                // to matching.
                onFirstFrameShown(lastLiveActionCode);
                break;
            }
            case LiveActionCodes.DOWNLOADING_SONG_LIST: {
                // Loads the list only for the current room id; the last action is set to
                // downloading before the request goes out.
                if (liveActionInfo != null && !TextUtils.isEmpty(liveActionInfo.text)) {
                    String rid = liveActionInfo.text;
                    if (!rid.equals(this.rid)) {
                        LogUtils.log("NewLiveFragment yaoTest doHandleLiveAction rid != this.rid, ignore " + rid);
                        return;
                    }
                    if (roomPresenter != null) {
                        roomPresenter.setLastLiveAction(LiveActionCodes.DOWNLOADING_SONG_LIST);
                    }
                    if (songListRequester != null) {
                        songListRequester.loadMusicList(getContext(), rid);
                    }
                } else {
                    LogUtils.log("NewLiveFragment doHandleLiveAction LIVE_ACTION_STATE_START_GET_SONG_LIST liveActionInfo.stringValue1 is empty");
                }
                break;
            }
            case LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS: {
                // A non-empty list replaces the old one and gets a new adapter; a null or empty
                // list keeps the old adapter. The last action becomes success either way.
                if (liveActionInfo != null && liveActionInfo.payload != null && liveActionInfo.payload instanceof SingBean) {
                    List<SongEntity> newSongs = ((SingBean) liveActionInfo.payload).getDatabody();
                    if (newSongs != null && newSongs.size() > 0) {
                        if (songEntities != null) {
                            songEntities.clear();
                        }
                        songEntities = newSongs;
                        SongListAdapter adapter = new SongListAdapter(songEntities, mContext);
                        songListView.setAdapter(adapter);
                    }
                }
                if (roomPresenter != null) {
                    roomPresenter.setLastLiveAction(LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS);
                }
                break;
            }
            case LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED: {
                // The progress dialog closes for any failure naming a room; only the picking side
                // of the current room records the failed state.
                if (liveActionInfo != null && !TextUtils.isEmpty(liveActionInfo.text)) {
                    if (ProgressDialogManager.isShowing()) {
                        ProgressDialogManager.dismiss();
                    }
                    String rid = liveActionInfo.text;
                    if (rid.equals(this.rid)) {
                        if (hasPushUrl) {
                            if (roomPresenter != null) {
                                roomPresenter.setLastLiveAction(LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED);
                            }
                        }
                    } else {
                        LogUtils.log("NewLiveFragmentyaoTest doHandleLiveAction rid != this.rid, rid == " + this.rid);
                    }
                }
                break;
            }
            case LiveActionCodes.CHORUS_IN_PROGRESS: {
                // Needs a MatchBean payload; singing is marked, then playSong gets selectedSong
                // and the push-URL flag, then the chorus state is recorded.
                if (liveActionInfo != null && liveActionInfo.payload != null && liveActionInfo.payload instanceof MatchBean) {
                    singing = true;
                    if (musicPresenter != null) {
                        musicPresenter.playSong(selectedSong, hasPushUrl);
                    }
                    if (roomPresenter != null) {
                        roomPresenter.setLastLiveAction(LiveActionCodes.CHORUS_IN_PROGRESS);
                    }
                }
                break;
            }
            case LiveActionCodes.SONG_ENDED: {
                // When the song ends the sing views reset and MATCHING is sent; its transition
                // chooses startConnect or startMatch from the last action.
                resetSingView();
                sendIdleAction();
                break;
            }
            case LiveActionCodes.AGREE_SWITCH_SONG_LIST: {
                // Both agreed to switch lists: the current room's list is loaded again and the
                // sing views reset.
                if (songListRequester != null) {
                    songListRequester.loadMusicList(getContext(), rid);
                }
                resetSingView();
                break;
            }
            case LiveActionCodes.PARTNER_AGREED_SONG: {
                // The partner accepted this side's pick, so the download starts with selectedSong,
                // the song set in onItemClick.
                sendLiveAction(new ActionPayload(LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS, selectedSong));
                break;
            }
            case LiveActionCodes.PARTNER_SONG_DOWNLOAD_FAILED: {
                // For the agreed song only, the partner's failed download opens a dialog to report
                // or retry, and the last action becomes DOWNLOAD_SONG_AND_LYRICS_FAILED.
                if (selectedSong == null) {
                    LogUtils.log("yaoTest doHandleLiveAction LIVE_ACTION_EVENT_OPPOSITE_DOWNLOAD_FAILED this.songEntity == null");
                    return;
                }
                if (liveActionInfo == null || liveActionInfo.payload == null || !(liveActionInfo.payload instanceof SongEntity)) {
                    return;
                }
                SongEntity songEntity = (SongEntity) liveActionInfo.payload;
                if (songEntity == null) {
                    LogUtils.log("yaoTest doHandleLiveAction LIVE_ACTION_EVENT_OPPOSITE_DOWNLOAD_FAILED songEntity == null");
                    return;
                }
                if (!songEntity.getSingId().equals(selectedSong.getSingId())) {
                    LogUtils.log("yaoTest doHandleLiveAction LIVE_ACTION_EVENT_OPPOSITE_DOWNLOAD_FAILED not song to sing " + songEntity.getSingId());
                    return;
                }
                showSongConfirmDialog(songEntity);
                if (roomPresenter != null) {
                    roomPresenter.setLastLiveAction(LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_FAILED);
                }
                break;
            }
            case LiveActionCodes.PARTNER_ENDED_MATCH: {
                // The partner left: the sing views reset and matching starts again.
                resetAndIdle();
                break;
            }
            case LiveActionCodes.CUT_LIVE: {
                // Cutting the live is handled as if the partner ended the match, so the same reset
                // and dialog dismissal run.
                sendLiveAction(new ActionPayload(LiveActionCodes.PARTNER_ENDED_MATCH));
                break;
            }
            case LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS: {
                // Only the agreed song is downloaded: a missing selectedSong, a payload that is
                // not a SongEntity or a different sing id returns.
                if (selectedSong == null) {
                    Log.w(LOG_TAG, "yaoTest doHandleLiveAction this.songEntity == null");
                    return;
                }
                Log.w(LOG_TAG, "yaoTest doHandleLiveAction this.songEntity == " + selectedSong);
                if (liveActionInfo != null && liveActionInfo.payload != null && liveActionInfo.payload instanceof SongEntity) {
                    SongEntity songEntity = (SongEntity) liveActionInfo.payload;
                    if (!songEntity.getSingId().equals(selectedSong.getSingId())) {
                        LogUtils.log("yaoTest doHandleLiveAction not song to sing " + songEntity.getSingId());
                        return;
                    }
                    LogUtils.log("doHandleLiveAction songEntity " + songEntity.getSingName() + " mLastMajorState == " + LiveActionCodes.describeLiveAction(roomPresenter.getLastLiveAction()));
                    if (roomPresenter != null) {
                        roomPresenter.setLastLiveAction(LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS);
                    }
                    // When MusicDownloader.isCached is true only a tip is shown; no download
                    // starts and no success action is sent here.
                    if (MusicDownloader.isCached(songEntity)) {
                        ToastUtils.showTip(getActivity(), getString(R.string.alread_downloading));
                        return;
                    }

                    File songFile = new File(MusicDownloader.getSongFilePath(songEntity));
                    File lrcFile = new File(MusicDownloader.getLrcFilePath(songEntity));
                    Log.w(LOG_TAG, " yaoTest doHandleLiveAction musicFile : " + songFile);
                    Log.w(LOG_TAG, " yaoTest doHandleLiveAction lrcFile : " + lrcFile);
                    // With both files present nothing is downloaded and success is sent at once.
                    if (songFile.exists() && lrcFile.exists()) {
                        Log.w(LOG_TAG, " yaoTest doHandleLiveAction musicFile.exists() && lrcFile.exists()");
                        sendLiveAction(new ActionPayload(LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_SUCCESS, songEntity));
                        return;
                    }
                    // A single leftover file is deleted, so the song and its lyrics are always
                    // downloaded together.
                    if (songFile.exists()) {
                        songFile.delete();
                    }
                    if (lrcFile.exists()) {
                        lrcFile.delete();
                    }
                    // Progress and completion come back as DownloadEvents, handled in
                    // onEventMusicAndLrcDownloadStatus, which sends the success or failure action.
                    MusicDownloader.downloadMusicAndLrc(songEntity);
                }
                break;
            }
            case LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_SUCCESS: {
                if (selectedSong == null) {
                    LogUtils.log("yaoTes doHandleLiveAction LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS this.songEntity == null");
                    return;
                }
                if (liveActionInfo == null || liveActionInfo.payload == null || !(liveActionInfo.payload instanceof SongEntity)) {
                    return;
                }
                SongEntity songEntity = (SongEntity) liveActionInfo.payload;
                if (!songEntity.getSingId().equals(selectedSong.getSingId())) {
                    LogUtils.log("yaoTest doHandleLiveAction LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS not song to sing " + songEntity.getSingId());
                    return;
                }
                // The comma-separated time slices go to the lyric view with two empty strings; for
                // example a value "a,b" gives two slices.
                String timeSlicsStr = songEntity.getTimeSlice();
                String[] timeSlices = {};
                timeSlices = timeSlicsStr.split(",");
                if (timeSlices.length > 0) {
                    lrcView.setTimeSlices("", "", timeSlices);
                }
                MobclickAgent.onEvent(mContext, "funny_didDownloadedSong");
                // downloadWithRetry, from the base class, gets the token, the room id and 3; the
                // last action is then set to download success.
                downloadWithRetry(getContext(), UserUtils.getMD5Token(mContext), rid, 3);
                if (roomPresenter != null) {
                    roomPresenter.setLastLiveAction(LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_SUCCESS);
                }
                break;
            }
            default:
                LogUtils.log("yaoTest doHandleLiveAction unkown nextLiveActionCode " + nextLiveActionCode);
                break;
        }
    }

    @Override
    public void onLiveActionFinished(int nextLiveActionCode) {
        // Nothing is done after an action beyond logging its code.
        LogUtils.log("yaoTest posHandleLiveAction nextLiveActionCode " + LiveActionCodes.describeLiveAction(nextLiveActionCode));
    }

    protected void sendIdleAction() {
        // Sends MATCHING with no payload; its transition picks connect or match from the last
        // action.
        sendLiveAction(new ActionPayload(LiveActionCodes.MATCHING, null));
    }

    protected void resetAndIdle() {
        // Same as sendIdleAction, with the sing views reset first.
        resetSingView();
        sendLiveAction(new ActionPayload(LiveActionCodes.MATCHING, null));
    }

    /**
     * Closes the list-change, choose-song and friend dialogs when they exist, the shared progress
     * dialog, and hides the download bar.
     */
    protected void dismissAllDialogs() {
        if (musicChooseDialog != null) {
            musicChooseDialog.dismiss();
        }
        if (songDialog != null) {
            songDialog.dismiss();
        }
        if (receiveFriendDialog != null) {
            receiveFriendDialog.dismiss();
        }
        ProgressDialogManager.dismiss();
        progressSeekBar.setVisibility(View.GONE);
    }

    /**
     * Needs a MatchBean payload; the matched state is recorded, the picking side starts its stream
     * push, and the timeout is restarted until the first remote frame arrives.
     */
    protected void handleMatchedAction(ActionPayload liveActionInfo) {
        if (liveActionInfo != null && liveActionInfo.payload != null && liveActionInfo.payload instanceof MatchBean) {
            roomPresenter.setLastLiveAction(LiveActionCodes.MATCH_SUCCESS);
            if (hasPushUrl) {
                pushStream(getContext());
            }
            // restart the 10 second timeout
            if (handler != null) {
                handler.removeMessages(MSG_TIMEOUT_CALL);
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT_CALL, 10000);
            }
        }
    }

    /**
     * msg is compared with the room id; only an error for the current room shows the toast and
     * ends the match through PARTNER_ENDED_MATCH.
     */
    protected void onMatchExitError(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.equals(matchInfo.getRid())) {
            ToastUtils.show(getContext(), getString(R.string.error_exit_matched));
            sendLiveAction(new ActionPayload(LiveActionCodes.PARTNER_ENDED_MATCH));
        }
    }

    /**
     * The first frame cancels the match timeout. Directly after a match it records the state and
     * asks for the room's song list with the room id in the text; from any other state it goes
     * back to matching.
     */
    protected void onFirstFrameShown(int lastLiveActionCode) {
        if (handler != null) {
            handler.removeMessages(MSG_TIMEOUT_CALL);
        }
        if (lastLiveActionCode == LiveActionCodes.MATCH_SUCCESS) {
            if (roomPresenter != null) {
                roomPresenter.setLastLiveAction(LiveActionCodes.FIRST_FRAME_SHOWN);
            }
            ActionPayload action = new ActionPayload(LiveActionCodes.DOWNLOADING_SONG_LIST);
            action.text = rid;
            sendLiveAction(action);
        } else {
            sendLiveAction(new ActionPayload(LiveActionCodes.MATCHING, null));
        }
    }

    /**
     * Shows the matched user's info.
     */
    protected void showLinkedState() {
        // Sets the cut-music controls from hasPushUrl, fills the link view, joins the match's
        // channel, and marks the partner as already added when the friend cache holds them.
        setCutMusicVisible(Boolean.valueOf(hasPushUrl));
        onLinkView.setData(matchInfo);
        joinChannel(matchInfo);
        // check if currently added as a friend
        if (addFriendText != null && matchInfo != null
                && FriendBuddyCache.getInstance().getBuddy(matchInfo.getUserId()) != null) {
            addFriendText.setText(getString(R.string.already_add));
        }
    }

    /**
     * A new dialog is built each call and replaces songDialog; it is shown only while the activity
     * is not finishing.
     */
    protected void showWaitingDialog() {
        songDialog = new ChooseSongDialog(getActivity(), R.style.Dialog);
        if (!((Activity)mContext).isFinishing()) {
            songDialog.show();
        }
    }

    /**
     * Without a push URL the cut-music label and chorus list are hidden; with one they are shown
     * and the two-region video layout is set for the push.
     */
    protected void setCutMusicVisible(Boolean visible) {
        if (!visible) {
            cutMusicText.setVisibility(View.GONE);
            songListPanel.hideChorusMusicList();
        } else {
            cutMusicText.setVisibility(View.VISIBLE);
            songListPanel.showChorusMusicList();
            setupVideoCompositing();
        }
    }

    /**
     * Send a new friend request to the server
     */
    private void sendFriendApply() {
        // The request carries the token, the matched user id and an empty message; the result
        // comes back through the friend callbacks set in onCreate.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserUtils.getMD5Token(getActivity()));
        params.put("userId", userId);
        params.put("message", "");
        if (friendRequestHelper != null) {
            friendRequestHelper.applyFriendFromServerAsync(getActivity(), params);
        }
    }

    /**
     * Pops up the report dialog for the matched user
     */
    private void showReportDialog() {
        // menuItems holds the same eight labels in the same order as the button titles, so the
        // clicked index maps to the reason text sent.
        final List<String> menuItems = new ArrayList<>();
        menuItems.add("恶意骚扰");
        menuItems.add("低俗内容");
        menuItems.add("垃圾广告");
        menuItems.add("虚假性别");
        menuItems.add("淫秽色情");
        menuItems.add("暴力恐怖");
        menuItems.add("政治敏感");
        menuItems.add("其他内容");
        // The action sheet style is put on the activity theme before the sheet is built.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(),
                getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("恶意骚扰", "低俗内容", "垃圾广告", "虚假性别",
                        "淫秽色情", "暴力恐怖", "政治敏感",
                        "其他内容")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Log.e("tag", "onOtherButtonClick: " + index);
                        requestChangeMusicList(menuItems.get(index));
                    }
                }).show();
    }

    /**
     * Posts a report of the current room with the chosen reason text and the fixed argument "3";
     * on success a new OK dialog is shown if the activity is not finishing, and an error is only
     * logged.
     */
    public void requestChangeMusicList(final String content) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object results) throws IOException {
                handleSuccess((String) results);
            }

            public void handleSuccess(String results) {
                Log.e(LOG_TAG, "requestChangeMusicList onDataSuccess");
                changeMusicDialog = new OkDialog((Activity) NewLiveFragment.this.mContext, R.style.Dialog, new OkDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                    }
                });
                if (!getActivity().isFinishing()) {
                    changeMusicDialog.show();
                }
            }

            @Override
            public void onDataError(String error_msg) {
                Log.e(LOG_TAG, "requestChangeMusicList onDataError:" + error_msg);
            }
        };
        RetrofitManager.getInstance().getReportUser(subscriber, UserUtils.getMD5Token(mContext), rid, "3", content);
    }

    /**
     * The engine reports the first decoded remote frame; FIRST_FRAME_SHOWN is sent on the UI
     * thread, where the views it changes are touched.
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsedTime) {
        Log.d(LOG_TAG, " yaoTest onFirstRemoteVideoDecoded @ " + System.currentTimeMillis());
        LogUtils.log("Test onFirstRemoteVideoDecoded @ " + System.currentTimeMillis());
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendLiveAction(new ActionPayload(LiveActionCodes.FIRST_FRAME_SHOWN, null));
            }
        });
    }

    /**
     * The room id is handed to the video preprocessing before PARTNER_ENDED_MATCH is posted to the
     * UI thread.
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        Log.d(LOG_TAG, " yaoTest onUserOffline @ " + System.currentTimeMillis() + "  reason is" + reason);
        LogUtils.log("Test onUserOffline  @ " + System.currentTimeMillis() + "  reason is" + reason);
        VideoPreProcessing.getInstance(mContext).setRid(rid);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendLiveAction(new ActionPayload(LiveActionCodes.PARTNER_ENDED_MATCH));
            }
        });
    }

    /**
     * Copies the user and room ids, which the friend and network calls read instead of matchInfo.
     */
    public void updateMatchInfo(MatchBean matchBean) {
        userId = matchBean.getUserId();
        rid = matchBean.getRid();
    }

    /**
     * Without a push URL this side answers the partner's request to switch lists; with one it only
     * shows the choose-song dialog, built once and reused.
     */
    private void showChooseMusicDialog() {
        if (TextUtils.isEmpty(matchInfo.getPushUrl())) {
            musicChooseDialog = new MusicListChangeDialog(getActivity(), new MusicListChangeDialog.OnClickResultListener() {
                @Override
                public void setChooseResult(String agree) {
                    // '0' means agree: the sing views reset before the answer goes out.
                    if ("0".equals(agree)) {
                        resetSingView();
                    }
                    requestReplyChangeMusic(agree);
                }
            });
            musicChooseDialog.show();
        } else {
            if (songDialog == null) {
                songDialog = new ChooseSongDialog(getActivity());
            }
            songDialog.show();
        }

    }

    /**
     * Sends the answer on switching lists; only a successful '0' sends AGREE_SWITCH_SONG_LIST and
     * shows a tip, and an error is only logged.
     */
    private void requestReplyChangeMusic(final String agree) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object results) throws IOException {
                handleSuccess((String) results);
            }

            public void handleSuccess(String results) {
                Log.e(LOG_TAG, "replyChangeMusicList onDataSuccess:" + results);
                if (TextUtils.equals(agree, "0")) {
                    sendLiveAction(new ActionPayload(LiveActionCodes.AGREE_SWITCH_SONG_LIST, matchInfo));
                    ToastUtils.showTip(NewLiveFragment.this.mContext, getResources().getString(R.string.change_music_list_sucess));
                }
            }

            @Override
            public void onDataError(String error_msg) {
                Log.e(LOG_TAG, "requestChangeMusicList onDataError:" + error_msg);
            }
        };
        RetrofitManager.getInstance().answerChangeMusicList(subscriber, UserUtils.getMD5Token(mContext), rid, agree);
    }

    /**
     * Hides the timing and lyric views, zeroes the bar, clears the lyrics and both turn tips, and
     * cancels the player's pending messages.
     */
    private void resetSingView() {
        singTimeLayout.setVisibility(View.GONE);
        lrcView.setVisibility(View.GONE);
        progressSeekBar.setProgress(0);
        lrcView.reset();
        singTimeLayout.setVisibility(View.GONE);
        hideTipViews();
        if (musicPresenter != null) {
            musicPresenter.cancelPendingMessages();
        }
        singing = false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fast double clicks are dropped, so one song is not chosen twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // Only the picking side chooses: the waiting dialog shows and selectedSong is set before
        // the request, so a later agreement downloads this song.
        if (hasPushUrl) {
            showWaitingDialog();
            selectedSong = songEntities.get(position);
            Log.d(LOG_TAG, "yaoTest onItemClick songEntity.toString() : " + selectedSong.toString());
            BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
                @Override
                public void onDataSuccess(Object results) throws IOException {
                    handleSuccess((chooseMusicBean) results);
                }

                public void handleSuccess(chooseMusicBean results) {
                }

                @Override
                public void onDataError(String error_msg) {
                    // A failed choice closes the waiting dialog and asks for another pick; a
                    // successful one does nothing until the partner answers.
                    if (songDialog != null && songDialog.isShowing()) {
                        songDialog.dismiss();
                    }
                    ToastUtils.showTip(NewLiveFragment.this.mContext, getResources().getString(R.string.select_song_again));
                }
            };
            RetrofitManager.getInstance().chooseMusic(subscriber, UserUtils.getMD5Token(mContext), rid, selectedSong.getSingId());
        } else {
            Logger2.print("NewLiveFragmentonItemClick  is ont anchor");
        }

    }

    /**
     * Cancel reports the failure with 3 retries; confirm zeroes the bar and starts the download of
     * the same song again.
     */
    public void showSongConfirmDialog(final SongEntity songEntity) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.show();
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                reportDownloadError(3);
            }
        });
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressSeekBar.setProgress(0);
                confirmDialog.dismiss();
                sendLiveAction(new ActionPayload(LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS, songEntity));
            }
        });
    }

    /**
     * The retryCount parameter, not the field, counts down: a start of 3 allows up to four
     * requests, with counts 3, 2, 1 and 0, each sent only after the previous one failed.
     */
    private void reportDownloadError(final int retryCount) {
        if (reportDisposable != null && !reportDisposable.isDisposed()) {
            reportDisposable.dispose();
        }
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object results) throws IOException {
                handleSuccess((String) results);
            }

            @Override
            public void onSubscribeFound(Disposable disposable) {
                reportDisposable = disposable;
            }

            public void handleSuccess(String modelBase) {
                Log.e(LOG_TAG, "reportDownloadError onDataSuccess" + modelBase);
            }

            @Override
            public void onDataError(String error_msg) {
                Log.e(LOG_TAG, "reportDownloadError onDataError:" + error_msg);
                if (retryCount >= 1) {
                    reportDownloadError(retryCount - 1);
                }
            }
        };
        // Reports against matchInfo's room id.
        RetrofitManager.getInstance().reportDownloadMusicError(subscriber, UserUtils.getMD5Token(mContext), matchInfo.getRid());
    }

    /**
     * Asks the server to cut the current song in this room; an error closes the waiting dialog,
     * success is only logged.
     */
    private void requestCutMusic() {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object results) throws IOException {
                handleSuccess((String) results);
            }

            public void handleSuccess(String results) {
                Log.e(LOG_TAG, "requestChangeMusic onDataSuccess" + results);
            }

            @Override
            public void onDataError(String error_msg) {
                Log.e(LOG_TAG, "requestChangeMusic onDataError:" + error_msg);
                ProgressDialogManager.dismiss();
            }
        };
        RetrofitManager.getInstance().changeFunnyMusic(subscriber, UserUtils.getMD5Token(mContext), rid);
    }

    private void showLrcAndAvatars() {
        downloadTextView.setVisibility(View.GONE);
        lrcView.setVisibility(View.VISIBLE);
        if (selectedSong != null) {
            // Duration is seconds as a string; for example "215" gives 215000 ms and "03:35". A
            // non-numeric value throws NumberFormatException.
            songDurationMs = Integer.parseInt(selectedSong.getDuration()) * 1000;
            overallTimeText.setText(formatTime("mm:ss", (long) songDurationMs));
            // Glide's get() blocks, so both 50 x 50 avatars load on a new thread and reach the
            // lyric view on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap selfAvatar;
                    Bitmap otherAvatar;
                    try {
                        selfAvatar = (Bitmap) com.bumptech.glide.Glide.with(mContext).load(UserUtils.getUserInfo(mContext).getAvatarUrl())
                                .asBitmap().centerCrop().into(50, 50).get();
                        otherAvatar = (Bitmap) com.bumptech.glide.Glide.with(mContext).load(matchInfo.getAvatarUrl())
                                .asBitmap().centerCrop().into(50, 50).get();
                        // update UI on the main thread
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The picking side passes the partner's avatar first; the other
                                // side passes its own first.
                                if (hasPushUrl) {
                                    lrcView.setAvatars(otherAvatar, selfAvatar);
                                } else {
                                    lrcView.setAvatars(selfAvatar, otherAvatar);
                                }
                            }
                        });

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }
    }

    public void showSelectSongDialog(final SongEntity songEntity) {
        // The invitation shows only when the song belongs to the current room; selectedSong is set
        // now, so the agreed download later matches it.
        if (songEntity != null && songEntity.getRid().equals(matchInfo.getRid())) {
            songInviteDialog = new YourSongDialog(getActivity(), R.style.Dialog);
            selectedSong = songEntity;
            songInviteDialog.setCancelable(true);
            songInviteDialog.setTitle(matchInfo.getNickname() + "想和您唱《" + songEntity.getSingName() + "》");
            songInviteDialog.show();
            songInviteDialog.setFunnyRid(matchInfo.getRid());
            songInviteDialog.getDialogNo().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // '1' declines; the dialog's timer stops before the dialog closes.
                    songInviteDialog.stopTimer();
                    sendChooseMusicResult(mContext, UserUtils.getMD5Token(mContext), rid, "1");
                    songInviteDialog.dismiss();
                }
            });
            songInviteDialog.getDialogOk().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // '0' accepts; on success sendChooseMusicResult starts the download.
                    sendChooseMusicResult(mContext, UserUtils.getMD5Token(mContext), rid, "0");
                    MobclickAgent.onEvent(mContext, "funny_didSelectedSong");
                    songInviteDialog.stopTimer();
                    songInviteDialog.dismiss();
                }
            });
        } else {
            Logger2.print("NewLiveFragment", "showSelectSongDialog "
                    + (songEntity == null ? "songEntity == null" : "NOT songEntity.getRid().equals(matchBean.getRid() " + songEntity.getRid()));
        }
    }

    /**
     * Sends the answer to the partner's song pick; only an accepted answer ('0') that succeeds
     * sends START_DOWNLOAD_SONG_AND_LYRICS for selectedSong, and a failure is only logged.
     */
    public void sendChooseMusicResult(Context context, String token, String rid, final String agree) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(context) {
            @Override
            public void onDataSuccess(Object results) throws IOException {
                handleSuccess((AgreestChoosenMusicBean) results);
            }

            public void handleSuccess(AgreestChoosenMusicBean modelBase) {
                if ("0".equals(agree)) {
                    sendLiveAction(new ActionPayload(LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS, selectedSong));
                }
            }

            @Override
            public void onDataError(String error_msg) {
                Log.e("dialog", "failed");
            }
        };
        RetrofitManager.getInstance().agreeChoosenMusic(subscriber, token, rid, agree);
    }

    @Override
    public void onStartMatchConnect() {

    }


    @Override
    public void onMatchConnectSuccess() {

    }


    public String formatTime(String pattern, long milis) {
        // A new formatter is built on each call. For example, 65000 ms gives "01:05".
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // The UTC zone makes the milliseconds read as a duration; mm wraps after an hour, so
        // 3700000 ms gives "01:40".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(milis + 0));
    }

    /**
     * A failed connect shows the server's message and posts MSG_RETRY_START 2000 ms later.
     */
    @Override
    public void onMatchConnectFailed(int errorCode, String errorMessage) {
        ToastUtils.show(getContext(), errorMessage);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_RETRY_START, 2000);
        }
    }

    /**
     * Leaving resets the screen to the start state at once and leaves the channel; the router goes
     * back to the start state before the server answers.
     */
    @Override
    public void onStartExitMatch(String roomId) {
        if (roomPresenter != null) {
            roomPresenter.setLastLiveAction(LiveActionCodes.STATE_ENTER_INIT);
        }
        if (getActivity() instanceof MainTikiStyleActivity) ((MainTikiStyleActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
        onLinkView.setVisibility(View.GONE);
        songListPanel.setVisibility(View.GONE);
        startOverlyView.setVisibility(View.VISIBLE);
        showLocalVideo();
        resetSingView();
        addFriendText.setText(getString(R.string.add_friend));
        downloadTextView.setVisibility(View.GONE);
        EngineThreadManager.getInstance().sendEmptyMessage(EngineThreadManager.MSG_LEAVE_CHANNEL);
    }

    @Override
    public void onExitMatchSuccess(String roomId) {

    }

    /**
     * A failed exit still leaves the router in the start state.
     */
    @Override
    public void onExitMatchFailed(int errorCode, String errorMessage, String roomId) {
        if (roomPresenter != null) {
            roomPresenter.setLastLiveAction(LiveActionCodes.STATE_ENTER_INIT);
        }
    }

    /**
     * Leaving for the next match only leaves the channel here; the success or failure callback
     * sends MATCHING.
     */
    @Override
    public void onStartFinishCurrentAndMatchNext(String roomId) {
        EngineThreadManager.getInstance().sendEmptyMessage(EngineThreadManager.MSG_LEAVE_CHANNEL);
    }

    /**
     * Either result goes through the start state, so the MATCHING sent next starts a connection.
     */
    @Override
    public void onFinishCurrentAndMatchNextFailed(int errorCode, String errorMessage, String roomId) {
        if (roomPresenter != null) {
            roomPresenter.setLastLiveAction(LiveActionCodes.STATE_ENTER_INIT);
        }
        sendLiveAction(new ActionPayload(LiveActionCodes.MATCHING, null));
    }

    @Override
    public void onFinishCurrentAndMatchNextSuccess(String roomId) {
        // Same as onFinishCurrentAndMatchNextFailed: the fragment goes to idle first, so action 2
        // then starts a connection.
        if (roomPresenter != null) {
            roomPresenter.setLastLiveAction(LiveActionCodes.STATE_ENTER_INIT);
        }
        sendLiveAction(new ActionPayload(LiveActionCodes.MATCHING, null));
    }

    @Override
    public void onChangeMusicListStart(String msg) {

    }

    /**
     * The presenter's load start becomes DOWNLOADING_SONG_LIST with the room id in its text.
     */
    @Override
    public void onLoadMusicListStart(String rid) {
        ActionPayload action = new ActionPayload(LiveActionCodes.DOWNLOADING_SONG_LIST);
        action.text = rid;
        sendLiveAction(action);
    }

    @Override
    public void onChangeMusicListSuccess(String rid) {
        // The progress dialog closes once the list change succeeds.
        if (ProgressDialogManager.isShowing()) {
            ProgressDialogManager.dismiss();
        }
    }

    /**
     * A failed load becomes DOWNLOAD_SONG_LIST_FAILED with the room id in its text, the field the
     * failure handlers compare.
     */
    @Override
    public void onLoadMusicListFailed(int errorCode, String errorMessage, String roomId) {
        ActionPayload action = new ActionPayload(LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED);
        action.text = roomId;
        sendLiveAction(action);
    }

    @Override
    public void onChangeMusicListFailed(int errorCode, String errorMessage, String rid) {
        // A failed list change is reported like a failed load, so the same failure handling and
        // dialog run.
        if (ProgressDialogManager.isShowing()) {
            ProgressDialogManager.dismiss();
        }
        ActionPayload action = new ActionPayload(LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED);
        action.text = rid;
        sendLiveAction(action);
    }

    @Override
    public void onLoadMusicListSuccess(String rid, SingBean bean) {
        // Only a non-empty room id equal to the current one passes the list on as
        // DOWNLOAD_SONG_LIST_SUCCESS.
        if (!TextUtils.isEmpty(rid) && rid.equals(this.rid)) {
            sendLiveAction(new ActionPayload(LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS, bean));
        }
    }

    @Override
    public void onSongStarted(SongEntity songEntity, final boolean isMe) {
        // Player callbacks for a song other than selectedSong are ignored; the view work is posted
        // to the handler.
        if (songEntity != null && selectedSong != null
                && selectedSong.getSingId().equals(songEntity.getSingId())) {
            Log.d(LOG_TAG, "yaoTest onMusicSliceChanged isYourTurn" + isMe + " this.getClass().getSimpleName() == " + this.getClass().getSimpleName());
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isMe picks which tip becomes current and slides in from the left.
                        if (isMe) {
                            currentTipView = myselfTipView;
                            animateTipView(currentTipView, true);
                        } else {
                            currentTipView = otherTipView;
                            animateTipView(currentTipView, true);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSongProgress(SongEntity songEntity, final int currentTime) {
        // Same song filter as onSongStarted; lyrics, bar and elapsed time update on the handler.
        if (songEntity != null && selectedSong != null
                && selectedSong.getSingId().equals(songEntity.getSingId())) {
            Log.d(LOG_TAG, " yaoTest audioMixingCurrentTime songEntity.getSingName() " + songEntity.getSingName() + " currentTime == " + currentTime);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lrcView.updateTime(currentTime);
                        // Percent is currentTime over songDurationMs times 100, e.g. 45000 of
                        // 180000 ms gives 25.0. While songDurationMs is 0 the float division gives
                        // Infinity, or NaN at time 0, which the int cast turns into
                        // Integer.MAX_VALUE or 0.
                        singProgress = (float) currentTime / songDurationMs * 100;
                        Log.d(LOG_TAG, "yaoTest audioMixingCurrentTime mSingScheduleTime : " + singProgress + " mSongDuration == " + songDurationMs);
                        progressSeekBar.setProgress((int) singProgress);
                        singNowTimeText.setText(formatTime("mm:ss", currentTime));
                    }
                });
            }
        }
    }

    @Override
    public void onSongFinished(SongEntity songEntity) {

    }

    @Override
    public void onStartMatch() {
        // check connection before start, different behavior for different network type
        if (!NetworkUtils.isNetworkConnected(CBApp.getAppContext())) {
            ToastUtils.showNetworkError();
        } else if (NetworkUtils.isWifiConnected(CBApp.getAppContext())) {
            sendLiveAction(new ActionPayload(LiveActionCodes.MATCHING, null));
        } else {
            showNetMeterWarning();
        }
    }

    @Override
    public void onTodaySong() {
        startActivity(new Intent(getContext(), GuessSongMainActivity.class));
    }

    /**
     * Accepts the partner's friend request; the matched user's id goes in the model's
     * apply-message field and the result returns through the friend callbacks.
     */
    @Override
    public void onConfirmClicked() {
        if (receiveFriendDialog != null) {
            receiveFriendDialog.dismiss();
        }
        if (friendRequestHelper != null) {
            NewFriendApplyModel applyModel = new NewFriendApplyModel();
            applyModel.setApplyMessage(userId);
            friendRequestHelper.agreeFriendApplyAsync(getActivity(), applyModel);
        }
    }

    /**
     * 拒绝添加好友
     */
    @Override
    public void onDismissClicked() {
        if (receiveFriendDialog != null) {
            receiveFriendDialog.dismiss();
        }
        if (friendRequestHelper != null) {
            NewFriendApplyModel applyModel = new NewFriendApplyModel();
            applyModel.setApplyMessage(userId);
            friendRequestHelper.rejectFriendApplyAsync(getActivity(), applyModel);
            // The unread count is lowered only when the request is rejected.
            UnreadFriendApplyManager.decrement();
        }
    }

    /**
     * With isAnimated true the view is shown and slides from -slideDistance to 0 in 1000 ms; with
     * false currentTipView is first pointed at the visible tip and both tips are hidden.
     */
    private void animateTipView(View view, boolean isAnimated) {
        if (isAnimated) {
            view.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -slideDistance, 0);
            animator.setDuration(1000);
            animator.start();
        } else {
            if (myselfTipView.getVisibility() == View.VISIBLE) {
                currentTipView = myselfTipView;
            } else {
                currentTipView = otherTipView;
            }
            currentTipView.setVisibility(View.GONE);
            otherTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdd() {
        // A request is sent only when the partner is not in the friend cache.
        if (matchInfo != null && FriendBuddyCache.getInstance().getBuddy(matchInfo.getUserId()) == null) {
            sendFriendApply();
        }
    }

    @Override
    public void onReport() {
        showReportDialog();
    }

    /**
     * Posted to the main looper, so SONG_ENDED runs on the UI thread.
     */
    @Override
    public void onAudioMixingFinished() {
        Log.w(LOG_TAG, " yaoTest onAudioMixingFinished @ " + System.currentTimeMillis());
        LogUtils.log("yaoTest onAudioMixingFinished @ " + System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendLiveAction(new ActionPayload(LiveActionCodes.SONG_ENDED, null));
            }
        });
    }

    @Override
    public void onProps() {
        if (!propDialog.isShowing()) {
            propDialog.show();
        }
    }

    @Override
    public void onBeauty() {
        if (!beautyDialog.isShowing()) {
            beautyDialog.show();
        }
    }

    @Override
    public void onLeave() {
        // Leaving the partner rematches with the room id or an empty string.
        if (liveRequester != null) {
            liveRequester.startRematch(getContext(), matchInfo != null && !TextUtils.isEmpty(matchInfo.getRid()) ? matchInfo.getRid() : "", 0);
        }
    }

    /**
     * Requests a new song list while the song list is shown
     */
    @Override
    public void onChorusMusicList() {
        // A new list is requested only while the list is loading, loaded or failed; in any other
        // state the click is only logged.
        if (roomPresenter != null) {
            int lastAction = roomPresenter.getLastLiveAction();
            switch (lastAction) {
                case LiveActionCodes.DOWNLOADING_SONG_LIST:
                case LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS:
                case LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED: {
                    if (songListRequester != null) {
                        songListRequester.changeMusicList(getContext(), rid);
                    }
                    break;
                }
                default: {
                    Logger2.print("NewLiveFragment onClickChangeMusicList +mLastMajorState==" + lastAction);
                    break;
                }
            }
        }
    }

    @Override
    public void onCutMusic() {
        if (roomPresenter != null) {
            // Cutting the song works only during song loading or the chorus: a waiting dialog with
            // a 5000 ms timer shows, the list hides and the request is sent.
            if (LiveActionCodes.isSongLoadingPhase(roomPresenter.getLastLiveAction()) || LiveActionCodes.isChorusPhase(roomPresenter.getLastLiveAction())) {
                ProgressDialogManager.show(getActivity(), getString(R.string.wait_agree), false);
                CountdownTimer.start(5000, new TimerListener() {
                    @Override
                    public void onTick(Long millisUntilFinished) {
                        CountdownTimer.cancel();
                        if (ProgressDialogManager.isShowing()) {
                            ProgressDialogManager.dismiss();
                        }
                    }
                });
                songListPanel.setVisibility(View.GONE);
                requestCutMusic();
            } else {
                Logger2.print("NewLiveFragment onClickCutMusic, mLastMajorState==" + roomPresenter.getLastLiveAction());
            }
        }

    }

    /**
     * Warns before matching on a connection that is not Wi-Fi; confirm starts matching, cancel
     * only closes.
     */
    private void showNetMeterWarning() {
        final NetMeterWarningDialog netMeterWarningDialog = new NetMeterWarningDialog(getContext());
        Log.e("MatchingActivity", "netMeterWarningDialog.show()");
        netMeterWarningDialog.show();
        netMeterWarningDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netMeterWarningDialog.dismiss();
            }
        });
        netMeterWarningDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netMeterWarningDialog.dismiss();
                sendLiveAction(new ActionPayload(LiveActionCodes.MATCHING, null));
            }
        });
    }

    /**
     * Starts streaming to the push url of the match
     *
     * @param context context
     */
    protected void pushStream(Context context) {
        // Configures the engine to publish a 360 x 360 stream at 15 frames per second and the
        // builder's bit rate of 260 to the match's push URL, as owner.
        String pushUrl = matchInfo.getPushUrl();
        Log.e(LOG_TAG, "pushStream pushUrl = " + pushUrl);
        PublisherConfiguration publisherConfiguration = new PublisherConfiguration.Builder()
                .owner(true)
                .size(360, 360)
                .frameRate(15)
                .biteRate(260)
                .publishUrl(pushUrl)
                .build();
        AgoraEngineManager.getInstance().configPublisher(publisherConfiguration);
    }

    private void setupVideoCompositing() {
        // The canvas is the full screen; regions use fractions of it, the user number on the left
        // half and the mic user number on the right, both full height, opaque and at the same z
        // order.
        VideoCompositingLayout layout = new VideoCompositingLayout();
        layout.canvasHeight = screenHeight;
        layout.canvasWidth = screenWidth;

        VideoCompositingLayout.Region regionMain = new VideoCompositingLayout.Region();
        regionMain.uid = matchInfo.getUserNo();
        regionMain.x = 0;
        regionMain.y = 0;
        regionMain.width = 0.5;
        regionMain.height = 1.0;
        regionMain.alpha = 1;
        regionMain.zOrder = 0;
        regionMain.renderMode = 2;

        VideoCompositingLayout.Region regionWheat = new VideoCompositingLayout.Region();
        regionWheat.uid = matchInfo.getMicUserNo();
        regionWheat.x = 0.5;
        regionWheat.y = 0;
        regionWheat.width = 0.5;
        regionWheat.height = 1.0;
        regionWheat.alpha = 1;
        regionWheat.zOrder = 0;
        regionWheat.renderMode = 2;

        layout.regions = new VideoCompositingLayout.Region[2];
        layout.regions[0] = regionMain;
        layout.regions[1] = regionWheat;
        AgoraEngineManager.getInstance().setVideoCompositingLayout(layout);
    }

    /**
     * Shows exactly one of the two turn tips.
     */
    private void switchTipView(boolean isMyself) {
        if (isMyself) {
            myselfTipView.setVisibility(View.VISIBLE);
            otherTipView.setVisibility(View.GONE);
        } else {
            myselfTipView.setVisibility(View.GONE);
            otherTipView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTipViews() {
        myselfTipView.setVisibility(View.GONE);
        otherTipView.setVisibility(View.GONE);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNull(PushEvents.DismissEvent event) {
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicAndLrcDownloadStatus(DownloadEvents.DownloadEvent event) {
        Log.d(LOG_TAG, "yaoTest yyy onEventMusicAndLrcDownloadStatus");
        if (event == null) {
            Log.w(LOG_TAG, "onEventMusicAndLrcDownloadStatus event == null");
            return;
        }
        // Download events are dropped while the fragment is not resumed and for any song other
        // than selectedSong.
        if (!isResumed()) {
            Log.w(LOG_TAG, "yaoTest onEventMusicAndLrcDownloadStatus isResumed is false, class is : " + getClass().getSimpleName());
            return;
        }
        if (event.song == null) {
            Log.w(LOG_TAG, "yaoTest onEventMusicAndLrcDownloadStatus event.songEntity == null");
            return;
        }
        if (selectedSong == null) {
            Log.w(LOG_TAG, "yaoTest onEventMusicAndLrcDownloadStatus this.songEntity == null");
            return;
        }
        Log.w(LOG_TAG, "yaoTest onEventMusicAndLrcDownloadStatus this.songEntity == " + selectedSong);
        if (!event.song.getSingId().equals(selectedSong.getSingId())) {
            Log.w(LOG_TAG, "onEventMusicAndLrcDownloadStatus ignore song, songId == " + event.song.getSingId());
            return;
        }
        switch (event.eventType) {
            // Download events become live actions: ERROR sends action 29, and LRC_SUCCESS sends
            // action 28, which runs the download-success handling in both switch methods.
            case DownloadEvents.ERROR:
                sendLiveAction(new ActionPayload(LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_FAILED, event.song));
                break;
            case DownloadEvents.LRC_SUCCESS:
                sendLiveAction(new ActionPayload(LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_SUCCESS, event.song));
                break;
            case DownloadEvents.SONG_PROGRESS:
                // The song download never moves the bar past 95 and stops updating the text once
                // it reaches 95. This leaves room for the lyric progress added in the LRC_PROGRESS
                // branch.
                if (event.progress >= 95) {
                    progressSeekBar.setProgress(95);
                } else {
                    // The text shows the song name and the integer percent.
                    downloadTextView.setText("正在下载" + selectedSong.getSingName() + "..." + "\t" + ((int) event.progress) + "%");
                    progressSeekBar.setProgress((int) event.progress);
                }
                break;
            case DownloadEvents.LRC_PROGRESS:
                // Scales the lyric download progress to 5% of the bar and adds it on top of the 95
                // held by the song download. A lyric event of 100 adds 100 * 0.05 = 5,
                // which gives 100.
                int progress = (int) (95 + event.progress * 0.05);
                progressSeekBar.setProgress(progress);
                break;
            default:
                Log.w(LOG_TAG, "onEventMusicAndLrcDownloadStatus unknown event.status, " + event.eventType);
                break;
        }
    }

    /**
     * Restarts the local preview one second after an invited live session finishes
     *
     * @param event Event bus message
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInviteLiveFinished(PushEvents.RefreshEvent event) {
        if (event == null) {
            Log.w(LOG_TAG, "onEventInviteLiveFinished event == null");
            return;
        }
        // The preview restarts on the local view with uid 0 after 1000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AgoraEngineManager.getInstance().startLocalPreview(localView, 0);
            }
        }, 1000);
    }

    /**
     * Handler for receiving a new friend request
     *
     * @param event Event bus message
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveFriendApply(FriendEvents.ReceiveApplyEvent event) {
        if (event == null) {
            Log.w(LOG_TAG, "onEventReceiveFriendApply event == null");
        } else {
            // A friend request opens the dialog only during the chorus phase; the dialog is built
            // once with this fragment as listener and shown again for later requests.
            if (roomPresenter != null && LiveActionCodes.isChorusPhase(roomPresenter.getLastLiveAction())) {
                if (receiveFriendDialog == null) {
                    receiveFriendDialog = new ReceiveFriendRequestDialog(getActivity());
                    receiveFriendDialog.setMessage(getString(R.string.want_add_you_be_friend));
                    receiveFriendDialog.setListener(this);
                }
                receiveFriendDialog.show();
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveAgreeFriendApply(FriendEvents.FriendListEvents event) {
        if (event == null) {
            Log.w(LOG_TAG, "onEventReceiveAgreeFriendApply event == null");
        } else {
            // The partner accepted: the label and a tip show the new friendship.
            addFriendText.setText(getString(R.string.already_add));
            ToastUtils.showTip(getActivity(), getString(R.string.alread_agree_add_friend_request));
        }
    }

    /**
     * Handle the incoming network event upon a network change notification
     *
     * @param event network state event
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiver(EventReceiver event) {
        // Events with receiverEvent -1 are ignored; a cancel event only drops the pending rematch
        // timer.
        if (event != null && event.receiverEvent != -1) {
            if (event.isCancel) {
                disposeDelayTask();
            } else {
                Log.e(LOG_TAG, "onEventReceiver event is " + event.receiverEvent);
                if (roomPresenter != null) {
                    int lastAction = roomPresenter.getLastLiveAction();
                    // While matching, a network event rematches at once.
                    if (lastAction == LiveActionCodes.MATCHING) {
                        if (liveRequester != null) {
                            liveRequester.startRematch(getContext(), matchInfo != null && !TextUtils.isEmpty(matchInfo.getRid()) ? matchInfo.getRid() : "", 0);
                        }
                    } else if (lastAction == LiveActionCodes.CHORUS_IN_PROGRESS) {
                        // During a chorus, event 3 asks the user through a dialog; any other event
                        // waits 10 seconds, then rematches unless the timer is disposed first.
                        if (event.receiverEvent == 3) {
                            showNoWifiDialog();
                        } else {
                            Observable.timer(10, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(@NonNull Disposable d) {
                                            // The subscription is kept so disposeDelayTask can
                                            // stop the rematch.
                                            delayDisposable = d;
                                        }

                                        @Override
                                        public void onNext(@NonNull Long time) {
                                            if (liveRequester != null) {
                                                liveRequester.startRematch(getContext(), matchInfo != null && !TextUtils.isEmpty(matchInfo.getRid()) ? matchInfo.getRid() : "", 0);
                                            }
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    } else {
                        // In other states only event 2 shows a network tip.
                        if (event.receiverEvent == 2) {
                            ToastUtils.show(getActivity(), mContext.getString(R.string.network_error_tip));
                        }
                    }
                }
            }
        }
    }

    private void disposeDelayTask() {
        // Disposes the rematch timer only when one is pending.
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
    }

    /**
     * Show the 'no wifi' warning dialog with a 'cancel' and 'continue' button
     */
    private void showNoWifiDialog() {
        // The positive button, labelled with the cancel text, rematches; the negative continue
        // button only closes. Button colours are set after show(), since the buttons are created
        // when the dialog is shown.
        AlertDialog noWifiDialog = new AlertDialog.Builder(mContext)
                .setMessage(getString(R.string.no_wifi_tip))
                .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (liveRequester != null) {
                            liveRequester.startRematch(getContext(), matchInfo != null && !TextUtils.isEmpty(matchInfo.getRid()) ? matchInfo.getRid() : "", 0);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no_wifi_continue), null)
                .create();
        noWifiDialog.show();
        noWifiDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        noWifiDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }
}
