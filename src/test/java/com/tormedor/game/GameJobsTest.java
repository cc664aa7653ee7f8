/*
 * Robolectric tests of the guess-the-song features, each started from `GuessSongMainActivity` or a
 * recording screen and run against the backend from `GameTestBase`. The flows covered are playing
 * a stage with a revive, the weekly and all-time rankings, withdrawal, invite codes, song search,
 * recording and uploading, and managing uploaded videos. Each test opens the next screen with
 * `follow`, waits with `until` and checks three things: texts on the screen, requests the backend
 * received through `asked`, and fields of the seeded user's backend record.
 */
package com.tormedor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tormedor.R;
import com.tormedor.guesssong.ui.activity.GetMoneyActivity;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guesssong.ui.activity.MyUploadedSongsActivity;
import com.tormedor.guesssong.ui.activity.MyVideoActivity;
import com.tormedor.guesssong.ui.activity.PlayingGameActivity;
import com.tormedor.guesssong.ui.activity.RankingListActivity;
import com.tormedor.guesssong.ui.activity.UgcSelectAndSearchSongActivity;
import com.tormedor.guesssong.ui.activity.VideoPlayerActivity;
import com.tormedor.guesssong.ui.view.WinnerLayout;
import com.tormedor.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The guess-the-song jobs, each through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends GameTestBase {

    @Test
    public void playAStageReviveOnceAndWin() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // For each new player, the listener walks the current call stack to the first frame from
        // the app's guess-song package. It keeps the player only when that frame is
        // `PlayingGameActivity`.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> { // the clips the game screen itself plays
            if (Arrays.stream(new Throwable().getStackTrace()).filter(f -> f.getClassName().startsWith("com.tormedor.guesssong."))
                    .findFirst().get().getClassName().equals(PlayingGameActivity.class.getName())) {
                players.add(player);
            }
        });
        GuessSongMainActivity main = main();
        main.findViewById(R.id.enter_game).performClick();
        PlayingGameActivity a = follow(main, PlayingGameActivity.class);
        answer(a, 1, "晴天小路");
        answer(a, 2, "夜航船");
        until(500, () -> stage(a).findViewById(R.id.user_relivecard) != null);
        // The revive card appears on the stage after the second answer. Tapping it spends one life
        // through `/game/useLife` before the third question.
        stage(a).findViewById(R.id.user_relivecard).performClick();
        answer(a, 3, "海边的猫");
        until(500, () -> stage(a) instanceof WinnerLayout && "1000.0".equals(text(stage(a), R.id.bounce_number)));
        assertEquals("1000.0", text(stage(a), R.id.bounce_number));
        assertTrue(asked("/game/useLife"));
        // One life is left on the backend after the revive.
        assertEquals(1, s.backend.userByPhone("13800000001").lifeCount);
        // The game reports the three questions it played, in order.
        assertTrue(asked("questionIds=q1,q2,q3"));
        // each clip's player is released when the next one starts: only the winner's is held
        assertEquals(1, players.stream().filter(p -> shadowOf(p).getState() != ShadowMediaPlayer.State.END).count());
        stage(a).findViewById(R.id.rl_share).performClick();
        // The share sheet is a popup window that the application shadow records; the WeChat entry
        // leads to the success toast.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wechat).performClick();
        until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankingListByWeekAndAllTime() throws Exception {
        GuessSongMainActivity m = main();
        m.findViewById(R.id.rank_zone).performClick();
        RankingListActivity r = follow(m, RankingListActivity.class);
        until(() -> text(r, R.id.tv_name_one) != null);
        // Weekly view: first place with the money shown for it, then second and third place.
        assertEquals("满满 90.00元 小雨 阿星", text(r, R.id.tv_name_one) + " " + text(r, R.id.tv_money_one) + " "
                + text(r, R.id.tv_name_two) + " " + text(r, R.id.tv_name_three));
        // `tv_ranking` gives null on the weekly tab and only has a value after switching to
        // all-time.
        assertNull(text(r, R.id.tv_ranking));
        r.findViewById(R.id.all_champion).performClick();
        until(() -> text(r, R.id.tv_ranking) != null);
        // All-time view: first place's money, then the signed-in user's rank and name.
        assertEquals("410.00元 4 老周", text(r, R.id.tv_money_one) + " " + text(r, R.id.tv_ranking) + " " + text(r, R.id.tv_name));
    }

    @Test
    public void withdrawShowsTheBalanceAndSendsToTheGroup() throws Exception {
        GuessSongMainActivity m = main();
        m.findViewById(R.id.my_account_zone).performClick();
        GetMoneyActivity g = follow(m, GetMoneyActivity.class);
        // The current balance and the historic total as the account screen formats them.
        assertEquals("12.50元 历史总奖金：88.0元", text(g, R.id.tv_money) + " " + text(g, R.id.tv_historymoney));
        // A withdrawal of 10 does not pay out; it returns a message that sends the user to a QQ
        // group.
        assertEquals("请去QQ群123456789私信群主提现!", withdraw(g, "10"));
    }

    @Test
    public void inviteCodeEarnsAReviveCard() throws Exception {
        GuessSongMainActivity m = main();
        View d = reviveDialog(m);
        // A valid invite code turns the shown life count into "3", matching the backend's
        // `lifeCount` checked below.
        assertEquals("3", invite(d, "100002"));
        assertEquals("成功获取复活卡一张!", ShadowToast.getTextOfLatestToast());
        // After a successful code, the code entry row is hidden so it cannot be used again.
        assertEquals(View.GONE, d.findViewById(R.id.rl_revive_code).getVisibility());
        assertEquals("100002", s.backend.userByPhone("13800000001").boundUserNo);
        assertEquals(3, s.backend.userByPhone("13800000001").lifeCount);
    }

    @Test
    public void pickASongBySearch() throws Exception {
        // The camera, audio, storage and phone-state permissions are granted before the upload
        // flow starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        GuessSongMainActivity m = main();
        m.findViewById(R.id.add_video_btn).performClick();
        UgcSelectAndSearchSongActivity u = follow(m, UgcSelectAndSearchSongActivity.class);
        RecyclerView list = u.findViewById(R.id.recycler_view);
        until(() -> withText(list, "晴天小路") != null);
        u.findViewById(R.id.search_btn).performClick();
        u.<EditText>findViewById(R.id.edittext).setText("纸飞");
        // Waits both for the keyword request and for the earlier list row to disappear, so
        // `tapRow` hits a search result.
        until(() -> asked("keyWord=纸飞") && withText(list, "晴天小路") == null);
        tapRow(list, "纸飞机");
        Intent next = shadowOf(u).getNextStartedActivity();
        assertEquals(MyVideoActivity.class.getName(), next.getComponent().getClassName());
        // The chosen song's name travels to the recording screen in the `SING_NAME` extra.
        assertEquals("纸飞机", next.getStringExtra("SING_NAME"));
    }

    @Test
    public void recordUploadAndSubmitAQuestion() throws Exception {
        Intent in = new Intent(app, MyVideoActivity.class).putExtra("SING_NAME", "纸飞机");
        MyVideoActivity rec = Robolectric.buildActivity(MyVideoActivity.class, in).setup().get();
        rec.findViewById(R.id.img_videotape).performClick();
        File dir = new File(FileUtils.getDirPath(MyVideoActivity.VIDEO_DIR));
        File[] video = new File[1];
        // Polls the video directory for the first `.mp4`; the one-element array lets the lambda
        // hand the file out.
        until(() -> (video[0] = dir.listFiles((d, n) -> n.endsWith(".mp4")).length > 0 ? dir.listFiles((d, n) -> n.endsWith(".mp4"))[0] : null) != null);
        // A frame at time 1 is registered for the recorded path, so a cover image can be taken
        // from the video. The next test omits this step.
        ShadowMediaMetadataRetriever.addFrame(video[0].getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        VideoPlayerActivity player = follow(rec, VideoPlayerActivity.class);
        player.findViewById(R.id.tv_upload).performClick();
        MyUploadedSongsActivity mine = follow(player, MyUploadedSongsActivity.class);
        // The recording is empty in this setup, and a `.jpg` cover is uploaded along with it.
        assertTrue(asked(".mp4 (0 bytes)") && asked(".jpg ("));
        assertTrue(asked("/game/saveQuestion {") && asked("singName=纸飞机"));
        // The upload raises the count of uploaded videos from the seeded 2 to 3.
        until(() -> "我上传的视频(3)".equals(text(mine, R.id.title)));
        assertEquals("我上传的视频(3)", text(mine, R.id.title));
    }

    @Test
    public void aRecordingWithoutAFrameStillReachesThePlayer() throws Exception {
        Intent in = new Intent(app, MyVideoActivity.class).putExtra("SING_NAME", "纸飞机");
        MyVideoActivity rec = Robolectric.buildActivity(MyVideoActivity.class, in).setup().get();
        rec.findViewById(R.id.img_videotape).performClick();
        VideoPlayerActivity player = follow(rec, VideoPlayerActivity.class);
        player.findViewById(R.id.tv_upload).performClick();
        // Without a registered frame the upload fails with a toast, yet the player screen was
        // still reached.
        until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        for (File f : new File(FileUtils.getDirPath(MyVideoActivity.VIDEO_DIR)).listFiles()) f.delete(); // the dir outlives the test
    }

    @Test
    public void myUploadedSongsListAndDelete() throws Exception {
        GuessSongMainActivity m = main();
        m.findViewById(R.id.my_video_zone).performClick();
        MyUploadedSongsActivity mine = follow(m, MyUploadedSongsActivity.class);
        // Waits for the first cover to appear before the title count is checked.
        until(() -> mine.findViewById(R.id.video_cover) != null);
        assertEquals("我上传的视频(2)", text(mine, R.id.title));
        mine.findViewById(R.id.video_cover).performClick();
        VideoPlayerActivity player = follow(mine, VideoPlayerActivity.class);
        player.findViewById(R.id.tv_upload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> player.isFinishing());
        assertTrue(asked("/game/delQuestion"));
        until(() -> "我上传的视频(1)".equals(text(mine, R.id.title)));
        // The list screen drops from 2 to 1 after the deletion.
        assertEquals("我上传的视频(1)", text(mine, R.id.title));
    }
}
