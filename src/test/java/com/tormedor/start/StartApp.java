/*
 * Walks the app from SplashActivity without any input. Each screen is built with Robolectric and
 * its visible texts are printed, then the walk waits in real time for the activity that screen
 * starts and builds that one next. The walk ends after eight screens, or when a screen starts
 * nothing within about 6 s, and the last screen is then drawn to a PNG.
 */
package com.tormedor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.splash.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Services;

/**
 * The start command (README): runs the app from its launcher under Robolectric with the backend
 * and broker stand-ins, prints each screen reached with its visible texts, and saves a screenshot
 * of the last one as target/last-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Services start before any activity, and the finally block stops them even when building
        // or showing a screen throws.
        Services services = Services.start();
        // a device has an id; Robolectric's has none
        Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "start0000000000");
        try {
            Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The cap of 8 screens ends the walk even if screens keep starting one another in a
            // loop.
            for (int screens = 0; screens < 8; screens++) {
                show(current);
                Intent next = waitForNext(current);
                // A null intent means nothing was started within the wait, so the current screen
                // is the last one.
                if (next == null) break;
                // Robolectric does not launch a started intent by itself. The class it names is
                // built here with that same intent, so its extras reach the new screen; asSubclass
                // throws if the class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            }
            // The path is relative to the working directory, and the target folder must already
            // exist or FileOutputStream throws.
            screenshot(current, new File("target/last-screen.png"));
        } finally {
            services.stop();
        }
    }

    /** The splash counts down on real time: wait up to 6 s for the next screen. */
    private static Intent waitForNext(Activity a) throws InterruptedException {
        // 60 rounds with a 100 ms sleep give the 6 s limit. The looper is idled at the start of
        // each round so posted work, such as the splash's navigation, gets to run.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Returns and removes the oldest intent this activity started, or null if it started
            // none.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    private static void show(Activity a) {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + a.getClass().getName() + " " + texts);
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view skips its whole subtree, so texts inside an invisible container
        // are left out even if their own views are visible.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. Buttons count too, since Button extends TextView.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void screenshot(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        // EXACTLY 480×800 px fixes the size whatever Robolectric's display is. Layout must follow
        // measure before draw, or the views have no bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // The NATIVE graphics mode on the class is what makes draw put real pixels into this
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + file.getAbsolutePath());
    }
}
