/*
 * Builds one Retrofit client over a tuned OkHttp stack and wraps the app's backend calls. Each
 * wrapper checks connectivity, packs its arguments into a string map (multipart bodies for
 * uploads) and hands the resulting Observable to one of the two setBaseSubscriber overloads. A
 * call travels caller → getInstance() → wrapper → mApiServer endpoint → OkHttp interceptors →
 * network. The reply comes back on the main thread as a BaseBean, and any failure becomes a
 * BaseBean with code -200. A holder class creates the single instance lazily, so no setup call is
 * needed, and every wrapper shares the same client, timeouts and host rewriting.
 */
package com.tormedor.net;

import android.content.Context;
import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormedor.CBApp;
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
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.ToastyUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton facade: the constructor is private and the only instance lives in RetrofitSingle,
 * reached through getInstance(). The object keeps no per-request state, so one instance serves
 * every caller and concurrent requests do not interfere through it.
 */
public class RetrofitManager {
    /**
     * Log tag for the offline warnings in each wrapper and for the network-error line in the
     * progress-subscriber path.
     */
    private static final String TAG = "RetrofitManager";
    /**
     * Endpoint proxy used by the wrappers below; assigned once in the constructor and never
     * changed afterwards.
     */
    private final ApiServer mApiServer;
    /**
     * Built from the same Retrofit instance as mApiServer, so it shares base URL, converters and
     * OkHttp client; getApiService() hands it out, while the wrappers in this class go through
     * mApiServer.
     */
    private final ApiService mApiService;

    /**
     * Runs once, from RetrofitSingle's static initializer. If building the client throws, for
     * example when defaultTrustManager finds no X509 trust manager, the holder class fails to
     * initialize and getInstance() throws instead of returning an instance.
     */
    private RetrofitManager() {
        // The base URL has no path, so Retrofit accepts it without a trailing slash; adding a path
        // segment would require one. Gson turns each JSON reply into the BaseBean<T> the endpoint
        // declares. The RxJava2 adapter lets endpoints return Observable, and for a body-typed
        // Observable it signals an error on any non-2xx status, which later becomes the -200
        // fallback.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.singapp.example")
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // By default Retrofit reads an interface method's annotations on the method's first call,
        // not here. A mistake in an endpoint declaration therefore surfaces when that wrapper is
        // first used.
        mApiServer = retrofit.create(ApiServer.class);
        mApiService = retrofit.create(ApiService.class);
    }

    /**
     * Assembles the shared client: timeouts, three interceptors, no automatic retry, and a TLS
     * socket factory paired with the platform's default trust manager. It is called only from the
     * constructor, so both proxies use this one client.
     */
    private OkHttpClient getOkHttpClient() {
        //设置拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Sends OkHttp's log lines through Logger at error level, so request traces appear
                // in the error stream even for successful calls. At the BASIC level set below,
                // each request and each response produces one line with method, URL, status and
                // body size, but no headers or bodies.
                Logger.e(message);
            }
        });
        //设置日志打印等级
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // A call fails after 20 s to connect, 30 s between reads or 15 s between writes, and the
        // subscriber then sees the -200 fallback. Application interceptors run in the order added,
        // so HostSettingInterceptor rewrites the URL before the logging interceptor prints it.
        // NetInterceptor, as a network interceptor, runs for each request actually sent, redirects
        // included. With retryOnConnectionFailure(false), a refused or dropped connection is
        // reported at once instead of being retried silently.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20l, TimeUnit.SECONDS)//设置 连接超时时间
                .readTimeout(30l, TimeUnit.SECONDS)//设置 读超时时间
                .writeTimeout(15l, TimeUnit.SECONDS)//设置 写超时时间

                .addInterceptor(new HostSettingInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .addNetworkInterceptor(new NetInterceptor())
                .retryOnConnectionFailure(false);//不自动重连

        // getInstance("TLS") followed by init(null, null, null) selects the default key managers,
        // the default trust managers and a default SecureRandom for the context.
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            try {
                sslContext.init(null, null, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The context's default factory is wrapped in Tls12SocketFactory before OkHttp sees it;
        // OkHttp then opens every HTTPS socket through this wrapper.
        SSLSocketFactory NoSSLv3SocketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());

        // OkHttp takes the trust manager alongside the factory so it can build and check
        // certificate chains. The manager has to match the trust store the factory's context uses,
        // and defaultTrustManager returns the platform default that init(null, null, null) also
        // picks.
        builder.sslSocketFactory(
                NoSSLv3SocketFactory,
                defaultTrustManager()
        );

        return builder.build();
    }

    /**
     * Returns the first X509TrustManager offered by the default TrustManagerFactory. Any lookup
     * failure becomes an IllegalStateException, which propagates through getOkHttpClient into the
     * constructor.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificate
            // authorities instead of a custom store.
            factory.init((KeyStore) null);
            // The loop skips any TrustManager that is not an X509 one; if the array holds none,
            // control falls through to the final throw.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to the RetrofitManager that
     * created it; getOkHttpClient makes exactly one.
     */
    class NetInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Adds Connection: close to every request that goes over the wire, so the connection
            // is closed after the response and not reused from OkHttp's pool for the next call.
            // addHeader appends, so a Connection header set earlier would be sent alongside this
            // one rather than replaced.
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("Connection", "close")
                    .build();
            return chain.proceed(request);
        }
    }

    /**
     * Settings (system properties, read on each request) that point the backend elsewhere, e.g. at
     * a local stand-in in tests: singapp.baseUrl for api.singapp.example and singapp.uploadUrl for
     * the two upload paths on upload.app.example, each as scheme://host[:port]. Unset, the given
     * hosts are used. Path and query are kept.
     */
    class HostSettingInterceptor implements Interceptor {
        /**
         * Registered first among the application interceptors, so the request it passes on is the
         * one that gets logged and connected to.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // HttpUrl keeps hosts in canonical lower case, so the exact comparisons below match
            // however the endpoint URL was written.
            String host = request.url().host();
            // Only two hosts are recognized; any other host yields null and passes through
            // unchanged. The property is read on every request, so setting or clearing it takes
            // effect on the next call without rebuilding the client.
            String base = "api.singapp.example".equals(host) ? System.getProperty("singapp.baseUrl")
                    : "upload.app.example".equals(host) ? System.getProperty("singapp.uploadUrl") : null;
            if (base != null) {
                // Only the scheme, host and port of the setting are used; any path it carries is
                // ignored. HttpUrl.port() returns the scheme's default when the setting names no
                // port, for example 80 for http and 443 for https. The original request's port
                // therefore never survives a rewrite.
                HttpUrl to = HttpUrl.parse(base);
                // The rebuilt Request keeps the original method, headers and body; only its URL
                // changes.
                request = request.newBuilder().url(request.url().newBuilder()
                        .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
            }
            // Proceeds with either the rewritten or the untouched request; this interceptor never
            // answers a call itself.
            return chain.proceed(request);
        }
    }

    /**
     * Holder idiom: the JVM initializes this class only when getInstance first touches it, and
     * class initialization runs once. The instance is therefore created lazily, and concurrent
     * first callers all get the same object without explicit locking.
     */
    private static class RetrofitSingle {
        private static RetrofitManager mRetrofitManager = new RetrofitManager();
    }

    /**
     * The entry point for every wrapper; the first call also builds the OkHttp client and both
     * Retrofit proxies.
     */
    public static RetrofitManager getInstance() {
        return RetrofitSingle.mRetrofitManager;
    }

    /**
     * Raw endpoint access: an Observable taken from here gets none of the connectivity check,
     * thread switching or -200 fallback that the wrappers add.
     */
    public ApiServer getApiServer() {
        return mApiServer;
    }

    /**
     * Same raw access for the second proxy, with the same lack of wrapper behavior.
     */
    public ApiService getApiService() {
        return mApiService;
    }

    //设置订阅
    private <T> void setBaseSubscriber(Observable<BaseBean<T>> observable, BaseProgressObservable<T> subscriber) {
        // subscribeOn(io) runs the HTTP call on the IO pool. unsubscribeOn(io) moves disposal,
        // which cancels the OkHttp call, off the disposing thread. observeOn(main) delivers
        // results on the Android main thread so subscribers can touch views. Order matters:
        // onErrorResumeNext sits after observeOn, so an error first crosses to the main thread and
        // the replacement bean is then emitted there.
        observable.subscribeOn(Schedulers.io()) //该方法决定被观察者（provider）的线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())   //该方法决定观察者（consumer）的线程为主线程
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<T>>>() {
                    // Every upstream Throwable ends here and is logged with its message: timeout,
                    // refused connection, non-2xx status, or JSON that does not fit the bean. The
                    // subscriber then gets one onNext carrying a BaseBean with code -200, followed
                    // by onComplete; its onError is not called for these failures. Code that must
                    // tell a failure from a real reply checks for -200.
                    @Override
                    public ObservableSource<? extends BaseBean<T>> apply(@NonNull Throwable throwable) throws Exception {
                        /*onErrorResumeNext
                        当原始Observable在遇到错误时，能优雅地示意一个默认值，这样下游就不会察觉这个错误了*/
                        //请自行显示网络异常的提示，退出页面等操作
                        Log.e(TAG, "穿透消息.网络异常throwable.getMessage()  " + throwable.getMessage() + " throwable.toString()  " + throwable.getLocalizedMessage());
                        // Observable.just emits the bean and completes. A new bean is built for
                        // each failure, so two failed calls never share one instance.
                        return Observable.just(new BaseBean<T>(-200, "网络异常"));
                    }
                })
                .subscribe(subscriber);//设置观察者（consumer）
    }

    //设置订阅
    //observable.just()只能发送固定数量的被观察者，不能发送null；而fromiterable()可以发送null值。
    private <T> void setBaseSubscriber(Observable<BaseBean<T>> observable, BaseObservable<T> subscriber) {
        // Same pipeline as the overload above; the compiler picks this one whenever the caller
        // passes a BaseObservable. The only difference is that the Throwable is not logged, so
        // failures on this path leave no trace under TAG.
        observable.subscribeOn(Schedulers.io()) //该方法决定被观察者（provider）的线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())   //该方法决定观察者（consumer）的线程为主线程
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<T>>>() {
                    // Produces the same code and message as the progress overload, so subscribers
                    // of both kinds check failures the same way.
                    @Override
                    public ObservableSource<? extends BaseBean<T>> apply(@NonNull Throwable throwable) throws Exception {
                        //请自行显示网络异常的提示，退出页面等操作
                        return Observable.just(new BaseBean<T>(-200, "网络异常"));
                    }
                })
                .subscribe(subscriber);//设置观察者（consumer）
    }

    //获取音乐风格列表
    public void requestMusicStyle(String token, BaseProgressObservable<MusicStyleBean> subscriber) {
        // Connectivity gate shared by the wrappers below. When NetworkUtils reports no network, a
        // toast is shown, a warning is logged and the method returns before any Observable exists.
        // The subscriber then gets no callback at all, not even the -200 bean, so a caller waiting
        // for a result to hide a spinner gets nothing in this case.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestMusicStyle isNetworkConnected false");
            return;
        }
        // Each call builds a fresh HashMap, so concurrent requests never share parameters; the
        // keys are the parameter names the endpoint receives.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // A Retrofit Observable is cold: getMusicStyle only describes the request, and nothing is
        // sent until setBaseSubscriber subscribes on the next line.
        Observable<BaseBean<MusicStyleBean>> musicStyle = mApiServer.getMusicStyle(map);
        setBaseSubscriber(musicStyle, subscriber);
    }

    //发送短信验证码
    public void requestMessageCode(String phone, BaseProgressObservable<String> subscriber) {
        // Sends no token, only the phone number, so it works without any stored token.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestMessageCode isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The subscriber is a BaseProgressObservable, so the logging overload handles failures
        // here.
        setBaseSubscriber(mApiServer.requestMessageCode(map), subscriber);
    }

    /**
     * 获取用户视频列表
     * @param subscriber
     */
    public void requestVideolist_v2(String token,String userid, BaseProgressObservable<VideoListBean> subscriber) {
        // The token comes first, and userid is sent under the camel-cased key userId.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestVideolist_v2 isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userid);
        Observable<BaseBean<VideoListBean>> videolist_v2 = mApiServer.getVideolist_v2(map);
        setBaseSubscriber(videolist_v2, subscriber);
    }

    /**
     * 安全退出
     */
    public void requestMessagedropout(String token, BaseProgressObservable<String> subscriber) {
        // Unlike most wrappers, token comes before the subscriber in the argument list;
        // requestMessageDropout below forwards here in the same order.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestMessagedropout isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.dropout(map), subscriber);
    }

    /**
     * 登录或解绑手机号时调用短信验证码登录方法
     */
    public void phoneLogin(String phone, String smscode, String deviceId,
                           String pushid, String getuiId, BaseProgressObservable<PhoneLoginBean> subscriber) {
        // Sends no token: the map carries the phone, the SMS code under smscode, the device and
        // push identifiers, and a fixed platform value.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "phoneLogin isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // platform is hard-coded to 1 here, in loginByPwd and in postUpdatePassword, whereas
        // thirdPartyLogin, reportNetStatus and uploadDeviceInfo take it from the caller.
        map.put("platform", "1");
        map.put("smscode", smscode);
        map.put("deviceId", deviceId);
        map.put("pushid", pushid);
        map.put("getuiId", getuiId);
        // Uses the progress overload, so a failed login is logged under TAG and reaches the caller
        // as code -200.
        Observable<BaseBean<PhoneLoginBean>> loginbyphone = mApiServer.phoneLogin(map);
        setBaseSubscriber(loginbyphone, subscriber);
    }

    /**
     * 登录或解绑手机号时调用密码登录方法
     */
    public void loginByPwd(String phone, String password, String deviceId,
                           String pushid, String getuiId, BaseProgressObservable<PhoneLoginBean> subscriber) {
        // Builds the same map as phoneLogin except that password replaces smscode; both reply with
        // PhoneLoginBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "loginByPwd isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("platform", "1");
        map.put("password", password);
        map.put("deviceId", deviceId);
        map.put("pushid", pushid);
        map.put("getuiId", getuiId);
        Observable<BaseBean<PhoneLoginBean>> loginbyphone = mApiServer.loginByPwd(map);
        setBaseSubscriber(loginbyphone, subscriber);
    }

    /**
     * 第三方登录
     *
     * @param subscriber
     */
    public void thirdPartyLogin(SHARE_MEDIA media, String unionid, String openid, String access_token,
                                String deviceToken, String platform,
                                String pushid, Integer type, BaseProgressObservable<ThirdPartyBean> subscriber) {
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "thirdPartyLogin isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();


        // The key for the union id depends on the platform: WEIXIN sends it as wechatUnionId and
        // QQ as QQUnionId. Any other SHARE_MEDIA value sends no union id, while the remaining keys
        // still go out. media must not be null, since equals is called on it.
        if (media.equals(SHARE_MEDIA.WEIXIN)) {
            map.put("wechatUnionId", unionid);
        } else if (media.equals(SHARE_MEDIA.QQ)) {
            map.put("QQUnionId", unionid);
        }
        // These five keys are sent whatever the media type; platform here comes from the caller
        // rather than being fixed to 1.
        map.put("openId", openid);
        map.put("accessToken", access_token);
        map.put("deviceToken", deviceToken);
        map.put("platform", platform);
        map.put("pushid", pushid);
        // Concatenation turns the Integer into text, e.g. 2 becomes "2"; a null type becomes the
        // text null rather than a missing key.
        map.put("type", type + "");
        setBaseSubscriber(mApiServer.ThirdPartyLogin(map), subscriber);
    }

    /**
     * 上传头像
     *
     * @param subscriber
     */
    public void requestMessageImage(BaseProgressObservable<UpImageBean> subscriber, String fileName, File file, String token) {
        // The subscriber comes first in this signature, unlike requestMessageCode and
        // requestMusicStyle, which take it last.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestMessageImage isNetworkConnected false");
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        // This request is multipart, so the token travels as its own text/plain part next to the
        // file instead of as a map entry.
        RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), token);
        map.put("token", userID);
        // The image part is always labeled image/png, whatever the file's real format. The file is
        // read when the body is written during the request on the IO thread, not here.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        // Logging the RequestBody prints only its object description, not the file's bytes.
        Log.d(TAG, "fileBody:" + fileBody);
        // As a part-map key, this text ends up inside name="..." of the part's
        // Content-Disposition. The embedded quotes close the name and append a filename: for
        // fileName a.png the header reads form-data; name="file"; filename="a.png". Without that
        // filename parameter the image would be sent with no file name.
        map.put("file\"; filename=\"" + fileName, fileBody);
        setBaseSubscriber(mApiServer.editHead(map), subscriber);
    }

    /**
     * 完善个人信息
     *
     * @param subscriber
     */
    public void requestMessagePerfect(BaseProgressObservable<PerfectUserInfo> subscriber, String nickname, String birthday, String sex,
                                      String images, String userstyles, String token, String avatarUrl, String province, String city, String sign) {
        // Sends the token and eight profile fields exactly as given; concatenating sex with ""
        // leaves a String unchanged, except that null becomes the text null.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestMessagePerfect isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("nickname", nickname);
        map.put("birthday", birthday);
        map.put("sex", sex + "");
        map.put("images", images);
        map.put("userstyles", userstyles);
        map.put("province", province);
        map.put("city", city);
        map.put("sign", sign);
        setBaseSubscriber(mApiServer.PerfectMessage(map), subscriber);
    }

    /**
     * 用户列表
     *
     * @param subscriber
     */
    public void requestMessageUserList(BaseProgressObservable<UserListBean> subscriber, String page, String token, String coordinate
    ) {
        // Paging is left to the caller: each call asks for the single page given by page, sent
        // under pageNo, and coordinate is passed through in whatever format the caller built.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestMessageUserList isNetworkConnected false");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("pageNo", page);
        map.put("coordinate", coordinate);

        setBaseSubscriber(mApiServer.UserList(map), subscriber);
    }

    /**
     * 直播时更新用户头像
     *
     * @param subscriber
     */
    public void requestUpDateUserAvatarUrl(BaseProgressObservable<String> subscriber, String token, String avatarUrl) {
        // The request map holds only the token before it goes to reportupdateUserAvatarUrl.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestUpDateUserAvatarUrl isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.reportupdateUserAvatarUrl(map), subscriber);
    }


    /**
     * 获取演唱会类型瓶子
     *
     * @param subscriber
     */
    public void getUserBottlesByUserId(BaseProgressObservable<FloaterMyBottleBean> subscriber, String token, String Type) {
        // The capitalized Type parameter is sent under lower-case type; getMyBottles below
        // forwards here.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getUserBottlesByUserId isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", Type);
        Observable<BaseBean<FloaterMyBottleBean>> userBottlesByUserId = mApiServer.getUserBottlesByUserId(map);
        setBaseSubscriber(userBottlesByUserId, subscriber);
    }

    /**
     * 获取选择列表歌曲
     *
     * @param subscriber
     */
    public void getFloaterSongsList(BaseProgressObservable<SelectSongBean> subscriber, String token, int code, int pageNo) {
        // Concatenation turns both ints into decimal text, e.g. code 3 and pageNo 1 become "3" and
        // "1"; one call fetches one page.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getFloaterSongsList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("code", code + "");
        map.put("pageNo", pageNo + "");
        Observable<BaseBean<SelectSongBean>> selectSongBean = mApiServer.getSelectSongBean(map);
        setBaseSubscriber(selectSongBean, subscriber);
    }

    /**
     * 他人的瓶子
     *
     * @param subscriber
     */
    public void getOtherFloaters(BaseProgressObservable<OtherFloaterBean> subscriber, String token, String singId) {
        // Keyed by singId rather than by a user id; the result arrives as OtherFloaterBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getOtherFloaters isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("singId", singId);
        Observable<BaseBean<OtherFloaterBean>> selectSongBean = mApiServer.getOtherFloaterBean(map);
        setBaseSubscriber(selectSongBean, subscriber);
    }

    /**
     * 他人瓶子详情  getBottleDetailByBottleId
     *
     * @param subscriber
     */
    public void getBottleDetailByBottleId(BaseProgressObservable<BottleDetailByBottleIdBean> subscriber, String token, String bottleId) {
        // bottleId alone selects the bottle here, whereas getBottleDetailInfo also sends a type.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getBottleDetailByBottleId isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("bottleId", bottleId);
        Observable<BaseBean<BottleDetailByBottleIdBean>> selectSongBean = mApiServer.getBottleDetailByBottleId(map);
        setBaseSubscriber(selectSongBean, subscriber);
    }


    //getBottleChorusByChorusId
    public void getBottleChorusByChorusId(BaseProgressObservable<BottleChorusPlayBean> subscriber, String token, String bottleId, String otherBottleId, String Type) {
        // Sends two bottle ids, bottleId and otherBottleId, plus the capitalized Type parameter
        // under lower-case type.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getBottleChorusByChorusId isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("bottleId", bottleId);
        map.put("otherBottleId", otherBottleId);
        map.put("type", Type);
        Observable<BaseBean<BottleChorusPlayBean>> bottleChorusPlayBean = mApiServer.getBottleChorusByChorusId(map);
        setBaseSubscriber(bottleChorusPlayBean, subscriber);
    }

    //根据bottleId获取漂流瓶详情
    public void getBottleDetailInfo(BaseProgressObservable<BottleDetailInfoBean> subscriber, String token, String bottleId, String type) {
        // Sends the same keys as getBottleChorusByBottleId (token, bottleId, type), but to a
        // different endpoint with a different reply bean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getBottleDetailInfo isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("bottleId", bottleId);
        map.put("type", type);
        Observable<BaseBean<BottleDetailInfoBean>> bottleDetailInfoBean = mApiServer.getBottleDetailInfoBean(map);
        setBaseSubscriber(bottleDetailInfoBean, subscriber);
    }

    /**
     * 获取选择列表的列表名称
     *
     * @param subscriber
     */
    public void getSongTabName(BaseProgressObservable<SongTabBean> subscriber, String token) {
        // The token is the only parameter, so the reply does not depend on any argument but the
        // caller's token.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getSongTabName isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        Observable<BaseBean<SongTabBean>> selectSongBean = mApiServer.getSongTabBean(map);
        setBaseSubscriber(selectSongBean, subscriber);
    }

    /**
     * 获取合唱类型瓶子
     *
     * @param
     */
    public void getBottleChorusByBottleId(BaseProgressObservable<BottleChorusBean> subscriber, String token, String bottleId, String type) {
        // The keys match getBottleDetailInfo's; only the endpoint and the reply type
        // BottleChorusBean differ.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getBottleChorusByBottleId isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("bottleId", bottleId);
        map.put("type", type);
        Observable<BaseBean<BottleChorusBean>> userBottlesByUserId = mApiServer.getBottleChorusByBottleId(map);
        setBaseSubscriber(userBottlesByUserId, subscriber);
    }


    /**
     * 删除视频
     *
     * @param
     */
    public void deleteVideo(BaseProgressObservable<String> subscriber, String token, String videoId) {
        // Sends videoId to requestdeletevideo; deleteUploadedVideo further down sends the same key
        // to a different endpoint, delQuestion.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "deleteVideo isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("videoId", videoId);
        setBaseSubscriber(mApiServer.requestdeletevideo(map), subscriber);
    }

    /**
     * 修改视频状态
     * @param subscriber
     */
    public void changeVideoState(BaseProgressObservable<String> subscriber, String videoId, String token,String status) {
        // The arguments come in the order videoId, token, status, unlike deleteVideo's token,
        // videoId; all three go out unchanged under their own keys.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "changeVideoState isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("videoId", videoId);
        map.put("status",status);
        setBaseSubscriber(mApiServer.updatevideostatus(map), subscriber);
    }

    /**
     * 我的信息
     *
     * @param subscriber
     */
    public void requestMessageUserInfo(BaseProgressObservable<UseBean> subscriber,
                                       String token) {
        // getUserInfo below forwards here; the reply type UseBean is the same one
        // requestMessageOtherUserInfo delivers.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestMessageUserInfo isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.UserInfo(map), subscriber);
    }

    /**
     * 喜欢
     *
     * @param subscriber
     */
    public void requestMessageLikethis(BaseProgressObservable<CardBean> subscriber, String token, String invited, String userid) {
        // The parameters come in the order token, invited, userid, and userid is sent under
        // userId; likeUser below forwards in that same order.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestMessageLikethis isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userid);
        map.put("invited", invited);
        Observable<BaseBean<CardBean>> like = mApiServer.Liskthis(map);
        setBaseSubscriber(like, subscriber);
    }


    /**
     * 他人用户信息列表
     *
     * @param subscriber
     */
    public void requestMessageOtherUserInfo(BaseProgressObservable<UseBean> subscriber,
                                            String userid, String token) {
        // The id goes out under otherUserId, the same key requestMessageReport uses.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestMessageOtherUserInfo isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("otherUserId", userid);
        setBaseSubscriber(mApiServer.OtherUserInfo(map), subscriber);

    }

    /******
     * 用户举报
     ***/
    public void requestMessageReport(BaseProgressObservable<String> subscriber,
                                     String userid, String type, String entry, String token) {
        // Sends four string keys: token, otherUserId, type and entry. getReportUser further down
        // reports with id, entry and content to a different endpoint.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestMessageReport isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("otherUserId", userid);
        map.put("type", type);
        map.put("entry", entry);
        setBaseSubscriber(mApiServer.Report(map), subscriber);
    }

    /*
     * 谁在聊歌
     * */
    public void requestSingFriend(BaseProgressObservable<WhoSingsBean> subscriber,
                                  String token) {
        // The token is the only parameter; the reply is a WhoSingsBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestSingFriend isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.requestSingFriend(map), subscriber);
    }

    /**
     * 跟新录制过无
     *
     * @param subscriber
     */
    public void upDateCorded(BaseProgressObservable<String> subscriber,
                             String token, String isCorded) {
        // isCorded is sent unchanged under the key recorded.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "upDateCorded isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("recorded", isCorded);
        setBaseSubscriber(mApiServer.upDateCorded(map), subscriber);
    }

    /*
     * 获取清唱列表
     * */
    public void requestSingList(BaseProgressObservable<SingBean> subscriber,
                                String token, String type) {
        // The type argument is sent under the key rid, not under type.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestSingList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", type);
        Observable<BaseBean<SingBean>> requestSingList = mApiServer.requestSingList(map);
        setBaseSubscriber(requestSingList, subscriber);

    }

    /*
     * 获取热门歌曲列表
     * */
    public void funnyMusicList(BaseProgressObservable<SingBean> subscriber,
                               String token, String type) {
        // Same map as requestSingList, with type again under rid, but sent to funnyMusicList;
        // getFunnyMusicList below forwards here.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "funnyMusicList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", type);
        Observable<BaseBean<SingBean>> requestSingList = mApiServer.funnyMusicList(map);
        setBaseSubscriber(requestSingList, subscriber);
    }

    /**
     * 好友列表
     *
     * @param subscriber
     */
    public void requestFriendList(BaseObservable<FriendsBean> subscriber,
                                  String token) {
        // Takes a BaseObservable, so the quiet overload is chosen and a failed call is not logged.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestFriendList isNetworkConnected false");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.requestFriendList(map), subscriber);
    }

    /**
     * Also takes a BaseObservable; state goes out under status and imUserNo under rid, alongside
     * token and coordinate.
     */
    public void setUserState(BaseObservable<UserStatusBean> subscriber,
                             Context context, String token, String state, String imUserNo, String coordinate) {
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "setUserState isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("status", state);
        map.put("rid", imUserNo);
        map.put("coordinate", coordinate);
        Observable<BaseBean<UserStatusBean>> userStatus = mApiServer.setUserState(map);
        setBaseSubscriber(userStatus, subscriber);
    }

    /**
     * 校验昵称是否重复
     *
     * @param subscriber
     */
    public void requestCheckNikename(BaseProgressObservable<String> subscriber,
                                     String token, String nickname) {
        // checkNickname below forwards here; the nickname is sent as given, and the reply is
        // BaseBean<String>.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestCheckNikename isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("nickname", nickname);
        setBaseSubscriber(mApiServer.CheckNikename(map), subscriber);
    }

    /**
     * 是否显示圈圈
     *
     * @param subscriber
     */
    public void requestIsMeShowRound(BaseProgressObservable<String> subscriber, String token,
                                     int sex, int formage, int toage) {
        // The ints become decimal text, and formage is sent under the key fromage. For example,
        // sex 1 with ages 18 to 30 sends sex=1, fromage=18, toage=30 to the changStyle endpoint.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestIsMeShowRound isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("sex", sex + "");
        map.put("fromage", formage + "");
        map.put("toage", toage + "");

        Observable<BaseBean<String>> changeStyle = mApiServer.changStyle(map);
        setBaseSubscriber(changeStyle, subscriber);
    }

    /**
     * 意见反馈
     *
     * @param subscriber
     */
    public void requestFeedBack(BaseProgressObservable<String> subscriber,
                                String token, String option) {
        // option is sent under remark; recordAdvice below posts to the same option endpoint with
        // an extra singId.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestFeedBack isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("remark", option + "");
        setBaseSubscriber(mApiServer.option(map), subscriber);
    }

    /**
     * 关于我们
     *
     * @param subscriber
     */
    public void requestAboutAs(BaseProgressObservable<AboutAsBean> subscriber,
                               String token) {
        // The token is the only parameter; the reply is AboutAsBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestAboutAs isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.AboutAs(map), subscriber);
    }

    /**
     * 直播间是否正在直播中
     *
     * @param subscriber
     */
    public void requestIsRoomSoming(BaseProgressObservable<OpenRoomBean> subscriber,
                                    String token, String rid) {
        // Sends token and rid to the Room endpoint; the reply is OpenRoomBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestIsRoomSoming isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        Observable<BaseBean<OpenRoomBean>> roomInfo = mApiServer.Room(map);
        setBaseSubscriber(roomInfo, subscriber);
    }

    /**
     * 开场PK结果
     *
     * @param subscriber
     */
    public void postPpresult(BaseProgressObservable<PpResultBean> subscriber,
                             String token, String rid, String status) {
        // status is passed through unchanged next to rid.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "postPpresult isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("status", status);
        map.put("rid", rid);
        Observable<BaseBean<PpResultBean>> ppreult = mApiServer.Ppreult(map);
        setBaseSubscriber(ppreult, subscriber);
    }

    /**
     * 申请上下麦
     *
     * @param subscriber
     */
    public void postRequestAddress(BaseProgressObservable<RequestAddressBean> subscriber,
                                   String token, String rid) {
        // Sends the same token-and-rid pair as the room calls further down, but through the
        // progress overload, so failures here are logged.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "postRequestAddress isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        Observable<BaseBean<RequestAddressBean>> requestAddress = mApiServer.RequestAddress(map);
        setBaseSubscriber(requestAddress, subscriber);
    }

    /**
     * 邀请
     *
     * @param subscriber
     */
    public void requestInviteUser(BaseObservable<InviteUserBean> subscriber, String userid, String token) {
        // Takes a BaseObservable; userid is sent under userId.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestInviteUser isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userid);
        setBaseSubscriber(mApiServer.InviteUser(map), subscriber);
    }

    /**
     * 点歌
     *
     * @param subscriber
     */
    public void selectOneMusic(BaseObservable<OneMusicBean> subscriber,
                               String token, String rid, String singId) {
        // Sends three keys, token, rid and singId, through the quiet overload; chooseMusic further
        // down sends the same keys to a different endpoint.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "selectOneMusic isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        map.put("singId", singId);
        Observable<BaseBean<OneMusicBean>> oneMusic = mApiServer.GetOneMusic(map);
        setBaseSubscriber(oneMusic, subscriber);
    }

    /**
     * 同意点歌结果
     *
     * @param subscriber
     */
    public void agreeTwoMusic(BaseObservable<TwoMusicResultBean> subscriber,
                              String token, String rid, String twoMusicStatus) {
        // twoMusicStatus is sent unchanged under its own name.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "agreeTwoMusic isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        map.put("twoMusicStatus", twoMusicStatus);
        Observable<BaseBean<TwoMusicResultBean>> twoMusic = mApiServer.AgreeTwoMusic(map);
        setBaseSubscriber(twoMusic, subscriber);
    }

    /**
     * 下载歌曲完成结果
     *
     * @param subscriber
     */
    public void finishDownloadOneMusic(BaseObservable<OneMusicResultBean> subscriber,
                                       String token, String rid) {
        // From here through micExit, every call except verifyCode sends just token and rid through
        // the quiet BaseObservable overload; they differ only in endpoint and reply bean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "finishDownloadOneMusic isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        Observable<BaseBean<OneMusicResultBean>> oneMusicResult = mApiServer.finishOneMusic(map);
        setBaseSubscriber(oneMusicResult, subscriber);
    }

    /**
     * 点歌中途退出结果
     *
     * @param subscriber
     */
    public void finishDownloadTwoMusic(BaseObservable<TwoMusicResultsBean> subscriber,
                                       String token, String rid) {
        // Same token-and-rid map as finishDownloadOneMusic, sent to finishTwoMusic; the reply is
        // TwoMusicResultsBean, with a final s.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "finishDownloadTwoMusic isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        Observable<BaseBean<TwoMusicResultsBean>> twoMusicResults = mApiServer.finishTwoMusic(map);
        setBaseSubscriber(twoMusicResults, subscriber);
    }

    /**
     * 重新唱歌结果
     *
     * @param subscriber
     */
    public void agreeSingMusicAgain(BaseObservable<AgreeSingAgainBean> subscriber,
                                    String token, String rid) {
        // Same token-and-rid map, sent to agreeSingAgain.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "agreeSingMusicAgain isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        Observable<BaseBean<AgreeSingAgainBean>> agreeSingAgain = mApiServer.agreeSingAgain(map);
        setBaseSubscriber(agreeSingAgain, subscriber);
    }

    /**
     * 唱歌成功
     *
     * @param subscriber
     */
    public void SingMusicSuccess(BaseObservable<SingSucessBean> subscriber,
                                 String token, String rid) {
        // Same token-and-rid map, sent to singSuccess.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "SingMusicSuccess isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        Observable<BaseBean<SingSucessBean>> singSuccess = mApiServer.singSuccess(map);
        setBaseSubscriber(singSuccess, subscriber);
    }

    /**
     * 进入直播间
     *
     * @param subscriber
     */
    public void liveEnterChatRoom(BaseObservable<EnterChatroomBean> subscriber,
                                  String token, String rid) {
        // Same token-and-rid map, sent to enterChatroom.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "liveEnterChatRoom isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        Observable<BaseBean<EnterChatroomBean>> enterChatroom = mApiServer.enterChatroom(map);
        setBaseSubscriber(enterChatroom, subscriber);
    }

    /**
     * 购买会员
     *
     * @param subscriber
     */
    public void verifyCode(BaseObservable<SingSucessBean> subscriber,
                           String token, String code) {
        // Sends code instead of rid, and its reply is typed SingSucessBean, the same bean
        // SingMusicSuccess receives.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "verifyCode isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("code", code);
        Observable<BaseBean<SingSucessBean>> singSuccess = mApiServer.verifyCode(map);
        setBaseSubscriber(singSuccess, subscriber);
    }

    /**
     * 主播退出
     *
     * @param subscriber
     */
    public void anchorExit(BaseObservable<AnchorExitBean> subscriber,
                           String token, String rid) {
        // Same token-and-rid map, sent to anchorExit.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "anchorExit isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        Observable<BaseBean<AnchorExitBean>> anchorExit = mApiServer.anchorExit(map);
        setBaseSubscriber(anchorExit, subscriber);
    }

    /**
     * 主麦退出
     *
     * @param subscriber
     */
    public void micExit(BaseObservable<MicExitBean> subscriber,
                        String token, String rid) {
        // Same token-and-rid map, sent to micExit.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "micExit isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        Observable<BaseBean<MicExitBean>> micExit = mApiServer.micExit(map);
        setBaseSubscriber(micExit, subscriber);
    }

    /**
     * 请求点歌列表歌曲名称
     *
     * @param subscriber
     */
    public void requestBootPageMusciList(BaseObservable<SingBean> subscriber) {
        // No map at all: the endpoint takes no parameters, not even a token.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestBootPageMusciList isNetworkConnected false");
            return;
        }
        Observable<BaseBean<SingBean>> requestSingList = mApiServer.requestBootPageMusicList();
        setBaseSubscriber(requestSingList, subscriber);
    }

    /**
     * 请求卡片列表
     *
     * @param subscriber
     */
    public void requestBootPageCardiList(BaseObservable<UserListBean> subscriber) {
        // Also parameterless; requestBootPageCardList below forwards here.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestBootPageCardiList isNetworkConnected false");
            return;
        }
        Observable<BaseBean<UserListBean>> requestCardList = mApiServer.requestBootPageCardList();
        setBaseSubscriber(requestCardList, subscriber);
    }

    /**
     * 举报用户强退
     *
     * @param
     * @param subscriber
     */
    public void reportForceQuit(BaseObservable<ReportForceQuitBean> subscriber, String token, String userId) {
        // Takes a BaseObservable; userId is sent under its own name.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "reportForceQuit isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userId);
        Observable<BaseBean<ReportForceQuitBean>> reportExit = mApiServer.reportForceQuit(map);
        setBaseSubscriber(reportExit, subscriber);
    }

    /**
     * 取消好友
     *
     * @param
     * @param subscriber
     */
    public void reportCancelFriend(BaseProgressObservable<String> subscriber, String token, String userId) {
        // Same keys as reportForceQuit, but this one takes a progress subscriber, so its failures
        // are logged.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "reportCancelFriend isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userId);
        Observable<BaseBean<String>> reportExit = mApiServer.reportcancelfriend(map);
        setBaseSubscriber(reportExit, subscriber);
    }

    /**
     * 汇报网络状态
     *
     * @param
     * @param subscriber
     */
    public void reportNetStatus(BaseObservable<String> subscriber, String token, String network, String platform, String deviceType) {
        // All four values are sent as given; here platform and deviceType come from the caller,
        // unlike the login calls, which fix platform to 1.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "reportNetStatus isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("network", network);
        map.put("platform", platform);
        map.put("deviceType", deviceType);
        Observable<BaseBean<String>> reportNetStatus = mApiServer.reportnetstate(map);
        setBaseSubscriber(reportNetStatus, subscriber);
    }

    /**
     * 美颜模式
     *
     * @param
     * @param subscriber
     */
    public void requestAndroidFaceParam(BaseObservable<FaceUnityBean> subscriber) {
        // Parameterless and tokenless, like the boot-page requests above.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestAndroidFaceParam isNetworkConnected false");
            return;
        }
        Observable<BaseBean<FaceUnityBean>> requestCardList = mApiServer.requestAndroidFaceParam();
        setBaseSubscriber(requestCardList, subscriber);
    }

    /**
     * 保存后台设备信息
     *
     * @param
     * @param subscriber
     */
    public void uploadDeviceInfo(BaseObservable<String> subscriber, String token, String platform, String deviceId, String deviceType, String appVersion,
                                   String ipaddress, String systemVersion, String channel) {
        // Sends eight keys; ipaddress is sent under ipAddress, with a capital A.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "uploadDeviceInfo isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("platform", platform);
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        map.put("appVersion", appVersion);
        map.put("ipAddress", ipaddress);
        map.put("systemVersion", systemVersion);
        map.put("channel", channel);
        Observable<BaseBean<String>> reportNetStatus = mApiServer.saveuserdeviceinfo(map);
        setBaseSubscriber(reportNetStatus, subscriber);
    }

    /**
     * 发起换歌提案
     *
     * @param
     * @param subscriber
     */
    public void requestChangeMusicList(BaseObservable<String> subscriber, String token, String rid) {
        // Sends only token and rid; replyChangeMusicList below answers with an added status.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "requestChangeMusicList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        Observable<BaseBean<String>> changeMusicList = mApiServer.requestChangeMusicList(map);
        setBaseSubscriber(changeMusicList, subscriber);
    }

    /**
     * 主面回复是否换歌
     *
     * @param
     * @param subscriber
     */
    public void replyChangeMusicList(BaseObservable<String> subscriber, String token, String rid, String status) {
        // status is passed through unchanged.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "replyChangeMusicList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        map.put("status", status);
        Observable<BaseBean<String>> replyChangeResult = mApiServer.replyChangeMusicList(map);
        setBaseSubscriber(replyChangeResult, subscriber);
    }

    /**
     * 发布许愿瓶子
     *
     * @param map
     * @param subscriber
     */
    public void saveUserDriftBottle(BaseObservable<saveUserWishBottleBean> subscriber, Map<String, String> map) {
        // The caller's map is sent as given: nothing is added here, so it must already hold the
        // token and every bottle field the endpoint expects.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "saveUserDriftBottle isNetworkConnected false");
            return;
        }

        Observable<BaseBean<saveUserWishBottleBean>> saveDriftBottleResult = mApiServer.saveUserDriftBottle(map);
        setBaseSubscriber(saveDriftBottleResult, subscriber);
    }

    /**
     * 获取版本信息
     *
     * @param platform
     * @param subscriber
     */
    public void getAppVision(BaseProgressObservable<AppVisionBean> subscriber, String platform, String appVersion) {
        // Sends no token: only platform and appVersion go to forceUpdateApp.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getAppVision isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform);
        map.put("appVersion", appVersion);
        Observable<BaseBean<AppVisionBean>> appResult = mApiServer.forceUpdateApp(map);
        setBaseSubscriber(appResult, subscriber);
    }

    /**
     * 瓶子首要列表
     *
     * @param
     * @param subscriber
     */
    public void getBottleList(BaseProgressObservable<BottleListBean> subscriber, String token) {
        // The token is the only parameter.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getBottleList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        Observable<BaseBean<BottleListBean>> appResult = mApiServer.bottleList(map);
        setBaseSubscriber(appResult, subscriber);
    }

    /**
     * 检查手机注册状态
     *
     * @param
     * @param subscriber
     */
    public void getCheckPhone(BaseProgressObservable<CheckPhoneBean> subscriber, String phone) {
        // Sends no token, only the phone number.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getCheckPhone isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        Observable<BaseBean<CheckPhoneBean>> appResult = mApiServer.checkPhone(map);
        setBaseSubscriber(appResult, subscriber);
    }

    /**
     * 验证手机号是否存在该用户表中
     *
     * @param
     * @param subscriber
     */
    public void getVerifyPhone(BaseProgressObservable<String> subscriber, String token, String phone) {
        // Sends token and phone to verifyphone; getChangePhone below adds the SMS code.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getVerifyPhone isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("phone", phone);
        Observable<BaseBean<String>> appResult = mApiServer.verifyphone(map);
        setBaseSubscriber(appResult, subscriber);
    }

    /**
     * 更换手机号
     *
     * @param
     * @param subscriber
     */
    public void getChangePhone(BaseProgressObservable<String> subscriber, String token, String phone, String smsCode) {
        // smsCode is sent under lower-case smscode, the same key the login calls use.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getChangePhone isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("phone", phone);
        map.put("smscode", smsCode);
        Observable<BaseBean<String>> appResult = mApiServer.changePhone(map);
        setBaseSubscriber(appResult, subscriber);
    }

    /**
     * 忘记密码
     *
     * @param
     * @param subscriber
     */
    public void postUpdatePassword(BaseProgressObservable<String> subscriber, String password, String phone,
                                   String smsCode, String deviceId, String pushid, String getuiId) {
        // The arguments come as password then phone, but the map is keyed by name, so their order
        // does not matter. platform is fixed to 1 and no token is sent.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "postUpdatePassword isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smscode", smsCode);
        map.put("password", password);
        map.put("platform", "1");
        map.put("deviceId", deviceId);
        map.put("pushid", pushid);
        map.put("getuiId", getuiId);
        Observable<BaseBean<String>> appResult = mApiServer.updatePassword(map);
        setBaseSubscriber(appResult, subscriber);
    }



    /**
     * 获取歌曲详情
     *
     * @param
     * @param subscriber
     */
    public void getMusicDetailBySingId(BaseProgressObservable<MusicDetailBySingIdBean> subscriber, String token,
                                       String singId) {
        // Sends token and singId.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getMusicDetailBySingId isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("singId", singId);
        Observable<BaseBean<MusicDetailBySingIdBean>> appResult = mApiServer.getMusicDetailBySingId(map);
        setBaseSubscriber(appResult, subscriber);
    }

    /**
     * 瓶子举报
     *
     * @param
     * @param subscriber
     */
    public void bottleReport(BaseProgressObservable<String> subscriber, String token,
                             String bottleId, String type, String content) {
        // Sends four keys: token, bottleId, type and content.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "bottleReport isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("bottleId", bottleId);
        map.put("type", type);
        map.put("content", content);
        Observable<BaseBean<String>> bottleReport = mApiServer.bottleReport(map);
        setBaseSubscriber(bottleReport, subscriber);
    }

    /**
     * 提交意见
     *
     * @param
     * @param subscriber
     */
    public void recordAdvice(BaseProgressObservable<String> subscriber, String token,
                             String remark, String singId) {
        // Posts to the same option endpoint as requestFeedBack, adding singId; both send their
        // text under remark.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "recordAdvice isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("remark", remark);
        map.put("singId", singId);
        // Reuses mApiServer.option, so any change to that endpoint's expected keys affects both
        // callers.
        Observable<BaseBean<String>> recordAdvice = mApiServer.option(map);
        setBaseSubscriber(recordAdvice, subscriber);
    }

    /**
     * fucnyConnect
     *
     * @param
     * @param subscriber
     */
    public void getFunnyConnect(BaseProgressObservable<FunnyConnectBean> subscriber, String token) {
        // The token is the only parameter.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getFunnyConnect isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        Observable<BaseBean<FunnyConnectBean>> appResult = mApiServer.funnyConnect(map);
        setBaseSubscriber(appResult, subscriber);
    }

    /**
     * fucnyDisConnect
     *
     * @param
     * @param subscriber
     */
    public void getFunnyDisconnect(BaseProgressObservable<FunnyDisconnectBean> subscriber, String token,
                                   String rid, int state) {
        // String.valueOf turns state into text sent under status, e.g. 1 becomes "1".
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getFunnyDisconnect isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        map.put("status", String.valueOf(state));
        Observable<BaseBean<FunnyDisconnectBean>> appResult = mApiServer.funnyDisconnect(map);
        setBaseSubscriber(appResult, subscriber);
    }

    /**
     * getFunnyDisconnectStatus
     *
     * @param
     * @param subscriber
     */
    public void getFunnyDisconnectStatus(BaseProgressObservable<FunnyDisconnectBean> subscriber, String token,
                                 String rid, int status) {
        // Builds the same map as getFunnyDisconnect but posts it to inviteDisconnect; both reply
        // with FunnyDisconnectBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getFunnyDisconnect isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        map.put("status", String.valueOf(status));
        Observable<BaseBean<FunnyDisconnectBean>> appResult =
                mApiServer.inviteDisconnect(map);
        setBaseSubscriber(appResult, subscriber);
    }

    /**
     * 选择音乐
     */
    public void chooseMusic(BaseProgressObservable<chooseMusicBean> subscriber, String token, String rid, String singId) {
        // Same keys as selectOneMusic (token, rid, singId), but sent to chooseMusic through the
        // progress overload.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "chooseMusic isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        map.put("singId", singId);
        setBaseSubscriber(mApiServer.chooseMusic(map), subscriber);
    }

    /**
     * 同意不同意选择音乐
     */
    public void agreestChoosenMusic(BaseProgressObservable<AgreestChoosenMusicBean> subscriber, String token, String rid, String state) {
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "agreestChoosenMusic isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        // This endpoint reads the decision under state, while answerChangeMusicList and
        // replyChangeMusicList send theirs under status.
        map.put("state", state);
        setBaseSubscriber(mApiServer.agreestChoosenMusic(map), subscriber);
    }

    /**
     * 点歌下载歌曲结果
     */
    public void oneMusicResult(BaseProgressObservable<String> subscriber, String token, String rid) {
        // Sends the same token and rid as finishDownloadOneMusic, but to onemusicresult with a
        // String reply and the progress overload.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "oneMusicResult isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        setBaseSubscriber(mApiServer.onemusicresult(map), subscriber);
    }

    /**
     * 换歌
     */
    public void changeFunnyMusic(BaseProgressObservable<String> subscriber, String token, String rid) {
        // Token and rid only; changeFunnyMusicList below sends the same pair to its own endpoint.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "changeFunnyMusic isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        setBaseSubscriber(mApiServer.changeFunnyMusic(map), subscriber);
    }

    /**
     * 清唱提议换歌
     *
     * @param subscriber
     * @param token
     * @param rid
     */

    public void changeFunnyMusicList(BaseProgressObservable<String> subscriber, String token, String rid) {
        // Same pair as changeFunnyMusic, sent to changeFunnyMusicList.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "changeFunnyMusicList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        setBaseSubscriber(mApiServer.changeFunnyMusicList(map), subscriber);
    }

    /**
     * 举报用户
     */
    public void getReportUser(BaseProgressObservable<String> subscriber, String token, String id, String entry, String content) {
        // id is sent under the plain key id, with entry and content unchanged.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getReportUser isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("id", id);
        map.put("entry", entry);
        map.put("content", content);
        setBaseSubscriber(mApiServer.getReportUser(map), subscriber);
    }

    /**
     * 修改密码
     */
    public void changePassword(BaseProgressObservable<String> subscriber, String token, String oldPasswod, String newPassword) {
        // oldPasswod is sent under oldPassword. Both passwords go out as given; nothing is
        // transformed here.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "changePassword isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("oldPassword", oldPasswod);
        map.put("newPassword", newPassword);
        setBaseSubscriber(mApiServer.getChangePassword(map), subscriber);
    }

    /**
     * 提议换歌结果
     */
    public void answerChangeMusicList(BaseProgressObservable<String> subscriber, String token, String rid, String state) {
        // The state argument is sent under the key status.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "answerChangeMusicList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        map.put("status", state);
        setBaseSubscriber(mApiServer.answerChangeMusicList(map), subscriber);
    }

    /**
     * Takes a BaseObservable; the token is the only parameter and the reply is PropBean.
     */
    public void getAppFaceUrl(BaseObservable<PropBean> subscriber, String token) {
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getAppFaceUrl isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        Observable<BaseBean<PropBean>> appResult = mApiServer.getAppFaceUrl(map);
        setBaseSubscriber(appResult, subscriber);
    }

    /*
     * 获取用户瓶子支付信息
     * */
    public void getUserBottleMessage(BaseObservable<UserBottleMessageBean> subscriber,
                                     String token) {
        // Takes a BaseObservable; the token is the only parameter.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getUserBottleMessage isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        Observable<BaseBean<UserBottleMessageBean>> userBottleMessage = mApiServer.getUserBottleMessage(map);
        setBaseSubscriber(userBottleMessage, subscriber);
    }

    /**
     * 验证是否绑定手机号和密码
     *
     * @param subscriber
     * @param token
     */
    public void getCheckBindPhoneAndPassword(BaseProgressObservable<CheckBindPhoneAndPasswordBean> subscriber, String token) {
        // The token is the only parameter; the reply is CheckBindPhoneAndPasswordBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getCheckBindPhoneAndPassword isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.getcheckBindPhoneAndPassword(map), subscriber);
    }

    /**
     * 报告下载歌曲失败
     *
     * @param
     * @param subscriber
     */
    public void reportDownloadMusicError(BaseProgressObservable<String> subscriber, String token, String rid) {
        // Sends token and rid to reportDownloadError.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "updateVideoStatus isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("rid", rid);
        setBaseSubscriber(mApiServer.reportDownloadError(map), subscriber);
    }

    /**
     * sdk环境
     */
    public void getEnvironment(BaseProgressObservable<EnvironmentBean> subscriber, String platform) {
        // Sends no token, only platform.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getEnvironment isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform);
        setBaseSubscriber(mApiServer.getEnvironment(map), subscriber);
    }

    /**
     * 剧场列表
     */
    public void getMatchRecord(BaseProgressObservable<MatchRecord> subscriber, String token, String userId) {
        // Offline, this wrapper only logs: no toast is shown, so the user sees nothing and the
        // subscriber gets no callback.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            Log.w(TAG, "getMatchRecord isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userId);
        setBaseSubscriber(mApiServer.getMatchRecord(map), subscriber);
    }

    /**
     * 剧场删除
     */
    public void deleteMatchRecord(BaseProgressObservable<String> subscriber, String token, String userId) {
        // Same offline behavior as getMatchRecord, with no toast; userId goes to
        // getDeleteMatchRecord.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            Log.w(TAG, "getMatchRecord isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userId);
        setBaseSubscriber(mApiServer.getDeleteMatchRecord(map), subscriber);
    }

    /**
     * 上传log日志文件
     */
    public void upLogFile(BaseProgressObservable<LogFileBean> subscriber, String token, File file) {
        // Offline, this upload also returns without a toast, and the subscriber hears nothing.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            Log.w(TAG, "getMatchRecord isNetworkConnected false");
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), token);
        map.put("token", userID);
        // A null media type leaves the log part with no Content-Type of its own; the file is
        // streamed when the request body is written.
        RequestBody fileBody = RequestBody.create(null, file);
        Logger.e("upLogFile" + fileBody);
        // The filename comes from the file itself, e.g. a file named app.log yields
        // filename="app.log" in the part header.
        map.put("file\"; filename=\"" + file.getName(), fileBody);
        setBaseSubscriber(mApiServer.upLogFile(map), subscriber);
    }


    /**
     * 截屏
     *
     * @param subscriber
     */
    public void uploadImage(BaseObservable<ScreenShotBean> subscriber, String userId, File file, String token, String rid) {
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "uploadImage isNetworkConnected false");
            return;
        }

        // The multipart request is made of three text/plain parts (token, userId, rid) and one
        // image/png part, each value wrapped in its own RequestBody.
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody tokenBody = RequestBody.create(MediaType.parse("text/plain"), token);
        map.put("token", tokenBody);
        RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain"), userId);
        map.put("userId", userIdBody);
        RequestBody ridBody = RequestBody.create(MediaType.parse("text/plain"), rid);
        map.put("rid", ridBody);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        // The quoted-key pattern from requestMessageImage again, this time taking the file name
        // from the File object.
        map.put("file\"; filename=\"" + file.getName(), fileBody);
        setBaseSubscriber(mApiServer.uploadImage(map), subscriber);
    }

    /**
     * 获取房间内单个用户信息
     */
    public void getUserinfoFew(BaseProgressObservable<UserInfoBean> subscriber, String token,
                               String userId) {
        // Sends token and userId; the reply is UserInfoBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getEnvironment isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userId);
        setBaseSubscriber(mApiServer.getUserinfoFew(map), subscriber);
    }

    /**
     * 查询游戏刚进入时的信息
     */
    public void getQueryUserInfo(BaseProgressObservable<GuesSongUserInfoBean> subscriber, String token) {
        // Three endpoints reply with GuesSongUserInfoBean: this one, getLifeInfo and getHaiBao.
        // They share the bean type but not the endpoint.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getQueryUserInfo isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.getQueryUserInfo(map), subscriber);
    }

    /**
     * 使用复活卡
     */
    public void useReliveCard(BaseProgressObservable<String> subscriber, String token, String stageId) {
        // Sends token and stageId.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "useReliveCard isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("stageId", stageId);
        setBaseSubscriber(mApiServer.useReliveCard(map), subscriber);
    }

    /**
     * 提交答案
     */
    public void sendAnswerResult(BaseProgressObservable<AnswerResultBean> subscriber, String token, int playResult
            , String questionIds, String results, String stageId) {
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "useReliveCard isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The int playResult becomes decimal text; questionIds and results are passed through in
        // whatever format the caller built them.
        map.put("playResult", String.valueOf(playResult));
        map.put("questionIds", questionIds);
        map.put("results", results);
        map.put("stageId", stageId);
        setBaseSubscriber(mApiServer.sendAnswerResult(map), subscriber);
    }

    /**
     * 拟题过程每一轮获取试题接口
     */
    public void checkplay(BaseProgressObservable<CheckPlayBean> subscriber, String token, String stageId) {
        // Sends token and stageId; checkPlay below forwards here.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "useReliveCard isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("stageId", stageId);
        setBaseSubscriber(mApiServer.checkplay(map), subscriber);
    }

    /**
     * 开始游戏
     */
    public void playgame(BaseProgressObservable<GuesssongGameInfoBean> subscriber, String token, String stageId) {
        // Sends token and stageId to playgame; getGuessSongGameInfo below forwards here.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getEnvironment isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("stageId", stageId);
        setBaseSubscriber(mApiServer.playgame(map), subscriber);
    }

    /**
     * 查询关卡人数和积分
     */
    public void getStageUserCount(BaseProgressObservable<GetStageUserCountBean> subscriber, String token, String stageId) {
        // Sends token and stageId; the reply is GetStageUserCountBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getEnvironment isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("stageId", stageId);
        setBaseSubscriber(mApiServer.getStageUserCount(map), subscriber);
    }

    /**
     * 获取命数
     */
    public void getLifeInfo(BaseProgressObservable<GuesSongUserInfoBean> subscriber, String token) {
        // The token is the only parameter; the bean type matches getQueryUserInfo's.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getEnvironment isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.getLifeInfo(map), subscriber);
    }

    /**
     * 绑定邀请码
     */
    public void getBindUserNo(BaseProgressObservable<String> subscriber, String token, String userNo) {
        // userNo is sent unchanged; queryUserNo below forwards here.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getEnvironment isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userNo", userNo);
        setBaseSubscriber(mApiServer.getBindUserNo(map), subscriber);
    }

    /**
     * 获取排行榜
     */
    public void getBounsList(BaseProgressObservable<RankingListBean> subscriber, String token, int type) {
        // Concatenation turns type into text, e.g. 2 becomes "2"; getRankingList below forwards
        // here.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getEnvironment isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", type + "");
        setBaseSubscriber(mApiServer.getBounsList(map), subscriber);
    }

    /**
     * 查询游戏使用的邀请码
     */
    public void getHaiBao(BaseProgressObservable<GuesSongUserInfoBean> subscriber, String token) {
        // The token is the only parameter; getGuesSongUserInfoList below forwards here.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getEnvironment isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.getHaiBao(map), subscriber);
    }

    /**
     * 获取进度列表
     *
     * @param subscriber
     * @param token
     */
    public void getProcessList(BaseProgressObservable<ProcessListBean> subscriber, String token) {
        // The token is the only parameter; the reply is ProcessListBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getEnvironment isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.getProcessList(map), subscriber);
    }

    /**
     * 出题歌曲列表（按组分页）
     */
    public void getUgcSongList(BaseProgressObservable<UgcSongListBean> subscriber, String token, int groupId, int pageNo) {
        // groupId and pageNo become decimal text via String.valueOf; each call fetches one page of
        // one group.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getUgcSongList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("groupId", String.valueOf(groupId));
        map.put("pageNo", String.valueOf(pageNo));
        setBaseSubscriber(mApiServer.queryGameMusicList(map), subscriber);
    }

    /**
     * 搜索出题歌曲
     */
    public void searchUgcSong(BaseProgressObservable<UgcSearchSongBean> subscriber, String token, int groupId, int pageNo, String keyWord) {
        // Same paging keys as getUgcSongList, plus keyWord with a capital W, sent to
        // queryMusicListByKey.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "searchUgcSong isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("groupId", String.valueOf(groupId));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("keyWord", keyWord);
        setBaseSubscriber(mApiServer.queryMusicListByKey(map), subscriber);
    }

    /**
     * 我上传的题目视频
     */
    public void getMyUploadedVideo(BaseProgressObservable<MyUploadedVideoBean> subscriber, String token) {
        // The token is the only parameter, sent to queryQuestionList.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getMyUploadedVideo isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.queryQuestionList(map), subscriber);
    }

    /**
     * A page of feed videos; type and first are passed on as the feed screen gives them.
     */
    public void getFeedList(BaseProgressObservable<com.tormedor.bean.FeedV2Bean> subscriber, String token, int type, int first) {
        // type and first become decimal text, e.g. type 0 and first 1 are sent as "0" and "1".
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getFeedList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", String.valueOf(type));
        map.put("first", String.valueOf(first));
        setBaseSubscriber(mApiServer.queryFeedList(map), subscriber);
    }

    /**
     * The favor state and title of one feed video.
     */
    public void getFeedDetail(BaseProgressObservable<com.tormedor.guesssong.bean.FeedDetailBean> subscriber, String token, String feedId) {
        // Sends token and feedId to queryFeedDetail.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getFeedDetail isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("feedId", feedId);
        setBaseSubscriber(mApiServer.queryFeedDetail(map), subscriber);
    }

    /**
     * Feed videos related to one feed video.
     */
    public void getRelateFeeds(BaseProgressObservable<com.tormedor.bean.NewFeedListBean> subscriber, String token, String feedId) {
        // Same token-and-feedId map as getFeedDetail, sent to queryRelateFeeds; the reply is
        // NewFeedListBean.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getRelateFeeds isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("feedId", feedId);
        setBaseSubscriber(mApiServer.queryRelateFeeds(map), subscriber);
    }

    /**
     * The feed videos the user has favored.
     */
    public void getFavorFeeds(BaseProgressObservable<com.tormedor.bean.NewFeedListBean> subscriber, String token) {
        // The token is the only parameter; the reply is the same NewFeedListBean type as
        // getRelateFeeds'.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getFavorFeeds isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.queryFavorFeeds(map), subscriber);
    }

    /**
     * Reports what the user did with a feed video: 1 favored, 2 shared, 3 played.
     */
    public void reportFeedAction(BaseProgressObservable<String> subscriber, String token, String feedId, int action) {
        // String.valueOf turns action into its decimal digit, e.g. 2 becomes "2".
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "reportFeedAction isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("feedId", feedId);
        map.put("action", String.valueOf(action));
        setBaseSubscriber(mApiServer.reportFeedAction(map), subscriber);
    }

    /**
     * Takes back the user's favor of a feed video.
     */
    public void cancelFeedFavor(BaseProgressObservable<String> subscriber, String token, String feedId) {
        // Sends the same token-and-feedId pair as getFeedDetail, to cancelFeedFavor.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "cancelFeedFavor isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("feedId", feedId);
        setBaseSubscriber(mApiServer.cancelFeedFavor(map), subscriber);
    }

    /**
     * Asks for the coins earned by a full progress ring.
     */
    public void addReward(BaseProgressObservable<String> subscriber, String token, int type, int count) {
        // type and count both become decimal text, e.g. type 1 and count 3 are sent as "1" and
        // "3".
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "addReward isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", String.valueOf(type));
        map.put("count", String.valueOf(count));
        setBaseSubscriber(mApiServer.addReward(map), subscriber);
    }

    /**
     * Whether watching feed videos earns income for this user (status 1).
     */
    public void getIncomeStatus(BaseProgressObservable<com.tormedor.bean.IncomeStatusBean> subscriber, String token) {
        // The token is the only parameter, sent to queryIncomeStatus.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getIncomeStatus isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.queryIncomeStatus(map), subscriber);
    }

    /**
     * One page of the user's income records.
     */
    public void getIncomeList(BaseProgressObservable<com.tormedor.guesssong.bean.IncomeInfoBean> subscriber, String token, int pageNo) {
        // pageNo becomes decimal text; one call fetches one page.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getIncomeList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("pageNo", String.valueOf(pageNo));
        setBaseSubscriber(mApiServer.queryIncomeList(map), subscriber);
    }

    /**
     * The user's money records.
     */
    public void getMoneyList(BaseProgressObservable<com.tormedor.guesssong.bean.UserMoneyListBean> subscriber, String token) {
        // Sends only the token, with no page number, to queryMoneyList.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getMoneyList isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.queryMoneyList(map), subscriber);
    }

    /**
     * 删除我上传的题目视频
     */
    public void deleteUploadedVideo(BaseProgressObservable<Void> subscriber, String token, String videoId) {
        // Sends the same videoId key as deleteVideo, but to delQuestion; the reply type is Void,
        // as in saveQuestion.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "deleteUploadedVideo isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("videoId", videoId);
        setBaseSubscriber(mApiServer.delQuestion(map), subscriber);
    }

    /**
     * 规则视频
     */
    public void getVideoRole(BaseProgressObservable<VideoRoleBean> subscriber, String token) {
        // The token is the only parameter, sent to queryRule.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "getVideoRole isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        setBaseSubscriber(mApiServer.queryRule(map), subscriber);
    }

    /**
     * 提交上传的题目视频（封面、视频、歌名）
     */
    public void saveQuestion(BaseProgressObservable<Void> subscriber, String token, String videoCoverUrl, String videoUrl, String singName) {
        // The cover and the video are passed as URL strings rather than files, so this request is
        // a plain string map, not multipart.
        if (!NetworkUtils.isNetworkConnected(CBApp.getInstances())) {
            ToastyUtils.showNewworkUnavailableToast();
            Log.w(TAG, "likeUser isNetworkConnected false");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("videoCoverUrl", videoCoverUrl);
        map.put("videoUrl", videoUrl);
        map.put("singName", singName);
        setBaseSubscriber(mApiServer.saveQuestion(map), subscriber);
    }

    // The names below are the ones the screens call; each does what the wrapper it calls does.

    public void agreeChoosenMusic(BaseProgressObservable<AgreestChoosenMusicBean> subscriber, String token, String rid, String agree) {
        // agree reaches the endpoint under the key state, through agreestChoosenMusic.
        agreestChoosenMusic(subscriber, token, rid, agree);
    }

    public void checkNickname(BaseProgressObservable<String> subscriber, String token, String nickname) {
        // Reaches the CheckNikename endpoint with the nickname unchanged.
        requestCheckNikename(subscriber, token, nickname);
    }

    public void checkPlay(BaseProgressObservable<CheckPlayBean> subscriber, String token, String stageId) {
        // Reaches the checkplay endpoint with stageId unchanged.
        checkplay(subscriber, token, stageId);
    }

    public void getFunnyMusicList(BaseProgressObservable<SingBean> subscriber, String token, String rid) {
        // rid travels under the key rid, as in funnyMusicList.
        funnyMusicList(subscriber, token, rid);
    }

    public void getGuesSongUserInfoList(BaseProgressObservable<GuesSongUserInfoBean> subscriber, String token) {
        // Reaches the getHaiBao endpoint, not getQueryUserInfo or getLifeInfo, although all three
        // reply with GuesSongUserInfoBean.
        getHaiBao(subscriber, token);
    }

    public void getGuessSongGameInfo(BaseProgressObservable<GuesssongGameInfoBean> subscriber, String token, String stageId) {
        // Reaches the playgame endpoint with stageId unchanged.
        playgame(subscriber, token, stageId);
    }

    public void getMyBottles(BaseProgressObservable<FloaterMyBottleBean> subscriber, String token, String type) {
        // type is sent under lower-case type, as getUserBottlesByUserId does.
        getUserBottlesByUserId(subscriber, token, type);
    }

    public void getOtherUserInfo(BaseProgressObservable<UseBean> subscriber, String otherUserId, String token) {
        // otherUserId comes before token, the order requestMessageOtherUserInfo expects.
        requestMessageOtherUserInfo(subscriber, otherUserId, token);
    }

    public void getRankingList(BaseProgressObservable<RankingListBean> subscriber, String token, int type) {
        // type stays an int here and becomes text inside getBounsList.
        getBounsList(subscriber, token, type);
    }

    public void getUserInfo(BaseProgressObservable<UseBean> subscriber, String token) {
        // Reaches the UserInfo endpoint with only the token.
        requestMessageUserInfo(subscriber, token);
    }

    public void likeUser(BaseProgressObservable<CardBean> subscriber, String token, String invited, String userId) {
        // invited comes before userId, matching the wrapped method's parameter order.
        requestMessageLikethis(subscriber, token, invited, userId);
    }

    public void queryUserNo(BaseProgressObservable<String> subscriber, String token, String userNo) {
        // Reaches getBindUserNo, so userNo is sent under userNo.
        getBindUserNo(subscriber, token, userNo);
    }

    public void reportMessage(BaseProgressObservable<String> subscriber, String userId, String type, String entry, String token) {
        // The arguments are userId, type, entry, token, the same order requestMessageReport takes.
        requestMessageReport(subscriber, userId, type, entry, token);
    }

    public void requestBootPageCardList(BaseObservable<UserListBean> subscriber) {
        // Takes a BaseObservable, so the quiet overload handles failures.
        requestBootPageCardiList(subscriber);
    }

    public void requestMessageDropout(String token, BaseProgressObservable<String> subscriber) {
        // token comes before the subscriber, as in requestMessagedropout.
        requestMessagedropout(token, subscriber);
    }

    public void requestVideoList(String token, String userId, BaseProgressObservable<VideoListBean> subscriber) {
        requestVideolist_v2(token, userId, subscriber);
    }

    public void submitPlayResult(BaseProgressObservable<AnswerResultBean> subscriber, String token, int playResult,
                                 String questionIds, String results, String stageId) {
        // playResult stays an int here and becomes text inside sendAnswerResult.
        sendAnswerResult(subscriber, token, playResult, questionIds, results, stageId);
    }
}
