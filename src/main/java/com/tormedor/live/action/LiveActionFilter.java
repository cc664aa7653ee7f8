/*
 * Transition filter that answers whether the next action code should be dropped, judged only
 * against lastLiveAction. Its rules match LegacyLiveActionFilter except for MATCH_SUCCESS: here it
 * is accepted only straight after STATE_ENTER_INIT, so a MATCH_SUCCESS after MATCHING is dropped.
 * The log also shows both codes as labels from describeLiveAction. The method reads but never
 * writes lastLiveAction, so recording an accepted code is left to setLastLiveAction.
 */
package com.tormedor.live.action;

import com.tormedor.utils.LogUtils;

public class LiveActionFilter extends LiveActionDispatcher {

    @Override
    public boolean isActionNeedIgnored(int nextActionCode) {
        boolean ignored = false;
        // describeLiveAction returns a label for any int, so unknown codes still log.
        LogUtils.log("devTest isActionNeedIgnored this.mLastLiveAction " + LiveActionCodes.describeLiveAction(this.lastLiveAction) +
                " nextLiveActionCode " + LiveActionCodes.describeLiveAction(nextActionCode));

        switch (nextActionCode) {
            // Accepted whatever came before, so CUT_LIVE and PARTNER_ENDED_MATCH pass even from
            // STATE_START.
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
                // Rejected only when the last action is outside init, matching and both phase
                // sets. For example, last 15 (SONG_ENDED) drops MATCHING, while last 14 lets it
                // through.
                if (this.lastLiveAction != LiveActionCodes.STATE_ENTER_INIT &&
                        !LiveActionCodes.isMatching(lastLiveAction) &&
                        !LiveActionCodes.isSongLoadingPhase(lastLiveAction) &&
                        !LiveActionCodes.isChorusPhase(lastLiveAction)
                        ) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.MATCH_SUCCESS:
                // For example, last 2 (MATCHING) drops MATCH_SUCCESS, and only last 1 accepts it.
                if (this.lastLiveAction != LiveActionCodes.STATE_ENTER_INIT) {
                    ignored = true;
                }
                break;

            // Accepted from any previous action, and it is one of the codes that opens
            // DOWNLOADING_SONG_LIST below.
            case LiveActionCodes.FIRST_FRAME_SHOWN:
                break;

            case LiveActionCodes.DOWNLOADING_SONG_LIST: //下载歌单
                // The previous code must be 4, 14, 6 or 7. For example, last 3 (MATCH_SUCCESS)
                // drops it.
                if (this.lastLiveAction != LiveActionCodes.FIRST_FRAME_SHOWN &&
                        this.lastLiveAction != LiveActionCodes.CHORUS_IN_PROGRESS
                        && this.lastLiveAction != LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS
                        && this.lastLiveAction != LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED
                        ) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS: //下载歌单成功
                // Seven predecessors pass: 5, 6, 7, 14, 27, 28 and 29, so a repeated success is
                // allowed.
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
                // Same as the case above without 28. For example, last 28 drops a new start, while
                // last 29 allows another try.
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

            case LiveActionCodes.DOWNLOAD_SONG_AND_LYRICS_SUCCESS:
                // Both results accept only 27 as the previous code. For example, last 14 drops
                // DOWNLOAD_SONG_AND_LYRICS_SUCCESS.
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
                // Passes when the last code is in either phase set, whose union is 3 to 7, 14 and
                // 27 to 29.
                if (!LiveActionCodes.isChorusPhase(this.lastLiveAction) &&
                        !LiveActionCodes.isSongLoadingPhase(this.lastLiveAction)) {
                    ignored = true;
                }
                break;

            case LiveActionCodes.PARTNER_PICKED_SONG: //对方选择歌曲
                // Same five predecessors as LegacyLiveActionFilter in a different order: 27, 5, 6,
                // 7 and 14.
                if (LiveActionCodes.START_DOWNLOAD_SONG_AND_LYRICS != this.lastLiveAction
                        && LiveActionCodes.DOWNLOADING_SONG_LIST != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_LIST_SUCCESS != this.lastLiveAction
                        && LiveActionCodes.DOWNLOAD_SONG_LIST_FAILED != this.lastLiveAction
                        && LiveActionCodes.CHORUS_IN_PROGRESS != this.lastLiveAction
                        ) {
                    ignored = true;
                }
                break;

            // Answers about switching the song list pass from any state.
            case LiveActionCodes.AGREE_SWITCH_SONG_LIST:
            case LiveActionCodes.DISAGREE_SWITCH_SONG_LIST:
                break;

            case LiveActionCodes.SWITCH_SONG:
                // Needs the last code in isChorusPhase. For example, last 6
                // (DOWNLOAD_SONG_LIST_SUCCESS) drops SWITCH_SONG.
                if (!LiveActionCodes.isChorusPhase(lastLiveAction)) {
                    ignored = true;
                }
                break;

            default:
                // Logs the raw number, not the label, before dropping it.
                LogUtils.log("devTest isActionNeedIgnored unknown liveActionCode " + nextActionCode);
                ignored = true;
                break;
        }
        return ignored;
    }
}
