package com.tormedor.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.tormedor.base.BaseBean;
import com.tormedor.bean.PhoneLoginBean;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserUtils;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.mqtt.MqttManager;
import com.tormedor.mqtt.MqttSingBroadcastReceiver;
import com.tormedor.net.ApiServer;
import com.tormedor.net.ApiService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Services;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's server calls reach the backend stand-in and its answers parse into the app's beans;
 * its pushes reach the app over the broker. The calls go through the app's Retrofit interfaces
 * the way RetrofitManager makes them (io thread, results on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendLoopTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private Services services;
    private ApiServer api;
    private ApiService apiService;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        services = Services.start();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty(Services.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        api = retrofit.create(ApiServer.class);
        apiService = retrofit.create(ApiService.class);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        services.stop();
    }

    @Subscribe
    public void onApply(FriendEvents.ReceiveApplyEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onFriends(FriendEvents.FriendListEvents e) {
        events.add(e);
    }

    /** Subscribes as RetrofitManager does and waits (bounded) for the answer on the main looper. */
    private <T> BaseBean<T> call(Observable<BaseBean<T>> observable) throws InterruptedException {
        List<BaseBean<T>> answers = new ArrayList<>();
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<T>>() {
                    public void onSubscribe(Disposable d) {
                    }

                    public void onNext(BaseBean<T> b) {
                        answers.add(b);
                    }

                    public void onError(Throwable e) {
                        throw new AssertionError(e);
                    }

                    public void onComplete() {
                    }
                });
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("one answer", 1, answers.size());
        return answers.get(0);
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private PhoneLoginBean.DatabodyBean phoneLogin(String phone) throws Exception {
        assertTrue(call(api.requestMessageCode(params("phone", phone))).getCode() > 0);
        String code = services.backend.lastSmsCode(phone);
        BaseBean<PhoneLoginBean> in = call(api.phoneLogin(params("phone", phone, "smscode", code, "platform", "1")));
        assertEquals(in.getMessage(), 1, in.getCode());
        return in.getData().getDatabody();
    }

    @Test
    public void phoneLoginMakesAnAccountThatIsNewUntilItsProfileIsComplete() throws Exception {
        assertEquals(1, call(api.checkPhone(params("phone", "13912345678"))).getCode());
        assertEquals(-1, call(api.checkPhone(params("phone", "12ab"))).getCode());

        assertTrue(call(api.requestMessageCode(params("phone", "13912345678"))).getCode() > 0);
        String code = services.backend.lastSmsCode("13912345678");
        assertEquals(4, code.length());
        String wrong = code.equals("0000") ? "1111" : "0000";
        BaseBean<PhoneLoginBean> refused = call(api.phoneLogin(params("phone", "13912345678", "smscode", wrong)));
        assertEquals(-1, refused.getCode());
        assertEquals("验证码错误", refused.getMessage());

        BaseBean<PhoneLoginBean> in = call(api.phoneLogin(params("phone", "13912345678", "smscode", code)));
        PhoneLoginBean.DatabodyBean account = in.getData().getDatabody();
        assertTrue("a new phone is a new user", account.isIsnew());
        assertNotNull(account.getToken());
        String token = account.getToken() + "@device";

        assertEquals("taken", -1, call(api.CheckNikename(params("token", token, "nickname", "小雨"))).getCode());
        assertEquals(1, call(api.CheckNikename(params("token", token, "nickname", "新歌手"))).getCode());
        assertEquals(1, call(api.PerfectMessage(params("token", token, "nickname", "新歌手", "sex", "1",
                "birthday", "1994-4-10-白羊座", "images", "http://x/a.png"))).getCode());
        assertEquals("新歌手", call(api.UserInfo(params("token", token))).getData().getDatabody().getNickname());

        PhoneLoginBean.DatabodyBean again = phoneLogin("13912345678");
        assertFalse("returning with a complete profile", again.isIsnew());
        assertEquals(account.getUserId(), again.getUserId());
        assertEquals("the older session ended", -403, call(api.UserInfo(params("token", token))).getCode());
        assertEquals(-403, call(api.getQueryUserInfo(params())).getCode());
    }

    @Test
    public void friendRequestIsPushedToTheAppOverMqtt() throws Exception {
        PhoneLoginBean.DatabodyBean me = phoneLogin("13911112222");
        UserInfo info = new UserInfo();
        info.setUserId(me.getUserId());
        UserUtils.setUserInfo(ctx, info);
        EventBus.getDefault().register(this);
        ctx.registerReceiver(new MqttSingBroadcastReceiver(), new IntentFilter(MqttManager.ACTION));
        MqttManager mqtt = new MqttManager(ctx);

        PhoneLoginBean.DatabodyBean friend = phoneLogin("13800000002");
        assertEquals(1, call(apiService.applyFriend(params("token", friend.getToken(), "userId", me.getUserId(),
                "message", "一起猜歌"))).getCode());
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("friend request push received", events.get(0) instanceof FriendEvents.ReceiveApplyEvent);

        assertEquals(1, call(apiService.agreeApplyFriend(params("token", me.getToken(), "userId", friend.getUserId()))).getCode());
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("friend list change push received", events.get(1) instanceof FriendEvents.FriendListEvents);
        assertEquals(1, call(apiService.getFriendList(params("token", me.getToken()))).getData().getDatabody().size());
        mqtt.disconnect();
    }
}
