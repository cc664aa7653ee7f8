/*
 * Checks two dispatchers against a table of last state and next action. For each pair the state is
 * set first, then the dispatcher is asked whether the next action is ignored. The legacy filter
 * only takes a match while matching. The newer filter lets an invitation reach a match straight
 * from the initial state.
 */
package com.tormedor.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormedor.live.action.LegacyLiveActionFilter;
import com.tormedor.live.action.LiveActionCodes;
import com.tormedor.live.action.LiveActionDispatcher;
import com.tormedor.live.action.LiveActionFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which pushes and steps each duet accepts in which state (the rest are dropped). */
@RunWith(RobolectricTestRunner.class)
public class LiveActionFilterTest {

    private static boolean accepts(LiveActionDispatcher f, int last, int next) {
        // The state is set before every query because whether an action is ignored depends on it.
        f.setLastLiveAction(last);
        return !f.isActionNeedIgnored(next);
    }

    @Test
    public void randomMatchTakesAMatchOnlyWhileMatchingAndSongStepsInTheirPhase() {
        LegacyLiveActionFilter f = new LegacyLiveActionFilter();
        assertTrue(accepts(f, LiveActionCodes.STATE_ENTER_INIT, LiveActionCodes.MATCHING));
        // Legacy rule: a match only follows matching, and a second match is dropped.
        assertFalse(accepts(f, LiveActionCodes.STATE_ENTER_INIT, LiveActionCodes.MATCH_SUCCESS));
        assertTrue(accepts(f, LiveActionCodes.MATCHING, LiveActionCodes.MATCH_SUCCESS));
        assertFalse(accepts(f, LiveActionCodes.MATCH_SUCCESS, LiveActionCodes.MATCH_SUCCESS));
        assertTrue(accepts(f, LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS, LiveActionCodes.PARTNER_PICKED_SONG));
        // A partner's pick counts once the song list is loaded, but not after the song and lyrics
        // are.
        assertFalse(accepts(f, LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_SUCCESS, LiveActionCodes.PARTNER_PICKED_SONG));
        assertFalse(accepts(f, LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS, LiveActionCodes.SWITCH_SONG));
        // Switching songs is dropped before singing and taken while the chorus is in progress.
        assertTrue(accepts(f, LiveActionCodes.CHORUS_IN_PROGRESS, LiveActionCodes.SWITCH_SONG));
        assertFalse(accepts(f, LiveActionCodes.MATCHING, LiveActionCodes.SONG_ENDED));
    }

    @Test
    public void anInvitationEntersTheRoomWithoutMatching() {
        LiveActionFilter f = new LiveActionFilter();
        // The reverse of the legacy filter: a match goes through from the initial state and is
        // dropped while matching.
        assertTrue(accepts(f, LiveActionCodes.STATE_ENTER_INIT, LiveActionCodes.MATCH_SUCCESS));
        assertFalse(accepts(f, LiveActionCodes.MATCHING, LiveActionCodes.MATCH_SUCCESS));
    }
}
