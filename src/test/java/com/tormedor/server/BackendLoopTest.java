/*
 * Checks that a friend request sent through the server reaches this app as an EventBus event,
 * through the broker. The test first signs in on the code screen so a session token exists. It
 * then registers itself on EventBus, registers MqttSingBroadcastReceiver for MqttManager's action,
 * and only then creates the MqttManager, so every listener is in place before the request goes
 * out. Another user's token sends the request, and await polls the main looper until the first
 * collected event appears.
 */
package com.tormedor.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.tormedor.R;
import com.tormedor.bean.UserUtils;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.friends.presenter.FriendApplyServerPresenter;
import com.tormedor.login.view.PhoneLoginActivity;
import com.tormedor.mqtt.MqttManager;
import com.tormedor.mqtt.MqttSingBroadcastReceiver;
import com.tormedor.SignIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import backend.Services;

/** The server's pushes reach the app: its MqttManager on the broker, MqttSingBroadcastReceiver, EventBus. */
@RunWith(RobolectricTestRunner.class)
public class BackendLoopTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private Services services;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        services = Services.start();
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when the test failed before registering; EventBus then only logs that this
        // subscriber was never registered.
        EventBus.getDefault().unregister(this);
        services.stop();
    }

    @Subscribe
    public void onApply(FriendEvents.ReceiveApplyEvent e) {
        events.add(e);
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void friendRequestIsPushedToTheAppOverMqtt() throws Exception {
        // signed in as a seeded user on the code screen: resend the code, enter it, Next
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class,
                new Intent().putExtra("phone", "13800000003")).setup().get();
        // The resend button asks the server for a fresh code, which the next line waits for and
        // reads from the backend.
        login.findViewById(R.id.find_password).performClick();
        ((EditText) login.findViewById(R.id.et_code)).setText(await(() -> services.backend.lastSmsCode("13800000003")));
        login.findViewById(R.id.iv_next).performClick();
        // The joined token is non-empty only once both the token and the device token are saved,
        // which marks the sign-in as finished.
        await(() -> UserUtils.getMD5Token(ctx).isEmpty() ? null : true);

        EventBus.getDefault().register(this);
        ctx.registerReceiver(new MqttSingBroadcastReceiver(), new IntentFilter(MqttManager.ACTION));
        // Created last, so the subscriber and receiver are already registered when anything is
        // delivered.
        MqttManager mqtt = new MqttManager(ctx);
        // 阿星 (u1001), signed in elsewhere, asks this user to be friends
        Map<String, String> params = new HashMap<>();
        // The request is sent with the other user's token and names u1003, the user signed in
        // here, as its target.
        params.put("token", SignIn.token(services, "13800000001"));
        params.put("userId", "u1003");
        params.put("message", "一起猜歌");
        // The presenter gets a null view, because only its server call is needed.
        new FriendApplyServerPresenter(null).applyFriendFromServerAsync(ctx, params);
        assertTrue("friend request push received",
                await(() -> events.isEmpty() ? null : events.get(0)) instanceof FriendEvents.ReceiveApplyEvent);
        // Disconnects so the client does not stay connected after the test.
        mqtt.disconnect();
    }
}
