/*
 * Calls the app's lower layer directly on the Robolectric application context, with no backend
 * running. UserUtils keeps session values and beans stored as JSON. GreenDaoManager's session
 * stores ChatThread rows. StringUtils, TimeUtils and ClickUtils format text and gate taps. For the
 * push test, the class registers itself on the default EventBus, so its two @Subscribe methods
 * collect, in order, what MqttSingBroadcastReceiver posts for each push code.
 */
package com.tormedor.lower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.tormedor.bean.CircleListBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.greendao.ChatThread;
import com.tormedor.greendao.ChatThreadDao;
import com.tormedor.greendao.DaoSession;
import com.tormedor.greendao.GreenDaoManager;
import com.tormedor.main.event.PushEvents;
import com.tormedor.mqtt.MqttManager;
import com.tormedor.mqtt.MqttSingBroadcastReceiver;
import com.tormedor.utils.ClickUtils;
import com.tormedor.utils.StringUtils;
import com.tormedor.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Rules of the app's lower layer: the session store, object storage, DB, time and text helpers. */
@RunWith(RobolectricTestRunner.class)
public class LowerLayerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void sessionStoreJoinsTokenAndDeviceToken() {
        // With nothing stored the joined token is empty. It stays empty after only the token is
        // set, until the device token exists too.
        assertEquals("", UserUtils.getMD5Token(ctx));
        assertTrue("a user is new until told otherwise", UserUtils.getIsNew(ctx));
        UserUtils.setToken(ctx, "tok");
        assertEquals("no device token yet", "", UserUtils.getMD5Token(ctx));
        UserUtils.setDeviceToken(ctx, "dev");
        UserUtils.setIsNew(ctx, false);
        assertEquals("tok@dev", UserUtils.getMD5Token(ctx));
        assertFalse(UserUtils.getIsNew(ctx));
    }

    @Test
    public void objectsAreStoredAsJsonAndReadBack() {
        CircleListBean bean = new CircleListBean();
        bean.setUserId("u7");
        bean.setName("Ann");
        bean.setAge(21);
        // The bean is written and read back through the store, then compared field by field, since
        // only the values are expected to survive.
        UserUtils.setCircleListBean(ctx, bean);
        CircleListBean back = UserUtils.getCircleListBean(ctx);
        assertEquals("u7", back.getUserId());
        assertEquals("Ann", back.getName());
        assertEquals(21, back.getAge());
    }

    @Test
    public void chatThreadsAreFoundByToken() {
        DaoSession session = GreenDaoManager.getInstance().getDaoSession(ctx);
        ChatThread t = new ChatThread();
        t.setThreadToken("p2p-u7");
        t.setContactId("u7");
        t.setUnreadCount(3);
        session.getChatThreadDao().insert(t);
        // Finds the row by thread token alone. unique() returns null for no match and throws if
        // more than one row shares the token.
        ChatThread found = session.getChatThreadDao().queryBuilder()
                .where(ChatThreadDao.Properties.threadToken.eq("p2p-u7")).unique();
        assertEquals("u7", found.getContactId());
        assertEquals(3, found.getUnreadCount());
    }

    @Test
    public void textAndTimeHelpers() {
        // Keeps the first two and the last two of the eleven digits, stars the seven between them,
        // and puts +86 in front.
        assertEquals("+8613*******78", StringUtils.getPhone("13812345678"));

        Calendar today = Calendar.getInstance();
        // A time earlier today formats as hours and minutes, so 9:05 today gives "09:05".
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        assertEquals("09:05", TimeUtils.getChatThreadReceivedTime(today.getTimeInMillis()));
        Calendar other = Calendar.getInstance();
        // A day that isn't today, here 3 March 2020, formats as month-day, giving "03-03".
        other.set(2020, Calendar.MARCH, 3);
        assertEquals("03-03", TimeUtils.getChatThreadReceivedTime(other.getTimeInMillis()));

        // The first call passes and an immediate second one is refused, so the order matters. The
        // helper keeps state across calls, so an earlier click within 500 ms could change the
        // first result.
        assertFalse(ClickUtils.isFastDoubleClick());
        assertTrue("a second click within 500 ms is refused", ClickUtils.isFastDoubleClick());
    }

    /**
     * Payloads from both subscribers land here in the order the receiver posts them.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onMatch(PushEvents.MatchEvent e) {
        posted.add(e.match);
    }

    @Subscribe
    public void onSwitch(PushEvents.BooleanEvent e) {
        posted.add(e.enabled);
    }

    private void push(int code, String json) {
        // Builds the same broadcast the MQTT side sends: its action, the push code and the raw
        // JSON message.
        Intent intent = new Intent(MqttManager.ACTION)
                .putExtra(MqttManager.CODE_EXTRA, code).putExtra(MqttManager.MSG_EXTRA, json);
        new MqttSingBroadcastReceiver().onReceive(ctx, intent);
    }

    @Test
    public void mqttPushCodesBecomeAppEvents() {
        EventBus.getDefault().register(this);
        // The finally block unregisters even if a push throws, so no subscriber is left on the
        // shared default bus.
        try {
            push(1704, "{}");
            push(1717, "{\"data\":{\"databody\":{\"state\":\"0\"}}}");
            push(1717, "{\"data\":{\"databody\":{\"state\":\"1\"}}}");
            push(1716, "{\"data\":{\"databody\":{\"rid\":\"r9\"}}}");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(4, posted.size());
        // Code 1704 with an empty body becomes a switch event carrying false.
        assertEquals(false, posted.get(0));
        // Under 1717, state "0" maps to match code 21 and state "1" to 22. Code 1716 becomes code
        // 20, carrying the rid taken from the body.
        assertEquals(21, ((com.tormedor.bean.MatchBean) posted.get(1)).getCode());
        assertEquals(22, ((com.tormedor.bean.MatchBean) posted.get(2)).getCode());
        com.tormedor.bean.MatchBean song = (com.tormedor.bean.MatchBean) posted.get(3);
        assertEquals(20, song.getCode());
        assertEquals("r9", song.getRid());
    }
}
