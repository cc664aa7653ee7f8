/*
 * Exercises the video feed, the video detail screens, the likes tab and the money list against
 * freshly started services, with Wi-Fi reported as connected. Likes by other users are made
 * directly through the RetrofitManager API under that user's sign-in, after which the test signs
 * in as the acting user; signIn returns the id the backend keys its favors by. Each like check
 * reads the count on screen right after the click and the backend's favor set only after polling,
 * as the request completes later; some unlikes are checked only after the screen has been
 * destroyed.
 */
package com.tormedor.feed;

import static com.tormedor.Screens.await;
import static com.tormedor.feed.SettingsTest.click;
import static com.tormedor.feed.SettingsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.bean.NewFeedListBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.ui.activity.FeedVideoDetailActivity;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guesssong.ui.activity.IncomeDetailActivity;
import com.tormedor.guesssong.ui.activity.PersonalHomepageActivity;
import com.tormedor.guesssong.ui.activity.VideoDetailActivity;
import com.tormedor.guesssong.ui.fragment.LikesFragment;
import com.tormedor.guesssong.ui.fragment.VerticalVideoFragment;
import com.tormedor.net.RetrofitManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import backend.Services;

/** The video feed: the list, liking and unliking a video, and a video's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private Services s;

    @Before
    public void start() throws Exception {
        s = Services.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Screens that check the connection see a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() throws Exception {
        s.stop();
    }

    /** Another user likes the video, so it starts with one like. */
    private void likedBy(String phone, String feedId) {
        // signIn replaces the stored session, so a test has to sign in as its own user after this
        // call.
        signIn(s, phone);
        Map<String, String> p = new HashMap<>();
        // The API takes the MD5 form of the stored token.
        p.put("token", UserUtils.getMD5Token(RuntimeEnvironment.getApplication()));
        p.put("feedId", feedId);
        // Action "1" is a like, so the video starts with one like from this user.
        p.put("action", "1");
        // blockingFirst waits for the answer, so the like is stored before any screen loads.
        RetrofitManager.getInstance().getApiServer().reportFeedAction(p).blockingFirst();
    }

    /** The detail screen of the first video the server relates to this one (q1 for q6). */
    private static Intent detailOf(String feedId) {
        Map<String, String> p = new HashMap<>();
        p.put("token", UserUtils.getMD5Token(RuntimeEnvironment.getApplication()));
        p.put("feedId", feedId);
        NewFeedListBean.DatabodyBean first = RetrofitManager.getInstance().getApiServer().queryRelateFeeds(p)
                .blockingFirst().getData().getDatabody().get(0);
        assertEquals("q1", first.getId());
        return new Intent(RuntimeEnvironment.getApplication(), FeedVideoDetailActivity.class).putExtra("FeedV2Bean", first);
    }

    @Test
    public void feedShowsVideosAndLikeIsStoredUntilTakenBack() throws Exception {
        likedBy("13800000002", "q1");
        String me = signIn(s, "13800000001");
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        VerticalVideoFragment f = new VerticalVideoFragment();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView list = c.get().findViewById(R.id.recycler_view);
        // Six videos have to be in the adapter and at least one row laid out before the first row
        // can be read.
        await(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        f.resumePlayback();
        // The first row's start view shows only after playback has resumed.
        await(() -> list.getChildAt(0).findViewById(R.id.rl_start).getVisibility() == View.VISIBLE);
        TextView likes = list.getChildAt(0).findViewById(R.id.like_number);
        assertEquals("1", likes.getText().toString());

        // The count changes on screen at once (1 to 2), before the backend answers; the wait after
        // it confirms the like reached the server.
        click(c.get(), R.id.like_layout);
        assertEquals("2", likes.getText().toString());
        await(() -> s.backend.favorsOf("q1").contains(me));
        // Unliking brings the screen back to 1; the backend is checked only after the screen is
        // destroyed at the end.
        click(c.get(), R.id.like_layout);
        assertEquals("1", likes.getText().toString());

        // The next video, q2, sends its like too.
        list.smoothScrollToPosition(1);
        // Two seconds of looper time let the smooth scroll finish, so a view holder for position 1
        // exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.like_layout).performClick();
        await(() -> s.backend.favorsOf("q2").contains(me));
        assertTrue(s.backend.favorsOf("q2").contains(me));
        c.pause().stop().destroy();
        // The unlike of q1 reaches the backend once the screen has gone, leaving only the other
        // user's like.
        await(() -> !s.backend.favorsOf("q1").contains(me));
        assertEquals(Set.of(s.backend.userByPhone("13800000002").userId), s.backend.favorsOf("q1"));
    }

    @Test
    public void videoDetailShowsServerStateRelatedVideosAndLikes() throws Exception {
        likedBy("13800000002", "q1");
        String me = signIn(s, "13800000001");
        Intent i = detailOf("q6");
        FeedVideoDetailActivity a = Robolectric.buildActivity(FeedVideoDetailActivity.class, i).setup().get();
        RecyclerView related = a.findViewById(R.id.rv_detail_item);
        await(() -> related.getAdapter().getItemCount() > 0 && s.backend.requests().stream().anyMatch(r -> r.contains("/feed/detail")));
        Thread.sleep(200); // the detail's answer, on its way
        // Runs the detail's answer on the main thread so the count shows the server's value of 1.
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = a.findViewById(R.id.tv_detail_favor_count);
        assertEquals("1", count.getText().toString());

        click(a, R.id.ll_favor);
        assertEquals("2", count.getText().toString());
        await(() -> s.backend.favorsOf("q1").contains(me));
        Thread.sleep(1100); // ClickUtils ignores a second tap within a second
        click(a, R.id.ll_favor);
        assertEquals("1", count.getText().toString());
        await(() -> !s.backend.favorsOf("q1").contains(me));
        // Same check as not containing the user's id, after the wait above.
        assertTrue(Collections.disjoint(Set.of(me), s.backend.favorsOf("q1")));
    }

    @Test
    public void fullCoinRingEarnsIncomeShownInIncomeDetail() throws Exception {
        String me = signIn(s, "13800000001");
        // A static counter shared with the detail screen; 201 before it opens leads to a reward,
        // and the screen sets it back to 0.
        GuessSongMainActivity.progress = 201;
        Intent i = detailOf("q6");
        FeedVideoDetailActivity a = Robolectric.buildActivity(FeedVideoDetailActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, GuessSongMainActivity.progress);
        // The balance rises above 12.5, which is the starting balance the dashboard test shows.
        await(() -> s.backend.user(me).money > 12.5);
        click(a, R.id.rl_start);
        IncomeDetailActivity d = SettingsTest.next(a, IncomeDetailActivity.class);
        await(() -> SettingsTest.shows(d, "+0.05元"));
        assertEquals("+0.05元", d.<TextView>findViewById(R.id.income_total).getText().toString());
    }

    @Test
    public void homepageLikesTabListsLikedVideos() throws Exception {
        // likedBy signs in this phone too, so the homepage is of the user who liked q2 and no one
        // else.
        likedBy("13800000001", "q2");
        PersonalHomepageActivity a = Robolectric.buildActivity(PersonalHomepageActivity.class).setup().get();
        // The likes fragment exists before its view does, so both are awaited.
        await(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LikesFragment && f.getView() != null));
        View likes = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LikesFragment).findFirst().get().getView();
        RecyclerView list = likes.findViewById(R.id.rv_user_works);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // The adapter is a BaseQuickAdapter, whose getItem gives the video bean of the row.
        assertEquals("q2", ((NewFeedListBean.DatabodyBean) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(0)).getId());
    }

    @Test
    public void portraitDetailSendsUnlikeWhenLeft() throws Exception {
        likedBy("13800000002", "q1");
        String me = signIn(s, "13800000001");
        // setClass keeps the extras and sends the same video to the portrait detail screen.
        Intent i = detailOf("q6").setClass(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class, i).setup();
        TextView count = c.get().findViewById(R.id.like_number);
        // The count starts at the other user's single like.
        await(() -> "1".contentEquals(count.getText()));
        click(c.get(), R.id.like_layout);
        assertEquals("2", count.getText().toString());
        await(() -> s.backend.favorsOf("q1").contains(me));
        click(c.get(), R.id.like_layout);
        assertEquals("1", count.getText().toString());
        c.pause().stop().destroy();
        await(() -> !s.backend.favorsOf("q1").contains(me));
        // Only the other user's like of q1 remains after this screen is left.
        assertEquals(1, s.backend.favorsOf("q1").size());
    }

    @Test
    public void moneyListShowsEarnings() throws Exception {
        signIn(s, "13800000001");
        Map<String, String> p = new HashMap<>();
        p.put("token", UserUtils.getMD5Token(RuntimeEnvironment.getApplication()));
        p.put("type", "1");
        p.put("count", "1");
        // Adds one reward of type "1", which the money list shows as an earning.
        RetrofitManager.getInstance().getApiServer().addReward(p).blockingFirst();
        com.tormedor.guesssong.ui.activity.UserMoneyListActivity a = Robolectric.buildActivity(com.tormedor.guesssong.ui.activity.UserMoneyListActivity.class).setup().get();
        await(() -> SettingsTest.shows(a, "看视频收益"));
        assertTrue(SettingsTest.shows(a, "看视频收益"));
    }
}
