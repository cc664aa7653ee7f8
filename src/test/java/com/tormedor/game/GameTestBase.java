/*
 * Shared setup and helpers for the game tests. Before each test it starts the backend services,
 * signs the user in, gives every media source a 500 ms length and fixes the backend clock. The
 * helpers pump Robolectric's main looper while background threads finish, then read screens by
 * view id, by visible text or through the backend's request log. until is the primitive the other
 * waits build on; it never fails by itself, so callers assert after it.
 */
package com.tormedor.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedor.SignIn;
import com.tormedor.R;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.ui.activity.GetMoneyActivity;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guesssong.ui.activity.PlayingGameActivity;
import com.tormedor.guesssong.ui.view.SongSingVideoLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import backend.Services;

/** Signs user 13800000001 in against the backend stand-in; every media source plays for 0.5 s. */
abstract class GameTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    Services s;

    @Before
    public void signIn() throws Exception {
        s = Services.start();
        UserUtils.setToken(app, SignIn.token(s, "13800000001"));
        UserUtils.setDeviceToken(app, "device");
        UserUtils.setIsNew(app, false);
        // Cleared so the dashboard loads the account from the backend instead of keeping what the
        // singleton held from a previous test.
        UserInfoManager.getInstance().clearUserInfo();
        // MediaInfo takes the duration and the preparation delay, so every source reports 500 ms
        // and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Tests start at 12:40 on the backend clock and can move it with at.
        at(12, 40);
    }

    @After
    public void stop() throws Exception {
        s.stop();
    }

    /**
     * Fixes the backend clock at the given hour and minute, read in the system zone.
     */
    void at(int hour, int minute) {
        s.backend.setClock(Clock.fixed(LocalDateTime.of(2024, 5, 1, hour, minute).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault()));
    }

    /** Runs the main looper (its clock stepping by step ms) and waits for io threads until done, up to ~10 s. */
    static void until(long step, BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock by step ms and sleeps 25 ms of real time for other
        // threads. 400 rounds give about 10 s of real waiting and, at a 500 ms step, 200 s of
        // looper time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step));
            Thread.sleep(25);
        }
        // A last idle runs whatever the final round queued, even when done was already true at the
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        until(20, done);
    }

    static String text(View root, int id) {
        TextView t = root.findViewById(id);
        // Gives null when the id is not in this view tree, so callers can compare the result
        // directly.
        return t == null ? null : t.getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    boolean asked(String what) {
        // Each recorded request is one string, so a path or a single parameter can be matched
        // anywhere in it.
        return s.backend.requests().stream().anyMatch(r -> r.contains(what));
    }

    /** The next screen the given one started, built and set up. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(100, () -> {
            Intent i = shadowOf(from).getNextStartedActivity(); // skips others (permission requests)
            // A matching intent is kept. A non-matching one leaves any kept intent in place, and
            // the wait ends once an intent is kept.
            return (next[0] = i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : next[0]) != null;
        });
        org.junit.Assert.assertNotNull(type.getName() + " not started", next[0]);
        // The captured intent is passed to the new controller so the screen receives its extras.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** What the game screen shows now: warm-up, question, answer, knockout or winner. */
    static View stage(PlayingGameActivity a) {
        ViewGroup c = a.findViewById(R.id.content_container);
        // Null until the first stage has been added.
        return c.getChildCount() == 0 ? null : c.getChildAt(0);
    }

    /** Waits for the question n/3 to show its options and taps the one named answer. */
    static void answer(PlayingGameActivity a, int n, String answer) throws InterruptedException {
        // The 500 ms step lets the question timers advance. The instanceof check runs first, so
        // text is never read from a null stage.
        until(500, () -> stage(a) instanceof SongSingVideoLayout && (n + "/3").equals(text(stage(a), R.id.current_question_index))
                && stage(a).findViewById(R.id.lefttime_question_and_answers_zone).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.answer1_tv, R.id.answer2_tv, R.id.answer3_tv}) {
            // Clicks every option whose text equals answer; if none matches, nothing is tapped.
            if (answer.equals(text(stage(a), id))) stage(a).findViewById(id).performClick();
        }
    }

    /** The dashboard, once the account and both rankings have arrived. */
    GuessSongMainActivity main() throws InterruptedException {
        GuessSongMainActivity m = Robolectric.buildActivity(GuessSongMainActivity.class).setup().get();
        // The withdrawal test relies on the 12.5 balance this waits for.
        until(() -> UserInfoManager.getInstance().getUserInfo().getAll_list() != null
                && UserInfoManager.getInstance().getUserInfo().getWeek_list() != null && "¥12.5元".equals(text(m, R.id.my_money)));
        return m;
    }

    static String withdraw(GetMoneyActivity g, String amount) {
        g.<EditText>findViewById(R.id.ed_money).setText(amount);
        g.findViewById(R.id.get_moey_to_alibaba).performClick();
        // Returns the latest toast, which is the one this tap raised if it raised any.
        return ShadowToast.getTextOfLatestToast();
    }

    static View withText(View v, String text) {
        // Searches depth-first in pre-order, so the first match in child order wins. The text must
        // match exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the list row that shows this text. */
    static void tapRow(RecyclerView list, String text) throws InterruptedException {
        until(() -> withText(list, text) != null);
        // findContainingItemView climbs from the matched text view to its row, the direct child of
        // the list, and that row is clicked.
        list.findContainingItemView(withText(list, text)).performClick();
    }

    /** Opens the revive-card dialog from the dashboard; gives its view. */
    View reviveDialog(GuessSongMainActivity m) {
        m.findViewById(R.id.relive_card_zone).performClick();
        // Idles once so the popup is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Sends an invite code from the dialog; gives the card count it then shows. */
    static String invite(View dialog, String code) throws InterruptedException {
        // Reset so the wait ends on the toast for this code.
        ShadowToast.reset();
        dialog.<EditText>findViewById(R.id.et_revive_code).setText(code);
        dialog.findViewById(R.id.tv_ture).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return text(dialog, R.id.tv_num_life);
    }
}
