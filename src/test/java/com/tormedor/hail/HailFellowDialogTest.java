/*
 * Exercises the friend-picking sheet against the backend services. One test opens the request
 * screen from the sheet and goes back. The other expands the friends section, waits for the friend
 * list from the server and picks a friend. Each test signs in and stops the services afterwards.
 */
package com.tormedor.hail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormedor.SignIn;
import com.tormedor.R;
import com.tormedor.bean.UserUtils;
import com.tormedor.main.view.HailFellowDialog;
import com.tormedor.main.view.HailFellowRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.Services;

/** The "hail a friend" sheet of 阿星 (friend of 小雨): open the friends section, pick 小雨. */
@RunWith(RobolectricTestRunner.class)
public class HailFellowDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Services s;

    @Before
    public void signIn() throws Exception {
        s = Services.start();
        UserUtils.setToken(app, SignIn.token(s, "13800000001"));
        UserUtils.setDeviceToken(app, "device");
    }

    @After
    public void stop() throws Exception {
        s.stop();
    }

    private static String rowText(ListView list, int position) {
        // Builds a fresh row for the position, with no view to reuse, and reads its title. This
        // works whether or not the list has been laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theRequestScreenOpensAndGoesBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 0 starts the request screen from the host.
        new HailFellowDialog(host, host, null).startActivityByType(0);
        // The intent the host recorded is passed in to build that screen.
        Activity request = Robolectric.buildActivity(HailFellowRequestActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        request.findViewById(R.id.iv_back).performClick();
        assertTrue(request.isFinishing());
    }

    @Test
    public void pickingAFriendKeepsHimAndClosesTheSheet() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HailFellowDialog dialog = new HailFellowDialog(host, host, null);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.cir_list);
        ListAdapter adapter = list.getAdapter();
        // Before the section expands, the list holds two rows.
        assertEquals(2, adapter.getCount());
        // Friends header (row 1), tapped until the friend list has arrived from the server.
        for (int i = 0; i < 250 && adapter.getCount() == 2; i++) {
            // The loop runs up to 250 rounds of 20 ms, about 5 s. The looper runs after each tap
            // so the tap's work takes effect.
            list.performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // A tap that left the count at 2 is repeated before the pause.
            if (adapter.getCount() == 2) list.performItemClick(null, 1, 1);
            Thread.sleep(20);
        }
        assertEquals(3, adapter.getCount());
        // The third row is the friend the server returned.
        assertEquals("小雨", rowText(list, 2));

        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the friend dismisses the sheet, stores the friend as the chosen circle entry,
        // and sends the pick to the server.
        assertFalse(dialog.isShowing());
        assertEquals("u1002", UserUtils.getCircleListBean(app).getUserId());
        assertTrue(s.backend.requests().toString().contains("/user/singfriend"));
    }
}
