/*
 * Fetches two things for a guess-song stage over the network: how many users are on the stage, and
 * the stage's question list. Each public entry point checks its context, token and stage first,
 * and reports a blank value through the matching error callback with code -1. It then sends a
 * request that is tried up to three times. Each request kind keeps its own Disposable, so a new
 * call cancels only the pending call of the same kind. The question payload arrives as an encoded
 * string, which is trimmed, Base64-decoded and parsed as a JSON array into SongQuestionBean
 * objects before it reaches the callback.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tormedor.bean.GetStageUserCountBean;
import com.tormedor.bean.GuesssongGameInfoBean;
import com.tormedor.guesssong.bean.SongQuestionBean;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.LogUtils;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猜歌游戏：舞台人数与题目信息接口
 */
public class GamePlayPresenter {

    private static final String TAG = "GuesssongPlayGamePreseneter";

    /**
     * Receives all results and errors. It may be null, and every call site checks it, so a null
     * callback simply silences results.
     */
    private GamePlayCallback callback;
    /**
     * Handle for the in-flight user-count request. Each attempt replaces it, and it is disposed
     * before the next attempt starts.
     */
    private Disposable playDisposable = null;
    /**
     * Same role as playDisposable, but for the question request. It is kept separate so the two
     * request kinds never cancel each other.
     */
    private Disposable infoDisposable = null;

    public GamePlayPresenter(GamePlayCallback callback) {
        this.callback = callback;
    }

    /**
     * Checks run in the order context, token, stage, and only the first failure is reported.
     * TextUtils.isEmpty rejects both null and empty strings.
     */
    public void startPlay(Context context, String token, String stage) {
        if(context == null) {
            if(this.callback != null) {
                this.callback.onPlayError(-1, "context == null");
            }
            return;
        }

        if(TextUtils.isEmpty(token)) {
            if(this.callback != null) {
                this.callback.onPlayError(-1, "token == null");
            }
            return;
        }

        if(TextUtils.isEmpty(stage)) {
            if(this.callback != null) {
                this.callback.onPlayError(-1, "stageId == null");
            }
            return;
        }

        // Starts attempt 1 of at most 3.
        startPlayWithRetry(context, token, stage, 3, 1);
    }

    private void startPlayWithRetry(Context appContext, String token, String stageId, int maxTime, int time) {
        // Cancels a user-count request that is still running, so an older response cannot reach
        // the callback after a newer call.
        if(this.playDisposable != null && !this.playDisposable.isDisposed()) {
            this.playDisposable.dispose();
        }

        RetrofitManager.getInstance().getStageUserCount(new BaseProgressSubscriber(appContext,3 ) {

            @Override
            public void onSubscribeFound(Disposable d) {
                // Stores this attempt's handle so that the next call or retry can dispose it.
                playDisposable = d;
            }

            @Override
            public void onDataSuccess(Object o) throws IOException {
                GetStageUserCountBean bean = (GetStageUserCountBean) o;
                // A response without a databody counts as an error rather than a count of zero,
                // and it is not retried.
                if(bean != null && bean.getDatabody() != null) {
                    if(callback != null) {
                        callback.onUserCount(bean.getDatabody().getCount());
                    }
                }else {
                    if(callback != null) {
                        callback.onPlayError(-1, "bean.getDatabody() == null");
                    }
                }

            }

            @Override
            public void onDataError(String s) {
                // time counts attempts from 1. A failure on attempt 1 or 2 starts the next
                // attempt. A failure on attempt 3 (3 < 3 is false) reports "playgame failed", and
                // the server message s is dropped.
                if(time < maxTime) {
                    startPlayWithRetry(appContext, token, stageId, maxTime, time + 1);
                }else {
                    if(callback != null) {
                        callback.onPlayError(-1, "playgame failed");
                    }
                }
            }
        }, token, stageId);
    }

    /**
     * Uses the same validation order as startPlay, but failures go to onQuestionError.
     */
    public void loadGameInfo(Context context, String token, String stage) {
        if(context == null) {
            if(this.callback != null) {
                this.callback.onQuestionError(-1, "context == null");
            }
            return;
        }

        if(TextUtils.isEmpty(token)) {
            if(this.callback != null) {
                this.callback.onQuestionError(-1, "token == null");
            }
            return;
        }

        if(TextUtils.isEmpty(stage)) {
            if(this.callback != null) {
                this.callback.onQuestionError(-1, "stageId == null");
            }
            return;
        }

        loadGameInfoWithRetry(context, token, stage, 3, 1);
    }

    private void loadGameInfoWithRetry(Context appContext, String token, String stageId, int maxTime, int time) {
        // Cancels only a pending question request; a running user-count request is left alone.
        if(this.infoDisposable != null && !this.infoDisposable.isDisposed()) {
            this.infoDisposable.dispose();
        }

        RetrofitManager.getInstance().getGuessSongGameInfo(new BaseProgressSubscriber(appContext, 3) {

            @Override
            public void onSubscribeFound(Disposable d) {
                infoDisposable = d;
            }

            @Override
            public void onDataSuccess(Object o) throws IOException {
              GuesssongGameInfoBean bean = (GuesssongGameInfoBean) o;
                // There are three outcomes here: a missing databody or an empty question string
                // goes to onQuestionError, and otherwise the string is decoded.
                if(bean != null && bean.getDatabody() != null) {
                    if(TextUtils.isEmpty(bean.getDatabody().getQuestion())) {
                        if(callback != null) {
                            callback.onQuestionError(-1, "bean.getDatabody().getQuestion() == null");
                        }
                    }else {
                        //解析数据
                        String encode = bean.getDatabody().getQuestion();
                        if(!TextUtils.isEmpty(encode)) {
                            try {
                                List<SongQuestionBean> songQuestionBeanList = new ArrayList<>();
                                //将 JSONArray转换为List<JsonObject> 对象
                                      // 1. 将字符串中的特殊前缀和后缀去掉
                                      String str = encode.substring(15, encode.length() - 25);

                                    // 2. 用Base64解码算法，将字符串转成二进制字节数组
                                      byte[] decodeData = Base64.decode(str, Base64.DEFAULT);

                                    // 3. 字节数组-》字符串，得到最终的Json
                                      String json = new String(decodeData);
                                      // The bytes are read in Android's default charset, UTF-8.
                                      // The text must be a JSON array, not an object, or the
                                      // JSONArray constructor throws JSONException.
                                      JSONArray jsonArray = new JSONArray(json);

                                    Object object = null;
                                    // len is read once. Each element must be a JSON object
                                    // carrying every key read below, because getString and getLong
                                    // throw JSONException on a missing key. That abandons the
                                    // whole list rather than skipping one element.
                                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                        object = jsonArray.getJSONObject(i);
                                        if(object != null) {
                                            JSONObject obj = (JSONObject) object;
                                            SongQuestionBean songQuestionBean = new SongQuestionBean();
                                            songQuestionBean.title = obj.getString("title");
                                            songQuestionBean.correctAnswer = obj.getString("answer");
                                            songQuestionBean.questionId = obj.getString("questionId");

                                            songQuestionBean.videoUrl = obj.getString("videoUrl");
                                            songQuestionBean.videoCoverUrl = obj.getString("videoCoverUrl");
                                            songQuestionBean.mp3Url = obj.getString("mp3Url");

                                            songQuestionBean.mp3CoverUrl = obj.getString("mp3CoverUrl");
                                            // The three choices are added in the order A, B, C, so
                                            // their order in the bean matches the letters.
                                            // correctAnswer is kept apart from them.
                                            songQuestionBean.addOneAnswer(obj.getString("answerA"));
                                            songQuestionBean.addOneAnswer(obj.getString("answerB"));
                                            songQuestionBean.addOneAnswer(obj.getString("answerC"));
                                            // duration must be a number or a numeric string,
                                            // otherwise getLong throws JSONException.
                                            songQuestionBean.duration = obj.getLong("duration");

                                            songQuestionBean.userAvatar = obj.getString("userAvatar");
                                            songQuestionBean.userNickname = obj.getString("userNickname");
                                            songQuestionBean.singName = obj.getString("singName");
                                            songQuestionBean.author = obj.getString("author");
                                            // Logs each parsed question together with its index.
                                            LogUtils.log("yaoTest the " + i + " SongQuestionBean : " + songQuestionBean);
                                            songQuestionBeanList.add(songQuestionBean);
                                        }
                                    }

                                    // The full list is delivered once, after every element has
                                    // parsed. An empty JSON array yields an empty list, not an
                                    // error.
                                    if(callback != null) {
                                        callback.onQuestions(songQuestionBeanList);
                                    }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }catch (Throwable e) {
                                // Any other exception, such as the substring or Base64 failures
                                // above, is reported with its message as the error text, and that
                                // message may be null.
                                if(callback != null) {
                                    callback.onQuestionError(-1, e.getMessage());
                                }
                            }
                        }else {
                            if(callback != null) {
                                callback.onQuestionError(-1, "question is null");
                            }
                        }
                    }
                }else {
                    if(callback != null) {
                        callback.onQuestionError(-1, "bean.getDatabody() == null");
                    }
                }

            }

            @Override
            public void onDataError(String s) {
                // Same rule as the user-count retry: attempts 1 and 2 retry, and a failure on
                // attempt 3 reports "playgame failed".
                if(time < maxTime) {
                    loadGameInfoWithRetry(appContext, token, stageId, maxTime, time + 1);
                }else {
                    if(callback != null) {
                        callback.onQuestionError(-1, "playgame failed");
                    }
                }
            }
        },token, stageId);
    }

    /**
     * Every error this presenter reports uses code -1, so errorMsg is the only way to tell the
     * causes apart.
     */
    public interface GamePlayCallback {

        /**
         * count comes straight from the response's databody.
         */
        public void onUserCount(int count);
        public void onQuestions(List<SongQuestionBean> songQuestionBeanList);

        public void onQuestionError(int errorCode, String errorMsg);

        public void onPlayError(int errorCode, String errorMsg);
    }
}
