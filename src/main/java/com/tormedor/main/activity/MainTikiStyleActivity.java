/*
 * Hosts a three-page swipeable home screen (friends list, live room, private-chat conversation
 * list) and animates a top bar of buttons in step with paging. In onCreate it requests
 * permissions, registers broadcast receivers, starts two services, loads remote environment and
 * version data, builds the pager with the live page (index 1) preselected, and asks the guess-song
 * presenter for user data that its callbacks copy into UserInfoManager. The pager's touch
 * callbacks, the page-change listener and the main-looper handler share currentPage, the topbar
 * scroll offset and three button background alphas. During a drag the topbar scrolls and
 * cross-fades by hand. After a page is selected or the finger lifts, a MSG_SCROLL_SELECTED message
 * makes the topbar snap to the current page. Push and friend events arrive through EventBus
 * subscribers on the main thread.
 */
package com.tormedor.main.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.AppVisionBean;
import com.tormedor.bean.EnvironmentBean;
import com.tormedor.bean.GuesSongUserInfoBean;
import com.tormedor.bean.PushMessageEntity;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.drag.view.VideoActivity;
import com.tormedor.faceunity.FUManager;
import com.tormedor.floater.common.Constants;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.friends.fragment.FriendsFragment;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.friends.presenter.FriendsServerPresenter;
import com.tormedor.guesssong.bean.ProcessListBean;
import com.tormedor.guesssong.bean.RankingListBean;
import com.tormedor.guesssong.presenter.UserInfoPresenter;
import com.tormedor.im.DemoCache;
import com.tormedor.im.MPermissionUtil;
import com.tormedor.live.action.ActionPayload;
import com.tormedor.live.action.LiveActionCodes;
import com.tormedor.main.adapter.FragmentListPagerAdapter;
import com.tormedor.main.event.PushEvents;
import com.tormedor.main.fragment.BackKeyHandler;
import com.tormedor.main.fragment.NewLiveFragment;
import com.tormedor.main.viewpager.FunnyViewpager;
import com.tormedor.mqtt.MqttManager;
import com.tormedor.mqtt.MqttSingBroadcastReceiver;
import com.tormedor.net.BaseObserver;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.push.MatchingActivity;
import com.tormedor.receiver.HomeReceiver;
import com.tormedor.service.LocalService;
import com.tormedor.service.RemoteService;
import com.tormedor.utils.AppUpdateDialog;
import com.tormedor.utils.DownLoadAppUtil;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.ScreenUtils;
import com.tormedor.utils.Sha1SeedGenerator;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.permissutils.OnMPermissionDenied;
import com.tormedor.utils.permissutils.OnMPermissionGranted;
import com.tormedor.utils.permissutils.OnMPermissionNeverAskAgain;
import com.tormedor.utils.permission.PermissionHelper;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Acts as its own click listener, guess-song data callback, pager touch listener and RongIM
 * unread-count observer, so each of those callbacks below runs with this activity's fields.
 */
public class MainTikiStyleActivity extends BaseActivity implements View.OnClickListener, UserInfoPresenter.UserInfoCallback, FunnyViewpager.TouchListener, IUnReadMessageObserver {
    private static final String TAG = "MainTikiStyleActivity";

    /**
     * Handler message code that snaps the topbar to currentPage. Senders remove any pending copy
     * first, so at most one snap is queued at a time.
     */
    private static final int MSG_SCROLL_SELECTED = 190;

    public static final int REQUEST_CODE_PERMISSIONS = 100;
    public static String liveFragmentTag = "livefragment";
    /**
     * Requested together under REQUEST_CODE_PERMISSIONS. The same array is re-checked in the
     * denied and never-ask callbacks to list which entries are still missing.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA, //相机
            Manifest.permission.RECORD_AUDIO, //录音
            Manifest.permission.WRITE_EXTERNAL_STORAGE, //手机存储空间
            Manifest.permission.READ_EXTERNAL_STORAGE, //手机存储空间
            Manifest.permission.READ_PHONE_STATE, //读取手机状态权限
    };

    //未读消息提示
    private TextView unreadNumberTip;

    /**
     * Issues the five guess-song fetches at the end of onCreate; their results come back through
     * the UserInfoCallback methods at the bottom of the class.
     */
    private UserInfoPresenter guessSongManager;
    public MqttManager mqttManager;
    private HomeReceiver homeReceiver;

    //主form
    private FragmentListPagerAdapter pagerAdapter;
    protected FunnyViewpager viewPager;
    private NewLiveFragment liveFragment;
    private ConversationListFragment conversationListFragment;
    private FriendsFragment friendsFragment;
    private View topbarContainer;
    private AlertDialog alertDialog;
    private ImageView friendBtnUp;
    private ImageView friendBtnDown;
    private Drawable friendBtnUpBackground;
    /**
     * Left edge of the lower friend button, recorded once by its pre-draw listener. It stays 0
     * until the first draw, so topbar offsets computed earlier use 0.
     */
    private float friendBtnDownLeft;
    private ImageView cameraBtnBelow;
    private ImageView cameraBtnUp;
    private Drawable cameraBtnUpBackground;
    private float cameraBtnBelowLeft;
    private ImageView messageBtnBelow;
    private ImageView messageBtnUp;
    private Drawable messageBtnUpBackground;
    private float messageBtnBelowLeft;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackPressTime = 0L;
    /**
     * BackKeyHandlers added and removed by the pages; duplicates are kept and remove drops one
     * occurrence.
     */
    private ArrayList<BackKeyHandler> pageFragments = new ArrayList<>();

    /**
     * True only between onResume and onPause; match push events are ignored while it is false.
     */
    private boolean resumed = false;
    /**
     * Pager index mirrored from the page-change listener: 0 friends, 1 live, 2 conversations.
     * Touch handling and key forwarding branch on it.
     */
    private int currentPage = 0;
    private int screenWidth;
    private MqttSingBroadcastReceiver mqttSingReceiver = new MqttSingBroadcastReceiver();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first, so the permission result callbacks (which upload device info and initialise
        // the live fragment's views) can fire after the fields below are set.
        requestAppPermissions();

        IntentFilter filter = new IntentFilter();
        filter.addAction(MqttManager.ACTION);
        registerReceiver(mqttSingReceiver, filter);

        loadEnvironmentConfig();

        // Reads the channel from the Umeng analytics library; uploadDeviceInfo sends the same
        // value.
        Logger.d("AnalyticsConfig" + com.umeng.analytics.AnalyticsConfig.getChannel(this));

        screenWidth = ScreenUtils.getScreenWidth(this);
        JPushInterface.init(this);
        // When launched with data, the data string is parsed as JSON. An open report goes to JPush
        // only if it carries "rom_type"; text that is not JSON is caught and only logged.
        if (getIntent().getData() != null) {
            try {
                JSONObject jsonObject = new JSONObject(getIntent().getData().toString());
                if (jsonObject != null) {
                    if (jsonObject.has("rom_type")) {
                        // optInt defaults rom_type to 0 and the cast to byte keeps its low 8 bits.
                        JPushInterface.reportNotificationOpened(this, jsonObject.optString("msg_id"), (byte) jsonObject.optInt("rom_type", 0));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        unreadNumberTip = (TextView) findViewById(R.id.unread_number_tip);

        topbarContainer = findViewById(R.id.topbar_container);
        //好友按钮
        friendBtnUp = (ImageView) findViewById(R.id.friend_btn_up);
        friendBtnUp.setOnClickListener(this);
        friendBtnDown = (ImageView) findViewById(R.id.friend_btn_down);
        friendBtnDown.setOnClickListener(this);
        // The listener stays attached for every frame, but drawCount lets it record getLeft() only
        // on the first pre-draw. Returning true never cancels a draw.
        friendBtnDown.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            int drawCount = 0;

            @Override
            public boolean onPreDraw() {
                if (drawCount <= 0) {
                    friendBtnDownLeft = friendBtnDown.getLeft();
                    drawCount++;
                }
                return true;
            }
        });

        //相机按钮
        cameraBtnUp = (ImageView) findViewById(R.id.camera_btn_up);
        cameraBtnUp.setOnClickListener(this);
        cameraBtnBelow = (ImageView) findViewById(R.id.camera_btn_below);
        cameraBtnBelow.setOnClickListener(this);
        // Same one-time capture for the camera button. cameraBtnBelowLeft is the reference point
        // that every topbar offset is measured from.
        cameraBtnBelow.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            int drawCount = 0;

            @Override
            public boolean onPreDraw() {
                if (drawCount <= 0) {
                    cameraBtnBelowLeft = cameraBtnBelow.getLeft();
                    drawCount++;
                }
                return true;
            }
        });
        //消息按钮
        messageBtnUp = (ImageView) findViewById(R.id.message_btn_up);
        messageBtnUp.setOnClickListener(this);
        messageBtnBelow = (ImageView) findViewById(R.id.message_btn_below);
        messageBtnBelow.setOnClickListener(this);
        // Same one-time capture for the message button, used as the right-hand scroll limit and as
        // the page-2 target offset.
        messageBtnBelow.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            int drawCount = 0;

            @Override
            public boolean onPreDraw() {
                if (drawCount <= 0) {
                    messageBtnBelowLeft = messageBtnBelow.getLeft();
                    drawCount++;
                }
                return true;
            }
        });

        //主页面
        viewPager = (FunnyViewpager) findViewById(R.id.viewpager);
        viewPager.setOnTouchEventListener(this);
        friendsFragment = new FriendsFragment();
        liveFragment = new NewLiveFragment();
        // Builds conversationListFragment as a side effect; the list below reads the field, so
        // this call must come before it.
        getConversationListFragment();

        //初始化主form相关
        List<Fragment> pageList = new ArrayList<>();
        pageList.add(friendsFragment);
        pageList.add(liveFragment);
        pageList.add(conversationListFragment);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(pageList);
        viewPager.setAdapter(pagerAdapter);
        //直播界面设为默认界面
        viewPager.setCurrentItem(1);
        currentPage = 1;

        //根据手势操作viewpage滑动，要监听页面滑动事件，左右切换按钮 
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (friendsFragment != null) {
                        friendsFragment.delayRefresh();
                    }
                } else if (position == 2) {
                    if (conversationListFragment != null) {
                    }
                }

                currentPage = position;
                if (handler != null) {
                    handler.removeMessages(MSG_SCROLL_SELECTED);
                    handler.sendEmptyMessage(MSG_SCROLL_SELECTED);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mqttManager = new MqttManager(this);

        homeReceiver = new HomeReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, homeFilter);

        startService(new Intent(this, LocalService.class));
        startService(new Intent(this, RemoteService.class));
        registerScreenStateReceiver();

        UserUtils.isTokenValid = true;

        // The alphas below match the default live page: friend and message backgrounds fully
        // shown, camera background hidden. animateTopbarToIndex(1) uses the same values.
        checkAppVersion();
        friendBtnUpBackground = friendBtnUp.getBackground();
        cameraBtnUpBackground = cameraBtnUp.getBackground();
        messageBtnUpBackground = messageBtnUp.getBackground();
        friendBtnUpBackground.setAlpha(255);
        cameraBtnUpBackground.setAlpha(0);
        messageBtnUpBackground.setAlpha(255);
        //注册私聊会话未读消息数监听
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, Conversation.ConversationType.PRIVATE);
        guessSongManager = new UserInfoPresenter(this);

        guessSongManager.fetchUserInfo(this, 3, 1);
        guessSongManager.fetchBalance(this, 3, 1);
        guessSongManager.fetchProcessList(this, 3, 1);


        // Two ranking fetches that differ only in the second argument; their results come back
        // through onRanking and onRankingList.
        guessSongManager.fetchRanking(this, 0, 3, 1);
        guessSongManager.fetchRanking(this, 1, 3, 1);

    }


    @Override
    protected void onDestroy() {
        // Releases everything registered in onCreate. The screen-state unregister is wrapped so an
        // exception there is only printed and the steps after it still run.
        super.onDestroy();
        mqttManager.disconnect();
        unregisterReceiver(homeReceiver);
        try {
            unregisterReceiver(screenStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterReceiver(mqttSingReceiver);
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        if (updateDialog != null && updateDialog.isShowing())
            updateDialog.dismiss();
        if (appUpdateDialog != null && appUpdateDialog.dialogIsShowing())
            appUpdateDialog.dissMiss();
        // Removing all callbacks and messages stops queued topbar snaps from running against a
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        RongIM.getInstance().disconnect();
    }

    /**
     * Handler target for MSG_SCROLL_SELECTED; indices outside 0..2 are ignored.
     */
    private void scrollTopbarToSelectedPage() {
        Log.d(TAG, "devTest handleMsgScrollTopbarToSelectedPage");
        if (currentPage >= 0 && currentPage <= 2) {
            scrollTopbarToIndex(currentPage, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume so match events are accepted again; IsUtils is told "0", the
        // same value the screen receiver sends on user present.
        resumed = true;
        JPushInterface.onResume(this);
        IsUtils.isForeground("0", this);
        UserUtils.login(this);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "devTest onPause");
        super.onPause();
        // Cleared so onEventLiveAction drops match events while paused. The alert dialog is also
        // dismissed here, not only on destroy.
        resumed = false;
        JPushInterface.onPause(this);
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main_tiki_style;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 brings the pager back to the live page and starts matching there. Other
        // result codes are ignored here.
        if (resultCode == 4) {
            viewPager.setCurrentItem(1);
            liveFragment.sendLiveAction(new ActionPayload(LiveActionCodes.MATCHING, null));
        }
    }

    @Override
    public void onBackClick() {
        // Exit needs two presses within 2000 ms. For example, a press at t=0 shows the toast and
        // stores 0; a press at t=1500 passes 1500 < 2000, lets the live fragment handle back, then
        // finishes all activities. A press at t=2500 instead shows the toast again and resets the
        // timer.
        if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
            if (liveFragment != null)  {
                liveFragment.onBackClick();
            }
            finishAll();
        } else {
            Toast.makeText(getBaseContext(), "再点一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveAction(PushEvents.MatchEvent event) {
        if (event == null || event.match == null) {
            Logger.d(TAG, "devTest onEventLiveAction event == null");
            return;
        }
        Logger.e(TAG, "devTest event.matchBean.getCode() " + event.match.getCode());
        if (!resumed) {
            Log.w(TAG, "devTest onEventLiveAction isResumed is false");
            return;
        }
        if (liveFragment != null) {
            liveFragment.sendLiveAction(new ActionPayload(event.match.getCode(), event.match));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogicOperatorWhenDeleteFriend(FriendEvents.FriendRemovedEvent event) {
        if (event == null) {
            Log.w(TAG, "onEventLogicOperatorWhenDeleteFriend event == null");
            return;
        }
        new FriendsDbPresenter().deleteFriend(this, event.userId);
        new FriendsServerPresenter().deleteFriendFromServer(this, event.userId);
    }

    /**
     * Screen-off and user-present broadcasts feed screenStateReceiver, which reports foreground
     * state "1" and "0" respectively.
     */
    private void registerScreenStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, filter);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    //-----------------------------------主页面功能----------------------------------------
    @Override
    public void onClick(View v) {
        // Only the three upper buttons switch pages; the lower buttons share this listener but
        // have no case here.
        switch (v.getId()) {
            case R.id.friend_btn_up:
            case R.id.message_btn_up:
            case R.id.camera_btn_up:
                onBottomBtnsClicked(v);
        }
    }

    /**
     * Switches to the tapped button's page with smooth scrolling, skipping the call when that page
     * is already current. The resulting onPageSelected then snaps the topbar.
     */
    public void onBottomBtnsClicked(View v) {
        long viewId = v.getId();
        int selected = viewPager.getCurrentItem();
        if (viewId == R.id.friend_btn_up) {
            if (selected != 0) {
                viewPager.setCurrentItem(0, true);
            }
        } else if (viewId == R.id.camera_btn_up) {
            if (selected != 1) {
                viewPager.setCurrentItem(1, true);
            }
        } else if (viewId == R.id.message_btn_up) {
            if (selected != 2) {
                viewPager.setCurrentItem(2, true);
            }
        } else {
            Log.w(TAG, "onBottomBtnsClicked unknown id " + viewId);
        }
    }



    /**
     * 清理缓存资料
     */
    public static void clearCaches(Context context, boolean clearContact) {
        //清理app存储的cache data
        DemoCache.clear();
        NetworkUtils.clear();
    }


    //------------------------权限请求---------------------
    //请求所需权限主流程
    protected void requestAppPermissions() {
        // Request code REQUEST_CODE_PERMISSIONS ties the outcome to the three annotated callbacks
        // below.
        PermissionHelper.with(this)
                .requestCode(REQUEST_CODE_PERMISSIONS)
                .permissions(REQUIRED_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to PermissionHelper dispatches to whichever annotated method matches the
        // request code and outcome.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(REQUEST_CODE_PERMISSIONS)
    public void onLivePermissionGranted() {
        if (liveFragment != null) {
            liveFragment.ensureViewsInitialized();
        }
        uploadDeviceInfo(true);
    }

    @OnMPermissionDenied(REQUEST_CODE_PERMISSIONS)
    public void onLivePermissionDenied() {
        List<String> toastList = PermissionHelper.findDeniedPermissions(this, REQUIRED_PERMISSIONS);
        android.widget.Toast.makeText(this, "您拒绝了权限" + MPermissionUtil.toString(toastList) + "，无法开启直播", Toast.LENGTH_SHORT).show();
        uploadDeviceInfo(false);
    }

    @OnMPermissionNeverAskAgain(REQUEST_CODE_PERMISSIONS)
    public void onLivePermissionNeverAskAgain() {
        List<String> deniedList = PermissionHelper.findRationalePermissions(this, REQUIRED_PERMISSIONS);
        List<String> noAskList = PermissionHelper.findNeverAskPermissions(this, REQUIRED_PERMISSIONS);
        StringBuilder requestPermissionsTip = new StringBuilder();
        requestPermissionsTip.append("无法开启直播，请到系统设置页面开启权限");
        requestPermissionsTip.append(MPermissionUtil.toString(noAskList));
        if (deniedList != null && !deniedList.isEmpty()) {
            requestPermissionsTip.append(",下次询问请授予权限").append(MPermissionUtil.toString(deniedList));
        }
        Toast.makeText(this, requestPermissionsTip.toString(), Toast.LENGTH_LONG).show();
        uploadDeviceInfo(false);
    }
    //------------------权限请求end------------------------------

    //--------------------设备信息上传-------------------------

    private AppUpdateDialog appUpdateDialog;
    private String deviceId;
    private Dialog updateDialog;

    /**
     * Reports device details to the server from every permission outcome. grantedStorage only
     * decides whether the telephony device id is read; otherwise an empty id is sent. Both
     * response callbacks do nothing with the result.
     */
    private void uploadDeviceInfo(boolean grantedStorage) {
        BaseObserver baseObserver = new BaseObserver(mContext) {
            @Override
            public void onDataSuccess(Object data) {
                handleUploadSuccess((String) data);
            }

            public void handleUploadSuccess(String data) {
            }

            @Override
            public void onDataError(String data) {
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        //厂商
        String deviceVendor = Build.BRAND;
        //设备码-需要权限
        if (grantedStorage) {
            deviceId = telephonyManager.getDeviceId();
        } else {
            deviceId = "";
        }
        //版本
        String deviceSystemVersion = UserUtils.getAppVersion(mContext);
        String deviceIp = UserUtils.getIpAddress(mContext);
        String version = Integer.toString(Build.VERSION.SDK_INT);
        RetrofitManager.getInstance().uploadDeviceInfo(baseObserver, UserUtils.getMD5Token(mContext), "android", deviceId, deviceVendor, deviceSystemVersion, deviceIp, version, com.umeng.analytics.AnalyticsConfig.getChannel(this));
    }

    //-----------------------app下载安装---------------
    private void checkAppVersion() {
        // Asks the server about updates for this version name; the subscriber's progress UI is
        // tied to mContext.
        BaseProgressSubscriber baseProgressSubscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object data) throws IOException {
                handleAppVision((AppVisionBean) data);
            }

            public void handleAppVision(AppVisionBean appVision) {
                Log.e("zw--app", appVision + "**********");
                // State 0 shows an optional update dialog and state 2 a forced one; any other
                // state shows nothing.
                if (appVision.getDatabody().getState() == 0) {
                    showUpdateDialog(false, appVision.getDatabody().getUrl(), appVision.getDatabody().getText());
                } else if (appVision.getDatabody().getState() == 2) {
                    showUpdateDialog(true, appVision.getDatabody().getUrl(), appVision.getDatabody().getText());
                }
            }

            @Override
            public void onDataError(String errorMsg) {
                Log.e("zw--app", errorMsg + "++++++++++++");
            }
        };
        RetrofitManager.getInstance().getAppVision(baseProgressSubscriber, "1", getVersionName(this));
    }

    /**
     * Returns the installed versionName, or null if the package lookup throws
     * NameNotFoundException.
     */
    private String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The progress dialog cannot be dismissed by back or by an outside touch. The download starts
     * in both cases, but the dialog is shown only for a forced update, so an optional update
     * downloads with just a toast.
     */
    private void showDownloadDialog(boolean forced, String url) {
        updateDialog = new Dialog(this, 0);
        updateDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        updateDialog.setContentView(R.layout.layout_progress_update);
        ProgressBar progressBar = (ProgressBar) updateDialog.findViewById(R.id.progressBar);
        TextView progressText = (TextView) updateDialog.findViewById(R.id.progres_text);
        DownLoadAppUtil d = new DownLoadAppUtil(this, updateDialog, progressBar, progressText);
        d.DownLoadMusic(this, url);
        ToastUtils.show(this, "开始下载。。。");
        if (forced) {
            updateDialog.show();
        }
    }


    /**
     * Kept in a field so onDestroy can dismiss it. Tapping the start area closes this dialog and
     * begins the download with the same forced flag.
     */
    private void showUpdateDialog(final boolean forced, final String url, String text) {
        appUpdateDialog = new AppUpdateDialog(this, R.layout.layout_app_update, forced, text);
        RelativeLayout start = (RelativeLayout) appUpdateDialog.getchlidView(R.id.update_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateDialog.dissMiss();
                showDownloadDialog(forced, url);
            }
        });
    }

    private String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    @Override
    public void onCountChanged(int count) {
        if (count <= 0) {
            unreadNumberTip.setVisibility(View.GONE);
        } else if (count >= 100) {
            unreadNumberTip.setVisibility(View.VISIBLE);
            unreadNumberTip.setText("99+");
        } else {
            unreadNumberTip.setVisibility(View.VISIBLE);
            unreadNumberTip.setText(String.valueOf(count));
        }
    }

    public void registerPageFragment(BackKeyHandler backKeyHandler) {
        pageFragments.add(backKeyHandler);
    }

    public void unregisterPageFragment(BackKeyHandler backKeyHandler) {
        pageFragments.remove(backKeyHandler);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentPage == 1 && liveFragment != null && liveFragment.getRoomPresenter() != null
                && LiveActionCodes.isChorusPhase(liveFragment.getRoomPresenter().getLastLiveAction())) {
            liveFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean shouldIntercept(MotionEvent event) {
        boolean canMove = true;
        if (currentPage == 1 && liveFragment != null && liveFragment.getRoomPresenter() != null) {
            int code = liveFragment.getRoomPresenter().getLastLiveAction();
            if (LiveActionCodes.isMatching(code) || LiveActionCodes.isSongLoadingPhase(code) || LiveActionCodes.isChorusPhase(code)) {
                canMove = false;
            }
        }
        return canMove;
    }

    @Override
    public boolean onTouchDown(float x) {
        return false;
    }

    @Override
    public boolean onTouchMove(float x, float deltaX, float deltaSliding) {
        boolean canMove = true;
        if (currentPage == 0 && deltaX > 0) {

        } else if (currentPage == 2 && deltaX < 0) {
        } else {
            canMove = false;
            float percentageMove = Math.abs(deltaX) / screenWidth;
            int scrollx = topbarContainer.getScrollX();
            if (scrollx < 0) {
                friendBtnUpBackground.setAlpha((int) ((1 - percentageMove) * 255));
                cameraBtnUpBackground.setAlpha((int) (percentageMove * 255));
                messageBtnUpBackground.setAlpha(255);
            } else if (scrollx > 0) {
                friendBtnUpBackground.setAlpha(255);
                cameraBtnUpBackground.setAlpha((int) (percentageMove * 255));
                messageBtnUpBackground.setAlpha((int) ((1 - percentageMove) * 255));
            }
            // The topbar moves by half the step, opposite in sign. For deltaSliding -40, (int)-40
            // / 2 = -20, so scrollBy(20). Leftward steps are applied while scrollX < 0 or
            // |scrollX| is within the friend-to-camera distance; the next block does the same for
            // rightward steps against the message-to-camera distance.
            if (deltaSliding < 0
                    && (topbarContainer.getScrollX() < 0 || Math.abs(topbarContainer.getScrollX()) <= Math.abs(friendBtnDownLeft - cameraBtnBelowLeft))) {
                int deltaScrollX = 0 - (int) deltaSliding / 2;
                topbarContainer.scrollBy(deltaScrollX, 0);
            }
            if (deltaSliding > 0
                    && (topbarContainer.getScrollX() > 0 || Math.abs(topbarContainer.getScrollX()) <= Math.abs(messageBtnBelowLeft - cameraBtnBelowLeft))) {
                int deltaScrollX = 0 - (int) deltaSliding / 2;
                topbarContainer.scrollBy(deltaScrollX, 0);
            }
        }
        return canMove;
    }

    @Override
    public boolean onTouchUp(float x, float deltaX) {
        boolean canMove = true;
        if (currentPage == 0 && deltaX > 0) {

        } else if (currentPage == 2 && deltaX < 0) {
        } else {
            if (handler != null) {
                handler.removeMessages(MSG_SCROLL_SELECTED);
                handler.sendEmptyMessageDelayed(MSG_SCROLL_SELECTED, 100);
            }
            canMove = false;
        }
        return canMove;
    }

    /**
     * @param animate 是否需要动画效果
     */
    private void scrollTopbarToIndex(int selectedIndex, boolean animate) {
        if (selectedIndex < 0) {
            Log.w(TAG, "topbarContainerScrollToSelectedIndex selectedIndex < 0");
        } else {
            if (animate) {
                animateTopbarToIndex(selectedIndex);
            } else {
                if (selectedIndex == 0) {
                    topbarContainer.scrollTo((int) (friendBtnDownLeft - cameraBtnBelowLeft), 0);
                } else if (selectedIndex == 1) {
                    topbarContainer.scrollTo(0, 0);
                } else if (selectedIndex == 2) {
                    topbarContainer.scrollTo((int) (messageBtnBelowLeft - cameraBtnBelowLeft), 0);
                }
            }
        }
    }

    /**
     * Animates scrollX and the three background alphas together over 300 ms from their current
     * values, so a snap after a partial drag continues from where the drag left off. The selected
     * page's upper background goes to 0 and the others to 255.
     */
    private void animateTopbarToIndex(int selectedIndex) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (selectedIndex == 0) {
            ObjectAnimator scroll = ObjectAnimator.ofInt(topbarContainer, "ScrollX", topbarContainer.getScrollX(), (int) (friendBtnDownLeft - cameraBtnBelowLeft));
            ObjectAnimator fancy = ObjectAnimator.ofInt(friendBtnUpBackground, "Alpha", friendBtnUpBackground.getAlpha(), 0);
            ObjectAnimator fancy2 = ObjectAnimator.ofInt(cameraBtnUpBackground, "Alpha", cameraBtnUpBackground.getAlpha(), 255);
            ObjectAnimator fancy3 = ObjectAnimator.ofInt(messageBtnUpBackground, "Alpha", messageBtnUpBackground.getAlpha(), 255);
            animatorSet.setDuration(300);
            animatorSet.playTogether(scroll, fancy, fancy2, fancy3);
            animatorSet.start();
        } else if (selectedIndex == 1) {
            ObjectAnimator scroll = ObjectAnimator.ofInt(topbarContainer, "ScrollX", topbarContainer.getScrollX(), 0);
            ObjectAnimator fancy = ObjectAnimator.ofInt(friendBtnUpBackground, "Alpha", friendBtnUpBackground.getAlpha(), 255);
            ObjectAnimator fancy2 = ObjectAnimator.ofInt(cameraBtnUpBackground, "Alpha", cameraBtnUpBackground.getAlpha(), 0);
            ObjectAnimator fancy3 = ObjectAnimator.ofInt(messageBtnUpBackground, "Alpha", messageBtnUpBackground.getAlpha(), 255);
            animatorSet.setDuration(300);
            animatorSet.playTogether(scroll, fancy, fancy2, fancy3);
            animatorSet.start();
        } else if (selectedIndex == 2) {
            ObjectAnimator scroll = ObjectAnimator.ofInt(topbarContainer, "ScrollX", topbarContainer.getScrollX(), (int) (cameraBtnBelowLeft - friendBtnDownLeft));
            ObjectAnimator fancy = ObjectAnimator.ofInt(friendBtnUpBackground, "Alpha", friendBtnUpBackground.getAlpha(), 255);
            ObjectAnimator fancy2 = ObjectAnimator.ofInt(cameraBtnUpBackground, "Alpha", cameraBtnUpBackground.getAlpha(), 255);
            ObjectAnimator fancy3 = ObjectAnimator.ofInt(messageBtnUpBackground, "Alpha", messageBtnUpBackground.getAlpha(), 0);
            animatorSet.setDuration(300);
            animatorSet.playTogether(scroll, fancy, fancy2, fancy3);
            animatorSet.start();
        }
    }

    /**
     * Lets pages show or hide the whole topbar with a View visibility constant.
     */
    public void setTopbarVisibility(int visibility) {
        topbarContainer.setVisibility(visibility);
    }

    /**
     * Bound to the main looper, so scrollTopbarToSelectedPage and its animations always run on the
     * UI thread, even for messages sent with a delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL_SELECTED:

                    scrollTopbarToSelectedPage();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reports "1" to IsUtils when the screen turns off and "0" when the user unlocks. Other
     * actions never reach it because of the filter in registerScreenStateReceiver.
     */
    private final BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                IsUtils.isForeground("1", context);
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
                IsUtils.isForeground("0", context);
            }
        }
    };


    //--------------------------------------环境配置------------------------------
    public void loadEnvironmentConfig() {
        // Fetches the environment config: starts the boot-page image download, then sets the
        // FaceUnity parameter bytes in FUManager's static field. A null bean changes nothing, and
        // errors are only logged.
        BaseProgressSubscriber baseProgressSubscriber = new BaseProgressSubscriber(MainTikiStyleActivity.this) {
            @Override
            public void onDataSuccess(Object data) throws IOException {
                handleEnvironment((EnvironmentBean) data);
            }

            public void handleEnvironment(EnvironmentBean environmentBean) {
                Log.e(TAG, "environmentBean=" + environmentBean);
                if (environmentBean != null) {
                    String startPhotoUrl = environmentBean.getDatabody().getStartPhoto().getUrl();
                    long expired = environmentBean.getDatabody().getStartPhoto().getExpired();

                    downloadBootPage(startPhotoUrl, expired);

                    String faceParamData = environmentBean.getDatabody().getFaceParam().getData();

                    // A non-empty string is Base64-decoded into the parameter bytes. If the string
                    // is empty or null, bytes from Sha1SeedGenerator are used instead.
                    if (!TextUtils.isEmpty(faceParamData)) {
                        FUManager.mFaceUnityParam = android.util.Base64.decode(faceParamData, android.util.Base64.DEFAULT);
                    } else {
                        //如果没有拿到合法的配置信息要使用缺省值
                        FUManager.mFaceUnityParam = Sha1SeedGenerator.generateSeedBytes();
                    }
                }
            }

            @Override
            public void onDataError(String error) {
                Log.e(TAG, "失败" + error);
            }
        };
        RetrofitManager.getInstance().getEnvironment(baseProgressSubscriber, "1");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveAction(PushEvents.PushMessageEvent event) {
        if (event == null) {
            Log.w(TAG, "onEventLiveAction event == null");
            return;
        }
        PushMessageEntity pushMessageEntity = event.pushMessage;
        if (pushMessageEntity == null) {
            Log.w(TAG, "onEventLiveAction pushMessageEntity == null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("invite_into", pushMessageEntity);
        openActivityWitchAnimation(MatchingActivity.class, bundle);
    }


    /**
     * Runs only when the cache directory can be ensured. The image is fetched on the IO scheduler
     * into Constants.cacheDir with the name "boot_page_online.png", and results are observed on
     * the main thread. Progress updates are ignored, failures are logged, and only on completion
     * is the expiry value stored under "boot_page_time".
     */
    private void downloadBootPage(String url, final long tims) {
        if (VideoActivity.ensureCacheDir()) {
            zlc.season.rxdownload2.RxDownload.getInstance(this)
                    .download(url, "boot_page_online.png", Constants.cacheDir)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            new io.reactivex.functions.Consumer<DownloadStatus>() {
                                @Override
                                public void accept(DownloadStatus downloadStatus) throws Exception {
                                }
                            }
                            , new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.e(TAG, "下载失败: " + throwable.toString());

                                }
                            }, new io.reactivex.functions.Action() {
                                @Override
                                public void run() throws Exception {
                                    SpUtils.put(mContext, "boot_page_time", tims);

                                }
                            }
                    );

        }
    }

    /**
     * Builds the conversation list fragment once and returns the same instance on later calls. Its
     * adapter is bound to RongContext, and its URI targets this package's "conversationlist" path
     * with the private conversation type set to "false".
     */
    private Fragment getConversationListFragment() {
        ConversationListFragment fragment;
        if (conversationListFragment == null) {
            fragment = new ConversationListFragment();

            ConversationListAdapter adapter = new ConversationListAdapter(RongContext.getInstance());

            fragment.setAdapter(adapter);
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                    .buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .build();
            fragment.setUri(uri);
            conversationListFragment = fragment;
        } else {
            fragment = conversationListFragment;
        }

        return fragment;
    }


    @Override
    public void onUserInfo(GuesSongUserInfoBean userInfoBean) {
        UserInfoManager.getInstance().getUserInfo().setMoney(userInfoBean.getDatabody().getMoney());
        UserInfoManager.getInstance().getUserInfo().setLifeCount(userInfoBean.getDatabody().getLifeCount());
        UserInfoManager.getInstance().getUserInfo().setHistoryTotal(userInfoBean.getDatabody().getHistoryMoney());
        UserInfoManager.getInstance().getUserInfo().setGuesssongReliveCode(userInfoBean.getDatabody().getUserNo());
        UserInfoManager.getInstance().getUserInfo().setBindStatus(userInfoBean.getDatabody().getBindStatus());
    }

    @Override
    public void onBalance(GuesSongUserInfoBean shareData) {
        // The Base64 poster string is decoded into bytes and then into a Bitmap kept on the shared
        // user info. BitmapFactory returns null for bytes it cannot decode, and that null is
        // stored as is.
        byte[] decode = Base64.decode(shareData.getDatabody().getHaibao(), Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        UserInfoManager.getInstance().getUserInfo().setBitmap(bmp);
    }

    @Override
    public void onProcessList(ProcessListBean processInfoBean) {
        // Keeps only each entry's info string, in server order; an empty databody stores an empty
        // list.
        List<String> processList = new ArrayList<>();
        for (int i = 0; i < processInfoBean.getDatabody().size(); i++) {
            String msg = processInfoBean.getDatabody().get(i).getInfo();
            processList.add(msg);
        }
        UserInfoManager.getInstance().getUserInfo().setList(processList);
    }

    @Override
    public void onRanking(RankingListBean rankingListBean) {
        // Stores this ranking result as the weekly list on the shared user info.
        UserInfoManager.getInstance().getUserInfo().setWeek_list(rankingListBean.getDatabody());

    }

    @Override
    public void onRankingList(RankingListBean rankingListBean) {
        // Stores this ranking result as the all-time list on the shared user info.
        UserInfoManager.getInstance().getUserInfo().setAll_list(rankingListBean.getDatabody());

    }
}
