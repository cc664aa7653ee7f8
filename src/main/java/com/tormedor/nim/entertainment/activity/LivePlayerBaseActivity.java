/*
 * Base activity for a live singing room. It registers chat-room, custom-notification and login
 * observers in onCreate and removes them in onDestroy. Incoming messages and JSON commands are
 * routed to protected hook methods, which subclasses override. A song is driven by three
 * notifications: one sets currentSingId, another starts LoadSongInfoTask to read that song's paths
 * from a local SQLite table, and onPostExecute then calls the song hooks and schedules
 * songEndTask. Shared state ties these paths together: currentSingId, the canSelect/selecting
 * pair, singCount and the destroyed flag.
 */
package com.tormedor.nim.entertainment.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tormedor.R;
import com.tormedor.SongDbHelper;
import com.tormedor.media.AudioHelper;
import com.tormedor.bean.OneMusicBean;
import com.tormedor.bean.ReportForceQuitBean;
import com.tormedor.bean.SongEntity;
import com.tormedor.bean.UserUtils;
import com.tormedor.main.view.LeaveActivity;
import com.tormedor.main.view.SingSongView;
import com.tormedor.net.ApiService;
import com.tormedor.net.FriendsRequest;
import com.tormedor.nim.AccountHelper;
import com.tormedor.nim.base.util.log.Logger;
import com.tormedor.nim.base.ui.TActivity;
import com.tormedor.nim.permission.PermissionHelper;
import com.tormedor.nim.entertainment.session.LiveSession;
import com.tormedor.nim.entertainment.constant.CommandType;
import com.tormedor.nim.entertainment.constant.LiveType;
import com.tormedor.nim.entertainment.constant.SessionEvent;
import com.tormedor.nim.entertainment.helper.ChatRoomManager;
import com.tormedor.nim.entertainment.helper.ChatRoomMessageHandler;
import com.tormedor.nim.entertainment.attachment.ChatRoomDataAttachment;
import com.tormedor.nim.entertainment.attachment.ChatRoomQueue;
import com.tormedor.nim.entertainment.attachment.MemberLeaveAttachment;
import com.tormedor.nim.entertainment.attachment.PeriscopeAttachment;
import com.tormedor.nim.entertainment.attachment.QueueAttachment;
import com.tormedor.nim.im.session.LiveSessionListener;
import com.tormedor.nim.im.session.model.SessionMessage;
import com.tormedor.nim.im.session.config.SessionConfig;
import com.tormedor.nim.im.ui.dialog.LoadingUtils;
import com.tormedor.nim.im.ui.blur.BlurDrawable;
import com.tormedor.nim.im.ui.periscope.PeriscopeLayout;
import com.tormedor.utils.ScreenUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.VersionUtils;
import com.tormedor.widget.LoadingDialog;
import com.tormedor.widget.LrcView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract: subclasses supply the layout ids, the live start/stop reactions and room closing, and
 * override the empty hooks they need.
 */
public abstract class LivePlayerBaseActivity extends TActivity implements AVChatStateObserver, LiveSessionListener {

    private static final String TAG = LivePlayerBaseActivity.class.getSimpleName();

    /**
     * AudioRecord.getMinBufferSize runs once at class load for 8000 Hz 16-bit PCM; it returns a
     * negative error code when the device rejects those parameters.
     */
    static final int SAMPLE_RATE = 8000;
    static final int MIN_BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_DEFAULT,  AudioFormat
            .ENCODING_PCM_16BIT);

    private static final int SHORT_DELAY = 500;

    protected static final String AVATAR_DEFAULT = "avatar_default";

    /**
     * Requested together by requestPermissions under requestCode.
     */
    protected static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
    };

    protected static final String EXTRA_MEETING_NAME = "EXTRA_MEETING_NAME";

    public static final String ROOM_ID = "ROOM_ID";

    protected static final String EXTRA_URL = "EXTRA_URL";

    /**
     * Live properties
     */

    protected String meetingName;
    protected LiveType liveType;
    protected boolean isCreator;
    protected String userAccount;
    protected String roomId;
    protected ChatRoomInfo roomInfo;
    protected ChatRoomQueue queueManager;

    /**
     * Request code 100 passed to PermissionHelper; onActivityResult here only forwards to the
     * superclass and does not inspect it.
     */
    protected final int requestCode = 100;

    /**
     * Used as both the first delay and the repeat period of room-info polling, so the first fetch
     * comes 10 seconds after polling starts.
     */
    private static final int ROOM_INFO_PERIOD = 10 * 1000;

    protected PeriscopeLayout periscopeLayout;
    protected LiveSession liveSession;
    protected ChatRoomMessageHandler messageHandler;



    private AudioManager audioManager;
    private int maxVolume;

    protected boolean connecting;
    protected String roomName;
    private int waitingCount = 0;

    private Timer roomInfoTimer;

    public static final String EXTRA_MODE = "EXTRA_MODE";

    protected int orientation;

    protected String mediaUrl;

    AudioRecord audioRecord;
    protected boolean started;
    private int previousIndex = -1;
    private int previousCount = -1;
    protected Object lock;
    protected boolean isMuted;
    protected boolean ready;
    private long lastClickTime = 0L;
    private long lastSendTime = 0L;

    private SessionConfig sessionConfig = new SessionConfig(false, false, false);

    public static final String EXTRA_CREATOR = "EXTRA_CREATOR";

    protected ImageView coverView;
    protected LrcView lrcView;


    /**
     * Registered and unregistered through observeChatRoom. Each message in a batch goes to the
     * first branch whose attachment type matches; messages with other attachment types are
     * ignored.
     */
    Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            onChatMessages(messages);
        }

        public void onChatMessages(List<ChatRoomMessage> messages) {
            if (messages != null && !messages.isEmpty()) {
                for (ChatRoomMessage message : messages) {
                    // The subclass hook sees the session event before messageHandler does.
                    // messageHandler must be assigned before the first data message arrives.
                    if (message != null && message.getAttachment() instanceof ChatRoomDataAttachment) {
                        SessionEvent sessionEvent = ((ChatRoomDataAttachment)
                                message.getAttachment()).getEvent();
                        onMessageAttachment(sessionEvent);
                        messageHandler.handleMessage(message);
                    } else if (message != null && message.getAttachment() instanceof PeriscopeAttachment) {
                        periscopeLayout.addBubble();
                    } else if (message != null && message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message
                                .getAttachment();
                        // A member-in notification's extension can change liveType, meetingName
                        // and screen orientation through applyRoomExtras.
                        if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                            applyRoomExtras(attachment.getExtension());
                        } else if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) {
                            onExtraData(attachment.getExtension());
                        }
                    } else if (message != null && message.getAttachment() instanceof QueueAttachment) {
                        onMessageReceived(message);
                    } else if (message != null && message.getAttachment() instanceof MemberLeaveAttachment) {
                        Logger.info(TAG, "disconnect");
                        MemberLeaveAttachment attachment = (MemberLeaveAttachment) message.getAttachment();
                        // If the creator leaves, only the connecting flag is reset. Any other
                        // account, including an empty one, goes to onMemberDisconnected.
                        if (!TextUtils.isEmpty(attachment.getAccount()) && attachment.getAccount().equals(roomInfo.getCreator())) {
                            clearWaiting();
                        } else {
                            onMemberDisconnected(attachment.getAccount());
                        }
                    }
                }
            }
        }
    };

    /**
     * The notification content is parsed as JSON. A command with no "roomid" applies to any room;
     * otherwise its room id must equal this activity's roomId.
     */
    Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            onCustomNotification(customNotification);
        }

        public void onCustomNotification(CustomNotification notification) {
            if (notification != null) {
                String content = notification.getContent();
                try {
                    JSONObject message = JSON.parseObject(content);
                    String roomId = message.getString("roomid");
                    if(roomId == null || LivePlayerBaseActivity.this.roomId.equals(roomId)){
                        // fastjson's getIntValue yields 0 when "command" is missing, so such a
                        // notification matches none of the branches below.
                        int type = message.getIntValue("command");
                        Logger.info(TAG, "receive command type:" + type);
                        if (type == CommandType.JOIN_QUEUE.getValue()) {
                            onJoinQueue(notification, message);
                        } else if (type == CommandType.EXIT_QUEUE.getValue()) {
                            onExitQueue(notification);
                        } else if (type == CommandType.CONNECTING_MIC.getValue()) {
                            onConnectingMic(message);
                        } else if (type == CommandType.DISCONNECT_MIC.getValue()) {
                            onDisconnectMic();
                        } else if (type == CommandType.REJECT_CONNECTING.getValue()) {
                            onRejectConnecting();
                        } else if (type == 1705) {
                            // "data" is turned back into a string and parsed again. Its "databody"
                            // is itself a JSON string, which is deserialized into a SongEntity.
                            // The singId stored here is the key LoadSongInfoTask later queries.
                            String data = message.get("data").toString();
                            JSONObject jsonObject = JSON.parseObject(data);
                            String databody = jsonObject.getString("databody");
                            SongEntity songEntity = JSON.parseObject(databody, SongEntity.class);
                            currentSingId= songEntity.getSingId();
                            onSongChanged();
                        } else if (type == 1706) { //更新当前歌曲状态
                            String data = message.get("data").toString();
                            JSONObject jsonObjectStatus = JSON.parseObject(data);
                            // Unlike the previous command, "databody" here is read as a nested
                            // object, not as a string.
                            JSONObject databodyStatus = jsonObjectStatus.getJSONObject
                                    ("databody");
                            String statusOfCurrentSong= databodyStatus.getString("twoMusicStatus");
                            // onSingStatusUpdate runs for every status value. Only "0" and "1"
                            // take further action.
                            onSingStatusUpdate();
                            if (TextUtils.equals(statusOfCurrentSong,"0"))
                            {
                                // The boolean returned by isSingAllowed is discarded, so a
                                // subclass override can only act through side effects.
                                isSingAllowed();
                            }
                            else if (TextUtils.equals(statusOfCurrentSong,"1"))
                            {
                                ToastUtils.show(LivePlayerBaseActivity.this, "请重新选歌");
                                // These flags reopen song selection, which the adapter's click
                                // handler otherwise blocks after one pick.
                                canSelect = true;
                                selecting = false;
                            }
                        } else if (type == 1707) {
                            // Reads the paths for currentSingId off the main thread. currentSingId
                            // comes from an earlier song-change command or from a song-list click.
                            new LoadSongInfoTask().execute();
                        } else if (type == 1708) {

                        } else if (type == 1709) {
                            Log.e(TAG, "agree sing again");
                            onSingAgain();
                        } else if (type == 1710) {
                            // This command ends the room for this user: a short toast, then
                            // finish.
                            Toast.makeText(LivePlayerBaseActivity.this, getString(R.string.suspected_violation_toast), Toast
                                    .LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    };

    protected void onSongChanged() {
    }

    protected void onSongLoaded() {

    }

    protected void onSingStatusUpdate() {

    }


    /**
     * Queries the song table in doInBackground. onPostExecute runs on the main thread and hands
     * the result to the subclass hooks.
     */
    private class LoadSongInfoTask extends AsyncTask<Void, Void, Object>
    {

        @Override
        protected Object doInBackground(Void... params) {
            return querySongInfo(params);
        }

        protected Object querySongInfo(Void... params)
        {
            SongDbHelper songDbHelper = new SongDbHelper(getApplicationContext());
            SQLiteDatabase songDb = songDbHelper.getReadableDatabase();
            // Looks up rows whose MusicSingId equals currentSingId. The loop keeps the last
            // matching row. If there is no match, the three fields keep their earlier values,
            // which start as empty strings.
            Cursor cursor=songDb.query("song_message",new String[]{"MusicPath","MusicLyricPath","MusicTimeSlice"},"MusicSingId=?",new String[]{currentSingId},null,null,null);
            while (cursor.moveToNext())
            {
                musicPath = cursor.getString(0);
                lyricPath = cursor.getString(1);
                timeSlice = cursor.getString(2);
            }
            cursor.close();
            songDb.close();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The task can finish after onDestroy, when handler is already null. The destroyed
            // flag stops any further work in that case.
            if (destroyed)
                return;
            onSongLoaded();
            // Increment before onSongInfoReady so that showVideoLayer sees 1 for the first song
            // loaded since the last onPause.
            singCount++;
            onSongInfoReady(musicPath, timeSlice);
            SongEntity songEntity = findSongById(currentSingId);
            // Any earlier end callback is cancelled first, even if the song is not found below, so
            // at most one is pending at a time.
            handler.removeCallbacks(songEndTask);
            if (songEntity == null)
                return;
            // Duration is a whole-number string in seconds, and the callback fires 10 seconds
            // before it ends. For example, "200" gives (200 - 10) * 1000 = 190000 ms. A duration
            // under 10 gives a negative delay, which Handler runs as soon as possible.
            handler.postDelayed(songEndTask, (Integer.parseInt(songEntity.getDuration()) - 10) * 1000);
        }

    }

    /**
     * Linear scan of songList; returns the first entry whose singId equals the argument, or null
     * when the list is null or nothing matches.
     */
    protected SongEntity findSongById(String currentSingId)
    {
        SongEntity findSong = null;
        if(LivePlayerBaseActivity.this.songList != null){
            for ( int i= 0;i<LivePlayerBaseActivity.this.songList.size() ; i++){
                if(LivePlayerBaseActivity.this.songList.get(i).getSingId().equals(currentSingId))
                {
                    return LivePlayerBaseActivity.this.songList.get(i);
                }
            }
        }
        return findSong;
    }

    /**
     * Written by LoadSongInfoTask on its background thread and read in onPostExecute.
     */
    private String musicPath = "";
    private String lyricPath = "";
    private String timeSlice = "";

    protected abstract void onStartLive();

    /**
     * Created with the activity on the main thread. onDestroy removes songEndTask from it and then
     * sets it to null.
     */
    protected Handler handler = new Handler();

    /**
     * Does nothing unless isStartLive is set when it fires.
     */
    Runnable songEndTask = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "song end");
            Log.e(TAG, "song end" + "isStartLive" + isStartLive);
            if (isStartLive) {
                onSongEnded();
            }
        }
    };

    protected void onSongEnded() {
        // To be overriden
    }

    protected abstract void onStopLive();

    /**
     * CONNECTING and LOGINING show a loading dialog. LOGINED and UNLOGIN start or stop the live
     * session through onOnlineChanged. NET_BROKEN stops it and shows a toast. Every other status
     * is only logged.
     */
    Observer<ChatRoomStatusChangeData> onlineStatusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {
            onStatusChanged(chatRoomStatusChangeData);
        }

        public void onStatusChanged(ChatRoomStatusChangeData data) {
            if (data.status == StatusCode.CONNECTING) {
                LoadingUtils.show("连接中...");
            } else if (data.status == StatusCode.UNLOGIN) {
                onOnlineChanged(false);
            } else if (data.status == StatusCode.LOGINING) {
                LoadingUtils.show("登录中...");
            } else if (data.status == StatusCode.LOGINED) {
                onOnlineChanged(true);
            } else if (!data.status.wontAutoLogin()) {
                if (data.status == StatusCode.NET_BROKEN) {
                    onOnlineChanged(false);
                    Toast.makeText(LivePlayerBaseActivity.this, R.string.net_broken, Toast.LENGTH_SHORT)
                            .show();
                }
            }
            Logger.info(TAG, "Chat Room Online Status:" + data.status.name());
        }
    };

    /**
     * Login statuses the SDK will not recover from by itself make the user leave the room.
     */
    Observer<StatusCode> authStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            onAuthStatus(statusCode);
        }

        public void onAuthStatus(StatusCode code) {
            if (code.wontAutoLogin()) {
                leaveRoom();
            }
        }
    };

    /**
     * Shows the kick reason, opens LeaveActivity with FLAG_ACTIVITY_CLEAR_TOP, then finishes this
     * activity through leaveRoom.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            onKickedOut(chatRoomKickOutEvent);
        }

        public void onKickedOut(ChatRoomKickOutEvent event) {
            Toast.makeText(LivePlayerBaseActivity.this, "被踢出聊天室，原因:" + event.getReason(), Toast.LENGTH_SHORT).show();

            Log.e("LeaveActivity",TAG + "kickOutObserver" );


            Intent  intent = new Intent(getApplicationContext(), LeaveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            leaveRoom();
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.input_btn:
                    // Posted rather than called directly, so onInputClick runs after the current
                    // click has been handled.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onInputClick();
                        }
                    });
                    break;
                case R.id.close_confirm:
                    // Closing the room is followed by a 2-second delayed reset of the connecting
                    // flag.
                    onCloseRoom();
                    scheduleUnlock();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order: layout, keep-screen-on and fullscreen window flags, creator flag, global in-room
     * marker, observer registration, audio setup, then status-bar height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // readCreatorFlag reads the literal "EXTRA_CREATOR" key, the same value as the
        // EXTRA_CREATOR constant.
        readCreatorFlag();
        UserUtils.isInRoom = true;
        observeChatRoom(true);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Hardware volume keys then adjust the voice-call stream, the same stream whose maximum is
        // read next.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        initAudioHelper();
        statusBarHeight = ScreenUtils.getStatusBarHeight(this);
    }

    /**
     * The helper arrives through a callback and only on API 18 or later. Until then, and on older
     * devices, audioHelper stays null; releaseRecorder allows for this.
     */
    private void initAudioHelper() {
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            AudioHelper.create(this, new AudioHelper.AudioHelperCallback<AudioHelper>() {
                @Override
                public void onCreated(AudioHelper helper) {
                    LivePlayerBaseActivity.this.audioHelper = helper;
                }
            });
        }
    }

    protected AudioHelper audioHelper;

    protected void readCreatorFlag() {
        isCreator = getIntent().getBooleanExtra("EXTRA_CREATOR", false);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the counter makes the next loaded song count as the first again, so it gets
        // the blurred cover once more.
        singCount = 0;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored in the room
    }

    protected boolean paused;
    protected boolean destroyed;

    /**
     * destroyed is set first so a pending LoadSongInfoTask bails out. songEndTask is removed
     * before handler is set to null, because that order is the only way to cancel it.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        releaseRecorder();
        super.onDestroy();
        observeChatRoom(false);
        if (roomInfoTimer != null) {
            roomInfoTimer.cancel();
            roomInfoTimer = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        liveSession = null;
        handler.removeCallbacks(songEndTask);
        handler = null;
    }

    /**
     * setContentView creates new views, so initLayout must look up every view reference again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(getLayoutId());
        initLayout();
    }

    protected void requestPermissions() {
        PermissionHelper.with(this)
                .setRequestCode(requestCode)
                .setPermissions(PERMISSIONS).request();
    }

    /**
     * The same observer instances must be passed with true and later with false; the SDK matches
     * them by instance when unregistering.
     */
    private void observeChatRoom(boolean observe) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, observe);
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatusObserver, observe);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, observe);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, observe);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(authStatusObserver, observe);
    }

    /**
     * Default allows singing; overrides decide whether the current user may sing.
     */
    protected boolean isSingAllowed(){
        return true;
    }

    protected void onOnlineChanged(boolean logined) {
        if (logined) {
            onStartLive();
        } else {
            onStopLive();
        }
    }

    protected abstract void onCloseRoom();

    /**
     * videoLayer is looked up here, and showVideoLayer depends on it. setupSurface is empty in
     * this class.
     */
    protected void initLayout() {
        setupLiveView();
        setupListeners();
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);
        setupSurface();
        videoLayer = (ImageView) findViewById(R.id.video_layer);
    }

    protected void setupLiveView() {

    }

    protected void setupReceiver() {

    }

    protected void setupListeners() {

    }

    protected void onMessageAttachment(SessionEvent event) {

    }

    private void setupSurface() {

    }

    protected void onRoomReset() {

    }

    public void onMediaReady() {

    }

    protected void onEnterRoomData(EnterChatRoomData data) {

    }

    /**
     * Reads optional keys "type", "meetingName" and "orientation"; the casts expect an int and a
     * String. Orientation 1 means portrait and any other value landscape. Example: extras say 2
     * while the device is portrait, so the current value is 1, 1 != 2, and landscape is requested.
     */
    protected void applyRoomExtras(Map<String, Object> extras) {
        if (extras != null) {
            if (extras.containsKey("type")) {
                liveType = LiveType.fromValue((int) extras.get("type"));
            }
            if (extras.containsKey("meetingName")) {
                meetingName = (String) extras.get("meetingName");
            }
            if (extras.containsKey("orientation")) {
                orientation = (int) extras.get("orientation");
                int currentOrientation = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
                if (currentOrientation != orientation) {
                    setRequestedOrientation(orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo
                            .SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    }

    protected AbortableFuture<EnterChatRoomResultData> enterFuture;

    /**
     * Drops the stored future and dismisses the loading dialog; it does not call abort on the
     * future.
     */
    protected void cancelEnterRoom() {
        enterFuture = null;
        LoadingUtils.dismiss();
    }

    protected void onCallEnded() {
    }

    protected void onCallStarted(boolean enabled) {
    }

    /**
     * The Timer is created lazily and runs its task on its own thread every ROOM_INFO_PERIOD.
     * onDestroy cancels it. Fetched info goes to an empty onRoomInfo, and failures are only
     * logged.
     */
    private void startRoomInfoPolling() {
        if (roomInfoTimer == null) {
            roomInfoTimer = new Timer();
        }

        roomInfoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onRoomInfo((ChatRoomInfo) o);
                    }

                    public void onRoomInfo(ChatRoomInfo roomInfo) {

                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.warn(TAG, "fetch room info failed:" + code);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Logger.warn(TAG, "fetch room info exception:" + throwable);
                    }
                });
            }
        }, ROOM_INFO_PERIOD, ROOM_INFO_PERIOD);
    }

    /**
     * Clears this room's cached state in ChatRoomManager, then finishes 50 ms later on TActivity's
     * handler, not on the handler field.
     */
    private void leaveRoom() {
        ChatRoomManager.getInstance().clearRoom(roomId);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Log.d(TAG, "run: "+"+finish();-----");
            }
        }, 50);
    }

    protected void onExtraData(Map<String, Object> data) {

    }

    /**
     * The argument must be a ChatRoomMessage, because it is cast without a check. The sender's
     * member type is attached under "type" when known, as attachMemberType does. The method
     * returns true at once, because the send result arrives later in callbacks that ignore it.
     */
    @Override
    public boolean sendMessage2(IMMessage message) {
        ChatRoomMessage chatRoomMessage = (ChatRoomMessage) message;
        Map<String, Object> ext = new HashMap<>();
        ChatRoomMember chatRoomMember = ChatRoomManager.getInstance().getMember(roomId, AccountHelper.getAccount());
        if (chatRoomMember != null && chatRoomMember.getMemberType() != null) {
            ext.put("type", chatRoomMember.getMemberType().getValue());
            chatRoomMessage.setRemoteExtension(ext);
        }

        NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, false).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                onMessageSent((Void) o);
            }

            public void onMessageSent(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
        return true;
    }

    @Override
    public void onCallStarted2() {

    }

    @Override
    public void onCallEnded2() {

    }

    @Override
    public boolean isCalling() {
        return false;
    }

    protected List<SessionMessage> getSessionMessages() {
        return new ArrayList<>();
    }

    protected void onJoinQueue(CustomNotification notification, JSONObject message) {

    }

    protected void onExitQueue(CustomNotification notification) {

    }

    protected void onConnectingMic(JSONObject content) {

    }

    protected void onRejectConnecting() {

    }

    protected void onMessageReceived(ChatRoomMessage message) {

    }

    protected void onMemberDisconnected(String account) {

    }

    /**
     * Marks a connection as in progress and reuses the singer's nickname as roomName; singerType
     * is not read here.
     */
    protected void onSingerJoined(String account, String nickname, int singerType) {
        connecting = true;
        setRoomName(nickname);
    }

    protected void setRoomName(String nickname) {
        this.roomName = nickname;
    }

    protected void onDisconnectMic() {

    }

    /**
     * clearWaiting runs after 2000 ms on TActivity's handler.
     */
    protected void scheduleUnlock() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearWaiting();
            }
        }, 2000);
    }

    protected void clearWaiting() {
        connecting = false;
    }

    protected abstract int getLayoutId();

    protected abstract int getSecondaryLayoutId();

    protected abstract int getTertiaryLayoutId();

    private void onInputClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onSongRequested() {

    }

    protected int pendingCount;
    protected int count;
    protected List<SongEntity> songList;
    protected AVChatSurfaceViewRenderer remoteRenderer;
    protected AVChatSurfaceViewRenderer localRenderer;
    protected Point renderPoint;

    /**
     * Requests one song's details with the user's MD5 token and rid; both outcomes are only
     * logged.
     */
    protected void fetchSongDetail(String singId) {
        FriendsRequest<OneMusicBean> oneMusicRet = new FriendsRequest<OneMusicBean>(this) {
            @Override
            public void onSuccess(OneMusicBean result) {
                Log.e(TAG, "onemusic success");
            }

            @Override
            public void onError(String errorMsg) {
                Log.e(TAG, "onemusic error");
            }

        };

        ApiService.getInstance().getOneMusic(oneMusicRet, UserUtils.getMD5Token(this), UserUtils.getRid(this), singId);
    }

    protected int statusBarHeight;

    protected String getCurrentSingId() {
        return currentSingId;
    }

    public void onSingAgain() {

    }

    protected boolean isStartLive;
    protected String currentSingId;

    protected void onSongInfoReady(String musicPath, String timeSlice) {
        showVideoLayer();
    }

    /**
     * Splits on commas and parses each part as a base-10 int: "3,10,7" gives {3, 10, 7}. Spaces or
     * an empty string make parseInt throw NumberFormatException, because "".split(",") yields one
     * empty part.
     */
    protected int[] parseIntArray(String hex){
        String[] values = hex.split(",");
        int[] v = new int[values.length];
        for (int i = 0 ; i < values.length; i++){
            v[i] = Integer.parseInt(values[i]);
        }
        return v;
    }

    /**
     * Sends the room id and song name to the server; both outcomes are only logged.
     */
    protected void reportForceQuit(Context context, String roomid, String sing_name){
        FriendsRequest<ReportForceQuitBean> reportForceQuitRet = new FriendsRequest<ReportForceQuitBean>
                (context) {
            @Override
            public void onSuccess(ReportForceQuitBean result) {
                Log.e("reportForceQuit","success");
            }

            @Override
            public void onError(String errorMsg) {
                Log.e("reportForceQuit","failed");
            }
        };

        ApiService.getInstance().reportForceQuit(reportForceQuitRet, roomid, sing_name);
    }

    /**
     * ObjectAnimator needs getter/setter pairs, which the wrappers supply. Each animator has one
     * target value, so it starts from the current value its getter returns. All three run together
     * for 1000 ms. renderPoint and both renderers must be non-null.
     */
    protected void animateLayouts(int localWidth, int remoteWidth, int remoteTranslation) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translation = ObjectAnimator.ofInt(new PointXWrapper(renderPoint), "translationX", new int[]{remoteTranslation});
        ObjectAnimator localW = ObjectAnimator.ofInt(new ViewWidthWrapper(localRenderer), "width", new int[]{localWidth});
        ObjectAnimator remoteW = ObjectAnimator.ofInt(new ViewWidthWrapper(remoteRenderer), "width", new int[]{remoteWidth});
        set.play(localW).with(remoteW).with(translation);
        set.setDuration(1000);
        set.start();
    }

    /**
     * Exposes point.x as an int "translationX" property and writes it straight into the shared
     * Point.
     */
    protected class PointXWrapper {

        private Point point;

        public PointXWrapper(Point point) {
            this.point = point;
        }

        public int getTranslationX() {
            return point.x;
        }

        public void setTranslationX(int x) {
            point.x = x;
        }
    }

    /**
     * Exposes the renderer's layout-params width as an int "width" property.
     */
    protected class ViewWidthWrapper {

        private AVChatSurfaceViewRenderer view;

        public ViewWidthWrapper(AVChatSurfaceViewRenderer view) {
            this.view = view;
        }

        public int getWidth() {
            return view.getLayoutParams().width;
        }

        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            // Changing LayoutParams alone does not resize the view; requestLayout applies each
            // animation frame.
            view.requestLayout();
        }
    }

    protected int count2 = 0;
    protected ImageView videoLayer;
    private int singCount = 0;

    /**
     * waitLayout must have been assigned by the subclass before this runs.
     */
    protected void showVideoLayer() {
        waitLayout.setVisibility(View.GONE);
        Log.e(TAG, "mSingNumber =" + singCount);
        // Only the first song gets the blurred cover
        if (singCount <= 1) {
            videoLayer.setVisibility(View.VISIBLE);
            showBlurBackground();
        }
    }

    protected RelativeLayout waitLayout;
    protected HorizontalScrollView scrollView;
    protected ListView songListView;
    protected SongListAdapter songAdapter;

    protected LoadingDialog loadingDialog;

    /**
     * Adapter for the song list. Its no-argument constructor leaves songs and context null, so the
     * two-argument form is required before the list is shown.
     */
    public class SongListAdapter extends BaseAdapter {

        private List<SongEntity> songs;
        private LayoutInflater inflater;
        private Context context;

        public SongListAdapter() {
        }

        public SongListAdapter(List<SongEntity> songs, Context context) {
            this.songs = songs;
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SongViewHolder holder;
            View v = null;
            SongEntity item = songs.get(position);
            // A new row view gets a click listener only when the context is a LiveActivity.
            // Recycled rows keep their listener, and it stays correct because it reads the song
            // from the clicked view, which setItem has updated.
            if (convertView == null) {
                holder = new SongViewHolder();
                v = new SingSongView(context);
                holder.songView = (SingSongView) v;
                if (context instanceof LiveActivity) {
                    holder.songView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One pick per selection round: both flags flip after a pick, so later
                            // clicks are ignored until a status "1" update resets them.
                            if (!selecting && canSelect) {
                                SingSongView songView = (SingSongView) v;
                                SongEntity songEntity = songView.getItem();
                                currentSingId = songEntity.getSingId();
                                fetchSongDetail(songEntity.getSingId());
                                onSongRequested();
                                selecting = true;
                                canSelect = false;
                            }
                        }
                    });
                }
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (SongViewHolder) convertView.getTag();
            }
            holder.songView.setItem(item);
            return v;
        }

        private class SongViewHolder {
            SingSongView songView;
        }
    }

    /**
     * Puts the sender's member type into the remote extension under "type"; if the member or its
     * type is unknown, no extension is set.
     */
    private void attachMemberType(ChatRoomMessage message) {
        Map<String, Object> ext = new HashMap<>();
        ChatRoomMember chatRoomMember = ChatRoomManager.getInstance().getMember(roomId, AccountHelper.getAccount());
        if (chatRoomMember != null && chatRoomMember.getMemberType() != null) {
            ext.put("type", chatRoomMember.getMemberType().getValue());
            message.setRemoteExtension(ext);
        }
    }

    /**
     * The send result is not observed; throttled calls return without sending.
     */
    protected void sendPeriscopeMessage() {
        if (isThrottled()) {
            return;
        }
        PeriscopeAttachment attachment = new PeriscopeAttachment();
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
        attachMemberType(chatRoomMessage);
        NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, false);
    }

    /**
     * A call within 1000 ms of the last accepted one is refused, and only accepted calls move
     * lastClickTime. Example: accept at t=0, refuse at t=400, accept at t=1200. The first call
     * always passes because lastClickTime starts at 0.
     */
    private boolean isThrottled() {
        long now = System.currentTimeMillis();
        long duration = now - lastClickTime;
        // A zero or negative duration, such as after the clock moves back, is not throttled.
        if (duration > 0L && duration < 1000L) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }


    /**
     * Exceptions from release are printed and swallowed so the rest of onDestroy still runs.
     */
    private void releaseRecorder() {
        if (audioHelper != null) {
            try {
                audioHelper.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The blur comes from blurLayout if set, otherwise from localRenderer. It is downsampled 8
     * times with radius 24 and dimmed by black at alpha 180 of 255. It fades from opaque to clear
     * over 60 seconds, then videoLayer is hidden.
     */
    private void showBlurBackground() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BlurDrawable blurDrawable = null;
                if (blurLayout == null) {
                    blurDrawable = new BlurDrawable(localRenderer);
                } else {
                    blurDrawable = new BlurDrawable(blurLayout);
                }
                blurDrawable.setBlurRadius(24);
                blurDrawable.setDownsampleFactor(8);
                blurDrawable.setOverlayColor(Color.argb(180, 0, 0, 0));
                blurDrawable.setDrawOffset(0, 0);
                videoLayer.setImageDrawable(blurDrawable);
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(60000);
                videoLayer.setAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        videoLayer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animation.startNow();
            }
        });
    }

    /**
     * Gate for song picks in SongListAdapter, reset by the song-status notification.
     */
    protected boolean canSelect = true;
    protected boolean selecting = false;

    /**
     * Preferred source view for the blurred cover; when null, localRenderer is blurred instead.
     */
    protected RelativeLayout blurLayout;
}
