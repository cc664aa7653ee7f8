/*
 * Robolectric tests that drive the settings screens against a fresh `Services` backend started
 * before each test and stopped after it. Each test first signs in a seeded user through `signIn`,
 * which stores the session in `UserUtils`. It then opens `SettingActivity` and walks on through
 * `click`, `type` and `next`, which follows the intent the current screen just started. Results
 * that arrive over the network are polled with `await` before they are asserted. Checks cover both
 * what the screens show and the backend's own records.
 */
package com.tormedor.feed;

import static com.tormedor.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tormedor.SignIn;
import com.tormedor.R;
import com.tormedor.bean.UserUtils;
import com.tormedor.guide.GuideVideoActivity;
import com.tormedor.isme.view.IsMeShowActiviy;
import com.tormedor.setting.view.AboutAs;
import com.tormedor.setting.view.AccountSecurityActivity;
import com.tormedor.setting.view.BindingPhoneActivity;
import com.tormedor.setting.view.BindingPhoneOneActivity;
import com.tormedor.setting.view.BindingPhoneTowActivity;
import com.tormedor.setting.view.FeedBackActivity;
import com.tormedor.setting.view.RevisePasswordActivity;
import com.tormedor.setting.view.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Services;

/** Settings: logout, feedback, password, phone binding, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Robolectric's application context, where `UserUtils` keeps the token that the screens read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Services s;

    /** Signs in the seeded user with this phone and gives the server's user id. */
    static String signIn(Services s, String phone) {
        // Gets a real token from the backend for this phone and stores it with a fixed device
        // token and the not-new flag. The returned userId lets a test look up the same user's
        // server-side record.
        Application app = RuntimeEnvironment.getApplication();
        UserUtils.setToken(app, SignIn.token(s, phone));
        UserUtils.setDeviceToken(app, "device");
        UserUtils.setIsNew(app, false);
        return s.backend.userByPhone(phone).userId;
    }

    static void click(Activity a, int id) {
        // Idling the main looper after the click runs posted work, such as dialogs, toasts and
        // started intents, before the caller asserts. Work on background threads still needs
        // `await`.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        // Sets the text directly; no key events are sent.
        a.<TextView>findViewById(id).setText(text);
    }

    /** Starts the screen the given one asked for, checking it is of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // `getNextStartedActivity` removes the intent from the shadow's queue, so a second call
        // returns the intent started after it. The new screen is built from that same intent, so
        // its extras reach it.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // `findViewsWithText` matches the text as a case-insensitive substring. It only searches
        // this activity's window, so text inside a dialog is not found here.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    @Before
    public void start() throws Exception {
        // A new backend per test keeps data changed by one test (passwords, bound phones,
        // feedback) out of the next.
        s = Services.start();
    }

    @After
    public void stop() throws Exception {
        s.stop();
    }

    @Test
    public void logoutEndsSessionAndOpensLoginEntry() throws Exception {
        String me = signIn(s, "13800000001");
        SettingActivity a = settings();
        click(a, R.id.tv_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GuideVideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The local token is cleared to an empty string, not removed to null.
        assertEquals("", UserUtils.getToken(app));
        // The server-side token is dropped asynchronously, so the test waits before asserting it
        // is gone.
        await(() -> s.backend.tokenOf(me) == null);
        assertNull(s.backend.tokenOf(me));
    }

    @Test
    public void whoSeesMeIsSavedAndTheCardsRefresh() throws Exception {
        String me = signIn(s, "13800000001");
        SettingActivity a = settings();
        click(a, R.id.setting_isme_show);
        IsMeShowActiviy isMe = next(a, IsMeShowActiviy.class);
        isMe.<RadioButton>findViewById(R.id.radiobuttonman).setChecked(true);
        click(isMe, R.id.isme_confirm);
        await(isMe::isFinishing);
        assertTrue(isMe.isFinishing());
        // With the man button checked and the confirm tapped, the server record ends up with
        // `matchSex` 1 and `matchToAge` 10.
        assertEquals(1, s.backend.user(me).matchSex);
        assertEquals(10, s.backend.user(me).matchToAge);
        // Saving also broadcasts `com.update.cards`, which the card screens can listen for to
        // refresh.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.update.cards".equals(i.getAction())));
    }

    @Test
    public void aboutUsOpens() throws Exception {
        signIn(s, "13800000001");
        SettingActivity a = settings();
        click(a, R.id.view_aboutas);
        AboutAs about = next(a, AboutAs.class);
        // The shadow WebView records the last URL passed to it, so no page is actually fetched.
        assertEquals("http://m.songapp.example/role.html", shadowOf((WebView) about.findViewById(R.id.wb_view)).getLastLoadedUrl());
    }

    @Test
    public void feedbackReachesServer() throws Exception {
        String me = signIn(s, "13800000001");
        SettingActivity a = settings();
        click(a, R.id.giveme_feedback);
        FeedBackActivity f = next(a, FeedBackActivity.class);
        // Submitting with the text empty only shows the prompt toast; the feedback list must still
        // be empty at the end.
        click(f, R.id.my_comment);
        assertEquals("请输入您的问题和意见", ShadowToast.getTextOfLatestToast());
        type(f, R.id.edit_option, "歌曲太少了");
        click(f, R.id.my_comment);
        await(f::isFinishing);
        // The backend's feedback list holds exactly one entry, with this user's id and the typed
        // text.
        assertEquals("[" + me + " advice: 歌曲太少了]", s.backend.feedback().toString());
    }

    @Test
    public void changePasswordFromAccountSecurity() throws Exception {
        signIn(s, "13800000001");
        SettingActivity a = settings();
        click(a, R.id.setting_data);
        // The controller is kept so the same screen can be paused and resumed later in the test.
        ActivityController<AccountSecurityActivity> back = Robolectric.buildActivity(AccountSecurityActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        AccountSecurityActivity sec = back.get();
        // `not_set` means the server reports no password yet. That is why the revise screen below
        // hides the old-password field.
        await(() -> shows(sec, sec.getString(R.string.not_set)));
        click(sec, R.id.account_password);
        RevisePasswordActivity r = next(sec, RevisePasswordActivity.class);
        assertEquals(View.GONE, r.findViewById(R.id.old_password).getVisibility());
        type(r, R.id.edit_password, "abc12345");
        // The repeat differs by its last character ("abc1234" against "abc12345"). This mismatch
        // is caught on the screen itself, and the toast is asserted without waiting.
        type(r, R.id.edit_repeat_password, "abc1234");
        click(r, R.id.password_ok);
        assertEquals(r.getString(R.string.twice_password), ShadowToast.getTextOfLatestToast());
        type(r, R.id.edit_repeat_password, "abc12345");
        click(r, R.id.password_ok);
        await(r::isFinishing);
        assertEquals("abc12345", s.backend.userByPhone("13800000001").password);

        // Back on the screen, a second change asks for the old password.
        back.pause().stop().restart().resume();
        await(() -> shows(sec, sec.getString(R.string.has_been_set)));
        click(sec, R.id.account_password);
        assertEquals(View.VISIBLE, next(sec, RevisePasswordActivity.class).findViewById(R.id.old_password).getVisibility());
    }

    @Test
    public void bindNewPhoneWithSmsCode() throws Exception {
        String me = signIn(s, "13800000001");
        // Built without an intent; the phone row must first show the bound state fetched from the
        // server.
        AccountSecurityActivity sec = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        await(() -> shows(sec, sec.getString(R.string.bound)));
        click(sec, R.id.account_phone);
        BindingPhoneActivity b = next(sec, BindingPhoneActivity.class);
        click(b, R.id.binding_phone_button);
        BindingPhoneOneActivity one = next(b, BindingPhoneOneActivity.class);
        // This number belongs to another seeded account, so the server refuses it and a toast is
        // shown.
        type(one, R.id.pd_enter_edittext, "13800000002");
        click(one, R.id.bd_ok);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        type(one, R.id.pd_enter_edittext, "13911112222");
        click(one, R.id.bd_ok);
        // `peekNextStartedActivity` leaves the intent queued, so `next` can still take it on the
        // following line.
        await(() -> shadowOf(one).peekNextStartedActivity() != null);
        BindingPhoneTowActivity two = next(one, BindingPhoneTowActivity.class);
        click(two, R.id.binding_obtain);
        // The backend keeps the last SMS code it sent per phone, which the test types back in.
        await(() -> s.backend.lastSmsCode("13911112222") != null);
        type(two, R.id.bind_num, s.backend.lastSmsCode("13911112222"));
        click(two, R.id.bd_ok);
        await(two::isFinishing);
        // After binding, the new number resolves to the same user id as the original phone.
        assertEquals(me, s.backend.userByPhone("13911112222").userId);
    }

    @Test
    public void clearCacheEmptiesCacheDir() throws Exception {
        signIn(s, "13800000001");
        File junk = new File(app.getCacheDir(), "junk.bin");
        // The 3000 bytes written here should show as "3.00 kB" below, so the label counts 1000
        // bytes per kB.
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3000]);
        }
        SettingActivity a = settings();
        assertTrue(shows(a, "3.00 kB"));
        click(a, R.id.hiv_cache);
        // The clear-cache dialog is a custom layout, so its confirm button is found by id rather
        // than as an `AlertDialog` button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(junk.exists());
        assertTrue(shows(a, "0 B"));
    }

    @Test
    public void changingAnExistingPasswordNeedsTheOldOne() throws Exception {
        signIn(s, "13800000001");
        // Changes the seeded user's password directly on the backend record, so the old password
        // is known.
        s.backend.userByPhone("13800000001").password = "old12345";
        // `IsPassword` set to true makes the revise screen show the old-password field, as
        // asserted next.
        Intent i = new Intent(app, RevisePasswordActivity.class).putExtra("IsPassword", true);
        RevisePasswordActivity r = Robolectric.buildActivity(RevisePasswordActivity.class, i).setup().get();
        assertEquals(View.VISIBLE, r.findViewById(R.id.old_password).getVisibility());
        type(r, R.id.edit_password, "new12345");
        type(r, R.id.edit_repeat_password, "new12345");
        click(r, R.id.password_ok);
        // A missing old password is rejected on the screen before any request; the toast is there
        // at once.
        assertEquals(r.getString(R.string.enter_old_password), ShadowToast.getTextOfLatestToast());
        type(r, R.id.edit_old_password, "wrong");
        click(r, R.id.password_ok);
        // A wrong old password is only rejected by the server, so the toast arrives
        // asynchronously.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
        assertEquals("old12345", s.backend.userByPhone("13800000001").password);
    }
}
