/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation, and each method returns an RxJava Observable that emits the response body parsed
 * into BaseBean, whose data type is the bean in the generic argument. Where a method takes
 * parameters, they come in a single map, and the annotation decides where they travel: @QueryMap
 * puts them in the URL query string even for POST, @FieldMap with @FormUrlEncoded sends them as a
 * form body, and @PartMap with @Multipart sends each RequestBody as one multipart part. Paths that
 * start with a slash resolve against the root of the configured base URL, while two upload
 * endpoints carry absolute URLs of their own.
 */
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

import io.reactivex.Observable;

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
    Observable<BaseBean<String>> checkNickname(@QueryMap Map<String, String> map);

    /**
     * Like checkNickname, this POST carries its map in the URL. A map holds each key once, so a
     * parameter cannot be repeated. An empty map sends the bare path.
     */
    @POST("/music/updatematchrole")
    Observable<BaseBean<String>> updateMatchRole(@QueryMap Map<String, String> map);

    @POST("/user/advice")
    Observable<BaseBean<String>> submitAdvice(@QueryMap Map<String, String> map);

    /**
     * On a GET each map entry is URL-encoded and appended as key=value, so values with spaces or
     * non-ASCII characters reach the server percent-encoded.
     */
    @GET("/common/hurl")
    Observable<BaseBean<AboutAsBean>> getAboutUs(@QueryMap Map<String, String> map);

    @POST("/wylive/initchatroom")
    @FormUrlEncoded
    Observable<BaseBean<OpenRoomBean>> initChatRoom(@FieldMap Map<String, String> list);

    /**
     * Unlike the surrounding /music calls, this one sends its parameters in the query string, so
     * endpoints under one prefix do not share a single encoding.
     */
    @POST("/music/invitesing")
    Observable<BaseBean<InviteUserBean>> inviteSing(@QueryMap Map<String, String> list);

    /**
     * The result of this call arrives as PpResultBean inside the usual BaseBean wrapper, so
     * callers read the code first and the payload only on success.
     */
    @POST("/music/ppresult")
    @FormUrlEncoded
    Observable<BaseBean<PpResultBean>> getPpResult(@FieldMap Map<String, String> list);

    @POST("/wylive/requestaddress")
    @FormUrlEncoded
    Observable<BaseBean<RequestAddressBean>> requestAddress(@FieldMap Map<String, String> list);

    @POST("/music/onemusic")
    @FormUrlEncoded
    Observable<BaseBean<OneMusicBean>> getOneMusic(@FieldMap Map<String, String> map);

    @POST("/music/twomusicresult")
    @FormUrlEncoded
    Observable<BaseBean<TwoMusicResultBean>> getTwoMusicResult(@FieldMap Map<String, String> list);

    @POST("/music/onemusicresult")
    @FormUrlEncoded
    Observable<BaseBean<OneMusicResultBean>> getOneMusicResult(@FieldMap Map<String, String> list);

    /**
     * The plural twomusicresults endpoint parses into TwoMusicResultsBean, while twomusicresult
     * above parses into TwoMusicResultBean. The two beans differ, so swapping the methods would
     * parse the JSON into the wrong fields.
     */
    @POST("/music/twomusicresults")
    @FormUrlEncoded
    Observable<BaseBean<TwoMusicResultsBean>> getTwoMusicResults(@FieldMap Map<String, String> list);

    @POST("/music/agreeSingAgain")
    @FormUrlEncoded
    Observable<BaseBean<AgreeSingAgainBean>> agreeSingAgain(@FieldMap Map<String, String> list);

    @POST("/music/singsuccess")
    @FormUrlEncoded
    Observable<BaseBean<SingSucessBean>> reportSingSuccess(@FieldMap Map<String, String> list);


    /**
     * verifyCode reuses SingSucessBean as its data type, so the JSON returned for code
     * verification is mapped onto that bean's fields.
     */
    @POST("/user/verifycode")
    @FormUrlEncoded
    Observable<BaseBean<SingSucessBean>> verifyCode(@FieldMap Map<String, String> list);

    @POST("/wylive/enterChatRoom")
    @FormUrlEncoded
    Observable<BaseBean<EnterChatroomBean>> enterChatRoom(@FieldMap Map<String, String> list);

    /**
     * Both musicvideo calls are declared as GET, so their parameters are sent in the URL query
     * string and the request carries no body.
     */
    @GET("/musicvideo/deletevideo")
    Observable<BaseBean<String>> deleteVideo(@QueryMap Map<String, String> list);

    @GET("/musicvideo/updatevideostatus")
    Observable<BaseBean<String>> updateVideoStatus(@QueryMap Map<String, String> list);


    /**
     * anchorexit and micexit each parse into a separate bean, AnchorExitBean and MicExitBean, so
     * the two exit paths can return different data.
     */
    @POST("/wylive/anchorexit")
    @FormUrlEncoded
    Observable<BaseBean<AnchorExitBean>> anchorExit(@FieldMap Map<String, String> list);

    @POST("/wylive/micexit")
    @FormUrlEncoded
    Observable<BaseBean<MicExitBean>> micExit(@FieldMap Map<String, String> list);

    @POST("/music/reportforcequit")
    @FormUrlEncoded
    Observable<BaseBean<ReportForceQuitBean>> reportForceQuit(@FieldMap Map<String, String> list);

    /**
     * saveUserWishBottle and saveUserDriftBottle both send form fields and both parse into
     * saveUserWishBottleBean, so a change to that bean affects both save paths.
     */
    @POST("/bottle/saveUserWishBottle")
    @FormUrlEncoded
    Observable<BaseBean<saveUserWishBottleBean>> saveUserWishBottle(@FieldMap Map<String, String> map);

    @POST("/user/updateUserAvatarUrl")
    @FormUrlEncoded
    Observable<BaseBean<String>> updateUserAvatarUrl(@FieldMap Map<String, String> map);

    @GET("/bottle/getUserBottlesByUserId")
    Observable<BaseBean<FloaterMyBottleBean>> getUserBottles(@QueryMap Map<String, String> map);

    //合唱招募
    @GET("/bottle/getBottleChorusByBottleId")
    Observable<BaseBean<BottleChorusBean>> getBottleChorus(@QueryMap Map<String, String> map);

    /**
     * This call returns SelectSongBean, not SingBean like the other music list calls, so its JSON
     * shape is described by a different bean.
     */
    @GET("/bottle/getChorusMusicList")
    Observable<BaseBean<SelectSongBean>> getChorusMusicList(@QueryMap Map<String, String> map);


    /**
     * This call takes no parameters, so the request is the bare path. getBootPageUserCardList and
     * getAndroidFaceParam work the same way.
     */
    @GET("/music/getBootPageMusicList")
    Observable<BaseBean<SingBean>> getBootPageMusicList();

    @GET("/music/queryallmusicstyle")
    Observable<BaseBean<MusicStyleBean>> getMusicStyles(@QueryMap Map<String, String> map);

    /**
     * The /funny change-music-list calls split into a request and an answer endpoint, both sent as
     * form fields and both returning a plain String payload.
     */
    @POST("/funny/changeMusicList")
    @FormUrlEncoded
    Observable<BaseBean<String>> requestFunnyChangeMusicList(@FieldMap Map<String, String> map);

    @POST("/user/report")
    @FormUrlEncoded
    Observable<BaseBean<String>> reportUser(@FieldMap Map<String, String> map);

    @POST("/user/changePassword")
    @FormUrlEncoded
    Observable<BaseBean<String>> changePassword(@FieldMap Map<String, String> map);

    @POST("/funny/answerChangeMusicList")
    @FormUrlEncoded
    Observable<BaseBean<String>> answerFunnyChangeMusicList(@FieldMap Map<String, String> map);

    @GET("/common/getAppFaceUrl")
    Observable<BaseBean<PropBean>> getAppFaceUrl(@QueryMap Map<String, String> map);

    @GET("/imBook/userBottleMessage")
    Observable<BaseBean<UserBottleMessageBean>> getUserBottleMessage(@QueryMap Map<String, String> map);

    /**
     * A GET whose query map carries the lookup values. The answer is parsed into
     * CheckBindPhoneAndPasswordBean.
     */
    @GET("/user/checkBindPhoneAndPassword")
    Observable<BaseBean<CheckBindPhoneAndPasswordBean>> checkBindPhoneAndPassword(@QueryMap Map<String, String> map);

    @POST("/funny/downloadMusicError")
    @FormUrlEncoded
    Observable<BaseBean<String>> reportFunnyDownloadError(@FieldMap Map<String, String> map);

    @GET("/common/environment")
    Observable<BaseBean<EnvironmentBean>> getEnvironment(@QueryMap Map<String, String> map);

    @POST("/imBook/getMatchRecord")
    @FormUrlEncoded
    Observable<BaseBean<MatchRecord>> getMatchRecord(@FieldMap Map<String, String> map);

    @POST("/imBook/deleteMatchRecord")
    @FormUrlEncoded
    Observable<BaseBean<String>> deleteMatchRecord(@FieldMap Map<String, String> map);

    @POST("http://upload.app.example/file/uploadLog")
    @Multipart
    Observable<BaseBean<LogFileBean>> uploadLog(@PartMap Map<String, RequestBody> map);

    /**
     * 上传图片
     */
    @POST("http://upload.app.example/file/uploadImage")
    @Multipart
    Observable<BaseBean<ScreenShotBean>> uploadImage(@PartMap Map<String, RequestBody> map);

    @GET("/user/getUserinfoFew")
    Observable<BaseBean<UserInfoBean>> getUserInfoFew(@QueryMap Map<String, String> map);

    /**
     * Every /game endpoint declared here sends its parameters in the query string, whether the
     * method is POST or GET, and none uses a form body. queryGameUserInfo, getLifeInfo and
     * queryHaiBao all parse into GuesSongUserInfoBean.
     */
    @POST("/game/queryUserInfo")
    Observable<BaseBean<GuesSongUserInfoBean>> queryGameUserInfo(@QueryMap Map<String, String> map);

    @POST("/game/useLife")
    Observable<BaseBean<String>> useLife(@QueryMap Map<String, String> map);

    @GET("/game/lifeInfo")
    Observable<BaseBean<GuesSongUserInfoBean>> getLifeInfo(@QueryMap Map<String, String> map);

    @GET("/game/bindUserNo")
    Observable<BaseBean<String>> bindUserNo(@QueryMap Map<String, String> map);

    @GET("/game/bonusList")
    Observable<BaseBean<RankingListBean>> getBonusList(@QueryMap Map<String, String> map);

    @GET("/game/queryHaiBao")
    Observable<BaseBean<GuesSongUserInfoBean>> queryHaiBao(@QueryMap Map<String, String> map);

    @GET("/game/processList")
    Observable<BaseBean<ProcessListBean>> getProcessList(@QueryMap Map<String, String> map);

    /**
     * playGame, getAnswerResult and checkPlay are POSTs with query parameters, each returning its
     * own bean: GuesssongGameInfoBean, AnswerResultBean and CheckPlayBean.
     */
    @POST("/game/playGame")
    Observable<BaseBean<GuesssongGameInfoBean>> playGame(@QueryMap Map<String, String> map);

    @POST("/game/answerResult")
    Observable<BaseBean<AnswerResultBean>> getAnswerResult(@QueryMap Map<String, String> map);

    @POST("/game/checkPlay")
    Observable<BaseBean<CheckPlayBean>> checkPlay(@QueryMap Map<String, String> map);

    @POST("/game/getStageUser")
    Observable<BaseBean<GetStageUserCountBean>> getStageUserCount(@QueryMap Map<String, String> map);

    /**
     * queryGameMusicList and queryMusicListByKey share the /game prefix but parse into different
     * beans, UgcSongListBean and UgcSearchSongBean.
     */
    @POST("/game/queryMusicList")
    Observable<BaseBean<UgcSongListBean>> queryGameMusicList(@QueryMap Map<String, String> map);

    // 获取其他人的漂流瓶
    @GET("/bottle/getDriftBottlesBySingId")
    Observable<BaseBean<OtherFloaterBean>> getDriftBottlesBySingId(@QueryMap Map<String, String> map);

    // 通过 bottleId 获取bottle 详情
    @GET("/bottle/getBottleDetailByBottleId")
    Observable<BaseBean<BottleDetailByBottleIdBean>> getBottleDetailByBottleId(@QueryMap Map<String, String> map);

    /**
     * The bottle detail lookups differ by the id they take and by their result bean: by chorus id
     * gives BottleChorusPlayBean, by bottle id gives BottleDetailByBottleIdBean or
     * BottleDetailInfoBean.
     */
    @GET("/bottle/getBottleChorusByChorusId")
    Observable<BaseBean<BottleChorusPlayBean>> getBottleChorusByChorusId(@QueryMap Map<String, String> map);

    @GET("/bottle/getBottleInfoById")
    Observable<BaseBean<BottleDetailInfoBean>> getBottleInfoById(@QueryMap Map<String, String> map);

    @GET("/bottle/getMusicCategoryTab")
    Observable<BaseBean<SongTabBean>> getMusicCategoryTab(@QueryMap Map<String, String> map);

    @POST("/user/cancelfriend")
    @FormUrlEncoded
    Observable<BaseBean<String>> cancelFriend(@FieldMap Map<String, String> map);

    @POST("/common/userNetworkState")
    @FormUrlEncoded
    Observable<BaseBean<String>> reportUserNetworkState(@FieldMap Map<String, String> map);

    @POST("/user/saveUserDeviceInfo")
    @FormUrlEncoded
    Observable<BaseBean<String>> saveUserDeviceInfo(@FieldMap Map<String, String> map);

    /**
     * The /music change-list pair mirrors the /funny pair above. Both send form fields and return
     * only a String payload.
     */
    @POST("/music/changeMusicList")
    @FormUrlEncoded
    Observable<BaseBean<String>> changeMusicList(@FieldMap Map<String, String> map);

    @POST("/music/replyChangeMusicList")
    @FormUrlEncoded
    Observable<BaseBean<String>> replyChangeMusicList(@FieldMap Map<String, String> map);

    /**
     * The version check is a GET, and its result is parsed into AppVisionBean.
     */
    @GET("/common/forceUpdateApp")
    Observable<BaseBean<AppVisionBean>> forceUpdateApp(@QueryMap Map<String, String> map);

    @GET("/user/verifyPhone")
    Observable<BaseBean<String>> verifyPhone(@QueryMap Map<String, String> map);

    @POST("/bottle/saveUserDriftBottle")
    @FormUrlEncoded
    Observable<BaseBean<saveUserWishBottleBean>> saveUserDriftBottle(@FieldMap Map<String, String> map);

    @POST("/user/changePhone")
    @FormUrlEncoded
    Observable<BaseBean<String>> changePhone(@FieldMap Map<String, String> map);

    @POST("/user/updatePassword")
    @FormUrlEncoded
    Observable<BaseBean<String>> updatePassword(@FieldMap Map<String, String> map);

    @GET("/bottle/getAllBottleList")
    Observable<BaseBean<BottleListBean>> getAllBottleList(@QueryMap Map<String, String> map);

    @GET("/user/checkPhone")
    Observable<BaseBean<CheckPhoneBean>> checkPhone(@QueryMap Map<String, String> map);

    @GET("/bottle/getMusicDetailBySingId")
    Observable<BaseBean<MusicDetailBySingIdBean>> getMusicDetailBySingId(@QueryMap Map<String, String> map);

    @POST("/bottle/bottleReport")
    @FormUrlEncoded
    Observable<BaseBean<String>> reportBottle(@FieldMap Map<String, String> map);

    /**
     * funnyDisconnect and inviteDisconnect share FunnyDisconnectBean as their data type, while
     * funnyConnect has its own bean.
     */
    @GET("/funny/funnyConnect")
    Observable<BaseBean<FunnyConnectBean>> funnyConnect(@QueryMap Map<String, String> map);

    @GET("/funny/funnyDisconnect")
    Observable<BaseBean<FunnyDisconnectBean>> funnyDisconnect(@QueryMap Map<String, String> map);

    @GET("/funny/inviteDisconnect")
    Observable<BaseBean<FunnyDisconnectBean>> inviteDisconnect(@QueryMap Map<String, String> map);

    @POST("/funny/chooseMusic")
    @FormUrlEncoded
    Observable<BaseBean<chooseMusicBean>> chooseMusic(@FieldMap Map<String, String> map);

    @POST("/funny/agreestChoosenMusic")
    @FormUrlEncoded
    Observable<BaseBean<AgreestChoosenMusicBean>> agreestChoosenMusic(@FieldMap Map<String, String> map);

    @POST("/funny/downloadedMusic")
    @FormUrlEncoded
    Observable<BaseBean<String>> downloadedMusic(@FieldMap Map<String, String> map);

    @POST("/funny/changeFunnyMusicList")
    @FormUrlEncoded
    Observable<BaseBean<String>> changeFunnyMusicList(@FieldMap Map<String, String> map);

    @GET("/user/getBootPageUserCardList")
    Observable<BaseBean<UserListBean>> getBootPageUserCardList();

    /**
     * This call targets the videolist_v2 path, so the response must match the fields of
     * VideoListBean.
     */
    @GET("/musicvideo/videolist_v2")
    Observable<BaseBean<VideoListBean>> getVideoList(@QueryMap Map<String, String> map);


    @POST("/game/queryMusicListByKey")
    Observable<BaseBean<UgcSearchSongBean>> queryMusicListByKey(@QueryMap Map<String, String> map);


    @POST("/game/queryQuestionList")
    Observable<BaseBean<MyUploadedVideoBean>> queryQuestionList(@QueryMap Map<String, String> map);


    /**
     * The Void data type declares that no payload is expected from delQuestion and saveQuestion.
     */
    @POST("/game/delQuestion")
    Observable<BaseBean<Void>> delQuestion(@QueryMap Map<String, String> map);


    @GET("/game/queryRule")
    Observable<BaseBean<VideoRoleBean>> queryRule(@QueryMap Map<String, String> map);


    /**
     * saveQuestion is declared as GET, so everything it saves is sent in the URL query string.
     */
    @GET("/game/saveQuestion")
    Observable<BaseBean<Void>> saveQuestion(@QueryMap Map<String, String> map);

    @GET("/common/getAndroidFaceParam")
    Observable<BaseBean<FaceUnityBean>> getAndroidFaceParam();


    /**
     * 发送短信验证码
     */
    @POST("/message/sendsmscode")
    Observable<BaseBean<String>> sendSmsCode(@QueryMap Map<String, String> map);

    /**
     * 上传文件
     */
    @POST("/file/upload")
    @Multipart
    Observable<BaseBean<UpImageBean>> uploadFile(@PartMap Map<String, RequestBody> map);

    //手机号登录接口
    @POST("/user/loginbyphone")
    Observable<BaseBean<PhoneLoginBean>> loginByPhone(@QueryMap Map<String, String> map);

    /**
     * loginByPhone and loginByPwd both parse into PhoneLoginBean. The third-party login that
     * follows has no leading slash in its path, so Retrofit resolves it relative to the base URL's
     * path rather than its root.
     */
    @POST("/user/loginByPwd")
    Observable<BaseBean<PhoneLoginBean>> loginByPwd(@QueryMap Map<String, String> map);

    //第三方登录
    @POST("user/thirdPartyPlatformLogin")
    @FormUrlEncoded
    Observable<BaseBean<ThirdPartyBean>> thirdPartyLogin(@FieldMap Map<String, String> map);

    //完善个人信息
    @POST("/user/updateuserinfo")
    Observable<BaseBean<PerfectUserInfo>> updateUserInfo(@QueryMap Map<String, String> map);

    //PPgame
    @POST("/user/queryuserforpp")
    Observable<BaseBean<UserListBean>> queryUserForPp(@QueryMap Map<String, String> map);

    //我的信息
    @POST("/user/userinfo")
    Observable<BaseBean<UseBean>> getUserInfo(@QueryMap Map<String, String> map);

    /**
     * getUserInfo and getOtherUserInfo both return UseBean and differ only in the path and in the
     * parameters the caller puts in the map.
     */
    @POST("/user/otheruserinfo")
    Observable<BaseBean<UseBean>> getOtherUserInfo(@QueryMap Map<String, String> map);

    //获取好友信息
    @POST("/user/inviteduser")
    Observable<BaseBean<CardBean>> getInvitedUser(@QueryMap Map<String, String> map);


    @GET("/user/singfriend")
    Observable<BaseBean<WhoSingsBean>> getSingFriend(@QueryMap Map<String, String> map);

    @POST("/user/updaterecorded")
    Observable<BaseBean<String>> updateRecorded(@QueryMap Map<String, String> map);

    //歌单数据
    @GET("/music/singlist")
    Observable<BaseBean<SingBean>> getSingList(@QueryMap Map<String, String> map);

    /**
     * getSingList, getFunnyMusicList and getBootPageMusicList all parse into SingBean, so one list
     * bean serves three sources.
     */
    @GET("/funny/funnyMusicList")
    Observable<BaseBean<SingBean>> getFunnyMusicList(@QueryMap Map<String, String> map);

    /**
     * The user status query is a POST with query parameters, and its result is parsed into
     * UserStatusBean.
     */
    @POST("/user/ustatus")
    Observable<BaseBean<UserStatusBean>> getUserStatus(@QueryMap Map<String, String> map);

    //登出接口.
    @POST("/user/logout")
    Observable<BaseBean<String>> logout(@QueryMap Map<String, String> map);


    // 好友列表接口
    @POST("/imBook/friendList")
    Observable<BaseBean<FriendsBean>> getFriendList(@QueryMap Map<String, String> map);
    // 关注申请接口
    @POST("/imBook/applyList")
    Observable<BaseBean<FriendsApplyBean>> getApplyList(@QueryMap Map<String, String> map);

    // 同意关注接口
    @POST("/imBook/agreeApplyFriend")
    Observable<BaseBean<String>> agreeApplyFriend(@QueryMap Map<String, String> map);

    // 拒绝关注接口
    @POST("/imBook/disagreeApplyFriend")
    Observable<BaseBean<String>> disagreeApplyFriend(@QueryMap Map<String, String> map);

    // 搜索用户

    @POST("/imBook/searchUser")
    Observable<BaseBean<FriendsBean>> searchUser(@QueryMap Map<String, String> map);

    /**
     * Among the /imBook friend actions, deleteFriend parses into FriendsBean, while applyFriend,
     * agreeApplyFriend and disagreeApplyFriend return a plain String.
     */
    @POST("/imBook/deleteFriend")
    Observable<BaseBean<FriendsBean>> deleteFriend(@QueryMap Map<String, String> map);

    @POST("/imBook/applyFriend")
    Observable<BaseBean<String>> applyFriend(@QueryMap Map<String, String> map);
    /**
     * /user/report is declared twice. reportUser sends the map as a form body, and
     * reportUserByQuery sends it in the query string, so the caller must pick the form the server
     * reads.
     */
    @POST("/user/report")
    Observable<BaseBean<String>> reportUserByQuery(@QueryMap Map<String, String> map);

}
