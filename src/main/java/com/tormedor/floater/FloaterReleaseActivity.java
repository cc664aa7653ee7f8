/*
 * Publishes a recorded singing video as a drift bottle: the video is uploaded to object storage,
 * its video id is looked up, and the bottle is saved on the server with the intro text, duration,
 * song id and a coordinate. A release tap opens a progress dialog and runs requestToken, then a
 * background upload task, then queryVideo, then submitFloater, each stage starting the next from
 * its success callback. uploadFinished lets a later tap go straight to submitFloater without
 * uploading again. The intro field is capped at MAX_WORD_COUNT and takes emoji from a picker that
 * alternates with the soft keyboard, while a one-shot location request fills the location label
 * once permission is granted.
 */
package com.tormedor.floater;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.netease.cloud.nos.android.core.CallRet;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.UserUtils;
import com.tormedor.bean.saveUserWishBottleBean;
import com.tormedor.floater.upload.FileUploader;
import com.tormedor.floater.upload.callback.InitCallback;
import com.tormedor.floater.upload.callback.UploadListener;
import com.tormedor.floater.upload.callback.VideoQueryCallback;
import com.tormedor.floater.common.Constants;
import com.tormedor.floater.common.LocalVideoCache;
import com.tormedor.floater.common.VideoThumbnail;
import com.tormedor.main.view.MainFloateActivity;
import com.tormedor.net.BaseObserver;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.LocationGetManager;
import com.tormedor.widget.VideoUploadDialog;
import com.xw.repo.BubbleSeekBar;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloaterReleaseActivity extends BaseActivity1 implements IEmojiItemClickListener {

    private static final String LOG_TAG = "FloaterReleaseActivity";
    /**
     * Upper bound for the intro text, used both in the "n/140" counter and in the over-limit check
     * in afterTextChanged.
     */
    private static final int MAX_WORD_COUNT = 140;

    /**
     * Obtained in onCreate and used for the token request, task creation, resume-context caching
     * and the video query.
     */
    private FileUploader uploader;
    private File videoFile;
    /**
     * Token, bucket and object name are set together by onInitSuccess and must all be present
     * before createTask runs.
     */
    private String uploadToken;
    private String uploadBucket;
    private String uploadObjectName;
    /**
     * Joined from a fixed host prefix, the bucket and the object name; submitFloater sends it only
     * when it is non-empty.
     */
    private String videoUrl;
    private String introduce;

    /**
     * Non-null only while a task is running; every terminal upload callback resets it to null.
     */
    private FileUploader.UploadTask uploadTask = null;
    private VideoUploadDialog loadingDialog;
    /**
     * Set true in onUploadDone and reset to false when the video query fails; while true, a
     * release tap only resubmits the bottle.
     */
    private boolean uploadFinished;
    private BubbleSeekBar uploadProgressBar;
    /**
     * Id returned by queryVideo for the uploaded object and sent to the server as "vid".
     */
    private String videoId;
    private String bottleId;
    /**
     * onCreate overwrites this with the "type" extra; any value other than "2", including null
     * from a missing extra, takes the ordinary bottle path in submitFloater.
     */
    private String bottleType ="1";

    private String videoPath;
    private ImageView backButton;
    private EditText introduceInput;
    private TextView wordCountText;
    private ImageView avatarView;
    private TextView releaseButton;

    /**
     * Text as it was before the current edit, captured in beforeTextChanged and compared against
     * the limit in afterTextChanged.
     */
    private CharSequence lastText;
    private String duration;
    private int selectionStart;
    private int selectionEnd;
    private ImageView avatarBgView;
    private View stillShareLayout;
    private ImageView bottomLineView;
    private ImageView smileButton;
    private LinearLayout emoticonPickerView;
    private EmojiTab emojiTab;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private TextView locatView;
    private View locationLayout;
    private String singId;
    private String singPart;
    /**
     * When true, submitFloater adds bottleId to the request whatever the bottle type is.
     */
    private boolean isChorusRelease;


    @Override
    protected int provideContentViewId() {
        // onCreate uses avatarView, the buttons and the input right after super.onCreate, so
        // initView must have bound them by then.
        return R.layout.floater_release;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras, bottleType stays "1" and videoPath stays null, yet videoPath is later
        // needed by extractFrame, the upload and LocalVideoCache.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoPath = bundle.getString("video_path");
            isChorusRelease = bundle.getBoolean("is_chorus_release");
            singId = bundle.getString("singId");
            singPart = bundle.getString("singPart");
            duration = bundle.getString("duration");
            duration = bundle.getString("duration");
            bottleType = bundle.getString("type");
            bottleId = bundle.getString("bottleId");
            if (isChorusRelease){
            }
        }

        // userId falls back to "" when nothing is stored.
        String userId = (String) SpUtils.get(FloaterReleaseActivity.this, "userId", "");
        // appKey and userId go into the uploader's params here, before any token request is made.
        String appKey = "YOUR_NOS_APP_KEY";
        uploader = FileUploader.getInstance(this);
        if (uploader != null) {
            FileUploader.UploadParams params = new FileUploader.UploadParams();
            params.appKey = appKey;
            params.userId = userId;
            uploader.setParams(params);
        }
        // The first frame is used twice: set directly into avatarView, and encoded to PNG bytes at
        // quality 100 so Glide can load it into avatarBgView with rounded corners of radius 20 and
        // margin 15.
        Bitmap firstFrame = VideoThumbnail.extractFrame(videoPath);
        if (firstFrame != null) {
            avatarView.setImageBitmap(firstFrame);
              /*将加载出来的图片bitmap转化为一个字节数组*/
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            /*参数：
            format：图像压缩格式，取值Bitmap.CompressFormat.PNG、Bitmap.CompressFormat.JPEG、Bitmap.CompressFormat.WEBP
            quality：壓縮的质量
            stream：目标输出流
            */
            firstFrame.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] datas = baos.toByteArray();
            Glide.with(FloaterReleaseActivity.this).load(datas)
                    .dontAnimate()
                    .bitmapTransform(new RoundedCornersTransformation(this,20,15,RoundedCornersTransformation.CornerType.ALL)).into(avatarBgView);
        }

        // Each tap reopens the dialog; after a finished upload only the save is retried, otherwise
        // the whole chain restarts from the token request.
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUploadDialog();
                if (uploadFinished) {
                    submitFloater();
                } else {
                    startVideoUpload();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        introduceInput.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                this.start = i;
                this.count = i2;
                // The counter shows the current length against the cap, for example "12/140" after
                // typing twelve characters.
                wordCountText.setText(charSequence.length() + "/" + MAX_WORD_COUNT);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = introduceInput.getSelectionStart();
                selectionEnd = introduceInput.getSelectionEnd();
                // The check uses the text from before the edit; when that was over the limit, the
                // character just before the cursor is removed, so with the cursor at 141,
                // delete(140, 141) drops one character.
                if (lastText.length() > MAX_WORD_COUNT) {
                    Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                    editable.delete(selectionStart - 1, selectionEnd);
                    // The cursor position is saved before setText because setText moves the
                    // cursor; it is then put back at the saved spot.
                    int tempSelection = selectionStart;
                    introduceInput.setText(editable);
                    introduceInput.setSelection(tempSelection);//设置光标位置
                }
            }
        });
        // Touching the field closes the emoji picker so it is not shown together with the
        // keyboard; returning false lets the EditText still take focus and handle the touch.
        introduceInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideEmoticonPicker();
                }
                return false;
            }
        });
        smileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmoticonPicker();
            }
        });

        // The client is built once and configured for a single low-power fix; startLocating
        // applies locationOption right before starting, so the option is in place for every
        // request.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Battery_Saving，低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否只定位一次,默认为false
        locationOption.setOnceLocation(true);
        //获取最近3s内精度最高的一次定位结果：
        //设置setOnceLocationLatest(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。如果
        //设置其为true，setOnceLocation(boolean b)接口也会被设置为true，反之不会，默认为false。
        locationOption.setOnceLocationLatest(true);
        // Location is requested on entry, and tapping the location layout asks again, for example
        // after a denial or a failed fix.
        requestLocationPermission();

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocationPermission();
            }
        });

    }

    @Override
    public void onBackPressed() {
        showExitConfirmDialog();
    }

    @Override
    protected void onDestroy() {
        dismissUploadDialog();
        // The dialog is closed before the activity goes away, and the location client is released
        // so it stops delivering callbacks.
        locationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.release_back);
        introduceInput = (EditText) findViewById(R.id.edit_option);
        wordCountText = (TextView) findViewById(R.id.word_count_text);
        avatarView = (ImageView) findViewById(R.id.floater_avatar);
        avatarBgView = (ImageView) findViewById(R.id.avatar_bg);
        releaseButton = (TextView) findViewById(R.id.release_finish);
        stillShareLayout = findViewById(R.id.still_share_layout);
        bottomLineView = (ImageView) findViewById(R.id.bottom_line);
        smileButton = (ImageView) findViewById(R.id.smile_view);
        emoticonPickerView = (LinearLayout) findViewById(R.id.emoticon_picker_view);
        locationLayout = (TextView) findViewById(R.id.location_view);
        locatView = (TextView) findViewById(R.id.location_view);
        // locationLayout ends up as the location_layout container, which the click listener in
        // onCreate is attached to, while locatView is the label that receives the place name.
        locationLayout = findViewById(R.id.location_layout);

        // The emoji tab's pager is added into the picker container; because this activity is the
        // tab's listener, taps come back through onEmojiClick and onDeleteClick.
        emojiTab = new EmojiTab();
        emojiTab.setOnItemClickListener(this);
        View view = emojiTab.obtainTabPager(this);
        emoticonPickerView.addView(view);
    }

    /**
     * 切换表情选择视图的显示状态
     */
    public void toggleEmoticonPicker() {
        // A null picker falls through to hideEmoticonPicker, which checks for null itself.
        if (emoticonPickerView != null && emoticonPickerView.getVisibility() == View.GONE) {
            showEmoticonPicker();
        } else {
            hideEmoticonPicker();
        }
    }

    /**
     * 显示表情选择视图
     */
    private void showEmoticonPicker() {
        // The keyboard is hidden first so it does not cover or sit beside the picker.
        hideSoftKeyboard();
        emoticonPickerView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(introduceInput.getWindowToken(), 0);
    }

    /**
     * 隐藏表情选择视图
     */
    private void hideEmoticonPicker() {
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.GONE);
        }
    }

    /**
     * First stage of the upload: a token is requested for the file name; success stores the upload
     * target, builds videoUrl and starts the transfer, while an error shows a toast and closes the
     * dialog.
     */
    private void startVideoUpload() {
        videoFile = new File(videoPath);
        if (videoFile == null) {
            dismissUploadDialog();
        } else {
            String fileName = videoFile.getName();
            uploader.requestToken(fileName, new InitCallback() {
                @Override
                public void onInitSuccess(String token, String bucket, String objectName) {
                    uploadToken = token;
                    uploadBucket = bucket;
                    uploadObjectName = objectName;
                    videoUrl = "http://nos.netease.com/" + uploadBucket + "/" + uploadObjectName;
                    Log.e(LOG_TAG, "videoUrl=" + videoUrl);
                    uploadVideoInBackground();
                }

                @Override
                public void onInitError(int code, String msg) {
                    Log.e(LOG_TAG, "init fail, code: " + code + ", msg: " + msg);
                    Toast.makeText(FloaterReleaseActivity.this, "upload fail", Toast.LENGTH_SHORT).show();
                    dismissUploadDialog();
                }
            });
        }
    }

    private void uploadVideoInBackground() {
        // Guards the background thread against running without a file to send.
        if (videoFile == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //读取上次保存的上传上下文，空串视为没有
                String lastToken = uploader.getCachedToken(videoFile);
                if (lastToken == null || lastToken.equals("")) {
                    lastToken = null;
                }
                try {
                    // A null context asks for a new upload. A non-null one is the context saved by
                    // onUrlReady.
                    uploadTask = uploader.createTask(videoFile, lastToken, uploadBucket, uploadObjectName,
                            uploadToken, new UploadListener() {
                                @Override
                                public void onUrlReady(String oldContext, String newContext) {
                                    // Each new context is saved against the file, so a later run
                                    // of uploadVideoInBackground on the same file can pass it to
                                    // createTask and resume.
                                    uploader.cacheToken(videoFile, newContext);
                                }

                                @Override
                                public void onProgress(long currentSize, long totalSize) {
                                    // Multiplying by 1.0f makes this float division; for example 5
                                    // MB of 20 MB gives 25.0, cast to 25 for the bar, whereas long
                                    // division would stay at 0 until the end.
                                    float progress =1.0f * currentSize / totalSize * 100;
                                    uploadProgressBar.setProgress((int) progress);
                                }

                                @Override
                                public void onUploadDone(CallRet ret) {
                                    uploadTask = null;
                                    // The cached context is cleared so the next upload of this
                                    // file starts fresh; queryUploadedVideo then fetches the video
                                    // id and its success calls submitFloater.
                                    uploader.cacheToken(videoFile, "");
                                    queryUploadedVideo();
                                    uploadFinished = true;
                                }

                                @Override
                                public void onUploadFailure(CallRet ret) {
                                    uploadTask = null;
                                    Toast.makeText(FloaterReleaseActivity.this, "upload fail", Toast.LENGTH_SHORT).show();
                                    // On failure the bar is reset and the dialog closed; on cancel
                                    // below the bar is reset but the dialog stays open.
                                    uploadProgressBar.setProgress(0);
                                    dismissUploadDialog();
                                }

                                @Override
                                public void onUploadCanceled(CallRet ret) {
                                    uploadTask = null;
                                    Toast.makeText(FloaterReleaseActivity.this, "upload cancel", Toast.LENGTH_SHORT).show();
                                    uploadProgressBar.setProgress(0);
                                }
                            });
                    uploadTask.start();
                } catch (Exception e) {
                    // Exceptions from creating or starting the task are only printed; no callback
                    // runs for them.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks for the uploaded video by object name as a one-item list, so the first result is the
     * one that belongs to this upload.
     */
    private void queryUploadedVideo() {
        List<String> tokenList = new ArrayList<>();
        tokenList.add(uploadObjectName);
        VideoQueryCallback callback = new VideoQueryCallback() {
            @Override
            public void onSuccess(List<VideoQueryCallback.VideoQueryResult> videoQueryResultList) {
                Log.e(LOG_TAG, "list: " + videoQueryResultList.toString());
                VideoQueryCallback.VideoQueryResult queryResult = videoQueryResultList.get(0);
                videoId = queryResult.videoId;
                submitFloater();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed query is a failed upload: the dialog closes and the next release tap
                // starts the upload over, so no bottle is saved without its video id.
                Log.e(LOG_TAG, "videoQuery fail: " + msg);
                uploadFinished = false;
                Toast.makeText(FloaterReleaseActivity.this, "upload fail", Toast.LENGTH_SHORT).show();
                dismissUploadDialog();
            }
        };
        uploader.queryVideo(tokenList, callback);
    }

    private void submitFloater() {
        // Handles the save response: success moves on to the next screen, while an error closes
        // the dialog and leaves uploadFinished as it is, so the next tap resubmits without
        // re-uploading.
        BaseObserver observer = new BaseObserver(FloaterReleaseActivity.this) {
            @Override
            public void onDataSuccess(Object o) {
                handleSaveSuccess((saveUserWishBottleBean) o);
            }

            public void handleSaveSuccess(saveUserWishBottleBean bottleBean) {
                ToastUtils.showToast(FloaterReleaseActivity.this, FloaterReleaseActivity.this.getResources().getString(R.string.floater_release_sucess));
                dismissUploadDialog();
                //按上传的对象名缓存本地视频文件
                LocalVideoCache.saveVideo(videoPath, Constants.cacheDirPath + uploadObjectName);
                // For type "2" the result screen gets the current bottleId plus otherBottleId,
                // wishWord and singName from the response body.
                if (TextUtils.equals(bottleType, "2")){
                    Intent intent = new Intent(FloaterReleaseActivity.this, FloaterXinYuanPingEndActivity.class);
                    intent.putExtra("bottleId", bottleId);
                    intent.putExtra("otherBottleId", bottleBean.getDatabody().getOtherBottleId());
                    intent.putExtra("wishWord", bottleBean.getDatabody().getWishWord());
                    intent.putExtra("singName", bottleBean.getDatabody().getSingName());
                    startActivity(intent);
                    finish();
                }else {
                    // The flag defaults to false, so the first ordinary release passes true to
                    // MainFloateActivity and stores true; every later release passes false.
                    Boolean is_first_floater_release = ( Boolean)SpUtils.get(FloaterReleaseActivity.this,"is_first_floater_release",false);
                    Intent intent = new Intent(FloaterReleaseActivity.this, MainFloateActivity.class);
                    if (!is_first_floater_release){
                        intent.putExtra("is_first_floater_release",true);
                        SpUtils.put(mContext,"is_first_floater_release",true);
                    }else {
                        intent.putExtra("is_first_floater_release",false);
                    }
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onDataError(String msg) {
                Log.e(LOG_TAG, "saveUserDriftBottle onDataError:" + msg);
                ToastUtils.showError(FloaterReleaseActivity.this, FloaterReleaseActivity.this.getResources().getString(R.string.floater_release_fail));
                dismissUploadDialog();
            }
        };

        // The coordinate comes from LocationGetManager, not from this screen's location client.
        String coordinate  = LocationGetManager.getInstance(mContext).getLocationValue();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", UserUtils.getMD5Token(this));
        paramMap.put("vid", videoId); //视频id
        Log.d(LOG_TAG, "saveUserDriftBottle videoUrl=" + videoUrl);
        if (!TextUtils.isEmpty(videoUrl)) {
            paramMap.put("videoUrl", videoUrl); //视频地址
        }
        paramMap.put("videoTime", duration); //唱歌时间
        paramMap.put("singId", singId); //歌曲id
        paramMap.put("coordinate", coordinate);//地理坐标

        Log.d(LOG_TAG, "saveUserDriftBottle mType="+bottleType);
        Log.e(LOG_TAG, "saveUserDriftBottle: mBottleId"+bottleId );
        // Type "2" sends only the type and, when present, the bottleId; every other type sends
        // invisible "1", type "1", the intro text and singPart.
        if (TextUtils.equals(bottleType,"2")){
            paramMap.put("type", "2");
            if (!TextUtils.isEmpty(bottleId)){
                paramMap.put("bottleId", bottleId);
            }
        }else {
            paramMap.put("invisible", "1");
            paramMap.put("type", "1");
            paramMap.put("introduce", introduceInput.getText().toString()); //简介
            paramMap.put("singPart",singPart);
        }
        if (isChorusRelease){
            // For a chorus release bottleId is always added; with type "2" this writes the same
            // key with the same value again.
            paramMap.put("bottleId",bottleId);
        }
        RetrofitManager.getInstance().saveUserDriftBottle(observer, paramMap);
    }

    private void showUploadDialog() {
        // Skipped while the activity is finishing, so no dialog is shown on a window that is going
        // away.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new VideoUploadDialog(FloaterReleaseActivity.this);
            } else {
                // An existing dialog is dismissed and shown again, so one instance is reused
                // across taps.
                dismissUploadDialog();
            }
            loadingDialog.show();
            // The bar is fetched again after each show and made non-clickable so the user cannot
            // drag the progress.
            uploadProgressBar = loadingDialog.getNumberBer();
            uploadProgressBar.setClickable(false);
        }
    }

    private void dismissUploadDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Confirm deletes the local video, opens MainFloateActivity and finishes this screen; cancel
     * only closes the dialog.
     */
    private void showExitConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(FloaterReleaseActivity.this)
                .setMessage(getString(R.string.unrelease_back_tip))
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //点击退出时清理本地视频文件
                        LocalVideoCache.delete(videoPath);
                        Intent intent = new Intent(FloaterReleaseActivity.this, MainFloateActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        // Buttons are recolored after show because AlertDialog creates its buttons only when it is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // 20 is the request code used in requestLocationPermission; only the first result,
            // fine location, decides success.
            case 20:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast(mContext,"授权成功");
                    startLocating();
                } else {
                    ToastUtils.showError(mContext,"获取定位权限失败");
                }
                break;
            default:
                break;
        }

    }

    /**
     * android 6.0以上需要动态申请权限
     */
    private void requestLocationPermission() {

        // Permission is requested only when both fine and coarse are denied; holding either one
        // starts locating at once.
        if (ActivityCompat.checkSelfPermission(FloaterReleaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(FloaterReleaseActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FloaterReleaseActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 20);
            Log.e(LOG_TAG, "run: 申请权限");
        } else {
            startLocating();
        }
    }
    private void startLocating() {
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * 声明定位回调监听器
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Error code 0 means a fix; for a municipality such as Beijing the label reads
                // "province district", otherwise "province city", and the client is stopped after
                // the first fix.
                if (aMapLocation.getErrorCode() == 0) {
                    //直辖市显示区，其他显示市
                    if (aMapLocation.getProvince().contains("天津")||aMapLocation.getProvince().contains("北京")||aMapLocation.getProvince().contains("上海")||aMapLocation.getProvince().contains("重庆")){
                        locatView.setText(aMapLocation.getProvince()+" "+aMapLocation.getDistrict());
                    }else {
                        locatView.setText(aMapLocation.getProvince()+" "+aMapLocation.getCity());
                    }

                    locationClient.stopLocation();

                } else {
                    //定位失败
                    ToastUtils.showToast(mContext, "定位失败,请重试");
                    Log.e(LOG_TAG, "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    public void onEmojiClick(String emoji) {
        Editable editable = introduceInput.getText();
        // The emoji replaces the current selection, or is inserted at the cursor when nothing is
        // selected; a negative start, meaning no cursor, is treated as position 0.
        int start = introduceInput.getSelectionStart();
        int end = introduceInput.getSelectionEnd();
        if (start < 0) {
            start = 0;
        }
        editable.replace(start, start >= 0 ? end : 0, emoji);
    }

    @Override
    public void onDeleteClick() {
        // Sends a delete key-down to the field so the character before the cursor is removed just
        // as with the hardware or soft keyboard.
        introduceInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
