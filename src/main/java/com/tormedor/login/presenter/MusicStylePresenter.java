/*
 * Loads the music styles the user can choose from, then submits the completed profile together
 * with the chosen styles. loadStyles fetches the styles with the user's MD5 token and hands them
 * to the view. saveMusicSelection sends nickname, birthday, sex, avatar and styles in one request.
 * On success it stores a local UserInfo copy. When the response carries both a user id and a
 * wytoken, it also fills the UserInfoManager singleton and saved preferences before marking the
 * user logged in.
 */
package com.tormedor.login.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.MusicStyleBean;
import com.tormedor.bean.PerfectUserInfo;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.login.contract.MusicContract;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MusicStylePresenter extends BasePresenter<MusicContract.MusicView> implements MusicContract.MusicPresenter {

    private Context context;
    private String tag  = "MusicStylePresenter";

    public MusicStylePresenter(Context context) {
        this.context = context;
    }
    @Override
    public void loadStyles() {
        BaseProgressSubscriber callback = new BaseProgressSubscriber(context) {

            @Override
            public void onDataSuccess(Object model) throws IOException {
                onStylesLoaded((MusicStyleBean) model);
            }

            public void onStylesLoaded( MusicStyleBean styles){

                Log.d(tag, "onDataSuccess: "+styles.toString());
                if (mView != null){
                    //显示风格界面
                    mView.showStyles(styles);
                }
            }
            // Load failures reach neither the view nor the user.
            @Override
            public void onDataError(String msg) {
            }
        };


        RetrofitManager.getInstance().requestMusicStyle(UserUtils.getMD5Token(context),callback);
    }

    @Override
    public void saveMusicSelection(String nickname, String birthday, String sex, String avatarUrl, StringBuilder builder) {

        SimpleDateFormat sd = new SimpleDateFormat("yyyy");
        String date = sd.format(new Date(System.currentTimeMillis()));

        // This local copy is written to preferences under "userinfo" once the request succeeds.
        final UserInfo userinfo = new UserInfo();
        // The avatar here comes from the URL saved by UserUtils, not from the avatarUrl parameter;
        // both values are sent in the request below.
        userinfo.setAvatarUrl(UserUtils.getAvataUrl(context));
        userinfo.setBirthday(birthday);
        userinfo.setNickname(nickname);
        userinfo.setSex(sex);
        userinfo.setToken(UserUtils.getMD5Token(context));
        // The chosen styles arrive as a StringBuilder and are stored and sent as its current
        // string.
        userinfo.setUserstyles(builder.toString());

        BaseProgressSubscriber callback = new BaseProgressSubscriber(context) {

            @Override
            public void onDataSuccess(Object model) throws IOException {
                PerfectUserInfo user = (PerfectUserInfo)model;
                // Stored before handleUserInfo runs, so it is written even when the response lacks
                // a user id or wytoken.
                SpUtils.put(context,"userinfo",userinfo);
                handleUserInfo(user);
            }

            public void handleUserInfo( PerfectUserInfo user){
                // Both fields must be non-null; otherwise the singleton and the userId and wytoken
                // preferences keep their old values, yet login still goes ahead below.
                if( user.getDatabody().getUserId()!=null && user.getDatabody().getWytoken()!=null){
                    UserInfo newUser = new UserInfo();
                    newUser.setToken(user.getDatabody().getToken());
                    newUser.setSex(Short.toString(user.getDatabody().getSex()));
                    newUser.setNickname(user.getDatabody().getNickname());
                    newUser.setAvatarUrl(user.getDatabody().getAvatarurl());
                    newUser.setIsnew(user.getDatabody().isIsnew());
                    // The birthday field receives the server's age as text, so an age of 30
                    // becomes "30".
                    newUser.setBirthday(Integer.toString(user.getDatabody().getAge()));
                    newUser.setPhone(user.getDatabody().getPhone());
                    newUser.setWytoken(user.getDatabody().getWytoken());
                    newUser.setImages(user.getDatabody().getImages());
                    newUser.setUserId(user.getDatabody().getUserId());
                    newUser.setUserNo(user.getDatabody().getUserNo());

                    //存入到单例中
                    UserInfoManager.getInstance().setUserInfo(newUser,true);
                    SpUtils.put(context,"userId",user.getDatabody().getUserId());
                    SpUtils.put(context,"wytoken",user.getDatabody().getWytoken());
                    UserUtils.setIsNew(context,user.getDatabody().isIsnew());
                }
                // Runs for every successful response, whether or not the user data above was
                // stored.
                UserUtils.login(context);
                if ( mView != null){
                    mView.showLoading();
                }

            }

            @Override
            public void onDataError(String msg) {
                Log.e(tag, "onDataSuccess:"+msg);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        // Sends both the avatarUrl argument and the URL saved in UserUtils, along with the styles
        // string and the MD5 token.
        RetrofitManager.getInstance().requestMessagePerfect(callback,nickname,birthday,sex,avatarUrl,builder.toString(), UserUtils.getMD5Token(context),UserUtils.getAvataUrl(context),"","","");



    }

    /**
     * Subtracts the year part of birthday from str, where the year is the text before the first
     * '-'. For example, str "2024" and birthday "1994-4-10" give 2024 - 1994 = "30". With no '-'
     * the substring is empty and parseInt throws NumberFormatException.
     */
    private String calculateAge(String str,String birthday) {
        int age = Integer.parseInt(str);
        char[] chars = birthday.toCharArray();
        // 取第一个 '-' 之前的部分，没有 '-' 时为空串
        int end = 0;
        for (int i = 0;i<chars.length;i++){
            if (chars[i] == '-'){
                end = i;
                break;
            }
        }
        return Integer.toString( age -Integer.parseInt(birthday.substring(0,end)));
    }
}
