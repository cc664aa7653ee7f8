/*
 * Drives profile completion for a phone user the backend has just created, against a backend
 * started for each test. @Before saves that user's token, a device token and the new-user flag,
 * builds the screen, and runs 50 ms of looper time so the work posted at startup has run. The
 * helpers click by id or by text, type a nickname and wait for the toast from its check, and poll
 * conditions with await. The main test walks the date popup, gender, gallery pick, crop and upload
 * before submitting, then checks what the backend stored.
 */
package com.tormedor.perfect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormedor.SignIn;
import com.tormedor.R;
import com.tormedor.bean.MusicStyleBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.login.view.MusicStyleActivity;
import com.tormedor.login.view.PerfectActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.Data;
import backend.Services;

/** Profile completion: nickname check, gender, birthday, avatar pick and upload, submit. */
@RunWith(RobolectricTestRunner.class)
public class PerfectProfileTest {
    /**
     * A small image that is written to disk for the gallery pick. The final check compares the
     * backend's stored avatar bytes with it.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
    private final Application app = RuntimeEnvironment.getApplication();
    private Services s;
    private PerfectActivity a;

    @Before
    public void newUserSignedIn() throws Exception {
        s = Services.start();
        UserUtils.setToken(app, SignIn.token(s, "13955556666"));
        UserUtils.setDeviceToken(app, "device");
        UserUtils.setIsNew(app, true);
        a = Robolectric.buildActivity(PerfectActivity.class, new Intent(app, PerfectActivity.class)).setup().get();
        // idleFor advances the clock, so delayed startup work, such as showing the popup the first
        // test confirms, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @After
    public void stop() throws Exception {
        s.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Stops when the condition holds or after 250 tries of 20 ms. Either way a final idle runs
        // posted work, and a timeout shows up only in the caller's next assertion.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        View v = a.findViewById(id);
        // checkedPerformClick throws if the view can't be clicked, unlike performClick, so a
        // disabled confirm button fails the test here.
        shadowOf(v).checkedPerformClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void typeNickname(String name) throws InterruptedException {
        // Clears earlier toasts so the wait ends only on the toast from this name's check.
        ShadowToast.reset();
        a.<TextView>findViewById(R.id.per_nikename).setText(name);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private Data.User me() {
        return s.backend.userByPhone("13955556666");
    }

    @Test
    public void newUserCompletesProfileAndEntersGame() throws Exception {
        // Confirming the popup's default date fills the age field with the date followed by its
        // zodiac sign.
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), "确定");
        assertEquals("1994-04-10-白羊座", a.<TextView>findViewById(R.id.per_age).getText().toString());
        typeNickname("新歌手");
        assertEquals("可用", ShadowToast.getTextOfLatestToast());
        click(R.id.per_boy);

        click(R.id.per_image);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册选择");
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        // Robolectric does not answer a permission request by itself, so the result is delivered
        // by hand to let the screen open the gallery.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        File png = new File(app.getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(PNG);
        }
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Returning the file's URI as the picked image makes the screen start a crop with request
        // code 69. The crop then gets the same URI back as its result.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The avatar URL is saved only after the upload answers, so waiting on it places the
        // submit after the upload.
        await(() -> !UserUtils.getAvataUrl(app).isEmpty());

        click(R.id.confirm);
        await(() -> a.isFinishing());
        assertEquals(GuessSongMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserUtils.getIsNew(app));
        Data.User u = me();
        assertEquals("新歌手", u.nickname);
        assertEquals(1, u.sex);
        assertEquals("1994-04-10", u.birthday);
        // The boy choice is stored as sex 1, and the avatar path resolves in the backend's media
        // to exactly the bytes that were picked.
        assertArrayEquals(PNG, s.backend.media(u.avatar));
    }

    @Test
    public void confirmNeedsFreeNicknameAndAvatar() throws Exception {
        View confirm = a.findViewById(R.id.confirm);
        typeNickname("小雨");
        // A taken name shows the server's message and leaves confirm disabled.
        assertEquals("该昵称已被使用", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isEnabled());

        typeNickname("新歌手");
        // The birthday already has a default, so a free nickname alone enables confirm.
        assertTrue("free nickname and default birthday", confirm.isEnabled());
        click(R.id.confirm);
        assertEquals("请上传您的头像", ShadowToast.getTextOfLatestToast());
        // Without an avatar the submit stops on the device: the backend's nickname is still empty
        // and the screen stays open.
        assertTrue(me().nickname.isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aMusicStyleWithoutSongsCanStillBePicked() throws Exception {
        Intent in = new Intent(app, MusicStyleActivity.class).putExtra("sex", "1").putExtra("birthday", "20")
                .putExtra("avatarUrl", "").putExtra("nickname", "小新");
        UserUtils.setToken(app, ""); // signed out: the stand-in's styles (each with songs) don't come
        MusicStyleActivity styles = Robolectric.buildActivity(MusicStyleActivity.class, in).setup().get();
        // Feeds a style with an empty song list straight into the success callback, without a
        // server call.
        styles.requestMusicStyleSuccess(new Gson().fromJson("{\"databody\":[{\"tag\":\"无歌\",\"singlist\":[]}]}", MusicStyleBean.class));
        ArrayList<View> tag = new ArrayList<>();
        styles.getWindow().getDecorView().findViewsWithText(tag, "无歌", View.FIND_VIEWS_WITH_TEXT);
        tag.get(0).performClick();
        // Picking sets the view's tag to true, so a style with no songs can still be selected.
        assertEquals(true, tag.get(0).getTag());
    }
}
