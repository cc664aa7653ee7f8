/*
 * Integer codes for each step of a matched live singing session, with a lookup that turns a code
 * into a readable label for logs and two predicates that group codes into phases. The filters
 * switch on these constants and call the predicates to decide which previous action allows the
 * next one. Codes are not contiguous: 8 to 13, 16 and 17 have no constant, so those values reach
 * the default branches here and in the filters.
 */
package com.tormedor.live.action;

public final class LiveActionCodes {
    /**
     * Neither filter has a case for STATE_START, so it is dropped whenever it arrives as the next
     * action.
     */
    public static final int STATE_START = 0; // 开始状态
    /**
     * This is the dispatcher's starting lastLiveAction, and both filters accept it as the next
     * action from any state.
     */
    public static final int STATE_ENTER_INIT = 1; // 进入初始状态

    public static final int MATCHING = 2; // 匹配中
    public static final int MATCH_SUCCESS = 3; // 匹配成功
    public static final int FIRST_FRAME_SHOWN = 4; // 第一帧显示出来
    public static final int DOWNLOADING_SONG_LIST = 5; // 正在下载歌单
    public static final int DOWNLOAD_SONG_LIST_SUCCESS = 6; // 下载歌单成功
    public static final int DOWNLOAD_SONG_LIST_FAILED = 7; // 下载歌单失败

    public static final int CHORUS_IN_PROGRESS = 14; // 对唱中
    public static final int SONG_ENDED = 15; // 歌曲唱到了最后
    public static final int AGREE_SWITCH_SONG_LIST = 18; // 同意切换歌单
    public static final int DISAGREE_SWITCH_SONG_LIST = 19; // 不同意切换歌单
    public static final int PARTNER_PICKED_SONG = 20; // 对方选择了一首歌
    public static final int PARTNER_AGREED_SONG = 21; // 对方同意选择这首歌
    public static final int PARTNER_DISAGREED_SONG = 22; // 对方不同意选择这首歌
    public static final int SWITCH_SONG = 23; // 切歌
    public static final int PARTNER_SONG_DOWNLOAD_FAILED = 24; // 对方歌曲下载失败
    public static final int PARTNER_ENDED_MATCH = 25; // 对方结束这次匹配
    public static final int CUT_LIVE = 26; // 切断直播，在直播过程中，app端需要监控这个推送code, 直接切断直播
    public static final int START_DOWNLOAD_SONG_AND_LYRICS = 27; // 开始下载歌曲和歌词
    public static final int DOWNLOAD_SONG_AND_LYRICS_SUCCESS = 28; // 下载歌曲和歌词成功
    public static final int DOWNLOAD_SONG_AND_LYRICS_FAILED = 29; // 下载歌曲和歌词失败

    /**
     * Any unmapped value falls back to a label with the raw code appended, so the result is never
     * null. LiveActionFilter uses it for its log line.
     */
    public static String describeLiveAction(int actionCode) {
        String desc;
        switch (actionCode) {
            case STATE_START:
                desc = "开始状态"; break;
            case STATE_ENTER_INIT:
                desc = "进入初始状态"; break;
            case MATCHING:
                desc = "匹配中"; break;
            case MATCH_SUCCESS:
                desc = "匹配成功"; break;
            case FIRST_FRAME_SHOWN:
                desc = "第一帧显示出来，能看到对方了"; break;
            case DOWNLOADING_SONG_LIST:
                desc = "正在下载歌单"; break;
            case DOWNLOAD_SONG_LIST_SUCCESS:
                desc = "下载歌单成功"; break;
            case DOWNLOAD_SONG_LIST_FAILED:
                desc = "下载歌单失败"; break;
            case CHORUS_IN_PROGRESS:
                desc = "对唱中"; break;
            case SONG_ENDED:
                desc = "歌曲唱到了最后"; break;
            case AGREE_SWITCH_SONG_LIST:
                desc = "同意切换歌单"; break;
            case DISAGREE_SWITCH_SONG_LIST:
                desc = "不同意切换歌单"; break;
            case PARTNER_PICKED_SONG:
                desc = "对方选择了一首歌"; break;
            case PARTNER_AGREED_SONG:
                desc = "对方同意选择这首歌"; break;
            case PARTNER_DISAGREED_SONG:
                desc = "对方不同意选择这首歌"; break;
            case SWITCH_SONG:
                desc = "切歌"; break;
            case PARTNER_SONG_DOWNLOAD_FAILED:
                desc = "对方歌曲下载失败"; break;
            case PARTNER_ENDED_MATCH:
                desc = "对方结束这次匹配";break;
            case CUT_LIVE:
                desc = "切断直播，在直播过程中，app端需要监控这个推送code, 直接切断直播"; break;
            case START_DOWNLOAD_SONG_AND_LYRICS:
                desc = "开始下载歌曲和歌词"; break;
            case DOWNLOAD_SONG_AND_LYRICS_SUCCESS:
                desc = "下载歌曲和歌词成功"; break;
            case DOWNLOAD_SONG_AND_LYRICS_FAILED:
                desc = "下载歌曲和歌词失败"; break;
            default:
                desc = "错误状态 code == " + actionCode; break;
        }

        return desc;
    }

    /**
     * Lets the MATCHING rule in the filters accept a repeated MATCHING.
     */
    public static boolean isMatching(int actionCode) {
        return actionCode == MATCHING;
    }

    /**
     * True for codes 4, 14, 27, 28 and 29. SWITCH_SONG needs one of them as the last action, and
     * 4, 27, 28 and 29 also count as loading phase.
     */
    public static boolean isChorusPhase(int actionCode) {
        return actionCode == FIRST_FRAME_SHOWN ||
                actionCode == CHORUS_IN_PROGRESS ||
                actionCode == START_DOWNLOAD_SONG_AND_LYRICS ||
                actionCode == DOWNLOAD_SONG_AND_LYRICS_SUCCESS ||
                actionCode == DOWNLOAD_SONG_AND_LYRICS_FAILED;
    }

    /**
     * True for codes 3 through 7 plus 27, 28 and 29. SONG_ENDED accepts any code in this set or in
     * isChorusPhase. For example, last 2 (MATCHING) is in neither, so SONG_ENDED is dropped.
     */
    public static boolean isSongLoadingPhase(int actionCode) {
        return actionCode == MATCH_SUCCESS ||
                actionCode == FIRST_FRAME_SHOWN ||
                actionCode == DOWNLOADING_SONG_LIST ||
                actionCode == DOWNLOAD_SONG_LIST_SUCCESS ||
                actionCode == DOWNLOAD_SONG_LIST_FAILED ||
                actionCode == START_DOWNLOAD_SONG_AND_LYRICS ||
                actionCode == DOWNLOAD_SONG_AND_LYRICS_SUCCESS ||
                actionCode == DOWNLOAD_SONG_AND_LYRICS_FAILED;
    }
}
