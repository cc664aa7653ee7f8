package com.tormedor.net;

import com.tormedor.base.BaseBean;
import com.tormedor.bean.AboutAsBean;
import com.tormedor.bean.AgreeSingAgainBean;
import com.tormedor.bean.AgreestChoosenMusicBean;
import com.tormedor.bean.AnchorExitBean;
import com.tormedor.bean.AnswerResultBean;
import com.tormedor.bean.AppVisionBean;
import com.tormedor.bean.BottleChorusBean;
import com.tormedor.bean.BottleChorusPlayBean;
import com.tormedor.bean.BottleDetailByBottleIdBean;
import com.tormedor.bean.BottleDetailInfoBean;
import com.tormedor.bean.BottleListBean;
import com.tormedor.bean.CardBean;
import com.tormedor.bean.CheckBindPhoneAndPasswordBean;
import com.tormedor.bean.CheckPhoneBean;
import com.tormedor.bean.CheckPlayBean;
import com.tormedor.bean.EnterChatroomBean;
import com.tormedor.bean.EnvironmentBean;
import com.tormedor.bean.FaceUnityBean;
import com.tormedor.bean.FloaterMyBottleBean;
import com.tormedor.bean.FriendsApplyBean;
import com.tormedor.bean.FriendsBean;
import com.tormedor.bean.FunnyConnectBean;
import com.tormedor.bean.FunnyDisconnectBean;
import com.tormedor.bean.GetStageUserCountBean;
import com.tormedor.bean.GuesSongUserInfoBean;
import com.tormedor.bean.GuesssongGameInfoBean;
import com.tormedor.bean.InviteUserBean;
import com.tormedor.bean.LogFileBean;
import com.tormedor.bean.MatchRecord;
import com.tormedor.bean.MicExitBean;
import com.tormedor.bean.MusicDetailBySingIdBean;
import com.tormedor.bean.MusicStyleBean;
import com.tormedor.bean.OneMusicBean;
import com.tormedor.bean.OneMusicResultBean;
import com.tormedor.bean.OpenRoomBean;
import com.tormedor.bean.OtherFloaterBean;
import com.tormedor.bean.PerfectUserInfo;
import com.tormedor.bean.PhoneLoginBean;
import com.tormedor.bean.PpResultBean;
import com.tormedor.bean.PropBean;
import com.tormedor.bean.ReportForceQuitBean;
import com.tormedor.bean.RequestAddressBean;
import com.tormedor.bean.ScreenShotBean;
import com.tormedor.bean.SelectSongBean;
import com.tormedor.bean.SingBean;
import com.tormedor.bean.SingSucessBean;
import com.tormedor.bean.SongTabBean;
import com.tormedor.bean.ThirdPartyBean;
import com.tormedor.bean.TwoMusicResultBean;
import com.tormedor.bean.TwoMusicResultsBean;
import com.tormedor.bean.UpImageBean;
import com.tormedor.bean.UseBean;
import com.tormedor.bean.UserBottleMessageBean;
import com.tormedor.bean.UserInfoBean;
import com.tormedor.bean.UserListBean;
import com.tormedor.bean.UserStatusBean;
import com.tormedor.bean.VideoListBean;
import com.tormedor.bean.WhoSingsBean;
import com.tormedor.bean.chooseMusicBean;
import com.tormedor.bean.saveUserWishBottleBean;
import com.tormedor.guesssong.bean.MyUploadedVideoBean;
import com.tormedor.guesssong.bean.ProcessListBean;
import com.tormedor.guesssong.bean.RankingListBean;
import com.tormedor.guesssong.bean.UgcSearchSongBean;
import com.tormedor.guesssong.bean.UgcSongListBean;
import com.tormedor.guesssong.bean.VideoRoleBean;

import io.b.y;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * @desc:网络接口
 */

public interface ApiService {


    @POST("/user/checknickname")
    y<BaseBean<String>> checkNickname(@QueryMap Map<String, String> map);

    @POST("/music/updatematchrole")
    y<BaseBean<String>> updateMatchRole(@QueryMap Map<String, String> map);

    @POST("/user/advice")
    y<BaseBean<String>> submitAdvice(@QueryMap Map<String, String> map);

    @GET("/common/hurl")
    y<BaseBean<AboutAsBean>> getAboutUs(@QueryMap Map<String, String> map);

    @POST("/wylive/initchatroom")
    @FormUrlEncoded
    y<BaseBean<OpenRoomBean>> initChatRoom(@FieldMap Map<String, String> list);

    @POST("/music/invitesing")
    y<BaseBean<InviteUserBean>> inviteSing(@QueryMap Map<String, String> list);

    @POST("/music/ppresult")
    @FormUrlEncoded
    y<BaseBean<PpResultBean>> getPpResult(@FieldMap Map<String, String> list);

    @POST("/wylive/requestaddress")
    @FormUrlEncoded
    y<BaseBean<RequestAddressBean>> requestAddress(@FieldMap Map<String, String> list);

    @POST("/music/onemusic")
    @FormUrlEncoded
    y<BaseBean<OneMusicBean>> getOneMusic(@FieldMap Map<String, String> map);

    /**
     * This path differs from /music/twomusicresults below only by the trailing s. They are
     * separate endpoints with different response types, so neither one can be renamed to the
     * other.
     */
    @POST("/music/twomusicresult")
    @FormUrlEncoded
    y<BaseBean<TwoMusicResultBean>> getTwoMusicResult(@FieldMap Map<String, String> list);

    @POST("/music/onemusicresult")
    @FormUrlEncoded
    y<BaseBean<OneMusicResultBean>> getOneMusicResult(@FieldMap Map<String, String> list);

    @POST("/music/twomusicresults")
    @FormUrlEncoded
    y<BaseBean<TwoMusicResultsBean>> getTwoMusicResults(@FieldMap Map<String, String> list);

    @POST("/music/agreeSingAgain")
    @FormUrlEncoded
    y<BaseBean<AgreeSingAgainBean>> agreeSingAgain(@FieldMap Map<String, String> list);

    @POST("/music/singsuccess")
    @FormUrlEncoded
    y<BaseBean<SingSucessBean>> reportSingSuccess(@FieldMap Map<String, String> list);


    @POST("/user/verifycode")
    @FormUrlEncoded
    y<BaseBean<SingSucessBean>> verifyCode(@FieldMap Map<String, String> list);

    @POST("/wylive/enterChatRoom")
    @FormUrlEncoded
    y<BaseBean<EnterChatroomBean>> enterChatRoom(@FieldMap Map<String, String> list);

    /**
     * This and the next call are declared as GET, so their entries travel in the URL query string
     * rather than in a body.
     */
    @GET("/musicvideo/deletevideo")
    y<BaseBean<String>> deleteVideo(@QueryMap Map<String, String> list);

    @GET("/musicvideo/updatevideostatus")
    y<BaseBean<String>> updateVideoStatus(@QueryMap Map<String, String> list);


    @POST("/wylive/anchorexit")
    @FormUrlEncoded
    y<BaseBean<AnchorExitBean>> anchorExit(@FieldMap Map<String, String> list);

    @POST("/wylive/micexit")
    @FormUrlEncoded
    y<BaseBean<MicExitBean>> micExit(@FieldMap Map<String, String> list);

    @POST("/music/reportforcequit")
    @FormUrlEncoded
    y<BaseBean<ReportForceQuitBean>> reportForceQuit(@FieldMap Map<String, String> list);

    @POST("/bottle/saveUserWishBottle")
    @FormUrlEncoded
    y<BaseBean<saveUserWishBottleBean>> saveUserWishBottle(@FieldMap Map<String, String> map);

    @POST("/user/updateUserAvatarUrl")
    @FormUrlEncoded
    y<BaseBean<String>> updateUserAvatarUrl(@FieldMap Map<String, String> map);

    @GET("/bottle/getUserBottlesByUserId")
    y<BaseBean<FloaterMyBottleBean>> getUserBottles(@QueryMap Map<String, String> map);

    //合唱招募
    @GET("/bottle/getBottleChorusByBottleId")
    y<BaseBean<BottleChorusBean>> getBottleChorus(@QueryMap Map<String, String> map);

    @GET("/bottle/getChorusMusicList")
    y<BaseBean<SelectSongBean>> getChorusMusicList(@QueryMap Map<String, String> map);


    @GET("/music/getBootPageMusicList")
    y<BaseBean<SingBean>> getBootPageMusicList();

    @GET("/music/queryallmusicstyle")
    y<BaseBean<MusicStyleBean>> getMusicStyles(@QueryMap Map<String, String> map);

    /**
     * /funny/changeMusicList, /music/changeMusicList and /funny/changeFunnyMusicList are three
     * distinct paths. Keep the prefix and name exact when copying any of these declarations.
     */
    @POST("/funny/changeMusicList")
    @FormUrlEncoded
    y<BaseBean<String>> requestFunnyChangeMusicList(@FieldMap Map<String, String> map);

    @POST("/user/report")
    @FormUrlEncoded
    y<BaseBean<String>> reportUser(@FieldMap Map<String, String> map);

    @POST("/user/changePassword")
    @FormUrlEncoded
    y<BaseBean<String>> changePassword(@FieldMap Map<String, String> map);

    @POST("/funny/answerChangeMusicList")
    @FormUrlEncoded
    y<BaseBean<String>> answerFunnyChangeMusicList(@FieldMap Map<String, String> map);

    @GET("/common/getAppFaceUrl")
    y<BaseBean<PropBean>> getAppFaceUrl(@QueryMap Map<String, String> map);

    @GET("/imBook/userBottleMessage")
    y<BaseBean<UserBottleMessageBean>> getUserBottleMessage(@QueryMap Map<String, String> map);

    @GET("/user/checkBindPhoneAndPassword")
    y<BaseBean<CheckBindPhoneAndPasswordBean>> checkBindPhoneAndPassword(@QueryMap Map<String, String> map);

    @POST("/funny/downloadMusicError")
    @FormUrlEncoded
    y<BaseBean<String>> reportFunnyDownloadError(@FieldMap Map<String, String> map);

    @GET("/common/environment")
    y<BaseBean<EnvironmentBean>> getEnvironment(@QueryMap Map<String, String> map);

    @POST("/imBook/getMatchRecord")
    @FormUrlEncoded
    y<BaseBean<MatchRecord>> getMatchRecord(@FieldMap Map<String, String> map);

    @POST("/imBook/deleteMatchRecord")
    @FormUrlEncoded
    y<BaseBean<String>> deleteMatchRecord(@FieldMap Map<String, String> map);

    @POST("http://upload.app.example/file/uploadLog")
    @Multipart
    y<BaseBean<LogFileBean>> uploadLog(@PartMap Map<String, RequestBody> map);

    /**
     * 上传图片
     */
    @POST("http://upload.app.example/file/uploadImage")
    @Multipart
    y<BaseBean<ScreenShotBean>> uploadImage(@PartMap Map<String, RequestBody> map);

    @GET("/user/getUserinfoFew")
    y<BaseBean<UserInfoBean>> getUserInfoFew(@QueryMap Map<String, String> map);

    @POST("/game/queryUserInfo")
    y<BaseBean<GuesSongUserInfoBean>> queryGameUserInfo(@QueryMap Map<String, String> map);

    @POST("/game/useLife")
    y<BaseBean<String>> useLife(@QueryMap Map<String, String> map);

    @GET("/game/lifeInfo")
    y<BaseBean<GuesSongUserInfoBean>> getLifeInfo(@QueryMap Map<String, String> map);

    @GET("/game/bindUserNo")
    y<BaseBean<String>> bindUserNo(@QueryMap Map<String, String> map);

    @GET("/game/bonusList")
    y<BaseBean<RankingListBean>> getBonusList(@QueryMap Map<String, String> map);

    @GET("/game/queryHaiBao")
    y<BaseBean<GuesSongUserInfoBean>> queryHaiBao(@QueryMap Map<String, String> map);

    @GET("/game/processList")
    y<BaseBean<ProcessListBean>> getProcessList(@QueryMap Map<String, String> map);

    @POST("/game/playGame")
    y<BaseBean<GuesssongGameInfoBean>> playGame(@QueryMap Map<String, String> map);

    @POST("/game/answerResult")
    y<BaseBean<AnswerResultBean>> getAnswerResult(@QueryMap Map<String, String> map);

    @POST("/game/checkPlay")
    y<BaseBean<CheckPlayBean>> checkPlay(@QueryMap Map<String, String> map);

    @POST("/game/getStageUser")
    y<BaseBean<GetStageUserCountBean>> getStageUserCount(@QueryMap Map<String, String> map);

    @POST("/game/queryMusicList")
    y<BaseBean<UgcSongListBean>> queryGameMusicList(@QueryMap Map<String, String> map);

    // 获取其他人的漂流瓶
    @GET("/bottle/getDriftBottlesBySingId")
    y<BaseBean<OtherFloaterBean>> getDriftBottlesBySingId(@QueryMap Map<String, String> map);

    // 通过 bottleId 获取bottle 详情
    @GET("/bottle/getBottleDetailByBottleId")
    y<BaseBean<BottleDetailByBottleIdBean>> getBottleDetailByBottleId(@QueryMap Map<String, String> map);

    @GET("/bottle/getBottleChorusByChorusId")
    y<BaseBean<BottleChorusPlayBean>> getBottleChorusByChorusId(@QueryMap Map<String, String> map);

    @GET("/bottle/getBottleInfoById")
    y<BaseBean<BottleDetailInfoBean>> getBottleInfoById(@QueryMap Map<String, String> map);

    @GET("/bottle/getMusicCategoryTab")
    y<BaseBean<SongTabBean>> getMusicCategoryTab(@QueryMap Map<String, String> map);

    @POST("/user/cancelfriend")
    @FormUrlEncoded
    y<BaseBean<String>> cancelFriend(@FieldMap Map<String, String> map);

    @POST("/common/userNetworkState")
    @FormUrlEncoded
    y<BaseBean<String>> reportUserNetworkState(@FieldMap Map<String, String> map);

    @POST("/user/saveUserDeviceInfo")
    @FormUrlEncoded
    y<BaseBean<String>> saveUserDeviceInfo(@FieldMap Map<String, String> map);

    @POST("/music/changeMusicList")
    @FormUrlEncoded
    y<BaseBean<String>> changeMusicList(@FieldMap Map<String, String> map);

    @POST("/music/replyChangeMusicList")
    @FormUrlEncoded
    y<BaseBean<String>> replyChangeMusicList(@FieldMap Map<String, String> map);

    @GET("/common/forceUpdateApp")
    y<BaseBean<AppVisionBean>> forceUpdateApp(@QueryMap Map<String, String> map);

    @GET("/user/verifyPhone")
    y<BaseBean<String>> verifyPhone(@QueryMap Map<String, String> map);

    /**
     * This shares saveUserWishBottleBean with saveUserWishBottle, so a change to that type affects
     * both calls.
     */
    @POST("/bottle/saveUserDriftBottle")
    @FormUrlEncoded
    y<BaseBean<saveUserWishBottleBean>> saveUserDriftBottle(@FieldMap Map<String, String> map);

    @POST("/user/changePhone")
    @FormUrlEncoded
    y<BaseBean<String>> changePhone(@FieldMap Map<String, String> map);

    @POST("/user/updatePassword")
    @FormUrlEncoded
    y<BaseBean<String>> updatePassword(@FieldMap Map<String, String> map);

    @GET("/bottle/getAllBottleList")
    y<BaseBean<BottleListBean>> getAllBottleList(@QueryMap Map<String, String> map);

    @GET("/user/checkPhone")
    y<BaseBean<CheckPhoneBean>> checkPhone(@QueryMap Map<String, String> map);

    @GET("/bottle/getMusicDetailBySingId")
    y<BaseBean<MusicDetailBySingIdBean>> getMusicDetailBySingId(@QueryMap Map<String, String> map);

    @POST("/bottle/bottleReport")
    @FormUrlEncoded
    y<BaseBean<String>> reportBottle(@FieldMap Map<String, String> map);

    @GET("/funny/funnyConnect")
    y<BaseBean<FunnyConnectBean>> funnyConnect(@QueryMap Map<String, String> map);

    @GET("/funny/funnyDisconnect")
    y<BaseBean<FunnyDisconnectBean>> funnyDisconnect(@QueryMap Map<String, String> map);

    @GET("/funny/inviteDisconnect")
    y<BaseBean<FunnyDisconnectBean>> inviteDisconnect(@QueryMap Map<String, String> map);

    @POST("/funny/chooseMusic")
    @FormUrlEncoded
    y<BaseBean<chooseMusicBean>> chooseMusic(@FieldMap Map<String, String> map);

    @POST("/funny/agreestChoosenMusic")
    @FormUrlEncoded
    y<BaseBean<AgreestChoosenMusicBean>> agreestChoosenMusic(@FieldMap Map<String, String> map);

    @POST("/funny/downloadedMusic")
    @FormUrlEncoded
    y<BaseBean<String>> downloadedMusic(@FieldMap Map<String, String> map);

    @POST("/funny/changeFunnyMusicList")
    @FormUrlEncoded
    y<BaseBean<String>> changeFunnyMusicList(@FieldMap Map<String, String> map);

    @GET("/user/getBootPageUserCardList")
    y<BaseBean<UserListBean>> getBootPageUserCardList();

    @GET("/musicvideo/videolist_v2")
    y<BaseBean<VideoListBean>> getVideoList(@QueryMap Map<String, String> map);


    @POST("/game/queryMusicListByKey")
    y<BaseBean<UgcSearchSongBean>> queryMusicListByKey(@QueryMap Map<String, String> map);


    @POST("/game/queryQuestionList")
    y<BaseBean<MyUploadedVideoBean>> queryQuestionList(@QueryMap Map<String, String> map);


    /**
     * The data field is typed Void, so its only possible value is null. An onDataSuccess handler
     * for this call has nothing to read.
     */
    @POST("/game/delQuestion")
    y<BaseBean<Void>> delQuestion(@QueryMap Map<String, String> map);


    @GET("/game/queryRule")
    y<BaseBean<VideoRoleBean>> queryRule(@QueryMap Map<String, String> map);


    /**
     * Like delQuestion, the data is typed Void and is always null. Because this is declared as
     * GET, the entries travel in the URL query string.
     */
    @GET("/game/saveQuestion")
    y<BaseBean<Void>> saveQuestion(@QueryMap Map<String, String> map);

    @GET("/common/getAndroidFaceParam")
    y<BaseBean<FaceUnityBean>> getAndroidFaceParam();


    /**
     * 发送短信验证码
     */
    @POST("/message/sendsmscode")
    y<BaseBean<String>> sendSmsCode(@QueryMap Map<String, String> map);

    /**
     * 上传文件
     */
    @POST("/file/upload")
    @Multipart
    y<BaseBean<UpImageBean>> uploadFile(@PartMap Map<String, RequestBody> map);

    //手机号登录接口
    @POST("/user/loginbyphone")
    y<BaseBean<PhoneLoginBean>> loginByPhone(@QueryMap Map<String, String> map);

    @POST("/user/loginByPwd")
    y<BaseBean<PhoneLoginBean>> loginByPwd(@QueryMap Map<String, String> map);

    //第三方登录
    @POST("user/thirdPartyPlatformLogin")
    @FormUrlEncoded
    y<BaseBean<ThirdPartyBean>> thirdPartyLogin(@FieldMap Map<String, String> map);

    //完善个人信息
    @POST("/user/updateuserinfo")
    y<BaseBean<PerfectUserInfo>> updateUserInfo(@QueryMap Map<String, String> map);

    //PPgame
    @POST("/user/queryuserforpp")
    y<BaseBean<UserListBean>> queryUserForPp(@QueryMap Map<String, String> map);

    //我的信息
    @POST("/user/userinfo")
    y<BaseBean<UseBean>> getUserInfo(@QueryMap Map<String, String> map);

    @POST("/user/otheruserinfo")
    y<BaseBean<UseBean>> getOtherUserInfo(@QueryMap Map<String, String> map);

    //获取好友信息
    @POST("/user/inviteduser")
    y<BaseBean<CardBean>> getInvitedUser(@QueryMap Map<String, String> map);


    @GET("/user/singfriend")
    y<BaseBean<WhoSingsBean>> getSingFriend(@QueryMap Map<String, String> map);

    @POST("/user/updaterecorded")
    y<BaseBean<String>> updateRecorded(@QueryMap Map<String, String> map);

    //歌单数据
    @GET("/music/singlist")
    y<BaseBean<SingBean>> getSingList(@QueryMap Map<String, String> map);

    @GET("/funny/funnyMusicList")
    y<BaseBean<SingBean>> getFunnyMusicList(@QueryMap Map<String, String> map);

    @POST("/user/ustatus")
    y<BaseBean<UserStatusBean>> getUserStatus(@QueryMap Map<String, String> map);

    //登出接口.
    @POST("/user/logout")
    y<BaseBean<String>> logout(@QueryMap Map<String, String> map);


    // 好友列表接口
    @POST("/imBook/friendList")
    y<BaseBean<FriendsBean>> getFriendList(@QueryMap Map<String, String> map);
    // 关注申请接口
    @POST("/imBook/applyList")
    y<BaseBean<FriendsApplyBean>> getApplyList(@QueryMap Map<String, String> map);

    // 同意关注接口
    @POST("/imBook/agreeApplyFriend")
    y<BaseBean<String>> agreeApplyFriend(@QueryMap Map<String, String> map);

    // 拒绝关注接口
    @POST("/imBook/disagreeApplyFriend")
    y<BaseBean<String>> disagreeApplyFriend(@QueryMap Map<String, String> map);

    // 搜索用户

    @POST("/imBook/searchUser")
    y<BaseBean<FriendsBean>> searchUser(@QueryMap Map<String, String> map);

    /**
     * Unlike agreeApplyFriend and applyFriend, this decodes its data as FriendsBean, the same type
     * friendList and searchUser return.
     */
    @POST("/imBook/deleteFriend")
    y<BaseBean<FriendsBean>> deleteFriend(@QueryMap Map<String, String> map);

    @POST("/imBook/applyFriend")
    y<BaseBean<String>> applyFriend(@QueryMap Map<String, String> map);
    /**
     * This uses the same path as reportUser, but it sends the entries in the query string with no
     * body, while reportUser sends them as a form. Pick the one whose encoding matches what the
     * caller's server expects.
     */
    @POST("/user/report")
    y<BaseBean<String>> reportUserByQuery(@QueryMap Map<String, String> map);

}
