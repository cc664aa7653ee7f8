/*
 * Fetches two things for a stage of the song-guessing game over the network: how many users are on
 * the stage, and the list of song questions to play. Each outcome is reported through a single
 * CallBack. Each public entry point checks its arguments, then hands off to a private overload
 * that tracks the attempt number and retries after a network error, up to three attempts in all.
 * Each request kind keeps its own Disposable, so a new attempt or a new call cancels any earlier
 * request of the same kind that is still running. The question payload is trimmed, Base64-decoded
 * and parsed from a JSON array into SongQuestionBean objects.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tormedor.bean.GetStageUserCountBean;
import com.tormedor.bean.GuesssongGameInfoBean;
import com.tormedor.guesssong.bean.SongQuestionBean;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.LogToFileUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuesssongPlayGamePreseneter {

    private static final String TAG = "GuesssongPlayGamePreseneter";

    /**
     * Holds the subscription of the latest stage-count request so the next attempt can cancel it;
     * it is set from onSubscribeFound, not when the request is issued.
     */
    private Disposable mGetStageUserCountDisposable = null;
    private Disposable mPlaygameDisposable = null;

    /**
     * Receiver for results; every failure path in this class passes -1 as the error code, with a
     * short text naming the check or step that failed.
     */
    public interface CallBack {
        void onGetStageUserCountSuccess(int count);

        void onGetStageUserCountFailed(int errcode, String desc);

        void onGetGameSongsSuccess(List<SongQuestionBean> datalist);

        void onGetGameSongFailed(int errcode, String desc);
    }

    private CallBack mCallback = null;

    public GuesssongPlayGamePreseneter(CallBack callback) {
        mCallback = callback;
    }


    /**
     * A null context or an empty token or stageId fails at once through the callback with no
     * network call; otherwise this starts attempt 1 of 3. TextUtils.isEmpty treats null and ""
     * alike.
     */
    public void getStageUserCount(Context context, String token, String stageId) {
        if (context == null) {
            if (mCallback != null) {
                mCallback.onGetStageUserCountFailed(-1, "context == null");
            }
            return;
        }

        if (TextUtils.isEmpty(token)) {
            if (mCallback != null) {
                mCallback.onGetStageUserCountFailed(-1, "token == null");
            }
            return;
        }

        if (TextUtils.isEmpty(stageId)) {
            if (mCallback != null) {
                mCallback.onGetStageUserCountFailed(-1, "stageId == null");
            }
            return;
        }

        getStageUserCount(context, token, stageId, 3, 1);
    }

    /**
     * Attempt numbers start at 1, so with maxTryTimes 3 a failing request runs three times: errors
     * on attempts 1 and 2 recurse with 2 and 3, and only the error on attempt 3 reaches
     * onGetStageUserCountFailed.
     */
    private void getStageUserCount(final Context context, final String token, final String stageId, final int maxTryTimes, final int currentTryTime) {
        // Disposes a still-active earlier request, so a second public call made before the first
        // finishes means the first one is never reported.
        if (mGetStageUserCountDisposable != null) {
            if (mGetStageUserCountDisposable.isDisposed() == false) {
                mGetStageUserCountDisposable.dispose();
            }
        }

        RetrofitManager.getInstance().getStageUserCount(new BaseProgressObservable<GetStageUserCountBean>(context,3) {
            @Override
            public void onSubscribeFound(Disposable d) {
                mGetStageUserCountDisposable = d;
            }

            @Override
            public void onDataSuccess(GetStageUserCountBean bean) {
                // A response without a body counts as a failure but is not retried, because
                // retries happen only in onDataError.
                if (bean == null || bean.getDatabody() == null) {
                    if (mCallback != null) {
                        mCallback.onGetStageUserCountFailed(-1, "bean.getDatabody() == null");
                    }
                    return;
                }

                if (mCallback != null) {
                    mCallback.onGetStageUserCountSuccess(bean.getDatabody().getCount());
                }
            }

            @Override
            public void onDataError(String error) {
                if (currentTryTime < maxTryTimes) {
                    getStageUserCount(context, token, stageId, maxTryTimes, currentTryTime + 1);
                    return;
                }

                if (mCallback != null) {
                    mCallback.onGetStageUserCountFailed(-1, "playgame failed");
                }
            }
        }, token, stageId);
    }

    public void playgame(Context context, String token, String stageId) {
        if (context == null) {
            if (mCallback != null) {
                mCallback.onGetGameSongFailed(-1, "context == null");
            }
            return;
        }

        if (TextUtils.isEmpty(token)) {
            if (mCallback != null) {
                mCallback.onGetGameSongFailed(-1, "token == null");
            }
            return;
        }

        if (TextUtils.isEmpty(stageId)) {
            if (mCallback != null) {
                mCallback.onGetGameSongFailed(-1, "stageId == null");
            }
            return;
        }

        playgame(context, token, stageId, 3, 1);
    }

    /**
     * Uses the same retry and cancellation scheme as the stage-count request, but with
     * mPlaygameDisposable.
     */
    private void playgame(final Context context, final String token, final String stageId, final int maxTryTimes, final int currentTryTime) {

        if (mPlaygameDisposable != null) {
            if (mPlaygameDisposable.isDisposed() == false) {
                mPlaygameDisposable.dispose();
            }
        }

        RetrofitManager.getInstance().playgame(new BaseProgressObservable<GuesssongGameInfoBean>(context,3) {
            @Override
            public void onSubscribeFound(Disposable d) {
                mPlaygameDisposable = d;
            }

            @Override
            public void onDataSuccess(GuesssongGameInfoBean bean) {
                if (bean == null || bean.getDatabody() == null) {
                    if (mCallback != null) {
                        mCallback.onGetGameSongFailed(-1, "bean.getDatabody() == null");
                    }
                    return;
                }

                if (TextUtils.isEmpty(bean.getDatabody().getQuestion())) {
                    if (mCallback != null) {
                        mCallback.onGetGameSongFailed(-1, "bean.getDatabody().getQuestion() == null");
                    }
                    return;
                }

                String question = bean.getDatabody().getQuestion();
                if (TextUtils.isEmpty(question)) {
                    if (mCallback != null) {
                        mCallback.onGetGameSongFailed(-1, "question is null");
                    }
                    return;
                }

                try {
                    List<SongQuestionBean> list = new ArrayList<SongQuestionBean>();
                    //base64解码
                    byte[] bytCode = Base64.decode(question.substring(15,question.length() - 25), Base64.DEFAULT);

                    String utf8Str = new String(bytCode);

                    // The decoded text must be a JSON array with one object per question, and each
                    // object becomes one SongQuestionBean in array order.
                    JSONArray ja = new JSONArray(utf8Str);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        if (jo == null) {
                            continue;
                        }

                        SongQuestionBean tmp = new SongQuestionBean();
                        // getString and getLong throw JSONException when a key is absent, so one
                        // incomplete question object ends parsing for the whole list instead of
                        // being skipped.
                        tmp.title = jo.getString("title");
                        tmp.correctAnswer = jo.getString("answer");
                        tmp.questionId = jo.getString("questionId");
                        tmp.videoUrl = jo.getString("videoUrl");
                        tmp.videoCoverUrl = jo.getString("videoCoverUrl");
                        tmp.mp3Url = jo.getString("mp3Url");
                        tmp.mp3CoverUrl = jo.getString("mp3CoverUrl");
                        // The three choices are added in A, B, C order, while the "answer" key is
                        // kept separately in correctAnswer.
                        tmp.addOneAnswer(jo.getString("answerA"));
                        tmp.addOneAnswer(jo.getString("answerB"));
                        tmp.addOneAnswer(jo.getString("answerC"));
                        tmp.duration = jo.getLong("duration");
                        tmp.userAvatar = jo.getString("userAvatar");
                        tmp.userNickname = jo.getString("userNickname");
                        tmp.singName = jo.getString("singName");
                        tmp.author = jo.getString("author");

                        LogToFileUtils.write("devTest the " + i + " SongQuestionBean : " + tmp);

                        list.add(tmp);
                    }



                    if (mCallback != null) {
                        // The list is empty when the decoded array has no elements, and it is
                        // still delivered as a success.
                        mCallback.onGetGameSongsSuccess(list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Throwable e){
                    if (mCallback != null) {
                        mCallback.onGetGameSongFailed(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onDataError(String error) {
                if (currentTryTime < maxTryTimes) {
                    playgame(context, token, stageId, maxTryTimes, currentTryTime + 1);
                    return;
                }

                if (mCallback != null) {
                    mCallback.onGetGameSongFailed(-1, "playgame failed");
                }
            }
        }, token, stageId);
    }
}
