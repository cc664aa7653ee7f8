/*
 * Runs the live duet screens against the backend services and push broker. A second account plays
 * the partner, making its calls through the app's own API client. Setup seeds this user as u1001
 * with the needed permissions granted and keeps a token for the partner's phone number. Tests open
 * the home screen and wait for its push subscription on the broker. They then drive this side with
 * taps and the partner with partnerCalls, and check the backend's request and push logs and what
 * the screens show. Both screen controllers are torn down after each test.
 */
package com.tormedor.live;

import static com.tormedor.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormedor.SignIn;
import com.tormedor.R;
import com.tormedor.agora.engine.AgoraEngineManager;
import com.tormedor.bean.UserInfo;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.bean.UserUtils;
import com.tormedor.floater.common.Constants;
import com.tormedor.main.activity.InviteLiveActivity;
import com.tormedor.push.MatchingActivity;
import com.tormedor.main.activity.MainTikiStyleActivity;
import com.tormedor.net.ApiServer;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;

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
import java.util.HashMap;
import java.util.Map;

import backend.Services;

/** The live duet: open the live page, get matched with a waiting user, pick and agree a song, sing, leave. */
@RunWith(RobolectricTestRunner.class)
public class LiveDuetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the client the app itself uses; the partner's calls go through it with the partner's
     * token among the parameters.
     */
    private final ApiServer api = RetrofitManager.getInstance().getApiServer();
    private Services s;
    private ActivityController<MainTikiStyleActivity> c;
    private ActivityController<InviteLiveActivity> ic;
    private String partner;

    @Before
    public void signIn() throws Exception {
        s = Services.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        UserInfo me = new UserInfo();
        me.setUserId("u1001");
        me.setToken(login("13800000001"));
        // The account is seeded directly into the info manager, preferences and UserUtils, without
        // a sign-in screen.
        UserInfoManager.getInstance().setUserInfo(me, true);
        SpUtils.put(app, "userId", "u1001");
        UserUtils.setToken(app, me.getToken());
        UserUtils.setDeviceToken(app, "device");
        partner = login("13800000002");
    }

    @After
    public void stop() throws Exception {
        // Skipped when the home screen was already destroyed during the test.
        if (c != null && !c.get().isDestroyed()) c.pause().stop().destroy();
        if (ic != null) ic.pause().stop().destroy(); // its screen hears no later test's pushes
        s.stop();
    }

    private String login(String phone) {
        return SignIn.token(s, phone);
    }

    /** The partner's own calls, made as its app would. */
    private void partnerCalls(String what, String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("token", partner);
        // kv is read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        switch (what) {
            // blockingFirst waits for each reply, so the backend has recorded the call before the
            // test moves on.
            case "connect": api.funnyConnect(p).blockingFirst(); break;
            case "leave": api.funnyDisconnect(p).blockingFirst(); break;
            case "choose": api.chooseMusic(p).blockingFirst(); break;
            case "enter": api.enterChatroom(p).blockingFirst(); break;
            case "refuse": api.inviteDisconnect(p).blockingFirst(); break;
            case "invite": api.InviteUser(p).blockingFirst(); break;
            case "agree": api.agreestChoosenMusic(p).blockingFirst(); break;
            // Any other name, such as "downloaded", reports the partner's result for the song.
            default: api.onemusicresult(p).blockingFirst(); break;
        }
    }

    private boolean got(String path) {
        // Looks for a path, or a path with its parameters, in the backend's request log.
        return s.backend.requests().stream().anyMatch(r -> r.contains(path));
    }

    private MainTikiStyleActivity a() {
        return c.get();
    }

    private View v(int id) {
        return a().findViewById(id);
    }

    /** Opens the live page and taps start (accepting mobile data); the partner waits first or comes second. */
    private void matched(boolean partnerWaits) throws Exception {
        c = Robolectric.buildActivity(MainTikiStyleActivity.class).setup();
        startMatch(partnerWaits);
    }

    private void startMatch(boolean partnerWaits) throws Exception {
        // Waits until the home screen's push client is subscribed on the broker, so pushes for
        // this user can reach it.
        await(() -> s.broker.clients().contains("GID_common_app_message_prod@@@u1001"));
        // When partnerWaits is true, the partner connects before this side taps start; otherwise
        // it connects after this side's connect is recorded.
        if (partnerWaits) partnerCalls("connect");
        v(R.id.start_match_view).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Confirms the dialog that appears after tapping start.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        await(() -> got("/funny/funnyConnect"));
        if (!partnerWaits) partnerCalls("connect");
        // The partner's name on the live page marks the match.
        await(() -> "小雨".equals(((TextView) v(R.id.live_name)).getText().toString()));
    }

    private boolean pushed(String to, int code, String text) {
        // For example, to u1002 with code 1715, a push must contain "@@@u1002 {"code":1715" and
        // the given text anywhere in it.
        return s.backend.pushes().stream().anyMatch(p -> p.contains("@@@" + to + " {\"code\":" + code) && p.contains(text));
    }

    /** The partner's video reaches this side (what the RTC SDK reports once the partner publishes). */
    private void partnerOnScreen() throws Exception {
        // Reports a first decoded frame from uid 100002 at 360 by 360, then waits until the song
        // list holds 8 entries.
        AgoraEngineManager.getInstance().onFirstRemoteVideoDecoded(100002, 360, 360, 0);
        await(() -> ((ListView) v(R.id.v_song_list)).getCount() == 8);
    }

    @Test
    public void startMatchingPairsWithTheWaitingUser() throws Exception {
        matched(false);
        assertEquals("小雨", ((TextView) v(R.id.live_name)).getText().toString());
        assertEquals(View.VISIBLE, v(R.id.on_link_view).getVisibility());
        // The partner is told of the match in room r1 with code 1715.
        assertTrue(pushed("u1002", 1715, "\"rid\":\"r1\""));
    }

    /** The broker is down when the home screen opens: its push client keeps trying, and the match still comes. */
    @Test
    public void aBrokerThatComesUpLateStillBringsTheMatch() throws Exception {
        // The broker is stopped before the screen is set up and started right after, so the
        // screen's first connect finds no broker.
        s.broker.stop();
        c = Robolectric.buildActivity(MainTikiStyleActivity.class).setup();
        s.broker.start();
        await(() -> s.broker.clients().contains("GID_common_app_message_prod@@@u1001")); // the first retry is 2 s in
        startMatch(false);
        assertEquals("小雨", ((TextView) v(R.id.live_name)).getText().toString());
    }

    @Test
    public void theAnchorPicksASongThePartnerAgreesAndBothSing() throws Exception {
        matched(false);
        partnerOnScreen();
        ListView list = (ListView) v(R.id.v_song_list);
        // Picks the first song in the list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        await(() -> pushed("u1002", 1716, "晴天小路"));
        // The partner agrees to the pick with state 0 in room r1.
        partnerCalls("agree", "rid", "r1", "state", "0");
        // The MD5 token in the log shows that this side, not the partner, reported the download.
        await(() -> got("/funny/downloadedMusic {token=" + UserUtils.getMD5Token(app)));
        partnerCalls("downloaded", "rid", "r1");
        await(() -> v(R.id.lrcView).getVisibility() == View.VISIBLE);
        // Visible lyrics and the song's overall time mark the start of singing.
        assertEquals("00:32", ((TextView) v(R.id.sing_overall_time)).getText().toString());
    }

    @Test
    public void theSecondSingerAgreesToTheSongThePartnerPicked() throws Exception {
        matched(true);
        partnerOnScreen();
        // The partner chooses song 103 in room r1, which should make this side ask about it.
        partnerCalls("choose", "rid", "r1", "singId", "103");
        // Waits for the song request dialog, recognised by its button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_but) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("小雨想和您唱《橘子汽水》", ((TextView) ask.findViewById(R.id.yoursong_title)).getText().toString());
        ask.findViewById(R.id.dialog_but).performClick();
        await(() -> got("/funny/downloadedMusic {token=" + UserUtils.getMD5Token(app)));
        // Accepting tells the partner with code 1717 and state 0.
        assertTrue(pushed("u1002", 1717, "\"state\":\"0\""));
    }

    @Test
    public void leavingEndsTheRoomForBoth() throws Exception {
        matched(false);
        v(R.id.live_leave_clean_view).performClick();
        // The partner hears code 1710 for room r1, and this side goes back to its start overlay.
        await(() -> pushed("u1002", 1710, "r1"));
        assertEquals(View.VISIBLE, v(R.id.start_overly_view).getVisibility());
        assertEquals(View.GONE, v(R.id.on_link_view).getVisibility());
    }

    @Test
    public void whenThePartnerLeavesMatchingStartsAgain() throws Exception {
        matched(false);
        partnerCalls("leave", "rid", "r1", "status", "0");
        // Only connects made with this user's MD5 token are counted, so the partner's do not
        // count. A second one means matching restarted.
        await(() -> s.backend.requests().stream().filter(r -> r.contains("/funny/funnyConnect {token=" + UserUtils.getMD5Token(app))).count() == 2);
        assertEquals(2, s.backend.requests().stream().filter(r -> r.contains("/funny/funnyConnect {token=" + UserUtils.getMD5Token(app))).count());
    }

    /** From the friends page: the sing button on a friend's row opens the invite screen, which waits for the answer. */
    private InviteLiveActivity invite() throws Exception {
        c = Robolectric.buildActivity(MainTikiStyleActivity.class).setup();
        v(R.id.friend_btn_up).performClick();
        await(() -> v(R.id.huadong_img_container) != null);
        v(R.id.huadong_img_container).performClick();
        // Confirms the dialog the sing button raises; the invite screen's intent is then taken
        // from the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent started = shadowOf(a()).getNextStartedActivity();
        // Paused, as when another screen comes to the front, before the invite screen is built.
        c.pause();
        InviteLiveActivity invite = (ic = Robolectric.buildActivity(InviteLiveActivity.class, started).setup()).get();
        // Waits for the chat room to be entered and for a second client to appear on the broker.
        await(() -> got("/wylive/enterChatRoom") && s.broker.clients().size() > 1);
        return invite;
    }

    @Test
    public void aFriendInvitedToADuetAcceptsAndTheRoomOpens() throws Exception {
        InviteLiveActivity invite = invite();
        // The invited friend is pushed code 1701 with the inviter's name.
        assertTrue(pushed("u1002", 1701, "阿星"));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        partnerCalls("enter", "rid", "r1");
        await(() -> !waiting.isShowing());
        assertFalse(waiting.isShowing());
        // The invite screen stays open once the room opens.
        assertFalse(invite.isFinishing());
    }

    @Test
    public void aFriendWhoRefusesTheInvitationClosesTheInviteScreen() throws Exception {
        InviteLiveActivity invite = invite();
        // The partner refuses with status 0 in room r1, which should close the invite screen with
        // the refusal toast.
        partnerCalls("refuse", "rid", "r1", "status", "0");
        await(invite::isFinishing);
        assertEquals(app.getString(R.string.refusebyother), ShadowToast.getTextOfLatestToast());
    }

    /** 小雨 invites this user from her app: the invitation screen opens. */
    private MatchingActivity invited() throws Exception {
        c = Robolectric.buildActivity(MainTikiStyleActivity.class).setup();
        await(() -> s.broker.clients().contains("GID_common_app_message_prod@@@u1001"));
        // The partner invites u1001, and the push should make the home screen start another
        // screen.
        partnerCalls("invite", "userId", "u1001");
        // peek leaves the intent queued for the get on the next line.
        await(() -> shadowOf(a()).peekNextStartedActivity() != null);
        Intent shown = shadowOf(a()).getNextStartedActivity();
        assertEquals(MatchingActivity.class.getName(), shown.getComponent().getClassName());
        MatchingActivity matching = Robolectric.buildActivity(MatchingActivity.class, shown).setup().get();
        assertEquals("小雨 邀请你一起唱歌", ((TextView) matching.findViewById(R.id.matching_name)).getText().toString());
        return matching;
    }

    @Test
    public void anInvitationFromAFriendIsAcceptedIntoTheDuet() throws Exception {
        MatchingActivity matching = invited();
        matching.findViewById(R.id.matching_accept).performClick();
        Intent accepted = shadowOf(matching).getNextStartedActivity();
        // Accepting starts the duet screen in the audience role.
        assertEquals(InviteLiveActivity.ROLE_AUDIENCE, accepted.getStringExtra(InviteLiveActivity.KEY_INVITED_ROLE));
        c.pause();
        InviteLiveActivity duet = (ic = Robolectric.buildActivity(InviteLiveActivity.class, accepted).setup()).get();
        TextView partnerName = duet.findViewById(R.id.live_name);
        await(() -> "小雨".equals(partnerName.getText().toString()));
        assertEquals("the duet opens with the inviter", "小雨", partnerName.getText().toString());
        // The inviter is pushed code 1703 for room r1 once the duet screen opens.
        await(() -> pushed("u1002", 1703, "r1"));
        assertTrue("the inviter hears the accept", pushed("u1002", 1703, "r1"));
    }

    @Test
    public void closingAnInvitationRefusesItToTheInviter() throws Exception {
        MatchingActivity matching = invited();
        matching.findViewById(R.id.matching_close).performClick();
        // Closing sends code 1704 for the room to the inviter and finishes the invitation screen.
        await(() -> pushed("u1002", 1704, "r1"));
        assertTrue(pushed("u1002", 1704, "r1"));
        assertTrue(matching.isFinishing());
    }

    @Test
    public void propsOfTheLivePageAreListedAndOneIsFetched() throws Exception {
        c = Robolectric.buildActivity(MainTikiStyleActivity.class).setup();
        v(R.id.prop_view).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView props = ShadowDialog.getLatestDialog().findViewById(R.id.effect_recycle_view);
        await(() -> props.getAdapter().getItemCount() == 5); // no prop, then the four hot ones
        assertEquals(5, props.getAdapter().getItemCount());
        // Position 1 is the first hot prop, after the no-prop entry.
        props.findViewHolderForAdapterPosition(1).itemView.performClick();
        File prop = new File(Constants.cacheDir, "cat_ears.bundle");
        // Waits for the prop's bundle file to be saved in the cache directory.
        await(prop::exists);
        assertTrue(prop.exists());
    }
}
