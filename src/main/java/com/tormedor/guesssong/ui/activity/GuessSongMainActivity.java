/*
 * Main screen of the song-guessing game. It shows relive cards, balance and uploaded-video count
 * from UserInfoManager, and swaps between a not-started fragment and an in-game fragment according
 * to server user info. onCreate starts the app-version check and the runtime permission request.
 * initData registers the MQTT, home-key and screen receivers, starts the local and remote
 * services, and asks UserInfoPresenter for the schedule, two rankings and the video role; onResume
 * asks again for user info. Results return through the UserInfoCallback methods, which write into
 * UserInfoManager and, for user info, choose the fragment. EventBus events refresh the header or
 * re-fetch user info, and onDestroy undoes the receivers and dialogs.
 */
package com.tormedor.guesssong.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.base.WebViewActivity;
import com.tormedor.bean.AppVisionBean;
import com.tormedor.bean.GuesSongUserInfoBean;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.ProcessListBean;
import com.tormedor.guesssong.bean.RankingListBean;
import com.tormedor.guesssong.config.GuessSongConstants;
import com.tormedor.guesssong.presenter.OptionsPickerHelper;
import com.tormedor.guesssong.presenter.UserInfoPresenter;
import com.tormedor.guesssong.ui.fragment.GameEntryFragment;
import com.tormedor.guesssong.ui.fragment.NextGameFragment;
import com.tormedor.guesssong.ui.view.ReviveDialog;
import com.tormedor.guide.GuideVideoActivity;
import com.tormedor.im.MPermissionUtil;
import com.tormedor.mqtt.MqttManager;
import com.tormedor.mqtt.MqttSingBroadcastReceiver;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.receiver.HomeReceiver;
import com.tormedor.service.LocalService;
import com.tormedor.service.RemoteService;
import com.tormedor.utils.AppUpdateDialog;
import com.tormedor.utils.DownLoadAppUtil;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.TokenStore;
import com.tormedor.utils.permissutils.OnMPermissionDenied;
import com.tormedor.utils.permissutils.OnMPermissionGranted;
import com.tormedor.utils.permissutils.OnMPermissionNeverAskAgain;
import com.tormedor.utils.permission.PermissionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GuessSongMainActivity extends BaseActivity implements View.OnClickListener, UserInfoPresenter.UserInfoCallback {

    public static final String RULE_VIDEO = "ruleVideo";
    private static final String TAG = "GuessSongMainActivity";
    /**
     * Requested together at startup through PermissionHelper. The permission callbacks use the
     * same array to list which permissions are still denied.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Links the startup request to the three annotated callbacks below. checkPermissions also uses
     * this code, so its results arrive through the same onRequestPermissionsResult dispatch.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;
    /** Coin-ring counters shared by the feed video screens, so a ring resumes where it stopped. */
    public static int progress, progressCount, incomeProgress, playProgress;
    private AppUpdateDialog appUpdateDialog;
    private Dialog progressDialog;
    public MqttManager mqttManager;
    private NextGameFragment notStartedFragment = null;
    private GameEntryFragment gameFragment = null;
    private Fragment currentFragment = null;
    private View accountZone, rankZone, reliveCardZone;
    private View myVideoZone;
    private View saichengZone;
    private TextView reliveCardCountView;
    private TextView moneyView;
    private TextView videoHintView;
    private ImageView ruleButton;
    private TextView addVideoButton;
    private UserInfoPresenter gamePresenter;
    private GuesSongUserInfoBean userInfo;
    private HomeReceiver homeReceiver;

    /**
     * Created when the field is initialised so the same instance is registered in initData and
     * unregistered in onDestroy.
     */
    private MqttSingBroadcastReceiver mqttSingReceiver = new MqttSingBroadcastReceiver();

    private final int requestCode = 100;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        accountZone = findViewById(R.id.my_account_zone);
        accountZone.setOnClickListener(this);
        ruleButton = (ImageView) findViewById(R.id.rule_btn);
        ruleButton.setOnClickListener(this);
        saichengZone = findViewById(R.id.saicheng_zone);
        saichengZone.setOnClickListener(this);
        rankZone = findViewById(R.id.rank_zone);
        rankZone.setOnClickListener(this);
        reliveCardZone = findViewById(R.id.relive_card_zone);
        reliveCardZone.setOnClickListener(this);
        myVideoZone = findViewById(R.id.my_video_zone);
        myVideoZone.setOnClickListener(this);
        reliveCardCountView = (TextView) findViewById(R.id.my_relive_card_number);
        moneyView = (TextView) findViewById(R.id.my_money);
        findViewById(R.id.back_zone).setOnClickListener(this);
        addVideoButton = (TextView) findViewById(R.id.add_video_btn);
        addVideoButton.setOnClickListener(this);
        // Concatenating with a string makes the count text, so setText does not treat a numeric
        // value as a string resource id.
        reliveCardCountView.setText("" + UserInfoManager.getInstance().getUserInfo().getLifeCount());
        videoHintView = (TextView) findViewById(R.id.my_video_hint);
        // Both fragments are created once and reused. switchFragment chooses which user info to
        // hand over by comparing identity with these two fields, so they must not be replaced.
        notStartedFragment = new NextGameFragment();
        gameFragment = new GameEntryFragment();
    }

    @Override
    public void initData() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MqttManager.ACTION);
        // Receives broadcasts sent under MqttManager.ACTION; it is unregistered at the end of
        // onDestroy.
        GuessSongMainActivity.this.registerReceiver(mqttSingReceiver, intentFilter);
        com.umeng.analytics.AnalyticsConfig.getChannel(GuessSongMainActivity.this);
        JPushInterface.init(this);
        // When the activity is opened from a push notification, the intent data is expected to be
        // a JSON string. The msg_id and rom_type, cast to a byte with 0 as default, are reported
        // back to JPush. Data that is not JSON is only logged, and startup continues.
        if (getIntent().getData() != null) {
            try {
                JSONObject obj = new JSONObject(getIntent().getData().toString());
                if (obj != null && obj.has("rom_type")) {
                    JPushInterface.reportNotificationOpened(this, obj.optString("msg_id"), (byte) obj.optInt("rom_type", 0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // onDestroy calls disconnect on this field without a null check, so initData must have run
        // before the activity is destroyed.
        this.mqttManager = new MqttManager(this);

        homeReceiver = new HomeReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system when, for example, the home key
        // or recent-apps key closes system dialogs; homeReceiver handles it.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, homeFilter);
        startService(new Intent(this, LocalService.class));
        startService(new Intent(this, RemoteService.class));
        registerScreenReceiver();


        // Set before the first presenter requests in this method are issued.
        UserUtils.isTokenValid = true;
        gamePresenter = new UserInfoPresenter(this);
        // All four requests pass the same trailing arguments 3 and 1. The two ranking requests
        // differ only in their first argument, 0 or 1. Results come back asynchronously through
        // the callback methods further down.
        gamePresenter.fetchProcessList(this, 3, 1);
        gamePresenter.fetchRanking(this, 0, 3, 1);
        gamePresenter.fetchRanking(this, 1, 3, 1);
        gamePresenter.fetchVideoRole(this, 3, 1);
    }

    /**
     * 版本更新
     */
    private void checkAppVersion() {
        // onDataSuccess casts the response to AppVisionBean, so the request must be one whose
        // response type is AppVisionBean.
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                onAppVision((AppVisionBean) o);
            }


            public void onAppVision(AppVisionBean visionBean) {
                Log.e("dev--app", visionBean + "**********");
                // State 0 opens the update dialog with isShow false, and state 2 opens it with
                // isShow true; any other state shows nothing. The same isShow later decides
                // whether the download progress dialog becomes visible.
                if (visionBean.getDatabody().getState() == 0) {
                    showAppUpdateDialog(false, visionBean.getDatabody().getUrl(), visionBean.getDatabody().getText());
                } else if (visionBean.getDatabody().getState() == 2) {
                    showAppUpdateDialog(true, visionBean.getDatabody().getUrl(), visionBean.getDatabody().getText());
                }
            }

            @Override
            public void onDataError(String message) {
                Log.e("dev--app", message + "++++++++++++");

            }

        };
        // Sends "1" and the installed version name; if the package lookup fails, the name passed
        // is null.
        RetrofitManager.getInstance().getAppVision(subscriber, "1", getVersionName(this));
    }

    /**
     * 获取版本号
     */
    private String getVersionName(Context context) {
        String name = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays null when the package manager cannot find this package.
        return name;
    }


    /**
     * 更新弹窗
     */
    private void showAppUpdateDialog(final boolean isShow, final String url, String content) {
        // Kept in a field so onDestroy can dismiss the dialog if it is still showing.
        appUpdateDialog = new AppUpdateDialog(GuessSongMainActivity.this,
                R.layout.layout_app_update, isShow, content);
        RelativeLayout update_start = (RelativeLayout) appUpdateDialog.getchlidView(R.id.update_start);
        update_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update dialog is closed before the download begins, so the two dialogs are
                // never on screen together.
                appUpdateDialog.dissMiss();
                showDownloadDialog(isShow, url);
            }
        });
    }

    /**
     * 下载弹窗
     */
    private void showDownloadDialog(boolean isShow, String url) {
        // The dialog cannot be cancelled by back or an outside touch. It is built and handed to
        // DownLoadAppUtil even when it will not be shown.
        progressDialog = new Dialog(GuessSongMainActivity.this, 0);
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.layout_progress_update);
        ProgressBar mProgressBar = (ProgressBar) progressDialog
                .findViewById(R.id.progressBar);
        TextView mProgressText = (TextView) progressDialog.findViewById(R.id.progres_text);
        DownLoadAppUtil task = new DownLoadAppUtil(GuessSongMainActivity.this, progressDialog, mProgressBar, mProgressText);
        // The download is started before the dialog is optionally shown. DownLoadAppUtil receives
        // the dialog, progress bar and text view, which it can update as the download proceeds.
        task.DownLoadMusic(GuessSongMainActivity.this, url);
        ToastUtils.showText(GuessSongMainActivity.this, "开始下载。。。");
        if (isShow) {
            progressDialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the version check and the permission request start from onCreate, so they run only
        // once per activity instance and not on every resume.
        checkAppVersion();
        requestAppPermissions();

    }

    protected void requestAppPermissions() {
        PermissionHelper.with(GuessSongMainActivity.this).requestCode(PERMISSION_REQUEST_CODE).permissions(PERMISSIONS).request();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper dispatches the result to whichever of the annotated methods below
        // matches PERMISSION_REQUEST_CODE.
        PermissionHelper.onRequestPermissionsResult(GuessSongMainActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(PERMISSION_REQUEST_CODE)
    public void onPermissionGranted() {
    }

    @OnMPermissionDenied(PERMISSION_REQUEST_CODE)
    public void onPermissionDenied(){
        // Lists only the permissions in PERMISSIONS that are still denied at the moment the
        // callback fires.
        Toast.makeText(this,"您拒绝了权限"+ MPermissionUtil.toString(PermissionHelper.findDeniedPermissions(this, PERMISSIONS)) + " ,可能会出现视频无法播放的问题",Toast.LENGTH_SHORT).show();
    }

    @OnMPermissionNeverAskAgain(PERMISSION_REQUEST_CODE)
    public void onPermissionNeverAsk(){
        // The toast always names the list from findNeverAskPermissions. The list from
        // findRationalePermissions is added only when it is non-null and non-empty.
        List<String> neverList = PermissionHelper.findRationalePermissions(GuessSongMainActivity.this,PERMISSIONS);
        List<String> deniedList =  PermissionHelper.findNeverAskPermissions(this,PERMISSIONS);
        StringBuilder sb=new StringBuilder();
        sb.append("请到系统设置页面开启权限");
        sb.append(MPermissionUtil.toString(deniedList));
        if(neverList != null && !neverList.isEmpty()){
            sb.append(",下次询问请授予权限");
            sb.append(MPermissionUtil.toString(neverList));
        }
        Toast.makeText(this,sb.toString(),Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onResume() {

        super.onResume();
        isResumed = true;
        JPushInterface.onResume(this);
        // Passes "0" on resume; screenReceiver passes "1" when the screen goes off and "0" when
        // the user unlocks.
        IsUtils.isForeground("0",GuessSongMainActivity.this);

        // Login runs on every resume, not only the first one.
        UserUtils.login(GuessSongMainActivity.this);

        // Built by plain concatenation of prefix unit, amount and unit, so the amount appears in
        // its default string form rather than the fixed two-decimal format used on the withdrawal
        // screen.
        moneyView.setText(UserInfoManager.getInstance().getUserInfo().getPreunit() + UserInfoManager.getInstance().getUserInfo().getMoney() + UserInfoManager.getInstance().getUserInfo().getUnit());
        videoHintView.setText(String.format(getString(R.string.my_video_count), UserInfoManager.getInstance().getUserInfo().getQuestionCount()));

        // gamePresenter is assigned in initData, and this null check covers a resume that comes
        // before it. The reply goes to onUserInfo, which may switch the fragment.
        if (gamePresenter != null) {
            gamePresenter.fetchUserInfo(this, 3, 1);
        }
    }

    /**
     * Set true in onResume and false in onPause.
     */
    private boolean isResumed = false;

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        JPushInterface.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disconnected before the receivers are removed; this requires the mqttManager created in
        // initData.
        this.mqttManager.disconnect();
        unregisterReceiver(homeReceiver);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (appUpdateDialog != null && appUpdateDialog.dialogIsShowing()) {
            appUpdateDialog.dissMiss();
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Only this call is guarded, so the other receivers must have been registered
        // in initData.
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterReceiver(mqttSingReceiver);
    }

    /**
     * Turns screen-off and unlock broadcasts into foreground flags for IsUtils; it is registered
     * from initData through registerScreenReceiver.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                IsUtils.isForeground("1", context);
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
                IsUtils.isForeground("0", context);
            }
        }
    };

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);
    }

    private void refreshGameFragment() {
        // Without user info, or with an empty body, the not-started fragment is shown, and it is
        // given the current userInfo, which may be null.
        if (userInfo == null || userInfo.getDatabody() == null) {
            switchFragment(notStartedFragment);
            return;
        }
        // Only status 0 means not started; any other status value shows the game fragment.
        if (userInfo.getDatabody().getStatus() == 0) {
            switchFragment(notStartedFragment);
        } else {
            switchFragment(gameFragment);
        }
    }

    //切换预告和游戏界面
    private void switchFragment(Fragment fragment) {
        // Whichever fragment is chosen receives the latest userInfo before the transaction, so it
        // must be assigned before this method is called.
        if (fragment == notStartedFragment) {
            notStartedFragment.setUserInfo(userInfo);
        } else if (fragment == gameFragment) {
            gameFragment.setUserInfo(userInfo);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.next_game_hint_zone, fragment);
        // Allowing state loss lets the swap happen even after onSaveInstanceState, for example
        // when a network callback arrives while the activity is in the background. In that case
        // the change may be missing after the state is restored.
        ft.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_guess_song;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_zone://返回按钮
                confirmExit();
                break;
            case R.id.saicheng_zone:
                showProcessList();
                break;
            case R.id.my_account_zone://收益详情
                openGetMoney();
                break;
            case R.id.rank_zone:
                openRankingList();
                break;
            case R.id.relive_card_zone:
                showReliveCardDialog();
                break;
            case R.id.my_video_zone:
                openMyVideos();
                break;
            case R.id.rule_btn:
                openGameRule();
                break;
            case R.id.add_video_btn:
                openUgcSelect();
                break;
            default:
                break;
        }
    }

    private void openUgcSelect() {
        // If any of the four permissions is missing, they are requested and nothing opens; the
        // user has to tap again once they are granted.
        if (checkPermissions())
            startActivity(new Intent(this, UgcSelectAndSearchSongActivity.class));
    }

    private void openMyVideos() {
        startActivity(new Intent(this, MyUploadedSongsActivity.class));
    }

    private void openGameRule() {
        Intent it = new Intent(this, WebViewActivity.class);
        it.putExtra("webUrl", "http://m.example/guesssongs/gameRule");
        startActivity(it);
    }

    //赛程弹窗
    private OptionsPickerHelper processListDialog;

    //获取赛程安排选项
    private void showProcessList() {
        // The list is filled by onProcessList. Before that reply, or when the reply is empty, a
        // toast says there is no schedule.
        if (UserInfoManager.getInstance().getUserInfo().getList() != null && UserInfoManager.getInstance().getUserInfo().getList().size() > 0) {
            // A new picker is built from the current list on each tap, so it always reflects the
            // latest schedule.
            processListDialog = new OptionsPickerHelper(UserInfoManager.getInstance().getUserInfo().getList(), GuessSongMainActivity.this);
            processListDialog.buildPicker().show();
        } else {
            ToastUtils.show(GuessSongMainActivity.this, "暂无赛程安排");
        }
    }

    //排行榜
    private void openRankingList() {
        startActivity(new Intent(this, RankingListActivity.class));
    }

    //收益详情
    private void openGetMoney() {
        startActivity(new Intent(this, GetMoneyActivity.class));
    }

    //复活卡弹窗
    private void showReliveCardDialog() {
        ReviveDialog mReviveDialog = new ReviveDialog(null, mContext, GuessSongMainActivity.this);
        mReviveDialog.showPopupWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoChanged(GuessSongConstants.ScoreInfo score_old) {
        Log.d(TAG, "devTest onEventUserInfoChanged ");
        // The event only triggers the refresh; every value shown is read again from
        // UserInfoManager, not from the event object.
        if (score_old != null) {
            reliveCardCountView.setText(String.valueOf(UserInfoManager.getInstance().getUserInfo().getLifeCount()));
            moneyView.setText(UserInfoManager.getInstance().getUserInfo().getPreunit() + UserInfoManager.getInstance().getUserInfo().getMoney() + UserInfoManager.getInstance().getUserInfo().getUnit());
            videoHintView.setText(String.format(getString(R.string.my_video_count), UserInfoManager.getInstance().getUserInfo().getQuestionCount()));;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGuessSongGameStart(GuessSongConstants.RoundInfo start_old) {
        Log.d(TAG, "devTest onEventGuessSongGameStart ");
        // A round starting re-fetches user info, and onUserInfo then switches to the game fragment
        // when the status is no longer 0.
        if (start_old != null && gamePresenter != null) {
            gamePresenter.fetchUserInfo(this, 3, 1);
        }
    }

    @Override
    public void onUserInfo(GuesSongUserInfoBean bean) {
        if (bean != null) {
            // Stored before refreshGameFragment because switchFragment hands this field to the
            // chosen fragment.
            userInfo = bean;
            Log.d(TAG, " devTest onGetUserInfoSuccess mGuesSongUserInfoBean : " + userInfo);

            refreshGameFragment();
            if (bean.getDatabody() != null) {
                // Copies the server values into UserInfoManager, where the withdrawal screen and
                // the header text read them. The header text itself is not updated in this method.
                UserInfoManager.getInstance().getUserInfo().setMiniCount(bean.getDatabody().getMiniCount());
                UserInfoManager.getInstance().getUserInfo().setUnit(bean.getDatabody().getUnit());
                UserInfoManager.getInstance().getUserInfo().setPreunit(bean.getDatabody().getPreunit());
                UserInfoManager.getInstance().setMoney(bean.getDatabody().getMoney(), false);
                UserInfoManager.getInstance().setReliveCardCount(bean.getDatabody().getLifeCount(), false);
                UserInfoManager.getInstance().getUserInfo().setHistoryTotal(bean.getDatabody().getHistoryMoney());
                UserInfoManager.getInstance().getUserInfo().setGuesssongReliveCode(bean.getDatabody().getUserNo());
                UserInfoManager.getInstance().getUserInfo().setBindStatus(bean.getDatabody().getBindStatus());
                UserInfoManager.getInstance().setQuestionCount(bean.getDatabody().getQuestionCount(), true);
            }
        } else {
            // A null reply clears the stored info and falls back to the not-started fragment.
            userInfo = null;
            switchFragment(notStartedFragment);
        }
    }

    @Override
    public void onBalance(GuesSongUserInfoBean bean) {
        // The poster field is Base64 image data. BitmapFactory returns null when the bytes are not
        // a decodable image, and that null is stored as it is.
        byte[] decode = Base64.decode(bean.getDatabody().getHaibao(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        UserInfoManager.getInstance().getUserInfo().setBitmap(bitmap);
    }

    @Override
    public void onProcessList(ProcessListBean bean) {
        // 更新赛程列表
        ArrayList<String> list = new ArrayList<>();
        // Keeps only each entry's info string, in server order; these strings are what the
        // schedule picker shows.
        for (int i = 0; i < bean.getDatabody().size(); i++) {
            list.add(bean.getDatabody().get(i).getInfo());
        }
        UserInfoManager.getInstance().getUserInfo().setList(list);
    }

    @Override
    public void onRanking(RankingListBean bean) {
        // 更新周排行榜数据
        if (bean != null && bean.getDatabody() != null) {
            com.orhanobut.logger.Logger.d(TAG, "devTest getRankingListweekDataCallback bean.getDatabody().size() : " + bean.getDatabody().size());
            UserInfoManager.getInstance().getUserInfo().setWeek_list(bean.getDatabody());
        } else {
            com.orhanobut.logger.Logger.d(TAG, "devTest getRankingListweekDataCallback bean == null || bean.getDatabody() == null");
        }
    }

    @Override
    public void onRankingList(RankingListBean bean) {
        UserInfoManager.getInstance().getUserInfo().setAll_list(bean.getDatabody());
    }

    private void confirmExit() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("确定退出吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit goes back to the guide video and then clears the "isNew" flag, the
                        // stored token for the current MD5 token and the network state. finishAll
                        // runs last so the clean-up finishes before the activities close.
                        openActivityWitchAnimation(GuideVideoActivity.class);
                        SpUtils.remove(mContext, "isNew");
                        TokenStore.clear(mContext, UserUtils.getMD5Token(mContext));
                        NetworkUtils.reset();
                        finishAll();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        // AlertDialog.getButton returns null until the dialog has been shown, so the colours are
        // set only after show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    private boolean checkPermissions() {
        // Below Android M, permissions are granted at install time, so the method returns true
        // without checking.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Only the missing permissions are requested. Returning false tells openUgcSelect not
            // to start the next screen yet.
            if (permissions.size() != 0) {
                ActivityCompat
                        .requestPermissions(this, permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }
}
