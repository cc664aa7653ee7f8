package com.tormedor.drag.contract;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.tormedor.bean.UseBean;

import java.util.Map;

/**
 * Pairs the presenter-side callbacks with the view-side callbacks.
 */
public class DragContract {

    public interface PresenterCallbacks {

        /**
         * Lifecycle hooks take a "2" suffix and are forwarded by the host rather than called by
         * the platform.
         */
        void onResume2();

        void onPause2();

        void onStop2();

        void onDestroy2();

        void onStart2();

        void handleIntent(Intent intent);

        void handleNewIntent(Intent intent);

        void showPhotos(Map<Integer, String> photos);

        void showUser(UseBean user);

        void setFlag(String key, boolean flag);

        void onLoad();

        void onCreateView();

        void onClear();

    }

    public interface ViewCallbacks {
        void onDataChanged(Map<String, String> infos, Map<Integer, String> activePhotos);

        void onInfoChanged(String label, String content);

        void onPhotosChanged(Map<Integer, String> activePhotos);

        void onShow();

        void onRefresh();

        void onHide();

        void onPositionChanged(int progress);

        /**
         * Arguments mirror the platform's permission-result and activity-result callbacks.
         */
        void onPermissionResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults);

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
