/*
 * Declares the interfaces that split a profile-editing screen between a view and a presenter.
 * DragView pairs with DragPresenter, and PresenterCallbacks pairs with ViewCallbacks, covering
 * photo upload and cropping, permission checks, loading user info, music styles and saving. Only
 * the method signatures are fixed here. Photo maps use Integer keys and profile fields use String
 * keys.
 */
package com.tormedor.drag.contract;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.tormedor.bean.UseBean;

import java.util.Map;

public class DragContract {

    public interface PresenterCallbacks {

        void onPermissionDenied();

        void onPhotosSaved();

        /**
         * onStop2 and onDestroy2 are called from nowhere. The "2" suffix keeps them apart from the
         * platform's lifecycle callbacks.
         */
        void onStop2();

        void onDestroy2();

        void onSaveConfirmed();

        void beginCrop(Intent intent);

        void handleCropResult(Intent intent);

        void showMusicStyles(Map<Integer, String> styles);

        void showUser(UseBean user);

        void setImage(String url, boolean isLocal);

        void onPermissionGranted();

        void onSaveFailed();

        void onSaveSucceeded();

    }

    public interface ViewCallbacks {
        void saveProfile(Map<String, String> infos, Map<Integer, String> activePhotos);

        void uploadPhoto(String localPath, String fileName);

        void savePhotos(Map<Integer, String> activePhotos);

        void loadUserInfo();

        void showMusicStyleDialog();

        void showSaveConfirmDialog();

        void requestPhotoPermissions(int source);

        /**
         * Has the same parameters as Activity.onRequestPermissionsResult, so an activity can
         * forward its call unchanged.
         */
        void onPermissionResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults);

        /**
         * Matches Activity.onActivityResult's parameters so the call can be forwarded directly.
         */
        void onActivityResult(final int requestCode, final int resultCode, final Intent data);
    }

    /**
     * The view side of drag.prsenter.DragPresenter.
     */
    public interface DragView {
        void beginCrop(Intent data);

        void handleCropResult(Intent data);

        void ComitImageSuccess(String path, boolean isLocal);

        void PermissSuccess();

        void PermissFaile();

        void ComitAllSuccess();

        void UpData();

        void ComitSuccess();

        void GetUserInfoSuccess(UseBean user);

        void SetMusicStyle(Map<Integer, String> styles);

        void SaveOnClick();
    }

    public interface DragPresenter {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * position is a String here, while the other methods key photos by Integer.
         */
        void ComitImage(String path, String position);

        void CheckPermiss(int type);

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

        void ComitImageList(Map<Integer, String> paths);

        void clickReport();

        void OnActivityFinish();

        void UpdateData(Map<String, String> maps, Map<Integer, String> imagePath);

        void GetMyUserInfo();
    }
}
