/*
 * Declares the settings presenter's logout call and an empty view interface.
 */
package com.tormedor.setting.contract;

public class SettingContract {
   public interface SettingPresenter {
        /**
         * 退出登录
         */
        void dropout(String token);
    }
public interface SettingView{

    }
}
