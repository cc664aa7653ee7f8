/*
 * Filters incoming live action codes for the standard match flow by checking each against the last
 * recorded action in mLastLiveAction. A fixed group of codes is kept in any state, step codes only
 * after the steps listed for them, and unknown codes are dropped. The rules match
 * InviteMatchLiveActionRouter except that MATCH_SUCCESS must follow START_MATCHING here, and the
 * log shows raw numbers.
 */
package com.tormedor.tiki.liveaction;

import com.tormedor.utils.LogToFileUtils;

public class TikiMatchLiveActionRouter extends LiveActionRouter{

    @Override
    public boolean isActionNeedIgnored(int nextLiveActionCode) {
        // Logs raw integers, so reading the log needs the LiveActionEventCode values at hand.
        LogToFileUtils.write("yaoTest isActionNeedIgnored this.mLastLiveAction "+this.mLastLiveAction + " nextLiveActionCode "+nextLiveActionCode);
        // Starts false; only the cases that assign it, or default, can make it true.
        boolean bIgnore = false;

        switch (nextLiveActionCode){
            // Fall-through group: all eleven codes reach the break with bIgnore false and are kept
            // even when last is LIVE_ACTION_FIRST (0).
            case LiveActionEventCode.LIVE_ACTION_STATE_INIT:
                //初始状态，都不会被忽略；
            case LiveActionEventCode.LIVE_ACTION_STATE_MATCH_FIRSTSUFER:
                //第一个状态, 刷匹配头像
            case LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_FAILED:
                //下载歌单失败
            case LiveActionEventCode.LIVE_ACTION_STATE_MUSIC_SING:
                //对唱中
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
            case LiveActionEventCode.LIVE_ACTION_EVENT_OPPOSITE_MATCH_FINISH:
                //对方离开了, 当对方没有进入邀请第一个阶段之前, 也可能会退出
                break;
            // May repeat or return from any later matched or sing step. Example: last = 2 is in
            // matching mode, so kept; last = 20 is in no group and not INIT, so ignored.
            case LiveActionEventCode.LIVE_ACTION_STATE_START_MATCHING:
                //备战中
                bIgnore = !(this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_INIT ||
                        LiveActionEventCode.isInMatchingMode(this.mLastLiveAction) ||
                        LiveActionEventCode.isInMatchedMode(this.mLastLiveAction) ||
                        LiveActionEventCode.isInSingMode(this.mLastLiveAction));
                break;
            // Needs last = START_MATCHING (2); after INIT (1) or a repeat (3) it is ignored.
            case LiveActionEventCode.LIVE_ACTION_STATE_MATCH_SUCCESS:
                //第一波匹配成功
                bIgnore = this.mLastLiveAction != LiveActionEventCode.LIVE_ACTION_STATE_START_MATCHING;
                break;
            // Kept after the first frame, during singing or after a list result; after
            // MATCH_SUCCESS (3) it is ignored, so the first frame must be recorded first.
            case LiveActionEventCode.LIVE_ACTION_STATE_START_GET_SONG_LIST:
                //正在下载歌单
                bIgnore = !(this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_MATCH_FIRSTSUFER ||
                this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_MUSIC_SING ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_FAILED);
                break;
            // Kept after a list start or result, singing or any song/lyric step; last = 3 or 4
            // makes it ignored.
            case LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS:
                //下载歌单成功
                bIgnore = !(this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_GET_SONG_LIST ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_FAILED ||
                this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_MUSIC_SING ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC ||
                this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_DOWN_MUSIC_LRC_FAILED);
                break;
            // Kept for last in 3 to 7, 14 or 27 to 29; with last = 2 both checks fail and it is
            // ignored.
            case LiveActionEventCode.LIVE_ACTION_EVENT_MUSIC_END_OVER:
                //歌曲时长结束
                bIgnore = !(LiveActionEventCode.isInSingMode(this.mLastLiveAction) || LiveActionEventCode.isInMatchedMode(this.mLastLiveAction));
                break;
            // Kept only when the last action is in sing mode; last = 5 makes it ignored.
            case LiveActionEventCode.LIVE_ACTION_EVENT_CUT_MUSIC:
                //切歌
                bIgnore = !LiveActionEventCode.isInSingMode(this.mLastLiveAction);
                break;


            // Kept after any list step, during singing, on a repeated start or after a failed
            // download; last = 28 makes it ignored.
            case LiveActionEventCode.LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC:
                //开始下载歌曲和歌词；
                bIgnore = !(this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_GET_SONG_LIST ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_FAILED ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_MUSIC_SING ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_DOWN_MUSIC_LRC_FAILED);
                break;
            // Success and failure share one rule: only a last of 27 keeps them, so a duplicate
            // result after 28 is dropped.
            case LiveActionEventCode.LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS:
            case LiveActionEventCode.LIVE_ACTION_STATE_DOWN_MUSIC_LRC_FAILED:
            //下载歌曲和歌词结束
                bIgnore = this.mLastLiveAction != LiveActionEventCode.LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC;
                break;
            // The opponent's choice is kept during list work, at a song/lyric download start or
            // while singing; after 29 it is ignored.
            case LiveActionEventCode.LIVE_ACTION_EVENT_OPPOSITE_CHOOSE_MUSIC:
            //对方选中了一首歌
                bIgnore = !( this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_GET_SONG_LIST ||
                this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_GET_SONG_LIST_FAILED ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC ||
                        this.mLastLiveAction == LiveActionEventCode.LIVE_ACTION_STATE_MUSIC_SING);
                break;

                // Logs the raw code and ignores it; 0 and any code without a case end here.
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
