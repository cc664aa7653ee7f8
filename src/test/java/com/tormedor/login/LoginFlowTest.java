/*
 * Drives the sign-in screens under Robolectric against a backend started fresh for each test, then
 * checks which screen each path opens and what the session store holds. The helpers open
 * activities, click and type, and run the paused main looper after each step. await keeps polling
 * because the app's server answers are posted to that looper. codeScreen chains the guide, the
 * number entry and Next to reach the code screen, and enterCode finishes a phone sign-in. Each
 * test then compares the started screen, the saved token and the new-user flag with the backend's
 * records.
 */
package com.tormedor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.tormedor.R;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guide.GuideVideoActivity;
import com.tormedor.login.view.LoginActivity;
import com.tormedor.login.view.PerfectActivity;
import com.tormedor.login.view.PhoneLoginActivity;
import com.tormedor.splash.view.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import backend.Services;

/** The start flow's sign-in: phone number + SMS code, third-party platforms, an expired login. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private Services s;

    @Before
    public void start() throws Exception {
        s = Services.start();
        // Gives the emulated device an ANDROID_ID before any activity runs, so code that reads
        // Settings.Secure gets a non-null id.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4"); // a device has one
    }

    @After
    public void stop() throws Exception {
        s.stop();
    }

    /** Waits (bounded) for a value while the app's calls run and answer on the main looper. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Tries at most 250 times with 20 ms sleeps, about 5 seconds plus looper work, and returns
        // the first non-null value. Null means it timed out, and callers turn that into a failed
        // assertion such as assertScreen's "no screen started".
        for (int i = 0; i < 250; i++) {
            // Runs the queued main-looper tasks before each check, since the backend's answers are
            // posted there and nothing else drains the paused looper.
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(20);
        }
        return null;
    }

    /** The next screen the activity starts. */
    private static Intent next(Activity a) throws InterruptedException {
        // Each call removes the intent it returns, so two calls on one activity give successive
        // screens, not the same one twice.
        return await(() -> shadowOf(a).getNextStartedActivity());
    }

    private static void assertScreen(Class<?> screen, Intent in) {
        assertNotNull("no screen started", in);
        // Compares the class name from the intent's component. An intent without a component would
        // throw here instead of failing the assertion.
        assertEquals(screen.getName(), in.getComponent().getClassName());
    }

    private static <A extends Activity> A open(Class<A> screen, Intent in) {
        // setup() carries the activity through create, start and resume. Idling afterward runs the
        // work posted during creation before the test acts.
        A a = Robolectric.buildActivity(screen, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void installWechat() {
        PackageInfo wechat = new PackageInfo();
        // Registers a package with this name in the shadow package manager, so the app's check for
        // that app being installed succeeds. The platform sign-in tests call this first.
        wechat.packageName = "com.tencent.mm";
        shadowOf(ctx.getPackageManager()).installPackage(wechat);
    }

    /** Guide -> phone -> number -> Next (code sent) -> code screen for that phone. */
    private PhoneLoginActivity codeScreen(String phone) throws Exception {
        GuideVideoActivity guide = open(GuideVideoActivity.class, null);
        click(guide, R.id.iv_phone);
        LoginActivity login = open(LoginActivity.class, next(guide));
        type(login, R.id.et_phone, phone);
        click(login, R.id.iv_next);
        // Next both asks the server to send an SMS code and starts the code screen, which carries
        // the number in its "phone" extra.
        Intent toCode = next(login);
        assertScreen(PhoneLoginActivity.class, toCode);
        assertEquals(phone, toCode.getStringExtra("phone"));
        return open(PhoneLoginActivity.class, toCode);
    }

    private void enterCode(PhoneLoginActivity a, String code) {
        type(a, R.id.et_code, code);
        click(a, R.id.iv_next);
    }

    @Test
    public void phoneLoginOfANewNumberLeadsToProfileCompletion() throws Exception {
        PhoneLoginActivity code = codeScreen("13912345678");
        // Reads the code the backend recorded for this number, so the test types the code actually
        // sent rather than a fixed one.
        String sent = s.backend.lastSmsCode("13912345678");
        assertNotNull("the server sent an SMS code", sent);
        enterCode(code, sent);
        assertScreen(PerfectActivity.class, next(code));
        // A number the backend didn't know becomes a new user. The flag stays true, and the saved
        // token is the one the backend issued for that user's id.
        assertTrue(UserUtils.getIsNew(ctx));
        assertEquals(s.backend.tokenOf(s.backend.userByPhone("13912345678").userId), UserUtils.getToken(ctx));
    }

    @Test
    public void wechatSignInOfANewAccountLeadsToProfileCompletion() throws Exception {
        installWechat();
        GuideVideoActivity guide = open(GuideVideoActivity.class, null);
        click(guide, R.id.iv_wechat);
        assertScreen(PerfectActivity.class, next(guide));
        String call = s.backend.requests().stream().filter(r -> r.contains("/user/thirdPartyPlatformLogin"))
                .findFirst().orElse("");
        // The request's text must hold both ids and type 0. If no such request was made, the empty
        // string fails the check and is printed as the message.
        assertTrue(call, call.contains("wechatUnionId=signin-union-1") && call.contains("openId=signin-user-1")
                && call.contains("type=0"));
    }

    @Test
    public void anExpiredLoginReturnsToTheLoginEntry() throws Exception {
        // An unrecognised token, together with a device token and a cleared new flag, makes the
        // game screen act as signed in, so the server is asked and refuses the token.
        UserUtils.setToken(ctx, "unknown");
        UserUtils.setDeviceToken(ctx, "dev");
        UserUtils.setIsNew(ctx, false);
        GuessSongMainActivity main = open(GuessSongMainActivity.class, null);
        Intent back = next(main);
        assertScreen(GuideVideoActivity.class, back);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());
        assertEquals(ctx.getString(R.string.login_expire), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        // A splash screen opened afterward also leads to the guide, so the session no longer
        // counts as signed in.
        assertScreen(GuideVideoActivity.class, next(open(SplashActivity.class, null)));
    }

    // ---- the rules these rest on

    @Test
    public void returningUsersGoToTheGameByPhoneAndByPlatform() throws Exception {
        PhoneLoginActivity code = codeScreen("13800000003");
        enterCode(code, s.backend.lastSmsCode("13800000003"));
        assertScreen(GuessSongMainActivity.class, next(code));
        assertFalse(UserUtils.getIsNew(ctx));
        // The code sent to a number the backend already holds as u1003 leads straight to the game,
        // not to profile completion.
        assertEquals("u1003", UserUtils.getUserInfo(ctx).getUserId());

        // a WeChat account the server knows (by its union id), signed in from the phone screen
        s.backend.user("u1004").thirdKey = "0:signin-union-1";
        installWechat();
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.iv_wechat);
        assertScreen(GuessSongMainActivity.class, next(login));
        assertEquals("u1004", UserUtils.getUserInfo(ctx).getUserId());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheUserStays() throws Exception {
        PhoneLoginActivity code = codeScreen("13912340000");
        // Picks whichever of two codes differs from the one sent, so the entry is always wrong.
        String wrong = s.backend.lastSmsCode("13912340000").equals("0000") ? "1111" : "0000";
        enterCode(code, wrong);
        assertEquals("the server's message", "验证码错误", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(code).getNextStartedActivity());
        assertFalse(code.isFinishing());
        // A failed code saves no token, and the store returns the empty string when none was set.
        assertEquals("", UserUtils.getToken(ctx));
    }
}
