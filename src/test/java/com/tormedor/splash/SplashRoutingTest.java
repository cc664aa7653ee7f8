/*
 * Checks where SplashActivity goes after its countdown by swapping RxJava's computation scheduler
 * for a TestScheduler, so timers that the splash schedules there move only when the test advances
 * virtual time. Each test seeds UserUtils, then routeAfterCountdown builds the activity, steps the
 * clock 2 s and expects no navigation, steps 1 s more and returns the started intent. The @Before
 * and @After hooks wrap every test so the fake scheduler does not reach other tests.
 */
package com.tormedor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guide.GuideVideoActivity;
import com.tormedor.splash.view.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The launcher's countdown sends a signed-in user to the game and everyone else to the login entry. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    /**
     * One virtual clock is shared by the scheduler hook and routeAfterCountdown. JUnit 4 builds a
     * new test object for each test method, so every test starts at time zero.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void fakeClock() {
        // This must run before the activity is built: the handler is applied when the computation
        // scheduler is requested, so a timer created earlier would run on real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void realClock() {
        // Clears every RxJava hook, including the computation handler, so later tests get real
        // schedulers.
        RxJavaPlugins.reset();
    }

    private Intent routeAfterCountdown() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // Drains the work that setup posted to the main looper before the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        // This is 2 of the 3 virtual seconds, so the splash must not have started anything yet.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        // Work handed to the main looper only runs once the looper is idled, so it is idled after
        // each clock step.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no move before the countdown ends", shadowOf(c.get()).getNextStartedActivity());
        // The third second reaches the 3 s mark, by which time the splash must both finish and
        // start the next screen.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        // getNextStartedActivity removes the intent it returns, and the check at 2 s found none,
        // so this returns the first started intent.
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void withoutTokenGoesToLoginEntry() {
        Intent next = routeAfterCountdown();
        assertEquals(GuideVideoActivity.class.getName(), next.getComponent().getClassName());
        // false is the fallback here, so the test fails if the start_boot extra is missing as well
        // as when it is false.
        assertTrue(next.getBooleanExtra("start_boot", false));
    }

    @Test
    public void returningUserGoesToGame() {
        // Of the three cases, only a token combined with isNew set to false leads to the game.
        UserUtils.setToken(RuntimeEnvironment.getApplication(), "tok");
        UserUtils.setIsNew(RuntimeEnvironment.getApplication(), false);
        assertEquals(GuessSongMainActivity.class.getName(), routeAfterCountdown().getComponent().getClassName());
    }

    @Test
    public void newUserWithTokenStillGoesToLoginEntry() {
        // isNew is left unset, so this case relies on UserUtils treating the user as new by
        // default; a token alone must not skip the login entry.
        UserUtils.setToken(RuntimeEnvironment.getApplication(), "tok");
        assertEquals(GuideVideoActivity.class.getName(), routeAfterCountdown().getComponent().getClassName());
    }
}
