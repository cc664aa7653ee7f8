/*
 * Drives the song-bottle screens of a signed-in user through Robolectric, with a fresh set of
 * services and a stored session for every test. The helpers find shown text in a view tree, tap
 * it, and follow the intent a screen starts by building the next activity from that same intent,
 * so each test walks from screen to screen as a user would. Assertions check what the screens show
 * and what the backend recorded in its request log, its feedback list and its stored bottles. The
 * release helper builds the upload screen directly from an intent that carries an empty clip file.
 */
package com.tormedor.bottle;

import static com.tormedor.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.SignIn;
import com.tormedor.R;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.MyBallActivity;
import com.tormedor.floater.FloaterChorusActivity;
import com.tormedor.floater.FloaterChorusListActivity;
import com.tormedor.floater.FloaterDetailActivity;
import com.tormedor.floater.FloaterLrcActivity;
import com.tormedor.floater.FloaterMyBottleActivity;
import com.tormedor.floater.FloaterReleaseActivity;
import com.tormedor.floater.FloaterSeeWishbottleActivity;
import com.tormedor.floater.FloaterSelectSongActivity;
import com.tormedor.floater.FloaterWishActivity;
import com.tormedor.floater.FloaterXinYuanPingEndActivity;
import com.tormedor.floater.OthersFloaterActivity;
import com.tormedor.main.view.MainFloateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Services;

/** Song bottles of a signed-in user (阿星, u1001): wishes, the bottle cloud, a bottle, own bottles, a song's bottles. */
@RunWith(RobolectricTestRunner.class)
public class BottleTest {
    /**
     * The Robolectric application context, used for the stored tokens and by the release helper
     * for its cache directory and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started before each test and stopped after it, so reports, wishes and uploads made by one
     * test are not carried into the next.
     */
    private Services s;

    @Before
    public void signIn() throws Exception {
        s = Services.start();
        // SignIn.token is given the services just started, so this line has to follow
        // Services.start().
        UserUtils.setToken(app, SignIn.token(s, "13800000001"));
        // Both tokens are stored before any screen in a test is built.
        UserUtils.setDeviceToken(app, "device");
    }

    @After
    public void stop() throws Exception {
        // After methods run even when a test fails, so the services of one test are always
        // stopped.
        s.stop();
    }

    /** The shown TextView with this text under root, or null. */
    private static TextView find(View root, String text) {
        // Depth-first search that needs the whole text to be equal and the view to be shown, so a
        // hidden view with the same text never matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        // A leaf view that is not the wanted TextView ends this branch.
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            // Children are searched in order and the first match is returned, so with duplicate
            // texts the earliest child wins.
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static View root(Activity a) {
        // The decor view is the root of the whole window, so searches from it cover everything the
        // activity put on screen.
        return a.getWindow().getDecorView();
    }

    /** Waits for the text to show under root. */
    private static TextView shown(View root, String text) throws InterruptedException {
        // The match is looked up again after the wait because the lambda's result is not kept; if
        // the wait ends without it, assertNotNull fails with the text as its message.
        await(() -> find(root, text) != null);
        TextView t = find(root, text);
        assertNotNull(text, t);
        return t;
    }

    /** Waits for the text to show, then taps it (or the clickable view around it). */
    private static void tap(View root, String text) throws InterruptedException {
        // The match is often a label inside a clickable row, so the loop below climbs parents
        // until it reaches a view with a click listener and clicks that one.
        View v = shown(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Idling the main looper runs whatever the click posted, such as starting an activity or
        // showing a dialog, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapInDialog(String text) throws InterruptedException {
        // A tap can replace one dialog with another, as the report menu is followed by the reason
        // list, so this waits until the latest dialog is showing and holds the text.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        // Searching only the latest dialog's window keeps text in the activity behind it from
        // matching.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // started activity.
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails, naming both classes, if the screen started a different activity than the test
        // expects.
        assertEquals(type.getName(), i.getComponent().getClassName());
        // Building from the started intent passes its extras to the new screen; setup takes it
        // through create, start and resume until visible.
        return (T) Robolectric.buildActivity(type, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return a.<TextView>findViewById(id).getText().toString();
    }

    private MainFloateActivity home() {
        // Each call builds a new home screen, so the bottle cloud loads again from the backend.
        return Robolectric.buildActivity(MainFloateActivity.class).setup().get();
    }

    private boolean requested(String path) {
        // Substring match over every logged request; a logged entry holds the method and path, as
        // in "POST /media/".
        return s.backend.requests().stream().anyMatch(r -> r.contains(path));
    }

    @Test
    public void wishForASongIsSetAdrift() throws Exception {
        MainFloateActivity home = home();
        // The jar button opens the wish screen.
        home.findViewById(R.id.main_floater_jar_of_Hearts).performClick();
        FloaterWishActivity wish = next(home, FloaterWishActivity.class);
        wish.<TextView>findViewById(R.id.floater_wish_edtext).setText("谁来唱给我听");
        wish.findViewById(R.id.floater_wish_but_song).performClick();
        FloaterSelectSongActivity pick = next(wish, FloaterSelectSongActivity.class);
        tap(root(pick), "海边的猫");
        // Picking a song starts a new wish screen; the next assertion checks that the typed wish
        // survived the round trip through the song list.
        wish = next(pick, FloaterWishActivity.class);
        assertEquals("谁来唱给我听", text(wish, R.id.floater_wish_edtext));
        wish.findViewById(R.id.floater_wish_send_wish).performClick();
        // Sending shows a confirmation dialog once the backend has answered, hence the wait.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("谁来唱给我听", done.<TextView>findViewById(R.id.xyp_date).getText().toString());
        assertEquals("《海边的猫》", done.<TextView>findViewById(R.id.xyp_name).getText().toString());
        // Wish word and song id have to appear in the same logged save request, not in two
        // separate ones.
        assertTrue(s.backend.requests().stream().anyMatch(r -> r.contains("/bottle/saveUserDriftBottle")
                && r.contains("wishWord=谁来唱给我听") && r.contains("singId=106")));
    }

    @Test
    public void aWishFromTheCloudShowsAndCanBeReported() throws Exception {
        MainFloateActivity home = home();
        tap(root(home), "夜航船");
        FloaterSeeWishbottleActivity see = next(home, FloaterSeeWishbottleActivity.class);
        // The bottle's contents load after the screen is built, so the title is awaited before the
        // other fields are read.
        await(() -> text(see, R.id.xyp_title).equals("小雨的心愿"));
        assertEquals("《夜航船》", text(see, R.id.xyp_name));
        assertEquals("想听有人在夜里唱一遍夜航船", text(see, R.id.xyp_date));
        assertEquals("成都", text(see, R.id.chorus_city));
        see.findViewById(R.id.floater_report).performClick();
        // Reporting takes two dialogs: the menu entry first, then the reason.
        tapInDialog("举报");
        tapInDialog("低俗内容");
        // The feedback entry is made of the reporting user, the bottle id and the chosen reason.
        await(() -> s.backend.feedback().contains("u1001 bottle report: b1 低俗内容"));
        assertTrue(s.backend.feedback().contains("u1001 bottle report: b1 低俗内容"));
        // A bottle once reported no longer drifts by.
        MainFloateActivity again = home();
        // Waiting for another bottle first makes sure the cloud has loaded; without it, the
        // missing "夜航船" below could just mean nothing had loaded yet.
        shown(root(again), "北方的雪");
        assertNull(find(root(again), "夜航船"));
    }

    @Test
    public void aSungBottleFromTheCloudPlaysWithItsSinger() throws Exception {
        MainFloateActivity home = home();
        tap(root(home), "北方的雪");
        FloaterDetailActivity see = next(home, FloaterDetailActivity.class);
        await(() -> text(see, R.id.user_name).equals("老周"));
        assertEquals("北方的雪", text(see, R.id.song_name));
        assertEquals("沈阳", text(see, R.id.user_position));
        // The detail screen stays open after loading its singer instead of closing itself.
        assertFalse(see.isFinishing());
    }

    @Test
    public void myBottlesListsWhatISetAdrift() throws Exception {
        FloaterMyBottleActivity mine = Robolectric.buildActivity(FloaterMyBottleActivity.class).setup().get();
        shown(root(mine), "晴天小路");
        // The message for having no wish bottle shows next to the sung bottle "晴天小路".
        shown(root(mine), "你还没有心愿瓶呢，快去扔一个吧!");
        assertNotNull(find(root(mine), "0个人观看"));
        // This button of the listed bottle opens the choruses sung to it.
        mine.findViewById(R.id.my_bottle_it_but).performClick();
        FloaterChorusListActivity choruses = next(mine, FloaterChorusListActivity.class);
        shown(root(choruses), "小雨");
        assertNotNull(find(root(choruses), "接着你唱下去"));
    }

    @Test
    public void aSongsLyricsLeadToOthersBottlesOfIt() throws Exception {
        MainFloateActivity home = home();
        home.findViewById(R.id.main_floater_drifting_bottle).performClick();
        FloaterSelectSongActivity pick = next(home, FloaterSelectSongActivity.class);
        tap(root(pick), "晴天小路");
        FloaterLrcActivity lrc = next(pick, FloaterLrcActivity.class);
        assertEquals("晴天小路", text(lrc, R.id.floater_lrc_title));
        lrc.findViewById(R.id.floater_lrc_add_floater).performClick();
        OthersFloaterActivity others = next(lrc, OthersFloaterActivity.class);
        shown(root(others), "满满");
        // The count of singers comes from the backend; the next line checks that the signed-in
        // user's own bottle is not among these others.
        assertEquals("3在唱", text(others, R.id.song_size));
        assertNull(find(root(others), "阿星"));
        // Each item has a view with this id, and findViewById returns the first in the tree, which
        // is the first item.
        others.findViewById(R.id.song_togethter).performClick(); // 满满, the first
        FloaterLrcActivity theirs = next(others, FloaterLrcActivity.class);
        // The button's text is set only after the other singer's bottle has loaded, so it is
        // awaited before it is checked and clicked.
        await(() -> text(theirs, R.id.floater_lrc_but).equals("唱红色部分"));
        assertEquals("唱红色部分", text(theirs, R.id.floater_lrc_but));
        assertTrue(theirs.findViewById(R.id.floater_lrc_but).isEnabled());
        theirs.findViewById(R.id.floater_lrc_but).performClick();
        FloaterChorusActivity duet = next(theirs, FloaterChorusActivity.class);
        assertFalse(duet.isFinishing());
    }

    @Test
    public void myBallListsTheDuetSungToMyBottleAndPlaysIt() throws Exception {
        MyBallActivity ball = Robolectric.buildActivity(MyBallActivity.class).setup().get();
        // Tapping the entry opens the duet that was sung to the user's bottle.
        tap(root(ball), "我的球 1");
        FloaterChorusActivity play = next(ball, FloaterChorusActivity.class);
        await(() -> text(play, R.id.chorus_title).equals("晴天小路"));
        assertEquals("晴天小路", text(play, R.id.chorus_title));
        assertFalse(play.isFinishing());
    }

    /** The release screen as the recorder hands over a clip (the recorder stand-in leaves it empty); taps release. */
    private FloaterReleaseActivity release(String singId, String type, String bottleId) throws Exception {
        // Granted before the screen is built, so it finds the location permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // createNewFile leaves a file that already exists untouched, so calling this helper twice
        // does not fail.
        clip.createNewFile();
        // The tests call this helper with type "1" and no bottleId, and with type "2" and bottle
        // "b1"; the screen that follows the release differs between the two.
        Intent recorded = new Intent(app, FloaterReleaseActivity.class).putExtra("video_path", clip.getPath())
                .putExtra("singId", singId).putExtra("singPart", "1").putExtra("duration", "30").putExtra("type", type)
                .putExtra("bottleId", bottleId);
        FloaterReleaseActivity release = Robolectric.buildActivity(FloaterReleaseActivity.class, recorded).setup().get();
        release.<TextView>findViewById(R.id.edit_option).setText("纸飞机飞过来");
        release.findViewById(R.id.release_finish).performClick();
        // peekNextStartedActivity does not remove the intent, so the caller can still take it with
        // getNextStartedActivity or next().
        await(() -> shadowOf(release).peekNextStartedActivity() != null);
        return release;
    }

    @Test
    public void aRecordedSongIsUploadedAndSetAdrift() throws Exception {
        FloaterReleaseActivity release = release("105", "1", null);
        // The first release a user makes is marked as such on the screen started next.
        assertTrue(shadowOf(release).getNextStartedActivity().getBooleanExtra("is_first_floater_release", false));
        // The clip was uploaded to the media path.
        assertTrue(requested("POST /media/"));
        FloaterMyBottleActivity mine = Robolectric.buildActivity(FloaterMyBottleActivity.class).setup().get();
        shown(root(mine), "纸飞机");
    }

    @Test
    public void aSungWishEndsOnTheWishItAnswers() throws Exception {
        // Answers bottle b1, the same wish the cloud test opens, so the end screen shows that wish
        // and its song.
        FloaterXinYuanPingEndActivity end = next(release("102", "2", "b1"), FloaterXinYuanPingEndActivity.class);
        assertEquals("想听有人在夜里唱一遍夜航船", text(end, R.id.xinyuan_end_wish));
        assertEquals("《夜航船》", text(end, R.id.xinyuan_end_singname));
        // The share button has no listener when the screen first shows, so the test waits until
        // one is set.
        await(() -> end.findViewById(R.id.xinyuan_end_share_it).hasOnClickListeners());
        end.findViewById(R.id.xinyuan_end_share_it).performClick();
        Intent play = shadowOf(end).getNextStartedActivity();
        // The played video's address points into the backend's media path, where the clip was
        // uploaded.
        assertTrue(play.getStringExtra("videoUrl").startsWith(s.backend.url() + "/media/"));
    }

    @Test
    public void anEmptyWishIsNotSent() throws Exception {
        FloaterWishActivity wish = Robolectric.buildActivity(FloaterWishActivity.class).setup().get();
        wish.findViewById(R.id.floater_wish_send_wish).performClick();
        // An empty wish gives a toast and sends no save request at all.
        assertEquals("请填写心愿寄语", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("/bottle/saveUserDriftBottle"));
    }
}
