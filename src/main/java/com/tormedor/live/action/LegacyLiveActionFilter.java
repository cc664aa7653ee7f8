/*
 * Transition table that decides whether an incoming action code is dropped, given the last
 * recorded action. Each case names the previous codes that let the next code through, some codes
 * pass from any state, and unknown codes are logged and dropped. The method only reads
 * lastLiveAction and never records the new code, so the state moves only when a caller uses
 * setLastLiveAction. Unlike LiveActionFilter, MATCH_SUCCESS here needs MATCHING as the previous
 * action, and the log prints raw codes.
 */
package com.tormedor.live.action;

import com.tormedor.utils.LogUtils;

public class LegacyLiveActionFilter extends LiveActionDispatcher {

    @Override
    public boolean isActionNeedIgnored(int nextLiveActionCode) {
        // Cases only switch this to true, so a code passes unless its case rejects the previous
        // action.
        boolean ignored = false;
        LogUtils.log("devTest isActionNeedIgnored this.mLastLiveAction " + this.lastLiveAction +
                " nextLiveActionCode " + nextLiveActionCode);

        switch (nextLiveActionCode) {
            // These codes pass from any previous action, even one outside every phase.
            case LiveActionCodes.STATE_ENTER_INIT:
            case LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED:
            case LiveActionCodes.CHORUS_IN_PROGRESS:
            case LiveActionCodes.PARTNER_AGREED_SONG:
            case LiveActionCodes.PARTNER_DISAGREED_SONG:
            case LiveActionCodes.PARTNER_SONG_DOWNLOAD_FAILED:
            case LiveActionCodes.PARTNER_ENDED_MATCH:
            case LiveActionCodes.CUT_LIVE:
                break;

            case LiveActionCodes.MATCHING:
                // Passes after init, a repeated MATCHING, or any loading or singing phase code.
                // For example, last 26 (CUT_LIVE) is in none of these, so MATCHING is dropped.
                if (this.lastLiveAction != LiveActionCodes.STATE_ENTER_INIT &&
                        !LiveActionCodes.isMatching(lastLiveAction) &&
                        !LiveActionCodes.isSongLoadingPhase(lastLiveAction) &&
                        !LiveActionCodes.isChorusPhase(lastLiveAction)
                        ) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.MATCH_SUCCESS:
                // Only MATCHING may come before it, so last 1 (STATE_ENTER_INIT) drops
                // MATCH_SUCCESS.
                if (this.lastLiveAction != LiveActionCodes.MATCHING) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.FIRST_FRAME_SHOWN:
                break;

            case LiveActionCodes.DOWNLOADING_SONG_LIST: //下载歌单
                // Passes only after 4, 14, 6 or 7, so a repeated DOWNLOADING_SONG_LIST (last 5) is
                // dropped.
                if (this.lastLiveAction != LiveActionCodes.FIRST_FRAME_SHOWN &&
                        this.lastLiveAction != LiveActionCodes.CHORUS_IN_PROGRESS
                        && this.lastLiveAction != LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS
                        && this.lastLiveAction != LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED
                        ) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS: //下载歌单成功
                // Passes after any song-list code, any song download code or 14. For example, last
                // 3 drops it.
                if (LiveActionCodes.DOWNLOADING_SONG_LIST != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS != this.lastLiveAction
                        && LiveActionCodes.CHORUS_IN_PROGRESS != this.lastLiveAction
                        && LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_SUCCESS != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_FAILED != this.lastLiveAction
                        ) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS:
                // Same predecessors as the success case above but without 28, so once a song
                // download has succeeded, a new START_DOWNLOAD_SONG_AND_LYRICS is dropped until
                // another code is recorded.
                if (LiveActionCodes.DOWNLOADING_SONG_LIST != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS != this.lastLiveAction
                        && LiveActionCodes.CHORUS_IN_PROGRESS != this.lastLiveAction
                        && LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_FAILED != this.lastLiveAction
                        ) {
                    ignored = true;
                }
                break;

            // Both download results need 27 as the previous code, so a second result recorded
            // after the first is dropped.
            case LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_SUCCESS:
                if (LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS != this.lastLiveAction) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_FAILED:
                if (LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS != this.lastLiveAction) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.SONG_ENDED: //歌曲唱到了最后
                if (!LiveActionCodes.isChorusPhase(this.lastLiveAction) &&
                        !LiveActionCodes.isSongLoadingPhase(this.lastLiveAction)) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.PARTNER_PICKED_SONG: //对方选择歌曲
                // Passes after 5, 6, 7, 27 or 14. Codes 28 and 29 are not among them, so a pick
                // right after a song download result is dropped.
                if (LiveActionCodes.DOWNLOADING_SONG_LIST != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED != this.lastLiveAction
                        && LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS != this.lastLiveAction
                        && LiveActionCodes.CHORUS_IN_PROGRESS != this.lastLiveAction
                        ) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.AGREE_SWITCH_SONG_LIST:
            case LiveActionCodes.DISAGREE_SWITCH_SONG_LIST:
                break;

            case LiveActionCodes.SWITCH_SONG:
                // Needs a singing phase code (4, 14, 27, 28 or 29) as the last action.
                if (!LiveActionCodes.isChorusPhase(lastLiveAction)) {
                    ignored = true;
                }
                break;

            // This includes STATE_START (0) and the unassigned values 8 to 13, 16 and 17.
            default:
                LogUtils.log("devTest isActionNeedIgnored unknown liveActionCode " + nextLiveActionCode);
                ignored = true;
                break;
        }
        return ignored;
    }
}
