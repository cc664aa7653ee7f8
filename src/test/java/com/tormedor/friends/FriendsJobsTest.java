/*
 * Robolectric tests for the friend and chat features of a user signed in by phone 13800000001,
 * seen in the backend as u1001. Screens are opened through `open`, which records each controller;
 * after each test every activity not yet destroyed is paused, stopped and destroyed before the
 * backend stops. Other seeded users act by calling the app's own Retrofit API with their tokens
 * from `login`. These calls make the backend push messages that the open screens must react to.
 * Assertions read the backend's request log, its pushes, its user records and the app's local
 * friend database.
 */
package com.tormedor.friends;

import static com.tormedor.Screens.await;
import static com.tormedor.Screens.find;
import static com.tormedor.Screens.row;
import static com.tormedor.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedor.SignIn;
import com.tormedor.R;
import com.tormedor.chatthread.ChatThreadFragment;
import com.tormedor.chatthread.MyBallActivity;
import com.tormedor.bean.UserUtils;
import com.tormedor.detail.view.ItemDetailActivity;
import com.tormedor.friends.activity.MeetingPeopleActivity;
import com.tormedor.friends.data.FriendBuddyDBUtils;
import com.tormedor.friends.activity.NewFriendApplyActivity;
import com.tormedor.friends.activity.SearchNewFriendActivity;
import com.tormedor.im.ConversationActivity;
import com.tormedor.main.activity.MainTikiStyleActivity;
import com.tormedor.net.RetrofitManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Services;

/** Friends and chat of a signed-in user (阿星, friend of 小雨): list, search and request, requests, delete, meetings, chat. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by `open`, so teardown can close the screens the test left running.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Services s;

    @Before
    public void signIn() throws Exception {
        s = Services.start();
        SignIn.asUser(app, s, "13800000001");
    }

    @After
    public void stop() throws Exception {
        // Skips screens a test already destroyed and tears the rest down in lifecycle order before
        // the backend goes away.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        s.stop();
    }

    private String login(String phone) {
        // A token for another seeded user, so a test can act as that user through the API.
        return SignIn.token(s, phone);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup` runs create, start and resume; the controller is tracked for teardown.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The main screen on its friends page, once the list shows the given name. */
    private MainTikiStyleActivity friendsPage(String shows) throws InterruptedException {
        // Item 0 of the main view pager is the friends page; the wait covers the friend list
        // arriving from the server.
        MainTikiStyleActivity a = open(MainTikiStyleActivity.class, null);
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(0);
        await(() -> shows(a, shows));
        return a;
    }

    /** Opens what the activity started last, checking its class. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the intent off the queue and opens it with `open`, so that screen is torn down
        // too.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private static View dialog() {
        // The dialog's own decor view, since dialog contents are not part of the activity's
        // window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private boolean received(String request) {
        // A substring match on each logged request. For example, "friendList" matches every
        // friend-list load, whatever its parameters.
        return s.backend.requests().stream().anyMatch(r -> r.contains(request));
    }

    private long appClients() {
        // Counts broker clients whose id has the app-message prefix. Tests wait for exactly one
        // before causing a push, so the message is not sent before the app is connected.
        return s.broker.clients().stream().filter(id -> id.startsWith("GID_common_app_message_prod@@@")).count();
    }

    @Test
    public void theFriendListShowsTheServersFriends() throws Exception {
        MainTikiStyleActivity a = friendsPage("小雨");
        assertTrue(shows(a, "小雨"));
        // The first load sends the MD5 form of the token and a timestamp of 0.
        assertTrue(received("friendList {token=" + UserUtils.getMD5Token(app) + ", timestamp=0}"));
    }

    @Test
    public void searchingANumberAndConfirmingSendsAFriendRequest() throws Exception {
        MainTikiStyleActivity main = friendsPage("小雨");
        main.findViewById(R.id.img_add_friends).performClick();
        SearchNewFriendActivity a = follow(main, SearchNewFriendActivity.class);
        a.<EditText>findViewById(R.id.edittext).setText("100001"); // one's own number: no add button
        a.findViewById(R.id.search_btn).performClick();
        await(() -> shows(a, "阿星"));
        Thread.sleep(1100); // ClickUtils ignores a second tap within a second
        a.<EditText>findViewById(R.id.edittext).setText("100003");
        a.findViewById(R.id.search_btn).performClick();
        await(() -> shows(a, "老周"));
        assertEquals(View.VISIBLE, row(a, "老周").findViewById(R.id.add_friend_btn).getVisibility());
        row(a, "老周").findViewById(R.id.add_friend_btn).performClick();
        // The confirmation dialog names the chosen user; `find` searches the dialog's view tree
        // for that text.
        assertTrue(find(dialog(), "向老周发送好友请求") != null);
        dialog().<EditText>findViewById(R.id.input_message).setText("一起唱歌");
        dialog().findViewById(R.id.confirm_btn).performClick();
        await(() -> shows(a, "请求中"));
        // u1003 is 老周's id, and the typed message travels with the request.
        assertTrue(received("applyFriend {message=一起唱歌, userId=u1003"));
        assertTrue(shows(a, "请求中"));
    }

    @Test
    public void aPushedRequestIsShownAndAgreeingMakesAFriend() throws Exception {
        MainTikiStyleActivity main = friendsPage("小雨");
        // Waits for the app's push connection, so the request push (code 1801) reaches this
        // screen.
        await(() -> appClients() == 1);
        Map<String, String> p = new HashMap<>();
        p.put("token", login("13800000003"));
        p.put("userId", "u1001");
        p.put("message", "我是老周");
        // `blockingFirst` waits on the test thread until the API call as 老周 has answered.
        RetrofitManager.getInstance().getApiService().applyFriend(p).blockingFirst();
        await(() -> main.findViewById(R.id.receive_new_apply).isShown()); // push 1801
        assertTrue(main.findViewById(R.id.receive_new_apply).isShown());
        main.findViewById(R.id.img_new_friends).performClick();
        NewFriendApplyActivity a = follow(main, NewFriendApplyActivity.class);
        await(() -> shows(a, "我是老周"));
        row(a, "老周").findViewById(R.id.agree_btn).performClick();
        await(() -> shows(a, "已添加"));
        // Agreeing records the friendship on the signed-in user's backend record.
        assertTrue(s.backend.user("u1001").friendSince.containsKey("u1003"));
        await(() -> shows(main, "老周")); // push 1802 refreshes the list
        assertTrue(shows(main, "老周"));
    }

    @Test
    public void longPressDeletesAFriendOnTheServer() throws Exception {
        MainTikiStyleActivity a = friendsPage("小雨");
        // A long press on a friend row opens the dialog that holds the delete button.
        row(a, "小雨").performLongClick();
        dialog().findViewById(R.id.delete_btn).performClick();
        await(() -> received("deleteFriend"));
        assertFalse(shows(a, "小雨"));
        // u1002 is 小雨. The request carries the MD5 token, and the backend pushes code 1803 to
        // report the removal.
        assertTrue(received("deleteFriend {userId=u1002, token=" + UserUtils.getMD5Token(app)));
        assertTrue(s.backend.pushes().stream().anyMatch(x -> x.contains("\"code\":1803")));
        assertFalse(s.backend.user("u1001").friendSince.containsKey("u1002"));
        // The local database is updated asynchronously. Its entries keep the friend's user id in
        // their title.
        await(() -> FriendBuddyDBUtils.loadAll(app).stream().noneMatch(e -> "u1002".equals(e.getTitle())));
        assertTrue(FriendBuddyDBUtils.loadAll(app).stream().noneMatch(e -> "u1002".equals(e.getTitle()))); // the local DB
    }

    @Test
    public void meetingPeopleListsMatchesAndDeletesAndReports() throws Exception {
        MainTikiStyleActivity main = friendsPage("小雨");
        main.findViewById(R.id.img_meeting_friends).performClick();
        MeetingPeopleActivity a = follow(main, MeetingPeopleActivity.class);
        await(() -> shows(a, "满满"));
        assertTrue(shows(a, "广东 广州"));
        row(a, "满满").findViewById(R.id.img_report).performClick();
        // Idling lets the report dialog appear before its reason is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        find(dialog(), "垃圾广告").performClick();
        await(() -> received("/user/report"));
        // The report request carries both the chosen reason and the reported user id, u1004 for
        // 满满.
        assertTrue(received("content=垃圾广告") && received("id=u1004"));
        row(a, "满满").findViewById(R.id.img_delete).performClick();
        await(() -> !shows(a, "满满"));
        // Deleting a met user removes them from the signed-in user's `met` record on the server.
        assertFalse(s.backend.user("u1001").met.containsKey("u1004"));
        assertTrue(shows(a, "老周"));
        row(a, "老周").findViewById(R.id.tv_add_friend).performClick();
        row(a, "老周").findViewById(R.id.tv_add_friend).performClick(); // already requested: nothing more is sent
        await(() -> received("applyFriend"));
        // Gives a duplicate request time to reach the backend before the log is counted.
        Thread.sleep(300);
        assertEquals(1, s.backend.requests().stream().filter(r -> r.contains("applyFriend")).count());
    }

    @Test
    public void aFriendsProfileOpensThePrivateChat() throws Exception {
        // Adds an image to 小雨's backend record before the profile loads.
        s.backend.user("u1002").images.add("avatar-u1002.png");
        MainTikiStyleActivity main = friendsPage("小雨");
        row(main, "小雨").performClick();
        ItemDetailActivity d = follow(main, ItemDetailActivity.class);
        await(() -> shows(d, "小雨"));
        d.findViewById(R.id.start_message_btn).performClick();
        Intent chat = shadowOf(d).getNextStartedActivity();
        // The chat intent carries the friend's id as the `targetId` query parameter of its data
        // URI.
        assertEquals("u1002", chat.getData().getQueryParameter("targetId"));
        ConversationActivity c = open(ConversationActivity.class, chat);
        assertEquals("小雨", c.<TextView>findViewById(R.id.chat_title).getText().toString());
    }

    @Test
    public void theChatThreadListOpensTheBallMessages() throws Exception {
        android.support.v4.app.FragmentActivity host = open(android.support.v4.app.FragmentActivity.class, null);
        // `commitNow` attaches the fragment at once, so its recycler view can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatThreadFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerview);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick(); // the ball messages row
        assertEquals(MyBallActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the rules these rest on

    @Test
    public void savedFriendsShowFromTheLocalDbWithoutTheServer() throws Exception {
        friendsPage("小雨");
        // Waits until at least two friend-list requests are logged before the device token is
        // cleared.
        await(() -> s.backend.requests().stream().filter(r -> r.contains("friendList")).count() >= 2);
        UserUtils.setDeviceToken(app, ""); // no token: the server is not asked
        // Marks the log's length, so only requests made after this point are checked below.
        int asked = s.backend.requests().size();
        // A second main screen is opened, and it must show 小雨 without asking the server.
        assertTrue(shows(friendsPage("小雨"), "小雨"));
        assertFalse(s.backend.requests().subList(asked, s.backend.requests().size()).stream().anyMatch(r -> r.contains("friendList")));
    }

    @Test
    public void aFriendRemovingMeIsPushedAndLeavesTheList() throws Exception {
        MainTikiStyleActivity a = friendsPage("小雨");
        await(() -> appClients() == 1);
        Map<String, String> p = new HashMap<>();
        // Acting as 小雨 (13800000002), the test removes the signed-in user on the server.
        p.put("token", login("13800000002"));
        p.put("userId", "u1001");
        RetrofitManager.getInstance().getApiService().deleteFriend(p).blockingFirst();
        await(() -> !shows(a, "小雨")); // push 1803
        assertFalse(shows(a, "小雨"));
    }

    @Test
    public void refusingARequestRemovesItLocallyOnly() throws Exception {
        Map<String, String> p = new HashMap<>();
        // A request from 满满 (13800000004) to the signed-in user, so it is waiting when the request
        // screen opens.
        p.put("token", login("13800000004"));
        p.put("userId", "u1001");
        RetrofitManager.getInstance().getApiService().applyFriend(p).blockingFirst();
        NewFriendApplyActivity a = open(NewFriendApplyActivity.class, null);
        await(() -> shows(a, "满满"));
        row(a, "满满").performLongClick();
        dialog().findViewById(R.id.delete_btn).performClick();
        await(() -> !shows(a, "满满"));
        assertFalse(shows(a, "满满"));
        // Refusing removes the row on screen but sends no refusal request to the server.
        assertFalse(received("disagreeApplyFriend"));
    }
}
