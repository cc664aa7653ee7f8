/*
 * Declares the app's HTTP endpoints as a Retrofit interface; Retrofit builds the implementation,
 * and each method returns a cold RxJava Observable that sends its request only when subscribed.
 * Every method's reply is parsed into a BaseBean envelope whose data type is the method's type
 * argument, so a BaseObservable<T> subclass can subscribe directly and receive code, message and
 * data. Parameters travel in one of three ways: @QueryMap appends the map to the URL even on POST,
 * @FieldMap with @FormUrlEncoded sends a form body, and @PartMap with @Multipart sends multipart
 * parts for file uploads. Paths starting with a slash resolve from the host root of the configured
 * base URL, while full URLs replace that base entirely. A few paths are declared twice with
 * different envelope types or encodings, such as /game/checkPlay and /user/report, so the method a
 * caller picks decides how the same endpoint is sent and parsed.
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
 * 网络请求 接口地址
 */

public interface ApiServer {

    /**
     * 创建漂流瓶
     */
    @FormUrlEncoded
    @POST("/bottle/saveUserDriftBottle")
    Observable<BaseBean<saveUserWishBottleBean>> saveUserDriftBottle(@FieldMap Map<String, String> data);


    /**
     * 获取用户的漂流瓶
     */
    @GET("/bottle/getUserBottlesByUserId")
    Observable<BaseBean<FloaterMyBottleBean>> getUserBottlesByUserId(@QueryMap Map<String, String> data);

    /**
     * 获取他人漂流瓶
     */
    @GET("/bottle/getDriftBottlesBySingId")
    Observable<BaseBean<OtherFloaterBean>> getOtherFloaterBean(@QueryMap Map<String, String> data);

    /**
     * 获取所有漂流瓶
     */
    @GET("/bottle/getAllBottleList")
    Observable<BaseBean<BottleListBean>> bottleList(@QueryMap Map<String, String> data);

    @POST("/music/updatematchrole")
    Observable<BaseBean<String>> changStyle(@QueryMap Map<String, String> data);

    /**
     * 查询用户对暗号信息
     */

    @GET("/imBook/userBottleMessage")
    Observable<BaseBean<UserBottleMessageBean>> getUserBottleMessage(@QueryMap Map<String, String> data);
    /**
     * 获取歌曲详情列表
     */
    @GET("/bottle/getMusicDetailBySingId")
    Observable<BaseBean<MusicDetailBySingIdBean>> getMusicDetailBySingId(@QueryMap Map<String, String> data);

    /**
     * 举报用户
     */
    @FormUrlEncoded
    @POST("/user/report")
    Observable<BaseBean<String>> getReportUser(@FieldMap Map<String,String> data);

    /**
     * 举报
     */
    @POST("/user/report")
    Observable<BaseBean<String>> Report(@QueryMap Map<String, String> data);
    /**
     veidolist_v2
     */
    @GET("/musicvideo/videolist_v2")
    Observable<BaseBean<VideoListBean>> getVideolist_v2(@QueryMap Map<String,String> data);

    /**
     获取可替换的背景风格
     */
    @GET("/music/queryallmusicstyle")
    Observable<BaseBean<MusicStyleBean>> getMusicStyle(@QueryMap Map<String, String> data);
    /**
     * 取得藏宝图的一些信息
     */
    @GET("/game/queryHaiBao")
    Observable<BaseBean<GuesSongUserInfoBean>> getHaiBao(@QueryMap Map<String, String> data);

    /**
     * 取得生命的信息
     */
    @GET("/game/lifeInfo")
    Observable<BaseBean<GuesSongUserInfoBean>> getLifeInfo(@QueryMap Map<String, String> data);

    /**
     * 取得对话时长剩余信息
     */
    @FormUrlEncoded
    @POST("/imBook/getMatchRecord")
    Observable<BaseBean<MatchRecord>> getMatchRecord(@FieldMap Map<String, String> data);

    /**
     *删除首次发起对话原时长表
     */
    @FormUrlEncoded
    @POST("/imBook/deleteMatchRecord")
    Observable<BaseBean<String>> getDeleteMatchRecord(@FieldMap Map<String, String> data);

    /**
     * 取得其它用户的信息
     */
    @POST("/game/queryUserInfo")
    Observable<BaseBean<GuesSongUserInfoBean>> getQueryUserInfo(@QueryMap Map<String, String> data);

    /**
     * 获取PP乐币分润列表
     */
    @GET("/game/processList")
    Observable<BaseBean<ProcessListBean>> getProcessList(@QueryMap Map<String, String> data);

    /**
     * 获取排行榜分润列表
     */
    @GET("/game/bonusList")
    Observable<BaseBean<RankingListBean>> getBounsList(@QueryMap Map<String, String> data);

    @FormUrlEncoded
    @POST("/user/changePassword")
    Observable<BaseBean<String>> getChangePassword(@FieldMap Map<String, String> data);

    /**
     * 邀请好友点唱
     */
    @POST("/user/inviteduser")
    Observable<BaseBean<CardBean>> Liskthis(@QueryMap Map<String, String> data);

    /**
     * 绑定个人账号即游戏专属的个人身份，绑定后方可用来玩游戏
     */
    @GET("/game/bindUserNo")
    Observable<BaseBean<String>> getBindUserNo(@QueryMap Map<String, String> data);

    /**
     * 获取美颜参数
     */
    @GET("/common/getAndroidFaceParam")
    Observable<BaseBean<FaceUnityBean>> requestAndroidFaceParam();

    /**
     * 获取道具地址
     */
    @GET("/common/getAppFaceUrl")
    Observable<BaseBean<PropBean>> getAppFaceUrl(@QueryMap Map<String, String> data);

    /**
     * 客户端在提交歌词答案前检查是否可以开始玩游戏
     */
    @POST("/game/checkPlay")
    Observable<BaseBean<CheckPlayBean>> checkplay(@QueryMap Map<String, String> data);

    /**
     * 获取游戏对局信息
     */
    @POST("/game/playGame")
    Observable<BaseBean<GuesssongGameInfoBean>> playgame(@QueryMap Map<String, String> data);

    /**
     * 获取玩家可复活人数信息
     */
    @POST("/game/checkPlay")
    Observable<BaseBean<GetStageUserCountBean>> getStageUserCount(@QueryMap Map<String, String> data);

    /**
     * 发送答案
     */
    @POST("/game/answerResult")
    Observable<BaseBean<AnswerResultBean>> sendAnswerResult(@QueryMap Map<String, String> data);

    /**
     * 使用复活卡
     */
    @POST("/game/useLife")
    Observable<BaseBean<String>> useReliveCard(@QueryMap Map<String, String> data);

    /**
     * 邀请直播间是否退出
     */
    @GET("/funny/inviteDisconnect")
    Observable<BaseBean<FunnyDisconnectBean>> inviteDisconnect(@QueryMap Map<String, String> data);

    /**
     * PP唱答案
     */
    @FormUrlEncoded
    @POST("/music/ppresult")
    Observable<BaseBean<PpResultBean>> Ppreult(@FieldMap Map<String, String> data);

    /**
     * 完成双人唱歌
     */
    @FormUrlEncoded
    @POST("/music/twomusicresults")
    Observable<BaseBean<TwoMusicResultsBean>> finishTwoMusic(@FieldMap Map<String, String> data);

    /**
     * 同意再唱一次
     */
    @FormUrlEncoded
    @POST("/music/agreeSingAgain")
    Observable<BaseBean<AgreeSingAgainBean>> agreeSingAgain(@FieldMap Map<String, String> data);

    /**
     * 完成PP唱歌
     */
    @FormUrlEncoded
    @POST("/music/onemusicresult")
    Observable<BaseBean<OneMusicResultBean>> finishOneMusic(@FieldMap Map<String, String> data);

    /**
     * 下歌成功
     */
    @FormUrlEncoded
    @POST("/funny/downloadedMusic")
    Observable<BaseBean<String>> onemusicresult(@FieldMap Map<String, String> data);

    /**
     * 调起接受直播间以及邀请直播间界面
     */
    @FormUrlEncoded
    @POST("/funny/agreestChoosenMusic")
    Observable<BaseBean<AgreestChoosenMusicBean>> agreestChoosenMusic(@FieldMap Map<String, String> data);

    /**
     * 是否多人状态
     */
    @GET("/funny/funnyConnect")
    Observable<BaseBean<FunnyConnectBean>> funnyConnect(@QueryMap Map<String, String> data);

    /**
     * 退出直播间
     */
    @GET("/funny/funnyDisconnect")
    Observable<BaseBean<FunnyDisconnectBean>> funnyDisconnect(@QueryMap Map<String, String> data);

    /**
     * 直播间歌曲列表
     */
    @GET("/funny/funnyMusicList")
    Observable<BaseBean<SingBean>> funnyMusicList(@QueryMap Map<String, String> data);

    /**
     *邀请好友开始唱歌
     */
    @POST("/music/invitesing")
    Observable<BaseBean<InviteUserBean>> InviteUser(@QueryMap Map<String, String> data);


    /**
     * 注册用户
     */
    @FormUrlEncoded
    @POST("/user/verifycode")
    Observable<BaseBean<SingSucessBean>> verifyCode(@FieldMap Map<String, String> data);

    /**
     * 验证手机号
     */
    @GET("/user/verifyPhone")
    Observable<BaseBean<String>> verifyphone(@QueryMap Map<String, String> data);

    /**
     * 添加好友
     */
    @POST("/imBook/applyFriend")
    Observable<BaseBean<String>> applyFriend(@QueryMap Map<String, String> data);
    /**
     * 新的朋友
     */
    @POST("/imBook/applyList")
    Observable<BaseBean<FriendsApplyBean>> newFriendApplyList(@QueryMap Map<String, String> data);
    /**
     * 完善用户信息
     */
    @POST("/user/updateuserinfo")
    Observable<BaseBean<PerfectUserInfo>> PerfectMessage(@QueryMap Map<String, String> data);


    /**
     * 背景音乐列表
     */
    @GET("/music/singlist")
    Observable<BaseBean<SingBean>> requestSingList(@QueryMap Map<String, String> data);

    /**
     * 注销
     */
    @POST("/user/logout")
    Observable<BaseBean<String>> dropout(@QueryMap Map<String, String> data);
    /**
     * 谁听过我的歌
     */
    @GET("/user/singfriend")
    Observable<BaseBean<WhoSingsBean>>requestSingFriend(@QueryMap Map<String, String> data );

    /**
     * 上传头像
     */
    @Multipart
    @POST("/file/upload")
    Observable<BaseBean<UpImageBean>> editHead(@PartMap Map<String, RequestBody> data);

    /**
     * 查询精品歌曲/人气歌手/新锐歌手
     */
    @POST("/user/queryuserforpp")
    Observable<BaseBean<UserListBean>> UserList(@QueryMap Map<String, String> data);

    /**
     * 查询其他用户的信息
     */
    @POST("/user/otheruserinfo")
    Observable<BaseBean<UseBean>> OtherUserInfo(@QueryMap Map<String, String> data);

    /**
     * 获取启动页卡片
     */
    @GET("/user/getBootPageUserCardList")
    Observable<BaseBean<UserListBean>> requestBootPageCardList();

    /**
     * 获取启动页歌曲列表
     */
    @GET("/music/getBootPageMusicList")
    Observable<BaseBean<SingBean>> requestBootPageMusicList();

    /**
     * 获取对应角色的页卡信息
     */
    @POST("/user/ustatus")
    Observable<BaseBean<UserStatusBean>> setUserState(@QueryMap Map<String, String> data);

    /**
     * 内容反馈
     */
    @POST("/user/advice")
    Observable<BaseBean<String>> option(@QueryMap Map<String, String> data);

    /**
     * 点击搜索后取得搜索结果
     */
    @POST("/imBook/searchUser")
    Observable<BaseBean<FriendsBean>> searchFriend(@QueryMap Map<String, String> data);

    /**
     * PP唱歌
     */
    @FormUrlEncoded
    @POST("/music/onemusic")
    Observable<BaseBean<OneMusicBean>> GetOneMusic(@FieldMap Map<String, String> data);

    /**
     * 取得关注的歌手页卡
     */
    @POST("/imBook/friendList")
    Observable<BaseBean<FriendsBean>> requestFriendList(@QueryMap Map<String, String> data);

    /**
     * 发送验证码
     */
    @POST("/message/sendsmscode")
    Observable<BaseBean<String>> requestMessageCode(@QueryMap Map<String, String> data);

    /**
     * 选歌
     */
    @FormUrlEncoded
    @POST("/funny/chooseMusic")
    Observable<BaseBean<chooseMusicBean>> chooseMusic(@FieldMap Map<String, String> data);

    /**
     * 开通虚拟房间
     */
    @FormUrlEncoded
    @POST("/wylive/initchatroom")
    Observable<BaseBean<OpenRoomBean>> Room(@FieldMap Map<String, String> data);

    /**
     * 重新请求
     */
    @FormUrlEncoded
    @POST("/music/changeMusicList")
    Observable<BaseBean<String>> requestChangeMusicList(@FieldMap Map<String, String> data);


    /**
     * 检查昵称
     */
    @POST("/user/checknickname")
    Observable<BaseBean<String>> CheckNikename(@QueryMap Map<String, String> data);

    /**
     * 产生房间地址
     */
    @FormUrlEncoded
    @POST("/wylive/requestaddress")
    Observable<BaseBean<RequestAddressBean>> RequestAddress(@FieldMap Map<String, String> data);

    /**
     * 查询用户信息
     */
    @POST("/user/userinfo")
    Observable<BaseBean<UseBean>> UserInfo(@QueryMap Map<String, String> data);

    /**
     * 主播退出
     */
    @FormUrlEncoded
    @POST("/wylive/anchorexit")
    Observable<BaseBean<AnchorExitBean>> anchorExit(@FieldMap Map<String, String> data);


    /**
     * 选择邀请直播
     */
    @FormUrlEncoded
    @POST("/wylive/enterChatRoom")
    Observable<BaseBean<EnterChatroomBean>> enterChatroom(@FieldMap Map<String, String> data);

    /**
     * 观众退出
     */
    @FormUrlEncoded
    @POST("/wylive/micexit")
    Observable<BaseBean<MicExitBean>> micExit(@FieldMap Map<String, String> data);

    /**
     * 提交日志文件
     */
    @Multipart
    @POST("http://upload.app.example/file/uploadLog")
    Observable<BaseBean<LogFileBean>> upLogFile(@PartMap Map<String, RequestBody> data);

    /**
     * 环境检测
     */
    @GET("/common/environment")
    Observable<BaseBean<EnvironmentBean>> getEnvironment(@QueryMap Map<String, String> data);






    /**
     * 手机号登录
     */
    @POST("/user/loginbyphone")
    Observable<BaseBean<PhoneLoginBean>> phoneLogin(@QueryMap Map<String, String> data);

    /**
     * 密码登录
     */
    @POST("/user/loginByPwd")
    Observable<BaseBean<PhoneLoginBean>> loginByPwd(@QueryMap Map<String, String> data);
    /**
     * 关于我们
     */
    @GET("/common/hurl")
    Observable<BaseBean<AboutAsBean>> AboutAs(@QueryMap Map<String, String> data);


    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("user/thirdPartyPlatformLogin")
    Observable<BaseBean<ThirdPartyBean>> ThirdPartyLogin(@FieldMap Map<String, String> data);




    /**
     * 上传日志数据
     */
    @FormUrlEncoded
    @POST("/user/saveUserDeviceInfo")
    Observable<BaseBean<String>> saveuserdeviceinfo(@FieldMap Map<String, String> data);




    /**
     * 取消好友
     */
    @FormUrlEncoded
    @POST("/user/cancelfriend")
    Observable<BaseBean<String>> reportcancelfriend(@FieldMap Map<String, String> data);

    /**
     * 更改头像
     */
    @FormUrlEncoded
    @POST("/user/updateUserAvatarUrl")
    Observable<BaseBean<String>> reportupdateUserAvatarUrl(@FieldMap Map<String, String> data);

    /**
     * 上报网络状态
     */
    @FormUrlEncoded
    @POST("/common/userNetworkState")
    Observable<BaseBean<String>> reportnetstate(@FieldMap Map<String, String> data);


    /**
     * 上报强制退出
     */
    @FormUrlEncoded
    @POST("/music/reportforcequit")
    Observable<BaseBean<ReportForceQuitBean>> reportForceQuit(@FieldMap Map<String, String> data);
    /**
     * 唱歌成功
     */
    @FormUrlEncoded
    @POST("/music/singsuccess")
    Observable<BaseBean<SingSucessBean>> singSuccess(@FieldMap Map<String, String> data);
    /**
     * 开始双人唱歌
     */
    @FormUrlEncoded
    @POST("/music/twomusicresult")
    Observable<BaseBean<TwoMusicResultBean>> AgreeTwoMusic(@FieldMap Map<String, String> data);

    /**
     * 更新版本
     */
    @GET("/common/forceUpdateApp")
    Observable<BaseBean<AppVisionBean>> forceUpdateApp(@QueryMap Map<String, String> data);

    /**
     * 更新是否录制
     */
    @POST("/user/updaterecorded")
    Observable<BaseBean<String>> upDateCorded(@QueryMap Map<String, String> data);

    /**
     * 更新审核状态
     */
    @GET("/musicvideo/updatevideostatus")
    Observable<BaseBean<String>>updatevideostatus(@QueryMap Map<String, String> data);

    /**
     * 删除录制的视频
     */
    @GET("/musicvideo/deletevideo")
    Observable<BaseBean<String>> requestdeletevideo(@QueryMap Map<String, String> data);

    /**
     * 检查手机
     */
    @GET("/user/checkPhone")
    Observable<BaseBean<CheckPhoneBean>> checkPhone(@QueryMap Map<String, String> data);

    /**
     * 修改手机
     */
    @FormUrlEncoded
    @POST("/user/changePhone")
    Observable<BaseBean<String>> changePhone(@FieldMap Map<String, String> data);

    /**
     * 转发截图
     */
    @Multipart
    @POST("http://upload.app.example/file/uploadImage")
    Observable<BaseBean<ScreenShotBean>> uploadImage(@PartMap Map<String, RequestBody> data);



    /**
     * 取得漂流瓶详情
     */
    @GET("/bottle/getBottleInfoById")
    Observable<BaseBean<BottleDetailInfoBean>> getBottleDetailInfoBean(@QueryMap Map<String, String> data);

    /**
     * 根据漂流瓶Id取得漂流瓶详情
     */
    @GET("/bottle/getBottleDetailByBottleId")
    Observable<BaseBean<BottleDetailByBottleIdBean>> getBottleDetailByBottleId(@QueryMap Map<String, String> data);

    /**
     *取得用户申请语音合唱Id
     */
    @GET("/bottle/getBottleChorusByBottleId")
    Observable<BaseBean<BottleChorusBean>> getBottleChorusByBottleId(@QueryMap Map<String, String> data);


    /**
     * 所有人互动确认语音
     */
    @GET("/bottle/getBottleChorusByChorusId")
    Observable<BaseBean<BottleChorusPlayBean>> getBottleChorusByChorusId(@QueryMap Map<String, String> data);

    /**
     * 取得选歌页卡以及标签列表
     */
    @GET("/bottle/getMusicCategoryTab")
    Observable<BaseBean<SongTabBean>> getSongTabBean(@QueryMap Map<String ,String>data);

    /**
     * 选歌列表
     */
    @GET("/bottle/getChorusMusicList")
    Observable<BaseBean<SelectSongBean>> getSelectSongBean(@QueryMap Map<String ,String>data);

    /**
     * 取得用户简要信息
     */
    @GET("/user/getUserinfoFew")
    Observable<BaseBean<UserInfoBean>> getUserinfoFew(@QueryMap Map<String ,String>data);



    /**
     * 检查是否绑定
     */
    @GET("/user/checkBindPhoneAndPassword")
    Observable<BaseBean<CheckBindPhoneAndPasswordBean>> getcheckBindPhoneAndPassword(@QueryMap Map<String ,String>data);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/user/updatePassword")
    Observable<BaseBean<String>> updatePassword(@FieldMap Map<String, String> data);
    /**
     * 保存心愿瓶
     */
    @FormUrlEncoded
    @POST("/bottle/saveUserWishBottle")
    Observable<BaseBean<saveUserWishBottleBean>> saveUserWishBottle(@FieldMap Map<String, String> data);

    /**
     * 主播申请换歌
     */
    @FormUrlEncoded
    @POST("/funny/changeMusicList")
    Observable<BaseBean<String>> changeFunnyMusicList(@FieldMap Map<String, String> data);

    /**
     * 观众点歌
     */
    @FormUrlEncoded
    @POST("/funny/changeFunnyMusicList")
    Observable<BaseBean<String>> changeFunnyMusic(@FieldMap Map<String, String> data);

    /**
     * 拒绝观众点歌
     */
    @FormUrlEncoded
    @POST("/funny/answerChangeMusicList")
    Observable<BaseBean<String>> answerChangeMusicList(@FieldMap Map<String, String> data);

    /**
     * 主播点的观众是否同意点歌
     */
    @FormUrlEncoded
    @POST("/music/replyChangeMusicList")
    Observable<BaseBean<String>> replyChangeMusicList(@FieldMap Map<String, String> data);

    /**
     * 上报歌曲下载失败
     */
    @FormUrlEncoded
    @POST("/funny/downloadMusicError")
    Observable<BaseBean<String>> reportDownloadError(@FieldMap Map<String, String> data);


    /**
     * Submits a report about a bottle as a form body; the reply carries only a string payload, so
     * success is decided by the envelope code, which BaseObservable treats as success only above
     * zero. getReportUser and Report share one path under /user but differ in encoding, whereas
     * this call has its own path under /bottle.
     */
    @FormUrlEncoded
    @POST("/bottle/bottleReport")
    Observable<BaseBean<String>> bottleReport(@FieldMap Map<String,String> data);

    /**
     * 同意加入好友
     */
    @POST("/imBook/agreeApplyFriend")
    Observable<BaseBean<String>> agreeApplyFriend(@QueryMap Map<String, String> data);
    
    /**
     * 拒绝加入好友
     */
    @POST("/imBook/disagreeApplyFriend")
    Observable<BaseBean<String>> disagreeApplyFriend(@QueryMap Map<String, String> data);

    /**
     * 删除好友
     */
    @POST("/imBook/deleteFriend")
    Observable<BaseBean<FriendsBean>> deleteFriend(@QueryMap Map<String, String> data);

    /**
     * Fetches a game song list; every key in the map becomes a query parameter on a POST with an
     * empty body, and the reply's data is parsed as UgcSongListBean, the type a
     * BaseObservable<UgcSongListBean> receives in onDataSuccess.
     */
    @POST("/game/queryMusicList")
    Observable<BaseBean<UgcSongListBean>> queryGameMusicList(@QueryMap Map<String, String> map);

    /**
     * Searches the game song list with whatever keys the map holds, all sent in the query string;
     * results come back as UgcSearchSongBean rather than the UgcSongListBean of
     * queryGameMusicList, so the two lists cannot share one observer type.
     */
    @POST("/game/queryMusicListByKey")
    Observable<BaseBean<UgcSearchSongBean>> queryMusicListByKey(@QueryMap Map<String, String> map);

    /**
     * Lists questions from /game/queryQuestionList, parsed into MyUploadedVideoBean; delQuestion
     * and saveQuestion return no data, so any change they cause is only visible to the client
     * after calling this again.
     */
    @POST("/game/queryQuestionList")
    Observable<BaseBean<MyUploadedVideoBean>> queryQuestionList(@QueryMap Map<String, String> map);

    // Feed videos and the income they earn (guesssong feed screens)
    @GET("/feed/list")
    Observable<BaseBean<com.tormedor.bean.FeedV2Bean>> queryFeedList(@QueryMap Map<String, String> map);

    /**
     * Loads one feed item's detail by GET, with the identifying keys in the query string; its data
     * type comes from the guesssong bean package and is written fully qualified because that type
     * is not imported in this interface.
     */
    @GET("/feed/detail")
    Observable<BaseBean<com.tormedor.guesssong.bean.FeedDetailBean>> queryFeedDetail(@QueryMap Map<String, String> map);

    /**
     * Returns feeds related to an item; it shares NewFeedListBean with queryFavorFeeds, so one
     * BaseObservable<NewFeedListBean> subclass can render either list, while queryFeedList returns
     * the different FeedV2Bean and needs its own observer type.
     */
    @GET("/feed/relateList")
    Observable<BaseBean<com.tormedor.bean.NewFeedListBean>> queryRelateFeeds(@QueryMap Map<String, String> map);

    /**
     * Favorite feeds list by GET with query parameters; because cancelFeedFavor returns only a
     * string, the client holds no updated list after cancelling until this is requested again.
     */
    @GET("/feed/favorList")
    Observable<BaseBean<com.tormedor.bean.NewFeedListBean>> queryFavorFeeds(@QueryMap Map<String, String> map);

    /**
     * Reports an action on a feed item as query parameters on a POST; the String data carries
     * nothing the client must parse, so the outcome is judged by the envelope code, which
     * BaseObservable treats as success above zero and as an expired login at -403.
     */
    @POST("/feed/action")
    Observable<BaseBean<String>> reportFeedAction(@QueryMap Map<String, String> map);

    /**
     * Removes a favorite with query parameters on a POST; like reportFeedAction it yields only a
     * string payload, so callers that show the favorites list must refresh it through
     * queryFavorFeeds themselves.
     */
    @POST("/feed/cancelFavor")
    Observable<BaseBean<String>> cancelFeedFavor(@QueryMap Map<String, String> map);

    /**
     * Posts a reward under /income with all values in the URL query string rather than a body.
     * Retrofit Observables are cold and each subscription executes a fresh call, so resubscribing
     * or retrying this Observable sends a second reward request.
     */
    @POST("/income/reward")
    Observable<BaseBean<String>> addReward(@QueryMap Map<String, String> map);

    /**
     * Reads income status as IncomeStatusBean from the common bean package, while queryIncomeList
     * and queryMoneyList use guesssong beans; all three are GETs whose filters travel in the query
     * string.
     */
    @GET("/income/status")
    Observable<BaseBean<com.tormedor.bean.IncomeStatusBean>> queryIncomeStatus(@QueryMap Map<String, String> map);

    /**
     * Income records parsed into IncomeInfoBean; the path has no variables, so only the map's
     * entries decide which records come back.
     */
    @GET("/income/list")
    Observable<BaseBean<com.tormedor.guesssong.bean.IncomeInfoBean>> queryIncomeList(@QueryMap Map<String, String> map);

    /**
     * Declared among the income calls but served under /user rather than /income; its data is
     * parsed as UserMoneyListBean from the guesssong bean package.
     */
    @GET("/user/moneyList")
    Observable<BaseBean<com.tormedor.guesssong.bean.UserMoneyListBean>> queryMoneyList(@QueryMap Map<String, String> map);

    /**
     * Deletes a question with POST and query parameters; the envelope's data type is Void, so data
     * can only be null and BaseObservable passes null to onDataSuccess when the code is above
     * zero, meaning callers must not dereference it.
     */
    @POST("/game/delQuestion")
    Observable<BaseBean<Void>> delQuestion(@QueryMap Map<String, String> map);

    /**
     * Fetches /game/queryRule by GET with query parameters and parses data as VideoRoleBean, the
     * only call in this interface returning that type.
     */
    @GET("/game/queryRule")
    Observable<BaseBean<VideoRoleBean>> queryRule(@QueryMap Map<String, String> map);

    /**
     * Saves a question through a GET, so every value in the map is placed in the URL query string;
     * like delQuestion its data type is Void, so success is known only from a code above zero.
     */
    @GET("/game/saveQuestion")
    Observable<BaseBean<Void>> saveQuestion(@QueryMap Map<String, String> map);
}
