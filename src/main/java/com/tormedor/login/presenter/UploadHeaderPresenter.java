/*
 * Runs the avatar change in three calls that the screen must make in order. onPhotoSourceSelected
 * records the source and asks for permissions. onRequestPermissionsResult then opens the camera or
 * the gallery. onActivityResult first starts cropping, and on the crop result uploads the file.
 * The photoSource field carries the choice from the first call to the second, so a selection must
 * come first. The context is cast to Activity to open the picker and the cropper, so it has to be
 * one.
 */
package com.tormedor.login.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UpImageBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.login.contract.UploadHeaderContract;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.FileUtils;
import com.tormedor.utils.image.ImagePicker;
import com.tormedor.utils.permissutils.PermissUtils;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

/**
 * Avatar upload: asks for the permissions of the chosen source (0 camera, 1 album), takes or picks
 * the picture, crops it and uploads it; the view then gets the local path and the server URL.
 */
public class UploadHeaderPresenter extends BasePresenter<UploadHeaderContract.UploadHeaderView> {
    private final Context context;
    /**
     * Source from the last onPhotoSourceSelected call: 0 means camera and any other value means
     * gallery. It stays 0 until a selection is made.
     */
    private int photoSource;

    public UploadHeaderPresenter(Context context) {
        this.context = context;
    }

    public void onPhotoSourceSelected(int source) {
        photoSource = source;
        // The camera path also asks for CAMERA. Any non-zero source asks only for the storage
        // pair.
        if (source == 0) {
            PermissUtils.CheckPermiss(context, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            PermissUtils.CheckPermiss(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissUtils.RequestPermissionsResult(context, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                if (photoSource == 0) {
                    ImagePicker.takePhoto((Activity) context);
                } else {
                    ImagePicker.openGallery((Activity) context);
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // mView can be null once the view has detached, so every callback checks it before
                // use.
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped without touching the view.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A camera result that carries a content URI is cropped like a gallery pick. A camera
        // result without one falls to the next branch, which crops the fixed file Xc.png in the
        // image directory.
        if (requestCode == ImagePicker.REQUEST_GALLERY || (requestCode == ImagePicker.REQUEST_CAMERA && data != null && data.getData() != null)) {
            ImagePicker.cropImage(data.getData(), context);
        } else if (requestCode == ImagePicker.REQUEST_CAMERA) {
            ImagePicker.startCrop((Activity) context, Uri.fromFile(new File(FileUtils.getImageDir(), "Xc.png")));
        } else if (requestCode == ImagePicker.REQUEST_CROP) {
            // Index 0 of the crop result is the local path, which is uploaded and later shown.
            // Index 1 is passed as the second upload argument.
            List<String> crop = ImagePicker.getCropResult(data);
            final String path = crop.get(0);
            BaseProgressObservable<UpImageBean> callback = new BaseProgressObservable<UpImageBean>(context) {
                @Override
                public void onDataSuccess(UpImageBean bean) {
                    String avatarUrl = bean.getDatabody().getAvatarUrl();
                    // The URL is stored through UserUtils before the view check, so it is kept
                    // even if the view has gone.
                    UserUtils.setAvataUrl(context, avatarUrl);
                    if (mView != null) {
                        mView.showAvatar(path, avatarUrl);
                    }
                }

                @Override
                public void onDataError(String msg) {
                    if (mView != null) {
                        mView.showError(msg);
                    }
                }
            };
            RetrofitManager.getInstance().requestMessageImage(callback, crop.get(1), new File(path), UserUtils.getMD5Token(context));
        }
    }
}
