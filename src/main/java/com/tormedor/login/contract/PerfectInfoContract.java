package com.tormedor.login.contract;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.tormedor.bean.PerfectUserInfo;

/**
 * 完善信息契约接口
 */
public class PerfectInfoContract {

    /**
     * 完善信息视图接口
     */
    public interface PerfectInfoView {
        // 显示用户信息
        void showUserInfo(PerfectUserInfo userInfo);
        
        // 显示生日
        void showBirthday(String birthday);
        
        // 保存成功
        void onSaveSuccess();
        
        // 昵称不可用
        void onNicknameTaken(String message);
        
        // 昵称可用
        void onNicknameAvailable();
        
        // 完成操作
        void onFinish();
        
        // 显示加载中
        void showLoading();
        
        // 隐藏加载
        void hideLoading();
        
        // 显示本地头像
        void showLocalAvatar(String path);
        
        // 显示上传后的头像
        void showUploadedAvatar(String localPath, String avatarUrl);
    }
    
    /**
     * 完善信息Presenter接口
     */
    public interface PerfectInfoPresenter {
        // 初始化数据
        void start();
        
        // 提交信息
        void submitInfo(String key, String value);
        
        // 显示生日选择器
        void showBirthdayPicker(View view, String birthday);
        
        // 选择头像来源
        void onPhotoSourceChosen(int source);
        
        // 请求权限结果回调
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, 
                                     @NonNull int[] grantResults);
        
        // Activity结果回调
        void onActivityResult(int requestCode, int resultCode, Intent data);
        
        // 选择女生
        void onGirlClicked();
        
        // 检查昵称
        void checkNickname(String nickname);
        
        // 选择男生
        void onBoyClicked();
        
        // 显示性别弹窗
        void showSexDialog();
    }
}
