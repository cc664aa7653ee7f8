/*
 * Drives the profile screens against fresh services: editing one's own fields through edit screens
 * started for a result, viewing another user's profile and reporting them, and hiding and deleting
 * a duet video from its menu. The edit helper plays both sides of startActivityForResult, building
 * the edit screen from the asked intent and handing its result code and intent back to the
 * profile. Saves are checked in the backend after the back button closes the profile, and the
 * cancelled edit checks that no update request was sent.
 */
package com.tormedor.feed;

import static com.tormedor.Screens.await;
import static com.tormedor.feed.SettingsTest.click;
import static com.tormedor.feed.SettingsTest.signIn;
import static com.tormedor.feed.SettingsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tormedor.SignIn;
import com.tormedor.R;
import com.tormedor.detail.view.ItemDetailActivity;
import com.tormedor.drag.view.DragImageActivity;
import com.tormedor.drag.view.NameActivity;
import com.tormedor.drag.view.SignatureActivity;
import com.tormedor.drag.view.VideoActivity;
import com.tormedor.net.RetrofitManager;
import com.tormedor.widget.PersonalView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.Data;
import backend.Services;

/** Editing one's profile, and another user's profile with its report. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Services s;

    @Before
    public void start() throws Exception {
        s = Services.start();
    }

    @After
    public void stop() throws Exception {
        s.stop();
    }

    /** Opens the field's edit screen from the profile, types the text, confirms, and hands the result back. */
    private void edit(DragImageActivity a, int field, Class<? extends Activity> screen, String text) {
        click(a, field);
        // Taking the intent for a result also checks that the field opened a screen for a result
        // at all.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        Activity e = Robolectric.buildActivity(screen, asked.intent).setup().get();
        type(e, R.id.edit_option, text);
        click(e, R.id.my_comment);
        // Confirming with my_comment finishes the edit screen, which sets its result.
        assertTrue(e.isFinishing());
        // Hands the edit screen's own result code and intent to the profile, as the system would
        // when it closes.
        shadowOf(a).receiveResult(asked.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        // Runs the result handling, so the profile's field shows the new text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapInDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
        // and the first match is clicked; this version does not wait for the dialog.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editNameAndSignatureThenSave() throws Exception {
        String me = signIn(s, "13800000001");
        DragImageActivity a = Robolectric.buildActivity(DragImageActivity.class).setup().get();
        PersonalView name = a.findViewById(R.id.PersonalView_name);
        // The name arrives from the backend after the screen is built.
        await(() -> name.getBottomText().equals("阿星"));
        assertEquals("爱唱歌的程序员", a.<PersonalView>findViewById(R.id.PersonalView_signature).getBottomText());

        edit(a, R.id.PersonalView_name, NameActivity.class, "星星");
        edit(a, R.id.PersonalView_signature, SignatureActivity.class, "今天也要唱歌");
        assertEquals("星星", name.getBottomText());
        click(a, R.id.back);
        await(a::isFinishing);
        Data.User u = s.backend.user(me);
        assertEquals("星星", u.nickname);
        assertEquals("今天也要唱歌", u.sign);
        // The birthday was not edited and is expected to stay what the backend held.
        assertEquals("1995-03-12", u.birthday);
    }

    @Test
    public void reportFriendFromTheirProfile() throws Exception {
        String me = signIn(s, "13800000001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra("marked", "2").putExtra("otherUserId", "u1002");
        ItemDetailActivity a = Robolectric.buildActivity(ItemDetailActivity.class, i).setup().get();
        TextView title = a.findViewById(R.id.title_name);
        await(() -> "小雨".contentEquals(title.getText()));
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, "RP:100", View.FIND_VIEWS_WITH_TEXT);
        a.getWindow().getDecorView().findViewsWithText(found, "km\t\t离线", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText adds to the same list, so this checks two matches across both
        // searches.
        assertEquals(2, found.size());
        click(a, R.id.rela);
        tapInDialog("举报");
        tapInDialog("广告诈骗");
        // The confirmation dialog with dialog_but shows once the report is done.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_but) != null);
        // The first feedback entry names the reporting user and u1002; it doubles as the failure
        // message.
        assertTrue(s.backend.feedback().get(0), s.backend.feedback().get(0).matches(me + " report: .*u1002.*"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_but).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming closes the profile with result code 15.
        assertEquals(15, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /** How many duet videos of the user another user (signed in by phone) sees. */
    private int videosSeenBy(String phone, String userId) {
        Map<String, String> q = new HashMap<>();
        // A token for another phone, so the list is what that user sees.
        q.put("token", SignIn.token(s, phone));
        q.put("userId", userId);
        return RetrofitManager.getInstance().getApiServer().getVideolist_v2(q).blockingFirst().getData().getDatabody().size();
    }

    /** Opens the video's menu and taps the item (the menu is the last dialog holding it; others may show meanwhile). */
    private static void tapInVideoMenu(VideoActivity v, int id) {
        click(v, R.id.share_it);
        View item = null;
        // Every shown dialog is checked and the last one holding the id is kept.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(id) != null) item = d.findViewById(id);
        item.performClick();
    }

    @Test
    public void duetVideosOnAProfilePlayAndTheirSingerHidesAndDeletesThem() throws Exception {
        signIn(s, "13800000001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra("marked", "2").putExtra("otherUserId", "u1001");
        ItemDetailActivity a = Robolectric.buildActivity(ItemDetailActivity.class, i).setup().get();
        click(a, R.id.detail_video);
        GridView grid = a.findViewById(R.id.detail_videogridl);
        await(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals("小雨", play.getStringExtra("micUserName"));
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        tapInVideoMenu(v, R.id.share_confidentiality);
        await(() -> "隐藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // After hiding, the user with phone 13800000003 sees no video while 13800000002 still sees
        // it.
        assertEquals(0, videosSeenBy("13800000003", "u1001"));
        assertEquals(1, videosSeenBy("13800000002", "u1001"));
        tapInVideoMenu(v, R.id.share_delete);
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After deleting, 13800000002 no longer sees it either.
        assertEquals(0, videosSeenBy("13800000002", "u1001"));
    }

    @Test
    public void cancelledEditClosesWithoutSaving() throws Exception {
        signIn(s, "13800000001");
        DragImageActivity a = Robolectric.buildActivity(DragImageActivity.class).setup().get();
        PersonalView name = a.findViewById(R.id.PersonalView_name);
        await(() -> name.getBottomText().equals("阿星"));
        click(a, R.id.PersonalView_name);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        Activity e = Robolectric.buildActivity(NameActivity.class, asked.intent).setup().get();
        type(e, R.id.edit_option, "星星");
        click(e, R.id.fee_back);
        // Leaving with fee_back ends the edit screen with result code 10, which is handed back as
        // is.
        assertEquals(10, shadowOf(e).getResultCode());
        shadowOf(a).receiveResult(asked.intent, 10, shadowOf(e).getResultIntent());
        click(a, R.id.back);
        assertTrue(a.isFinishing());
        // No user update request was sent and the name stays as loaded.
        assertTrue(s.backend.requests().stream().noneMatch(r -> r.contains("/user/updateuserinfo")));
        assertEquals("阿星", name.getBottomText());
    }
}
