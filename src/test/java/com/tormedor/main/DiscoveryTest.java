/*
 * Exercises the card-discovery screen, and the message centre reached from it, with a seeded user
 * signed in and a backend started for each test. Every activity goes through open or follow, which
 * record its controller, so @After can destroy the live ones before stopping the backend. cards()
 * reaches the discovery screen from the brush button and waits for the static isCardsLoaded flag
 * and the shown data layout, which is why @Before resets that flag. Drags and buttons send cards
 * away, flight() advances the looper past their animation, and tests then check both the screen
 * and the choices the backend recorded.
 */
package com.tormedor.main;

import static com.tormedor.Screens.await;
import static com.tormedor.Screens.find;
import static com.tormedor.Screens.row;
import static com.tormedor.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.tormedor.R;
import com.tormedor.SignIn;
import com.tormedor.detail.view.ItemDetailActivity;
import com.tormedor.main.activity.BallAndBrushActivity;
import com.tormedor.main.activity.HuaHuaMessageActivity;
import com.tormedor.main.activity.MainTikiStyleActivity;
import com.tormedor.main.fragment.HuaHuaFriendsFragment;
import com.tormedor.main.fragment.HuaHuaMessageFragment;
import com.tormedor.main.swipe.StackCardsView;
import com.tormedor.main.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Data;
import backend.Services;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/** The discovery cards (阿星 signed in, a man born 1995) and the message centre reached from them. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Services s;

    @Before
    public void signIn() throws Exception {
        s = Services.start();
        SignIn.asUser(app, s, "13800000001");
        // Removes any private conversation with u1002 before the test, so the messages tab lists
        // it only when a test opens that chat.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "u1002");
        // The flag is static and so keeps its value between tests. Without this reset, cards()
        // could stop waiting before this test's cards arrive.
        MainActivity.isCardsLoaded = false;
    }

    @After
    public void stop() throws Exception {
        // Runs the rest of the lifecycle in the required order, skipping activities that are
        // already destroyed.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        s.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // If nothing was started, next is null and the component lookup throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Whether the message centre's tab of this type shows the text (the other tab is laid out beside it). */
    private static boolean tabShows(HuaHuaMessageActivity a, Class<? extends Fragment> tab, String text) {
        // Both tabs' fragments stay attached beside each other, so the type check picks the wanted
        // tab. A null view means that tab isn't laid out yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null && find(f.getView(), text) != null) return true;
        }
        return false;
    }

    private long asked(String path) {
        // Counts every request whose text contains the path, so a longer path containing it would
        // also be counted.
        return s.backend.requests().stream().filter(r -> r.contains(path)).count();
    }

    /** The discovery screen as the ball-and-brush screen's brush opens it, once its cards are dealt. */
    private MainActivity cards() throws InterruptedException {
        BallAndBrushActivity b = open(BallAndBrushActivity.class, null);
        b.findViewById(R.id.brush_view).performClick();
        MainActivity a = follow(b, MainActivity.class);
        // Waits for the data layout to be shown, not just for the flag, so the dealt cards are
        // actually on screen.
        await(() -> MainActivity.isCardsLoaded && a.findViewById(R.id.rl_data).isShown());
        return a;
    }

    /** Lets a card sent away finish its 200 ms flight, after which the stack hears it dismissed. */
    private static void flight() {
        // idleFor moves the looper's clock forward 250 ms, past the 200 ms flight, so the
        // animation ends and its delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Drags the top card straight down past a third of the stack's width and lets it go. */
    private static void dragDown(StackCardsView v) {
        long t = SystemClock.uptimeMillis();
        // The drop equals the view's width, well past the third needed to dismiss. The midway move
        // lets the view see a drag before the release.
        float x = v.getWidth() / 2f, y = 10, to = y + v.getWidth();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, to / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to, 0));
        flight();
    }

    @Test
    public void cardsAreDealtAndADragAndTheDislikeButtonSendTheChoices() throws Exception {
        // matchSex 0 means women only, and the viewer is a man, so u1004's card is left out of the
        // deal.
        s.backend.user("u1004").matchSex = 0; // 满满 shows herself to women only
        MainActivity a = cards();
        assertTrue(shows(a, "小雨") && shows(a, "老周"));
        assertFalse(shows(a, "满满"));

        dragDown(a.findViewById(R.id.cards));
        // Waits for both the card leaving and the backend recording the choice, because the
        // request runs asynchronously.
        await(() -> !shows(a, "小雨") && s.backend.user("u1001").cardChoices.containsKey("u1002"));
        // A downward drag records "0" for that user, while the dislike button below records "1".
        assertEquals("0", s.backend.user("u1001").cardChoices.get("u1002"));

        a.findViewById(R.id.dis_like).performClick();
        flight();
        await(() -> !shows(a, "老周") && s.backend.user("u1001").cardChoices.containsKey("u1003"));
        assertEquals("1", s.backend.user("u1001").cardChoices.get("u1003"));
        assertTrue(a.findViewById(R.id.rl_corrugation).isShown()); // no cards left: searching again
    }

    // ---- the rules these rest on

    @Test
    public void reloadedCardsLeaveOutChosenUsersAndThoseWhoseAgeRangeExcludesTheViewer() throws Exception {
        Data.User zhou = s.backend.user("u1003");
        // With this age range the viewer falls outside u1003's accepted ages, so the first deal
        // leaves u1003 out.
        zhou.matchSex = 2;
        zhou.matchFromAge = 18;
        zhou.matchToAge = 25; // 阿星 is 31
        MainActivity a = cards();
        assertTrue(shows(a, "小雨") && shows(a, "满满"));
        assertFalse(shows(a, "老周"));
        a.findViewById(R.id.this_like).performClick(); // the like button sends the top card down
        flight();
        await(() -> !shows(a, "小雨") && s.backend.user("u1001").cardChoices.containsKey("u1002"));
        assertEquals("0", s.backend.user("u1001").cardChoices.get("u1002"));

        zhou.matchToAge = 40;
        app.sendBroadcast(new Intent(MainActivity.ACTION_UPDATE_CARDS));
        // Widening the range admits the viewer. The broadcast makes the screen ask for cards a
        // second time, hence the count of two.
        await(() -> asked("queryuserforpp") == 2 && shows(a, "老周"));
        assertTrue(shows(a, "老周") && shows(a, "满满"));
        // The reload still leaves u1002 out, because the viewer already chose that card.
        assertFalse(shows(a, "小雨"));
    }

    @Test
    public void theMessageCentresFriendsTabListsAFriend() throws Exception {
        MainActivity main = cards();
        // Calls the message-centre handler directly with a null view instead of clicking.
        main.onimage(null);
        HuaHuaMessageActivity a = follow(main, HuaHuaMessageActivity.class);
        a.<ViewPager>findViewById(R.id.huahua_message_viewpager).setCurrentItem(1);
        await(() -> tabShows(a, HuaHuaFriendsFragment.class, "小雨"));
        assertTrue(tabShows(a, HuaHuaFriendsFragment.class, "小雨"));
    }

    @Test
    public void aChatOpenedFromAFriendsPageIsListedInTheMessagesTab() throws Exception {
        // The first page of the home screen lists friends. The detail screen's message button
        // opens a chat, which the messages tab lists later.
        MainTikiStyleActivity home = open(MainTikiStyleActivity.class, null);
        home.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(0);
        await(() -> shows(home, "小雨"));
        row(home, "小雨").performClick();
        ItemDetailActivity d = follow(home, ItemDetailActivity.class);
        await(() -> shows(d, "小雨"));
        d.findViewById(R.id.start_message_btn).performClick();

        MainActivity main = cards();
        main.onimage(null);
        HuaHuaMessageActivity a = follow(main, HuaHuaMessageActivity.class);
        await(() -> tabShows(a, HuaHuaMessageFragment.class, "小雨"));
        assertTrue(tabShows(a, HuaHuaMessageFragment.class, "小雨"));
    }

    @Test
    public void theHomeScreenLeavesWifiOffWhenItReadsTheDevice() throws Exception {
        // With these permissions already granted, the home screen reads the device details without
        // prompting.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off so the assertion catches the screen switching it on while it reads the
        // device.
        wifi.setWifiEnabled(false);
        open(MainTikiStyleActivity.class, null); // permissions granted: it reads the device's details for the server
        assertFalse(wifi.isWifiEnabled());
    }
}
