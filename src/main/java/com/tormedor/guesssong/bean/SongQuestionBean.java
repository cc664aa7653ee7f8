/*
 * Carries one question's data for the guessing game: uploader details, song name, lyric text, the
 * correct answer, video and audio URLs with covers, and a list of extra answers filled through
 * addOneAnswer.
 */
package com.tormedor.guesssong.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 为了单个视频回答正确的问题
 */

public class SongQuestionBean {

    //上传者头像
    public String userAvatar;
    //上传者昵称
    public String userNickname;
    //歌曲名称
    public String singName;
    //作词者
    public String author;
    //歌词
    public String title;

    //正确答案
    public String correctAnswer;

    //题目对应的id
    public String questionId;
    //视频url
    public String videoUrl;
    //视频帧图片url
    public String videoCoverUrl;

    //语音url
    public String mp3Url;
    //语音对应的图片 可用于页码界面显示效果一致。
    public String mp3CoverUrl;
    //扩展的答案
    public List<String> answerBackup = new ArrayList<>();
    //视频时长 --》暂时不考虑
    public long duration;

    /**
     * Ignores null or empty answers, recreates the list if the public field was set to null, and
     * keeps duplicates.
     */
    public void addOneAnswer(String answer) {
        if (!TextUtils.isEmpty(answer)) {
            if (answerBackup == null) {
                answerBackup = new ArrayList<>();
            }

            answerBackup.add(answer);
        }
    }

    @Override
    public String toString() {
        // Only the id, the media URLs and the correct answer are printed; the uploader, song,
        // answerBackup and duration fields are left out.
        String content = "[questionId == " + questionId;
        content += " videoUrl == " + videoUrl;
        content += " videoCoverUrl == " + videoCoverUrl;

        content += " mp3Url == " + mp3Url;
        content += " mp3CoverUrl == " + mp3CoverUrl;
        content += " correctAnswer == " + correctAnswer;
        content+="]";
        return content;
    }
}
