/*
 * Drives a profile editing screen: it routes gallery, camera and crop results to the view, uploads
 * a chosen photo, loads the user's profile, saves edits through RetrofitManager, and opens the
 * music style and save confirmation dialogs. Each network call wraps its reply in an anonymous
 * BaseProgressSubscriber whose success or error handler calls back into mView, which comes from
 * BasePresenter. Both dialogs take this presenter as their click listener, so onClick relies on
 * the dialog fields that showMusicStyleDialog and showSaveConfirmDialog set. A successful save
 * also replaces the stored user in UserInfoManager.
 */
package com.tormedor.drag.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tormedor.R;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.PerfectUserInfo;
import com.tormedor.bean.UpImageBean;
import com.tormedor.bean.UseBean;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.drag.contract.DragContract;
import com.tormedor.drag.dialog.MakeSureDialog;
import com.tormedor.drag.view.DoubleSelectDialog;
import com.tormedor.drag.view.MusicStyleDialog;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.image.ImagePicker;
import com.tormedor.utils.permissutils.PermissUtils;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 编辑资料的Presenter
 */

public class DragPresenter extends BasePresenter<DragContract.PresenterCallbacks> implements View.OnClickListener, DragContract.ViewCallbacks {
    private DoubleSelectDialog selectDialog;
    private MusicStyleDialog musicStyleDialog;
    /**
     * Set by showSaveConfirmDialog and dismissed by onClick when its dialog_save button is
     * pressed.
     */
    private MakeSureDialog makeSureDialog;
    private String logTag = DragPresenter.class.getSimpleName();
    /**
     * Used for the dialogs, toasts, progress subscribers and token lookups, and cast to Activity
     * on the camera crop path.
     */
    private Context context;

    public DragPresenter(Context context) {
        this.context = context;
    }

    /**
     * Acts only when resultCode is RESULT_OK, so a cancelled or failed result for any request code
     * is ignored. Gallery results go to the view to crop, camera results are cropped through
     * ImagePicker, and crop results are handed to the view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ImagePicker.REQUEST_GALLERY) {
                // --------------选择相册
                if (data.getData() != null) {
                    if (mView != null) {
                        mView.beginCrop(data);
                    }
                }
            } else if (requestCode == ImagePicker.REQUEST_CAMERA) {
                // -------------选择照相
                if (data != null && data.getData() != null) {
                    // When the camera returns no intent or no data URI, the photo is read from the fixed file
                    // Xc.png in the image dir, so the capture must have been written there under
                    // that name.
                    ImagePicker.cropImage(data.getData(), context);
                } else {
                    Uri imageUri = Uri.fromFile(new File(FileUtils.getImageDir(), "Xc.png"));
                    // The cast throws ClassCastException if the presenter was built with a context
                    // that is not an Activity.
                    ImagePicker.startCrop((Activity) context, imageUri);
                }
            } else if (requestCode == ImagePicker.REQUEST_CROP) {
                mView.handleCropResult(data);
            }
        }
    }

    /**
     * 上传照片，上传期间先显示本地地址
     */
    @Override
    public void uploadPhoto(String localPath, String fileName) {
        // The upload runs in the background. The local url is shown at once with isLocal true, then
        // replaced by the server avatar URL with isLocal false when the upload succeeds.
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(context) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleUploadResult((UpImageBean) o);
            }

            public void handleUploadResult(UpImageBean bean) {
                if (mView != null) {
                    //上传头像后显示
                    mView.setImage(bean.getDatabody().getAvatarUrl(), false);
                }
            }

            // A failed upload only writes a log line, so the view keeps showing the local image
            // set below.
            @Override
            public void onDataError(String s) {
                Log.e(logTag, "ComitImage onDataError:" + s);
            }
        };
        Uri uri = Uri.parse(localPath);
        // localPath must parse to a URI that ImagePicker can turn into a file path for the upload.
        File file = new File(ImagePicker.getPath(uri, context));
        Log.d("DragPresenter", "file:" + file);
        // The request carries the caller's fileName and the MD5 token from UserUtils, and its
        // reply reaches handleUploadResult or onDataError above.
        RetrofitManager.getInstance().requestMessageImage(subscriber, fileName, file, UserUtils.getMD5Token(context));
        if (mView != null) {
            mView.setImage(localPath, true);
        }

    }

    /**
     * 请求权限：0为相机和存储权限，其他为存储权限
     */
    @Override
    public void requestPhotoPermissions(int source) {
        if (source == 0) {
            PermissUtils.CheckPermiss(context, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            PermissUtils.CheckPermiss(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 当有权限授权时的监听指令
     *
     * @param requestCode  请求码
     * @param permissions  哪些权限
     * @param grantResults 是否允许
     */
    @Override
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissUtils decides from the grant results which listener method runs, so the view
        // learns only success or failure, not which permission was refused.
        PermissUtils.RequestPermissionsResult(context, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                if (mView != null) {
                    mView.onPermissionGranted();
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (mView != null) {
                    mView.onPermissionDenied();
                }
            }
        });
    }

    @Override
    public void savePhotos(Map<Integer, String> photos) {
        if (mView != null) {
            mView.onPhotosSaved();
        }
    }
    /**
     * 显示音乐风格选择框
     */
    @Override
    public void showMusicStyleDialog() {
        // A new dialog is made on each call, and onClick reads this field, so tv_affirm clicks
        // assume showMusicStyleDialog has run.
        musicStyleDialog = new MusicStyleDialog(context, this);
        musicStyleDialog.show();
    }

    /**
     * 保存修改后的个人信息资料
     */
    @Override
    public void saveProfile(Map<String, String> infos, Map<Integer, String> photo) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(context) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleUpdateResult((PerfectUserInfo) o);
            }

            // Builds a fresh UserInfo from the server's databody but keeps the stored token and
            // userNo, and keeps the stored phone when the reply's phone is empty. Birthday is
            // filled with the age as text, so age 25 is stored as "25", and sex 1 becomes "1".
            public void handleUpdateResult(PerfectUserInfo bean) {
                PerfectUserInfo.DatabodyBean databody = bean.getDatabody();
                // When databody is null the stored user is left unchanged, yet the view is still
                // told the save succeeded.
                if (databody != null) {
                    UserInfo userInfo = UserUtils.getUserInfo(context);
                    UserInfo user = new UserInfo();
                    user.setToken(userInfo.getToken());
                    user.setSex(Short.toString(databody.getSex()));
                    user.setNickname(databody.getNickname());
                    user.setAvatarUrl(databody.getAvatarurl());
                    user.setIsnew(databody.isIsnew());
                    user.setBirthday(Integer.toString(databody.getAge()));
                    if (TextUtils.isEmpty(databody.getPhone())) {
                        user.setPhone(userInfo.getPhone());
                    } else {
                        user.setPhone(databody.getPhone());
                    }
                    user.setWytoken(databody.getWytoken());
                    user.setImages(databody.getImages());
                    user.setUserId(databody.getUserId());
                    user.setAge(databody.getAge());
                    user.setUserNo(userInfo.getUserNo());
                    UserInfoManager.getInstance().setUserInfo(user, true);
                }
                if (mView != null) {
                    mView.onSaveSucceeded();
                }
            }

            // A failed save notifies the view, logs the message and shows a toast.
            @Override
            public void onDataError(String s) {
                if (mView != null)
                    mView.onSaveFailed();
                Log.e(logTag, "onDataSuccess:" + s);
                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
            }
        };
        // A key missing from infos gives null, which is sent as an empty string in the request
        // below.
        String nickname = infos.get("name");//昵称
        String gender = infos.get("gender");
        String constellation = infos.get("constellation");//星座
        String city = infos.get("city");//城市
        String province = infos.get("province");//省份
        String signature = infos.get("signature");//签名
        String style = infos.get("style");
        Log.d(logTag, "UpdateData: " + city);
        // Only keys 0 to size-1 are read, and each present entry gets a trailing comma:
        // {0:"a",1:"b"} gives "a,b,", while {0:"a",2:"c"} reads keys 0 and 1 and gives "a,".
        String strphoto = "";
        for (int i = 0; i < photo.size(); i++) {
            if (photo.get(i) != null)
                strphoto += photo.get(i).toString() + ",";
        }
        // The avatar sent is the stored one from UserUtils, not a value from infos.
        RetrofitManager.getInstance().requestMessagePerfect(subscriber,
                nickname == null ? "" : nickname,//昵称
                constellation == null ? "" : constellation,//星座
                gender == null ? "" : gender,//性别
                strphoto,
                style == null ? "" : style,
                UserUtils.getMD5Token(context),
                UserUtils.getAvataUrl(context),
                province == null ? "" : province,//省份
                city == null ? "" : city,//城市
                signature == null ? "" : signature//签名
        );
    }

    /**
     * 获取并显示用户信息
     */
    @Override
    public void loadUserInfo() {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(context, 1) {
            @Override
            public void onDataSuccess(Object o) throws IOException {
                showUserInfo((UseBean) o);
            }

            public void showUserInfo(UseBean bean) {
                // Any exception thrown by showUser is logged and not rethrown.
                try {
                    if (mView != null)
                        mView.showUser(bean);
                } catch (Exception e) {
                    Log.e(logTag, "showUser error", e);
                }
            }

            @Override
            public void onDataError(String s) {
                // A failed load is only logged, and the view is not told.
                Log.e(logTag, "GetMyUserInfo onDataError:" + s);
            }
        };
        RetrofitManager.getInstance().getUserInfo(subscriber, UserUtils.getMD5Token(context));
    }

    /**
     * 显示保存确认框
     */
    @Override
    public void showSaveConfirmDialog() {
        // A new dialog is built on each call with this presenter as its save button listener,
        // replacing the field that onClick dismisses.
        makeSureDialog = new MakeSureDialog(context, this);
        makeSureDialog.show();
    }

    //---------------------------------------------------------------------------------点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_affirm:
                //确定按钮
                mView.showMusicStyles(musicStyleDialog.getSelectedStyle());
                musicStyleDialog.dismiss();
                break;
            case R.id.dialog_save:
                //保存按钮
                makeSureDialog.dismiss();
                mView.onSaveConfirmed();
                break;
        }
    }
}
