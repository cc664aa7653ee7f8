/*
 * Drives the profile-completion screen: it collects an avatar image, a birthday, a sex choice and
 * a nickname check, and reports each result to the attached view. Picking an avatar runs in three
 * stages. A click or onPhotoSourceChosen records pickSource and asks for permissions.
 * onRequestPermissionsResult then opens the camera or gallery. onActivityResult sends the returned
 * image to cropping and finally uploads the cropped file. The uploaded URL is kept in avatarUrl
 * and saved through UserUtils. The context is cast to Activity in several places, so it must be an
 * Activity.
 */
package com.tormedor.login.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.tormedor.R;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UpImageBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.login.contract.DatePopupHelper;
import com.tormedor.login.contract.PerfectInfoContract;
import com.tormedor.login.contract.ResultCallback;
import com.tormedor.login.dialog.MakeSexDialog;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.image.ImagePicker;
import com.tormedor.utils.permissutils.PermissUtils;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AvatarPresenter extends BasePresenter<PerfectInfoContract.PerfectInfoView> implements View.OnClickListener, PerfectInfoContract.PerfectInfoPresenter, ResultCallback {


    private String tag = AvatarPresenter.class.getSimpleName();
    private Context context;
    /**
     * Which picker to open once permissions are granted: 0 is the camera, 1 is the gallery, and
     * any other value only hides loading. It starts at 2 so that a permission result arriving
     * before any choice, such as the one asked for in start, opens nothing.
     */
    private int pickSource = 2;
    private String avatarUrl = null;
    private List<String> pendingPaths;
    /**
     * Set to 0 by onGirlClicked and 1 by onBoyClicked; 2 means no choice has been made yet.
     */
    private int sex = 2;
    private DatePopupHelper picker;
    private String nickname;
    private MakeSexDialog sexDialog;

    public AvatarPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        PermissUtils.CheckPermiss(context,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, including the user backing out, are ignored for all three
        // request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ImagePicker.REQUEST_GALLERY) {
                // 从相册选择头像
                Uri pickUri = data.getData();
                // A null URI leaves the avatar unchanged and starts no crop.
                if (pickUri != null) {
                    //获取图片的uri
                    ImagePicker.cropImage(pickUri, context);
                }
            } else if(requestCode == ImagePicker.REQUEST_CAMERA) {
                //从摄像机获取头像
                if (data != null && data.getData() != null) {
                    ImagePicker.cropImage(data.getData(), context);
                } else {
                    // When the camera returns no data URI, the photo is expected in the image
                    // directory as "Xc.png". Cropping starts from that file.
                    File file = new File(FileUtils.getImageDir(), "Xc.png");
                    Uri outputUri = Uri.fromFile(file);
                    ImagePicker.startCrop((Activity) context, outputUri);
                }
            } else if ( requestCode == ImagePicker.REQUEST_CROP) {

                //图片裁剪
                    //更改头像UI
                    final String path = ImagePicker.getCropResult(data).get(0);
                    // getCropResult is read twice: index 0 is the cropped image's path as a URI
                    // string, parsed below, and index 1 is the name sent with the upload.
                    final String imageName = ImagePicker.getCropResult(data).get(1);
                    if (mView != null){
                        // The local image is shown before the upload starts, so the view updates
                        // even if the upload later fails.
                        mView.showLocalAvatar(path);
                    }
                BaseProgressSubscriber callback = new BaseProgressSubscriber(context) {

                        @Override
                        public void onDataSuccess(Object model) throws IOException {
                            onUpImageSuccess((UpImageBean) model);
                        }

                        public void onUpImageSuccess(UpImageBean model){
                            // avatarUrl is set only here, from the server response, and is also
                            // saved through UserUtils, which MusicStylePresenter reads back with
                            // getAvataUrl when it saves the profile.
                            avatarUrl = model.getDatabody().getAvatarUrl();
                            UserUtils.setAvataUrl(context,avatarUrl);
                            if (mView != null){
                                mView.showUploadedAvatar(path,avatarUrl);
                            }
                        }

                        @Override
                        public void onDataError(String error) {
                            Log.e(tag, "onDataSuccess:" +error);
                            // onNicknameTaken is the nickname-check result (it clears
                            // nicknameAvailable), so the upload failure is only shown.
                            ToastUtils.show(context, error);
                        }
                    };

                   // path is a URI string, so it is parsed and resolved back to a file path; the
                   // upload sends that File together with imageName and the user's MD5 token.
                   File imageFile = new File(ImagePicker.getPath(Uri.parse(path),context));
            RetrofitManager.getInstance().requestMessageImage(callback,imageName,imageFile,UserUtils.getMD5Token(context));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissUtils gives the grant result to this listener, and what opens depends on
        // pickSource as set by the latest choice.
        PermissUtils.RequestPermissionsResult(context, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                if (pickSource == 0) {
                    //从相机获取头像
                    ImagePicker.takePhoto((Activity) context);
                } else if (pickSource == 1) {
                    //从相册获取头像
                    ImagePicker.openGallery((Activity) context);
                } else {
                    //取消Loading动画
                    if ( mView != null){
                        // This runs only when no photo source has been chosen since construction,
                        // for example after the request made in start.
                        mView.hideLoading();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode) {
                //取消Loading动画
                if ( mView != null){
                    // On denial nothing is opened, whatever pickSource holds.
                    mView.hideLoading();
                }
            }
    });

    }

    @Override
    public void onPhotoSourceChosen(int source) {
        requestPhotoPermissions(source);
    }

    //请求头像权限
    public void requestPhotoPermissions(int source) {
        // 0 means camera and needs CAMERA plus storage; any other value is treated as gallery and
        // asks only for storage.
        if (source == 0) {
            pickSource = 0;
            PermissUtils.CheckPermiss(context,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            pickSource = 1;
            PermissUtils.CheckPermiss(context, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE );
        }
    }

    @Override
    public void showBirthdayPicker(View v, String birthday) {
        //初始化生日
        picker = new DatePopupHelper((Activity) context, this, 0, birthday != null && !birthday.isEmpty() ? birthday : "1994-4-10");
        if (context != null){
            //不为空就添加生日
            picker.show();
        }
    }

    @Override
    public void onGirlClicked() {
        sex = 0;
    }

    @Override
    public void onBoyClicked() {
        sex = 1;
    }

    @Override
    public void submitInfo(String birthday, String nickname) {
    }

    @Override
    public void showSexDialog() {
        //设置性别弹窗
        if (sexDialog == null){
            // The dialog is created once and reused on later calls, with this presenter as its
            // listener.
            sexDialog = new MakeSexDialog(context, this);
        }
        sexDialog.show();
    }

    @Override
    public void checkNickname(final String nickname) {

        BaseProgressSubscriber callback = new BaseProgressSubscriber(context,1) {

            @Override
            public void onDataSuccess(Object model) throws IOException {
                // A success result only tells the view the nickname is available; the returned
                // String itself is not used.
                onUploadSuccess((String) model);
            }

            public void onUploadSuccess(String model){
                if (mView != null){
                    mView.onNicknameAvailable();
                }
            }

            @Override
            public void onDataError(String error) {
                Log.d(tag, "onDataError: "+error);
                if (mView != null){
                    mView.onNicknameTaken(error);
                }

            }
        };
                    // On success the view's onNicknameAvailable is called. On failure the server's message
                    // goes to onNicknameTaken.
                    RetrofitManager.getInstance().checkNickname(callback, UserUtils.getMD5Token(context),nickname);
            }
    @Override
    public void onClick(View v) {
        // Handles clicks from the photo-source and sex dialogs; take_photo and up_photo set
        // pickSource and permissions exactly as requestPhotoPermissions does for 0 and 1.
        switch (v.getId()) {
            case R.id.take_photo:
                pickSource = 0;
                PermissUtils.CheckPermiss(context, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.up_photo:
                pickSource = 1;
                PermissUtils.CheckPermiss(context, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE );
                break;
            case R.id.think:
                // sexDialog is created only in showSexDialog, so this case relies on that dialog
                // having been shown first.
                sexDialog.dismiss();
                break;
            default:
                break;
        }
    }

    public void onSexDialogClosed() {

    }

    @Override
    public void onResult(String result) {
        if (mView != null){
            // Called with the chosen birthday string, which goes to the view unchanged.
            mView.showBirthday(result);
        }
    }

}
