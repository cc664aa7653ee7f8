/*
 * Groups the view side of the avatar upload step: loading and error feedback, the uploaded avatar,
 * loaded user info, and the next, skip and retry actions.
 */
package com.tormedor.login.contract;

import com.tormedor.bean.PerfectUserInfo;

/**
 * 上传头像契约接口
 */
public class UploadHeaderContract {

    public interface UploadHeaderView {
        void showLoading();

        void hideLoading();

        void showError(String message);

        void showMessage(String message);

        // 头像上传完成：本地路径与服务器地址
        void showAvatar(String localPath, String avatarUrl);

        void onUploadSuccess();

        void showUserInfo(PerfectUserInfo userInfo);

        void onNextStep();

        void onSkip();

        void onRetry();
    }
}
