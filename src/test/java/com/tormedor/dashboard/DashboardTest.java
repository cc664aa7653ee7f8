/*
 * Opens the game dashboard of a signed-in user with the backend clock fixed to a chosen time of
 * day, then checks what the server's answers put on screen. open() sets the clock before building
 * the activity and waits for the next-game hint fragment and for the version-check request, so
 * every test starts after both have arrived. The controller is kept in a field so that teardown
 * can destroy a dashboard that is still open, and the push test drives that lifecycle itself while
 * it watches the broker's clients.
 */
package com.tormedor.dashboard;

import static com.tormedor.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tormedor.SignIn;
import com.tormedor.R;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guesssong.ui.fragment.GameEntryFragment;
import com.tormedor.guesssong.ui.fragment.NextGameFragment;
import com.tormedor.guide.GuideVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

import backend.Services;

/** The game dashboard of a signed-in user: account, next game or entry, version check, logout, pushes. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Services s;
    /**
     * Null when a test never opened the dashboard; stop() checks for that.
     */
    private ActivityController<GuessSongMainActivity> c;

    @Before
    public void signIn() throws Exception {
        s = Services.start();
        UserUtils.setToken(app, SignIn.token(s, "13800000001"));
        UserUtils.setDeviceToken(app, "device");
        UserUtils.setIsNew(app, false);
        // UserInfoManager is reached through getInstance, so its account data is cleared here,
        // keeping data from an earlier test in the same process off this screen.
        UserInfoManager.getInstance().clearUserInfo();
    }

    @After
    public void stop() throws Exception {
        // The push test destroys the dashboard itself, so teardown skips an activity that is
        // already destroyed.
        if (c != null && !c.get().isDestroyed()) c.pause().stop().destroy();
        s.stop();
    }

    /** Opens the dashboard at this local time and waits for the server's answers to show. */
    private GuessSongMainActivity open(int hour, int minute) throws InterruptedException {
        // Both the fixed instant and the clock's zone use the system zone, so the backend's hour
        // matches the local time the screen shows: open(10, 0) is before the "今天 12:30" stage,
        // open(12, 40) is after it.
        s.backend.setClock(Clock.fixed(LocalDateTime.of(2024, 5, 1, hour, minute).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault()));
        c = Robolectric.buildActivity(GuessSongMainActivity.class).setup();
        GuessSongMainActivity a = c.get();
        // The version check is a separate request from the one that fills the hint zone, so both
        // are awaited.
        await(() -> hint(a) != null && s.backend.requests().stream().anyMatch(r -> r.contains("forceUpdateApp")));
        return a;
    }

    private static Object hint(GuessSongMainActivity a) {
        // Holds NextGameFragment before a stage opens and GameEntryFragment once it is open.
        return a.getSupportFragmentManager().findFragmentById(R.id.next_game_hint_zone);
    }

    private static String text(Activity a, int id) {
        return a.<TextView>findViewById(id).getText().toString();
    }

    private static AlertDialog updateDialog() throws InterruptedException {
        // Only the update dialog holds the app_content view, so any other dialog is passed over.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.app_content) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheAccountFromTheServer() throws Exception {
        GuessSongMainActivity a = open(10, 0);
        assertEquals("¥12.5元", text(a, R.id.my_money));
        assertEquals("2", text(a, R.id.my_relive_card_number));
    }

    @Test
    public void beforeTheNextStageShowsItsStartTime() throws Exception {
        GuessSongMainActivity a = open(10, 0);
        assertTrue(hint(a) instanceof NextGameFragment);
        assertEquals("今天 12:30", text(a, R.id.next_start_time));
        assertEquals("¥1000", text(a, R.id.next_match_bounce));
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() throws Exception {
        open(10, 0);
        // The version check sends the app's version, 1.0.0, which is below the 2.0.0 offered.
        assertTrue(s.backend.requests().stream().anyMatch(r -> r.contains("forceUpdateApp {appVersion=1.0.0")));
        AlertDialog d = updateDialog();
        assertTrue(d.isShowing());
        assertTrue(((TextView) d.findViewById(R.id.app_content)).getText().toString().startsWith("新版本 2.0.0"));
        // The cancel button is visible when the update is not forced; the forced test below
        // expects it gone.
        assertEquals(View.VISIBLE, d.findViewById(R.id.update_cancle).getVisibility());
        d.findViewById(R.id.update_start).performClick(); // downloads the package, then opens the installer
        Intent[] in = new Intent[1];
        // Other activities, such as the permission request, start first, so each started intent is
        // taken in turn and the first VIEW intent is kept in the array; the wait ends once it
        // holds one.
        await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity(); // skips the permission request
            return (in[0] = i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : in[0]) != null;
        });
        assertEquals("application/vnd.android.package-archive", in[0].getType());
    }

    @Test
    public void confirmedLogoutReturnsToTheGuideWithoutToken() throws Exception {
        GuessSongMainActivity a = open(10, 0);
        a.findViewById(R.id.back_zone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted: clearing the token, starting the guide and
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GuideVideoActivity.class.getName(), next.getComponent().getClassName());
        // Logout leaves the token as an empty string.
        assertEquals("", UserUtils.getToken(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aStageOpeningIsPushedToTheOpenScreen() throws Exception {
        // One minute before the 12:30 stage, the hint still shows the next game.
        GuessSongMainActivity a = open(12, 29);
        assertTrue(hint(a) instanceof NextGameFragment);
        // One broker client with the app's prefix means the open screen has subscribed to pushes.
        await(() -> appClients() == 1);
        // Moving the clock past the start, with no reopen, means the switch to the entry below can
        // only come by push.
        s.backend.setClock(Clock.fixed(LocalDateTime.of(2024, 5, 1, 12, 31).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault()));
        await(() -> hint(a) instanceof GameEntryFragment);
        assertTrue(hint(a) instanceof GameEntryFragment);
        c.pause().stop().destroy();
        // After destroy the screen's broker client goes away.
        await(() -> appClients() == 0);
        assertEquals("disconnected on close", 0, appClients());
    }

    private long appClients() {
        // Only clients with this id prefix are counted, so other broker clients do not count.
        return s.broker.clients().stream().filter(id -> id.startsWith("GID_common_app_message_prod@@@")).count();
    }

    // ---- the rules these rest on

    @Test
    public void anOpenStageShowsTheGameEntry() throws Exception {
        GuessSongMainActivity a = open(12, 40);
        assertTrue(hint(a) instanceof GameEntryFragment);
        assertEquals("¥1000", text(a, R.id.bounce_hint));
    }

    @Test
    public void anUpdateBelowTheOldestServedVersionIsForced() throws Exception {
        // Both versions the server serves are set to 2.0.0, above the app's 1.0.0, so the update
        // offered is forced.
        s.backend.setAppVersions("2.0.0", "2.0.0");
        open(10, 0);
        assertEquals(View.GONE, updateDialog().findViewById(R.id.update_cancle).getVisibility());
    }

    @Test
    public void cancelledLogoutKeepsTheSession() throws Exception {
        GuessSongMainActivity a = open(10, 0);
        String token = UserUtils.getToken(app);
        a.findViewById(R.id.back_zone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs what the negative button posted; the session token and the open screen are expected
        // untouched.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, UserUtils.getToken(app));
        assertFalse(a.isFinishing());
    }
}
