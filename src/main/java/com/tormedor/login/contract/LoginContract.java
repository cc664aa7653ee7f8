/*
 * Presenter and view pair for login. The presenter starts platform login, asks for a message code
 * for a phone number, and receives activity results and teardown. The view gets back the platform
 * profile fields or the code response.
 */
package com.tormedor.login.contract;

import android.content.Intent;
import android.widget.ImageView;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginContract {
    public interface LoginPresenter {

        void getPlatformInfo(SHARE_MEDIA platform);

        void getMessageCode(String phone, ImageView imageView);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy(SHARE_MEDIA platform);
    }
    public interface LoginView {

        /**
         * Age is a boxed Integer, so it can be null.
         */
        void loginSuccess(SHARE_MEDIA platform, String openId, String nickName, String headimgurl, String access_token,String Unionid,String sex,Integer age);

        void getMessageCodeSuccess(String content);
    }
}
