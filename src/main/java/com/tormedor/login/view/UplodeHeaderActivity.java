/*
 * Screen where the user picks an avatar photo and then continues the sign-up flow. Tapping the
 * photo opens an action sheet offering camera or album, and the chosen index goes to the
 * presenter. The presenter also receives permission and activity results, and reports back through
 * showAvatar. The avatarUrl field is the shared state: onCreate seeds it from the incoming extras,
 * showAvatar replaces it, and the confirm button checks it before passing it on to
 * MusicStyleActivity. Most other view callbacks are empty.
 */
package com.tormedor.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.PerfectUserInfo;
import com.tormedor.login.contract.UploadHeaderContract;
import com.tormedor.login.presenter.UploadHeaderPresenter;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.image.ImageUtils;

public class UplodeHeaderActivity extends BaseActivity implements View.OnClickListener,UploadHeaderContract.UploadHeaderView{

    @BindView(R.id.bg_image)
    ImageView bgImage;
    @BindView(R.id.per_image)
    ImageView perImage;
    @BindView(R.id.upload_confirm)
    Button uploadConfirm;

    /**
     * Stays null until a URL arrives, and while it is null confirm only shows a toast asking for
     * an avatar.
     */
    private  String avatarUrl = null;

    @BindView(R.id.up_back)
    ImageView upBack;

    @Override
    protected BasePresenter createPresenter() {
        // Returns an UploadHeaderPresenter, which every cast of mPresenter in this class relies
        // on.
        return createUploadPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.upload_header;
    }

    protected UploadHeaderPresenter createUploadPresenter() {
        return new UploadHeaderPresenter(this);
    }
    @Override
    public void onClick(View view) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showAvatar(String localPath, String avatarUrl) {
        // Only the URL is kept for the next screen; localPath is used just for display.
        this.avatarUrl = avatarUrl;
        // Switches the screen to its photo-chosen look: a new background image and a yellow
        // rounded confirm button.
        bgImage.setImageResource(R.mipmap.tx);
        ImageUtils.displayImage(mContext,localPath,perImage);
        uploadConfirm.setBackgroundResource(R.drawable.btn_yellow_round_bg);
    }

    @Override
    public void onUploadSuccess() {

    }

    @Override
    public void showUserInfo(PerfectUserInfo userInfo) {

    }

    @Override
    public void onNextStep() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Hands permission results straight to the presenter, which started the camera or album
     * request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ((UploadHeaderPresenter)mPresenter).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo picker's result goes to the presenter after the default handling.
        super.onActivityResult(requestCode, resultCode, data);
        ((UploadHeaderPresenter)mPresenter).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Uses TextUtils.isEmpty, so a missing or empty "avatarUrl" extra leaves the field null
        // and confirm still asks for an upload.
        String imageUrl = getIntent().getExtras().getString("avatarUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            this.avatarUrl = imageUrl;
            // A URL that is already known is loaded remotely with Glide; new picks from showAvatar
            // show the local file instead.
            Glide.with(mContext).load(avatarUrl).into(perImage);
        }
    }

    @OnClick({R.id.up_back, R.id.per_image, R.id.upload_confirm,R.id.bg_image})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.up_back:
                //返回
                openActivityWitchAnimation(PerfectActivity.class);
                // Finishing after opening PerfectActivity keeps this screen off the back stack.
                finish();
                break;
            case R.id.per_image:
                // The theme is set before the sheet is built so that the sheet picks up the iOS7
                // style.
                setTheme(R.style.ActionSheetStyleiOS7);
                // The options are cancel ("取消"), take a photo ("拍一张") and choose from the album
                // ("相册选择"), and the presenter gets the tapped option's index unchanged.
                ActionSheet.createBuilder(mContext, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("拍一张", "相册选择")
                        .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        ((UploadHeaderPresenter)mPresenter).onPhotoSourceSelected(index);
                    }
                }).show();
                break;
            case R.id.upload_confirm:
                if (this.avatarUrl == null) {
                    ToastUtils.showToast(mContext, "请上传您的头像");
                } else {
                    // Reuses the incoming extras bundle, so values from earlier screens carry
                    // forward and avatarUrl is added or overwritten.
                    Bundle extras = getIntent().getExtras();
                    extras.putString("avatarUrl", avatarUrl);
                    openActivity(MusicStyleActivity.class, extras);
                }

                break;
        }
    }

    /**
     * The binding attaches this no-argument handler to the root view, where a click does nothing.
     */
    @OnClick
    public void onViewClicked() {
    }
}
