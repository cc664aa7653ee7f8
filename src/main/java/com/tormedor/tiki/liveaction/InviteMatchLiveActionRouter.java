/*
 * Decides, for the invite-match flow, whether an incoming live action code should be dropped,
 * judged against the last recorded action in mLastLiveAction. Some codes are accepted in any
 * state, each step code only after the states listed for it, and unknown codes are dropped. The
 * method only reads state: onLiveAction never calls it, so the caller must check it and record the
 * new code with setLastLiveAction.
 */
package com.tormedor.tiki.liveaction;

import com.tormedor.utils.LogToFileUtils;

/**
 * Same rules as TikiMatchLiveActionRouter, except that MATCH_SUCCESS is accepted after INIT rather
 * than after START_MATCHING, and the log shows labels instead of raw numbers.
 */
public class InviteMatchLiveActionRouter extends LiveActionRouter{

    @Override
    public boolean isActionNeedIgnored(int nextLiveActionCode) {
        // Logs both codes through liveAction2String so transitions read as labels in the file log.
        LogToFileUtils.write("yaoTest isActionNeedIgnored this.mLastLiveAction "+LiveActionEventCode.liveAction2String(this.mLastLiveAction) + " nextLiveActionCode "+ LiveActionEventCode.liveAction2String(nextLiveActionCode));
        boolean bIgnore = false;


        switch (nextLiveActionCode){
            // All of these fall through to one break with bIgnore still false, so they are kept
            // whatever mLastLiveAction holds, even LIVE_ACTION_FIRST.
            case LiveActionEventCode.LIVE_ACTION_STATE_INIT:
                //初始状态，都不会被忽略；
            case LiveActionEventCode.LIVE_ACTION_STATE_MATCH_FIRSTSUFER:
                //第一个状态, 刷匹配头像
            case LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_FAILED:
                //下载歌单失败
            case LiveActionEventCode.LIVE_ACTION_STATE_MUSIC_SING:
                //对唱中
            case LiveActionEventCode.LIVE_ACTION_EVENT_OPPOSITE_MATCH_FINISH:
                //对方离开了, 当对方没有进入邀请第一个阶段之前, 也可能会退出

            case LiveActionEventCode.LIVE_ACTION_EVENT_SUSPECTEDVIOLATION:
                //切断直播, 在直播过程中，app端需要监控这个推送code, 直接切断直播
            case LiveActionEventCode.LIVE_ACTION_EVENT_AGREE_CHANGE_MUSIC_LIST:
                //同意切换歌单
            case LiveActionEventCode.LIVE_ACTION_EVENT_DIS_AGREE_CHANGE_MUSIC_LIST:
                //不同意切换歌单
            case LiveActionEventCode.LIVE_ACTION_EVENT_OPPOSITE_AGREE_CHOOSE_MUSIC:
                //对方同意点的歌
            case LiveActionEventCode.LIVE_ACTION_EVENT_OPPOSITE_DIS_AGREE_CHOOSE_MUSIC:
                //对方不同意点的歌

            case LiveActionEventCode.LIVE_ACTION_EVENT_OPPOSITE_DOWNLOAD_FAILED:
                //对方歌曲下载失败
                break;
            // Kept after INIT or any matching, matched or sing state. Example: last = 14 passes
            // isInSingMode and is kept; last = 0 or 15 fails all four tests and is ignored.
            case LiveActionEventCode.LIVE_ACTION_STATE_START_MATCHING:
                //备战中
                bIgnore = !(mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_INIT ||
                        LiveActionEventCode.isInMatchingMode(mLastLiveAction) ||
                        LiveActionEventCode.isInMatchedMode(mLastLiveAction) ||
                        LiveActionEventCode.isInSingMode(mLastLiveAction)
                );
                break;
            // Only a result straight after INIT is kept; a repeat with last = 3, or one arriving
            // after START_MATCHING (2), is ignored.
            case LiveActionEventCode.LIVE_ACTION_STATE_MATCH_SUCCESS:
                //第一波匹配成功
                bIgnore = mLastLiveAction != LiveActionEventCode.LIVE_ACTION_STATE_INIT;
                break;
            // Kept after the first frame, during singing or after an earlier list result, so a
            // retry after failure (last = 7) passes; after 3 it is ignored.
            case LiveActionEventCode.LIVE_ACTION_STATE_START_GET_SONG_LIST:
                //正在下载歌单
                bIgnore = !(mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_MATCH_FIRSTSUFER ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_MUSIC_SING ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_FAILED);
                break;
            // A repeated success (last = 6) and results after singing or any song/lyric step are
            // kept; after MATCH_FIRSTSUFER (4) it is ignored.
            case LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS:
                //下载歌单成功
                bIgnore = !(mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_GET_SONG_LIST ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_FAILED ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_MUSIC_SING ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_DOWN_MUSIC_LRC_FAILED);
                break;
            // Kept for last in 3 to 7, 14 or 27 to 29; ignored after INIT or START_MATCHING.
            case LiveActionEventCode.LIVE_ACTION_EVENT_MUSIC_END_OVER:
                //歌曲时长结束
                bIgnore = !(LiveActionEventCode.isInSingMode(mLastLiveAction) ||  LiveActionEventCode.isInMatchedMode(mLastLiveAction) );
                break;
            // Kept while a list or song download is under way or during singing; after 28 it is
            // ignored.
            case LiveActionEventCode.LIVE_ACTION_EVENT_OPPOSITE_CHOOSE_MUSIC:
                //对方选中了一首歌
                bIgnore = !( mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_GET_SONG_LIST ||
                         mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS ||
                         mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_FAILED ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_MUSIC_SING);
                break;
            // Needs a sing-mode last action (4, 14, 27, 28, 29); after 6 it is ignored.
            case LiveActionEventCode.LIVE_ACTION_EVENT_CUT_MUSIC:
                //切歌
                bIgnore = !LiveActionEventCode.isInSingMode(mLastLiveAction);
                break;
            // A repeated start (27) and a retry after a failed download (29) are kept; a start
            // after success (28) is ignored.
            case LiveActionEventCode.LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC:
                //开始下载歌曲和歌词
                bIgnore = !(mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_GET_SONG_LIST ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_FAILED ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_MUSIC_SING ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC ||
                        mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_DOWN_MUSIC_LRC_FAILED);
                break;
            // Both results count only straight after 27, so a second result with last = 28 or 29
            // is dropped.
            case LiveActionEventCode.LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS:
            case LiveActionEventCode.LIVE_ACTION_STATE_DOWN_MUSIC_LRC_FAILED:
                //下载歌曲和歌词结束
                bIgnore = mLastLiveAction != LiveActionEventCode.LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC;
                break;
            // LIVE_ACTION_FIRST and any code without a case end here, logged by raw number and
            // ignored.
            default:{
                LogToFileUtils.write("yaoTest isActionNeedIgnored unknown liveActionCode " + nextLiveActionCode);
                //默认全部忽略
                bIgnore = true;
                break;
            }
        }

        return bIgnore;
    }
}
