/*
 * Holds the integer codes of the live match flow, checks that group them into matching, matched
 * and sing phases, and a code-to-label mapping for logs. STATE codes name steps of the flow and
 * EVENT codes name one-off notices; the routers compare mLastLiveAction against these constants
 * and groups to decide which incoming codes to drop.
 */
package com.tormedor.tiki.liveaction;

/**
 * Only constants and static helpers; no state is kept here.
 */
public final class LiveActionEventCode {
    /**
     * No router switch has a case for 0, so as an incoming code it is always ignored, though
     * liveAction2String still gives it a label.
     */
    public static final int LIVE_ACTION_FIRST = 0;//开始状态

    /**
     * LiveActionRouter sets mLastLiveAction to this value in its constructor.
     */
    public static final int LIVE_ACTION_STATE_INIT = 1;//初始状态
    public static final int LIVE_ACTION_STATE_START_MATCHING = 2;//匹配中

    public static final int LIVE_ACTION_STATE_MATCH_SUCCESS = 3;//匹配成功
    public static final int LIVE_ACTION_STATE_MATCH_FIRSTSUFER = 4;//第一帧显示出来，能看到对方了
    public static final int LIVE_ACTION_STATE_START_GET_SONG_LIST = 5;//正在下载歌单
    public static final int LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS = 6;//下载歌单成功
    public static final int LIVE_ACTION_STATE_GET_SONG_LIST_FAILED = 7;//下载歌单失败

    /**
     * Values are not in flow order and leave gaps (8 to 13, 16, 17); each must stay distinct,
     * because the switch statements use them as case labels and a duplicate would not compile.
     */
    public static final int LIVE_ACTION_EVENT_OPPOSITE_CHOOSE_MUSIC = 20;//对方选中了一首歌
    public static final int LIVE_ACTION_EVENT_OPPOSITE_AGREE_CHOOSE_MUSIC = 21;//对方同意选择
    public static final int LIVE_ACTION_EVENT_OPPOSITE_DIS_AGREE_CHOOSE_MUSIC = 22;//对方不同意选择
    public static final int LIVE_ACTION_STATE_MUSIC_SING = 14;//对唱中
    public static final int LIVE_ACTION_EVENT_MUSIC_END_OVER = 15;//歌曲时长结束
    public static final int LIVE_ACTION_EVENT_CUT_MUSIC = 23;//点切歌
    /**
     * Both routers accept this code whatever the last action was.
     */
    public static final int LIVE_ACTION_EVENT_SUSPECTEDVIOLATION = 26;//切断直播，在直播过程中，app端需要监控这个推送code, 直接切断直播

    public static final int LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC = 27;//开始下载歌曲和歌词
    public static final int LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS = 28;//下载歌曲和歌词成功
    public static final int LIVE_ACTION_STATE_DOWN_MUSIC_LRC_FAILED = 29;//下载歌曲和歌词失败

    public static final int LIVE_ACTION_EVENT_AGREE_CHANGE_MUSIC_LIST = 18;//同意切换歌单
    public static final int LIVE_ACTION_EVENT_DIS_AGREE_CHANGE_MUSIC_LIST = 19;//不同意切换歌单

    public static final int LIVE_ACTION_EVENT_OPPOSITE_MATCH_FINISH = 25;//对方结束这次匹配
    public static final int LIVE_ACTION_EVENT_OPPOSITE_DOWNLOAD_FAILED = 24;//对方歌曲下载失败


    /**
     * Only START_MATCHING counts as matching.
     */
    public static boolean isInMatchingMode(int liveAction) {
        return liveAction == LIVE_ACTION_STATE_START_MATCHING;
    }

    /**
     * Covers the first frame, singing and every song/lyric download step: 4, 14, 27, 28, 29. Codes
     * 4 and 27 to 29 are also in isInMatchedMode, so the two checks overlap.
     */
    public static boolean isInSingMode(int liveAction) {
        return liveAction == LIVE_ACTION_STATE_MATCH_FIRSTSUFER || liveAction == LIVE_ACTION_STATE_MUSIC_SING
                || liveAction == LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC || liveAction == LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS
                || liveAction == LIVE_ACTION_STATE_DOWN_MUSIC_LRC_FAILED;
    }

    /**
     * Covers 3 to 7 and 27 to 29 but not MUSIC_SING (14), which only isInSingMode takes.
     */
    public static boolean isInMatchedMode(int liveAction) {
        return liveAction == LIVE_ACTION_STATE_MATCH_SUCCESS
                || liveAction == LIVE_ACTION_STATE_MATCH_FIRSTSUFER || liveAction == LIVE_ACTION_STATE_START_GET_SONG_LIST ||
                liveAction == LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS || liveAction == LIVE_ACTION_STATE_GET_SONG_LIST_FAILED ||
        liveAction == LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC || liveAction == LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS ||
                liveAction == LIVE_ACTION_STATE_DOWN_MUSIC_LRC_FAILED;
    }

    /**
     * Turns a code into a label for logging; a code with no case, such as 99, yields the error
     * label ending in code == 99 instead of failing.
     */
    public static String liveAction2String(int liveaction) {
        // Every branch below, default included, assigns strState, so this initial value is never
        // returned.
        String strState = "";
        switch (liveaction) {
            case LIVE_ACTION_FIRST:
                strState = "开始状态";
                break;
            case LIVE_ACTION_STATE_INIT:
                strState = "进入初始状态";
                break;
            case LIVE_ACTION_STATE_START_MATCHING:
                strState = "匹配中";
                break;

            case LIVE_ACTION_STATE_MATCH_SUCCESS:
                strState = "匹配成功";
                break;
            case LIVE_ACTION_STATE_MATCH_FIRSTSUFER:
                strState = "第一帧显示出来，能看到对方了";
                break;
            case LIVE_ACTION_STATE_START_GET_SONG_LIST:
                strState = "正在下载歌单";
                break;
            case LIVE_ACTION_STATE_GET_SONG_LIST_SUCCESS:
                strState = "下载歌单成功";
                break;
            case LIVE_ACTION_STATE_GET_SONG_LIST_FAILED:
                strState = "下载歌单失败";
                break;
            case LIVE_ACTION_STATE_MUSIC_SING:
                strState = "对唱中";
                break;
            case LIVE_ACTION_EVENT_MUSIC_END_OVER:
                strState = "歌曲唱到了最后";
                break;
            case LIVE_ACTION_STATE_START_DOWN_MUSIC_LRC:
                strState = "开始下载歌曲和歌词";
                break;
            case LIVE_ACTION_STATE_DOWN_MUSIC_LRC_SUCCESS:
                strState = "下载歌曲和歌词成功";
                break;
            case LIVE_ACTION_STATE_DOWN_MUSIC_LRC_FAILED:
                strState = "下载歌曲和歌词失败";
                break;
            case LIVE_ACTION_EVENT_OPPOSITE_CHOOSE_MUSIC:
                strState = "对方选择了一首歌";
                break;
            case LIVE_ACTION_EVENT_OPPOSITE_AGREE_CHOOSE_MUSIC:
                strState = "对方同意选择这首歌";
                break;
            case LIVE_ACTION_EVENT_OPPOSITE_DIS_AGREE_CHOOSE_MUSIC:
                strState = "对方不同意选择这首歌";
                break;
            case LIVE_ACTION_EVENT_OPPOSITE_MATCH_FINISH:
                strState = "对方结束这次匹配";
                break;
            case LIVE_ACTION_EVENT_OPPOSITE_DOWNLOAD_FAILED:
                strState = "对方歌曲下载失败";
                break;
            case LIVE_ACTION_EVENT_CUT_MUSIC:
                strState = "切歌";
                break;
            case LIVE_ACTION_EVENT_AGREE_CHANGE_MUSIC_LIST:
                strState = "同意切换歌单";
                break;
            case LIVE_ACTION_EVENT_DIS_AGREE_CHANGE_MUSIC_LIST:
                strState = "不同意切换歌单";
                break;
            case LIVE_ACTION_EVENT_SUSPECTEDVIOLATION:
                strState = "切断直播，在直播过程中，app端需要监控这个推送code, 直接切断直播";
                break;
            default:
                strState = "错误状态 code == " + liveaction;
                break;
        }

        return strState;
    }
}
