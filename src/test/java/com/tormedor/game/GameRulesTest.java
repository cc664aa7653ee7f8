/*
 * Drives the guessing-game, withdrawal, invite-code and song-search screens through their rules.
 * Each test checks what the screen shows and what the backend recorded. Every test starts from the
 * signed-in state that the base class builds, and most load the dashboard first so the account
 * data is present.
 */
package com.tormedor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tormedor.R;
import com.tormedor.guesssong.ui.activity.GetMoneyActivity;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guesssong.ui.activity.PlayingGameActivity;
import com.tormedor.guesssong.ui.activity.UgcSelectAndSearchSongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the game jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest extends GameTestBase {

    @Test
    public void aWrongAnswerWithoutCardsKnocksOutForTheStage() throws Exception {
        // Zero cards is set before the dashboard loads, so the knockout below offers no way to
        // revive.
        s.backend.userByPhone("13800000001").lifeCount = 0;
        GuessSongMainActivity m = main();
        m.findViewById(R.id.enter_game).performClick();
        PlayingGameActivity a = follow(m, PlayingGameActivity.class);
        answer(a, 1, "夜航船");
        // The 500 ms step lets the game screen's timers run until the answer has been reported.
        until(500, () -> asked("/game/answerResult"));
        assertEquals("你没有复活卡了", text(stage(a), R.id.can_use_relivecard_hint_tv));
        assertEquals(View.GONE, stage(a).findViewById(R.id.user_relivecard).getVisibility());
        // The report carries the failed play, the question id and that question's result.
        assertTrue(asked("playResult=1") && asked("questionIds=q1") && asked("results=1"));
        stage(a).findViewById(R.id.img_close).performClick();
        assertTrue(a.isFinishing());
        // Reset so the wait below ends on the toast from this second tap, not on an earlier one.
        ShadowToast.reset();
        m.findViewById(R.id.enter_game).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前还不能进入游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalStaysWithinBalanceAndMinimum() throws Exception {
        GuessSongMainActivity m = main();
        m.findViewById(R.id.my_account_zone).performClick();
        GetMoneyActivity g = follow(m, GetMoneyActivity.class);
        // The dashboard balance is 12.5, so 13 is over it and 5 is under the 10.0 minimum. An
        // empty amount and a lone dot both count as no amount.
        assertEquals("不能超过您当前收益呢!", withdraw(g, "13"));
        assertEquals("单次最少兑换10.0元", withdraw(g, "5"));
        assertEquals("请输入兑换额度", withdraw(g, ""));
        assertEquals("请输入兑换额度", withdraw(g, "."));
    }

    @Test
    public void inviteCodesAreCheckedByTheServer() throws Exception {
        View d = reviveDialog(main());
        // An unknown code leaves the count at 2 and raises the failure toast.
        assertEquals("2", invite(d, "999999"));
        assertEquals("失败了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("2", invite(d, "100001")); // one's own code
        // After two refused codes the code entry row stays open and the server's count is
        // unchanged.
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_revive_code).getVisibility());
        assertEquals(2, s.backend.userByPhone("13800000001").lifeCount);
    }

    @Test
    public void aSearchWithoutMatchShowsTheHintAndHotSongs() throws Exception {
        UgcSelectAndSearchSongActivity u = Robolectric.buildActivity(UgcSelectAndSearchSongActivity.class).setup().get();
        RecyclerView list = u.findViewById(R.id.recycler_view);
        // The search button opens the input before any text is typed.
        u.findViewById(R.id.search_btn).performClick();
        u.<EditText>findViewById(R.id.edittext).setText("不存在的歌");
        until(() -> withText(list, "没有找到相关歌曲") != null && withText(list, "晴天小路") != null);
        // Checked again because until returns without failing when it runs out of tries.
        assertTrue(withText(list, "没有找到相关歌曲") != null && withText(list, "晴天小路") != null);
    }
}
