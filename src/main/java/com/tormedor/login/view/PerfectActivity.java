/*
 * Collects a user's nickname, birthday, gender and avatar, then submits them as a profile and
 * moves on to GuessSongMainActivity. Intent extras can prefill the nickname, gender and avatar,
 * and AvatarPresenter does the photo picking, birthday picker and nickname checks, calling back
 * into the view methods near the end. The confirm button is kept in step by updateConfirmButton,
 * which every state change calls: it needs a nickname reported available plus non-empty nickname
 * and birthday text. On a successful save, local friend, chat and timestamp data is cleared and
 * the returned user is stored before the screen finishes.
 */
package com.tormedor.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.PerfectUserInfo;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.data.ChatThreadManager;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.login.contract.PerfectInfoContract;
import com.tormedor.login.presenter.AvatarPresenter;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SoftKeyboardUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.image.ImageUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PerfectActivity extends BaseActivity implements View.OnClickListener, PerfectInfoContract.PerfectInfoView {

    private static final String TAG = "PerfectActivity";
    @BindView(R.id.back)
    ImageView mBack;
    private Bundle avatarExtras;
    /**
     * Null until onCreate receives a non-empty Avatarurl extra or showUploadedAvatar reports an
     * upload; confirm refuses to submit while it is null.
     */
    private String avatarUrl = null;
    /**
     * 0 checks perGril and 1 checks perBoy; the value is sent as its decimal string, "0" or "1".
     * Any other value from the intent leaves both radio buttons as they are in updateGender.
     */
    private int gender = 0;
    private Bundle intentExtras;
    /**
     * Starts false, so confirm cannot be enabled until onNicknameAvailable reports the nickname as available.
     */
    private boolean nicknameAvailable = false;

    @Override
    protected BasePresenter createPresenter() {
        // Every cast of mPresenter to AvatarPresenter in this class relies on this returning
        // newPresenter's AvatarPresenter.
        return newPresenter();
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backBtn(mBack);
        this.avatarExtras = new Bundle();
        // May be null when the activity is started without extras; then all fields keep their
        // defaults and only updateGender runs.
        this.intentExtras = getIntent().getExtras();
        if (this.intentExtras != null) {
            String nickname = intentExtras.getString("nickname");
            String sex = intentExtras.getString("sex");
            String Avatarurl = intentExtras.getString("Avatarurl");
            // The nickname and avatarExtras are filled only when sex is non-empty. A non-numeric
            // sex, such as "m", makes parseInt throw NumberFormatException here.
            if (sex != null && !sex.equals("")) {
                this.gender = Integer.parseInt(sex);
                this.perNikename.setText(nickname);
                this.avatarExtras.putString("avatarUrl", Avatarurl);
            }
            // The avatar is handled apart from sex, so a URL alone still sets avatarUrl and lets
            // confirm submit.
            if (!TextUtils.isEmpty(Avatarurl)) {
                Glide.with(this.mContext).load(Avatarurl).into(this.perImage);
                this.avatarUrl = Avatarurl;
            }

        }
        updateGender();
    }

    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the radio buttons and the presenter are brought
        // back in line with gender each time.
        updateGender();
    }

    private void updateGender() {
        // Does the same steps as the per_gril and per_boy click cases, without changing gender.
        if (gender == 0) {
            this.perGril.setChecked(true);
            this.perBoy.setChecked(false);
            updateConfirmButton();
            ((AvatarPresenter) this.mPresenter).onGirlClicked();
        } else if (gender == 1) {
            this.perGril.setChecked(false);
            this.perBoy.setChecked(true);
            updateConfirmButton();
            ((AvatarPresenter) this.mPresenter).onBoyClicked();
        }
    }

    protected void onStart() {
        super.onStart();
        // Refreshes the button on each start, so it reflects any text or flag that changed while
        // the screen was hidden.
        updateConfirmButton();
    }

    protected int provideContentViewId() {
        return R.layout.activity_perfect;
    }

    /**
     * Created in a field initializer, so it runs on the thread that builds the activity. Message 0
     * writes a fixed default birthday and then opens the picker seeded with that text. After it
     * runs, perAge is non-empty, which meets the birthday condition of updateConfirmButton.
     */
    private Handler ageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    PerfectActivity.this.perAge.setText("1994-4-10-白羊座");
                    ((AvatarPresenter) PerfectActivity.this.mPresenter).showBirthdayPicker(PerfectActivity.this.perAge, PerfectActivity.this.perAge.getText().toString());
                    return;
                default:
                    return;
            }
        }
    };
    @BindView(R.id.bg_image)
    ImageView bgImage;
    @BindView(R.id.per_image)
    ImageView perImage;
    @BindView(R.id.per_nikename)
    EditText perNikename;
    @BindView(R.id.per_age)
    TextView perAge;
    @BindView(R.id.per_boy)
    RadioButton perBoy;
    @BindView(R.id.per_gril)
    RadioButton perGril;
    @BindView(R.id.confirm)
    Button confirm;

    @OnClick({R.id.per_image, R.id.per_nikename, R.id.per_age, R.id.per_boy, R.id.per_gril, R.id.confirm})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.per_image:
                // The theme is set before the sheet is built so the ActionSheet takes that style.
                setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(this.mContext, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("拍一张", "相册选择").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                    // The index follows the order of the other-button titles: 0 for the first, 1
                    // for the second.
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        ((AvatarPresenter) PerfectActivity.this.mPresenter).onPhotoSourceChosen(index);
                    }

                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();
                break;
            case R.id.per_nikename:
                this.perNikename.setFocusable(true);
                break;
            case R.id.per_age:
                ((AvatarPresenter) this.mPresenter).showBirthdayPicker(this.perAge, this.perAge.getText().toString());
                break;
            case R.id.per_gril:
                // Field, radio buttons, confirm state and presenter are updated in the same order
                // as in updateGender.
                this.gender = 0;
                this.perGril.setChecked(true);
                this.perBoy.setChecked(false);
                updateConfirmButton();
                ((AvatarPresenter) this.mPresenter).onGirlClicked();
                break;
            case R.id.per_boy:
                this.gender = 1;
                this.perGril.setChecked(false);
                this.perBoy.setChecked(true);
                updateConfirmButton();
                ((AvatarPresenter) this.mPresenter).onBoyClicked();
                break;
            case R.id.confirm:
                // Only null is rejected here, so an empty string set by showUploadedAvatar would still
                // submit.
                if (this.avatarUrl == null) {
                    ToastUtils.show(this.mContext, "请上传您的头像");
                    return;
                } else {
                    // The birthday is sent exactly as perAge displays it, and gender as "0" or
                    // "1".
                    submitProfile(this.perNikename.getText().toString(), this.perAge.getText().toString(), Integer.toString(this.gender), this.avatarUrl);
                    return;
                }
        }
    }

    private void submitProfile(String nickname, String age, String sex, String avatar) {
        new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
        // On success the payload is cast to PerfectUserInfo, so the request's response must carry
        // that type.
        BaseProgressSubscriber mConverCoinSubscriber = new BaseProgressSubscriber(
                this.mContext) {
            @Override
            public void onDataSuccess(
                    Object data) throws IOException {
                handleProfileSaved((PerfectUserInfo) data);
            }

            public void handleProfileSaved(PerfectUserInfo userProfile) {

                // Local data is replaced only when the response has both userId and wytoken.
                // Friends, chat threads and the two timestamp keys are cleared first, so they
                // start empty for the returned user.
                if (userProfile.getDatabody().getUserId() != null && userProfile.getDatabody().getWytoken() != null) {
                    new FriendsDbPresenter().clearFriends(PerfectActivity.this.mContext);
                    new ChatThreadManager().clearAll(PerfectActivity.this.mContext);

                    SpUtils.remove(PerfectActivity.this.mContext, "sp_key_timestamp");

                    SpUtils.remove(PerfectActivity.this.mContext, "friend_apply_list_ts");

                    UserInfo userInfo = new UserInfo();
                    userInfo.setToken(userProfile.getDatabody().getToken());
                    userInfo.setSex(Short.toString(userProfile.getDatabody().getSex()));
                    userInfo.setNickname(userProfile.getDatabody().getNickname());
                    userInfo.setAvatarUrl(userProfile.getDatabody().getAvatarurl());
                    userInfo.setIsnew(userProfile.getDatabody().isIsnew());
                    // The birthday field receives the server's integer age turned into a string,
                    // not the text that was submitted.
                    userInfo.setBirthday(Integer.toString(userProfile.getDatabody().getAge()));
                    userInfo.setPhone(userProfile.getDatabody().getPhone());
                    userInfo.setWytoken(userProfile.getDatabody().getWytoken());
                    userInfo.setImages(userProfile.getDatabody().getImages());
                    userInfo.setUserId(userProfile.getDatabody().getUserId());
                    userInfo.setUserNo(userProfile.getDatabody().getUserNo());
                    // The same response also goes to SpUtils keys and to UserUtils just below, so
                    // these stores hold the same user.
                    UserInfoManager.getInstance().setUserInfo(userInfo, true);

                    SpUtils.put(PerfectActivity.this, "userId", userProfile.getDatabody().getUserId());
                    SpUtils.put(PerfectActivity.this, "wytoken", userProfile.getDatabody().getWytoken());
                    SpUtils.put(PerfectActivity.this, "rctoken", userProfile.getDatabody().getRctoken());

                    UserUtils.setIsNew(PerfectActivity.this, userProfile.getDatabody().isIsnew());
                }

                // Runs whether or not the ids were present, so a response missing them still logs
                // in and leaves the screen.
                UserUtils.login(PerfectActivity.this);
                PerfectActivity.this.openActivityWitchAnimation(GuessSongMainActivity.class);
                // The close-login action goes out before finish, so receivers registered for it
                // can react while this screen closes.
                PerfectActivity.this.sendBroadcast(new Intent().setAction("com.tormedor.close.login"));

                PerfectActivity.this.finish();
            }

            @Override
            public void onDataError(String message) {
                // Errors are only logged. The screen stays open with its input, and confirm can be
                // tapped again.
                android.util.Log.e(TAG, "onDataSuccess:" + message);
            }
        };
        // A local snapshot is stored under "userinfo" before the request. Its avatar comes from
        // UserUtils.getAvataUrl and its token from getMD5Token, not from the avatar argument.
        UserInfo userinfo = new UserInfo();
        userinfo.setAvatarUrl(UserUtils.getAvataUrl(this));
        userinfo.setBirthday(age);
        userinfo.setNickname(nickname);
        userinfo.setSex(sex);
        userinfo.setToken(UserUtils.getMD5Token(this));
        SpUtils.put(this, "userinfo", userinfo);

        RetrofitManager.getInstance().requestMessagePerfect(mConverCoinSubscriber, nickname, age, sex, avatar, "", UserUtils.getMD5Token(this.mContext), UserUtils.getAvataUrl(this.mContext),"","","");
    }

    public void initView() {
        this.perNikename.addTextChangedListener(this.nicknameWatcher);
        // Posting with a 10 ms delay lets initView finish before the default birthday is written
        // and the picker opens.
        this.ageHandler.sendEmptyMessageDelayed(0, 10);
        SoftKeyboardUtils.setListener(this, new SoftKeyboardUtils.KeyboardListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {

            }

            @Override
            public void keyboardHide(int keyboardHeight) {
                // Hiding the keyboard checks the nickname again, so the result also comes back
                // through onNicknameAvailable or onNicknameTaken.
                if (!"".equals(PerfectActivity.this.perNikename.getText().toString())) {
                    ((AvatarPresenter) PerfectActivity.this.mPresenter).checkNickname(PerfectActivity.this.perNikename.getText().toString());
                }
            }
        });

    }

    public void initData() {
        super.initData();
    }

    /**
     * Emptying the nickname disables confirm at once. Otherwise the presenter is asked about the
     * new text, and confirm keeps its state until onNicknameAvailable or onNicknameTaken updates
     * nicknameAvailable.
     */
    private TextWatcher nicknameWatcher = new TextWatcher() {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ("".equals(PerfectActivity.this.perNikename.getText().toString())) {
                confirm.setClickable(false);
                confirm.setEnabled(false);
                confirm.setBackgroundResource(R.drawable.btn_e6e6e6);
            } else {
                ((AvatarPresenter) PerfectActivity.this.mPresenter).checkNickname(PerfectActivity.this.perNikename.getText().toString());
            }
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable s) {
        }
    };

    protected AvatarPresenter newPresenter() {
        return new AvatarPresenter(this);
    }

    /**
     * Every result is passed to the presenter after the framework's own handling.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((AvatarPresenter) this.mPresenter).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results are passed straight to the presenter, which decides what to do with them.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ((AvatarPresenter) this.mPresenter).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    /**
     * Left empty; the chosen image is shown by showUploadedAvatar once the upload reports back.
     */
    public void showLocalAvatar(String path) {
    }

    public void showBirthday(String birthday) {
        this.perAge.setText(birthday);
        updateConfirmButton();
    }

    /**
     * Both the stored URL and the displayed image are set here, and the local path is used for
     * display so no download is needed.
     */
    public void showUploadedAvatar(String localPath, String avatarUrl) {
        this.avatarUrl = avatarUrl;
        this.bgImage.setImageResource(R.mipmap.tx);
        ImageUtils.displayImage(this.mContext, localPath, this.perImage);
        updateConfirmButton();
        MobclickAgent.onEvent(this.mContext, "upload_photo");
    }

    public void onSaveSuccess() {
    }


    public void showUserInfo(PerfectUserInfo userProfile) {
    }

    /**
     * Does the same navigation, broadcast and finish as the tail of a successful profile save.
     */
    public void onFinish() {
        openActivityWitchAnimation(GuessSongMainActivity.class);
        sendBroadcast(new Intent().setAction("com.tormedor.close.login"));

        finish();
    }

    /**
     * The only place nicknameAvailable becomes true. A reply for an older text can still set it
     * after the text has changed.
     */
    public void onNicknameAvailable() {
        this.nicknameAvailable = true;
        Toast.makeText(this.mContext, "可用", android.widget.Toast.LENGTH_SHORT).show();
        updateConfirmButton();
    }

    public void onNicknameTaken(String message) {
        this.nicknameAvailable = false;
        Toast.makeText(this.mContext, message, Toast.LENGTH_SHORT).show();
        updateConfirmButton();
    }

    public void onClick(View v) {

    }

    public void updateConfirmButton() {
        // All three must hold: for example, an available nickname "abc" with perAge
        // "1994-4-10-白羊座" enables the button, but clearing the nickname disables it whatever the
        // flag says.
        if (!this.nicknameAvailable || "".equals(this.perNikename.getText().toString()) || "".equals(this.perAge.getText().toString())) {
            confirm.setClickable(false);
            confirm.setEnabled(false);
            this.confirm.setBackgroundResource(R.drawable.btn_e6e6e6);
            return;
        }
        confirm.setClickable(true);
        confirm.setEnabled(true);
        this.confirm.setBackgroundResource(R.drawable.btn_yellow_round_bg);
    }

    public void onBackClick() {
        Log.e("LoginActivity", "PerfectActivity onBackClick");
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
