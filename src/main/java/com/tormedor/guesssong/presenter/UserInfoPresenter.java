/*
 * Fetches user data for the guessing game, namely user info, balance, process list, rankings and
 * the rule video, and delivers each through its own UserInfoCallback method or a local store. Each
 * fetch method builds a subscriber and sends a RetrofitManager request with the MD5 token from
 * UserUtils. On error the method calls itself again with currentCount raised by one until it
 * reaches totalCount, and the caller chooses both counts. No Disposable is kept, so this class
 * never cancels its requests.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.bean.GuesSongUserInfoBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.ProcessListBean;
import com.tormedor.guesssong.bean.RankingListBean;
import com.tormedor.guesssong.bean.VideoRoleBean;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;

import java.io.IOException;

public class UserInfoPresenter {

    private UserInfoCallback callback;

    public interface UserInfoCallback {
        void onUserInfo(GuesSongUserInfoBean bean);

        void onProcessList(ProcessListBean bean);

        void onRanking(RankingListBean bean);

        void onBalance(GuesSongUserInfoBean bean);

        void onRankingList(RankingListBean bean);//排名页的数据
    }

    public UserInfoPresenter(UserInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports onUserInfo with the bean only when both it and its databody are present, and null
     * otherwise; after the last failed attempt it also reports null.
     */
    public void fetchUserInfo(Context context, final int totalCount, final int currentCount) {
        BaseProgressSubscriber progressSubscriber = new BaseProgressSubscriber<GuesSongUserInfoBean>(context) {
            @Override
            public void onDataSuccess(GuesSongUserInfoBean bean) throws IOException {
                handleUserInfo(bean);
            }

            public void handleUserInfo(GuesSongUserInfoBean bean) {
                if (bean != null && bean.getDatabody() != null) {
                    if (callback != null) {
                        callback.onUserInfo(bean);//获取用户信息
                    }
                } else {
                    if (callback != null) {
                        callback.onUserInfo(null);
                    }
                }
            }

            @Override
            public void onDataError(String errMsg) {
                // Retry example: totalCount 3 from currentCount 1 sends up to three requests, each
                // reading the token again.
                if (currentCount < totalCount) {
                    fetchUserInfo(context, totalCount, currentCount + 1);
                } else {
                    callback.onUserInfo(null);
                }
            }
        };
        RetrofitManager.getInstance().getQueryUserInfo(progressSubscriber, UserUtils.getMD5Token(context));
    }

    //获取基本信息：金额
    //获取用户余额
    public void fetchBalance(Context context, final int totalCount, final int currentCount) {
        // Forwards any non-null bean to onBalance; a null bean, or a failure after the last
        // attempt, produces no callback at all.
        BaseProgressSubscriber progressSubscriber = new BaseProgressSubscriber<GuesSongUserInfoBean>(context) {
            @Override
            public void onDataSuccess(GuesSongUserInfoBean bean) throws IOException {
                handleBalance(bean);
            }

            public void handleBalance(GuesSongUserInfoBean bean) {
                if (bean != null) {
                    callback.onBalance(bean);
                }
            }

            @Override
            public void onDataError(String errMsg) {
                if (currentCount < totalCount) {
                    fetchBalance(context, totalCount, currentCount + 1);
                }
            }
        };
        // Uses a different request from fetchUserInfo even though both deliver a
        // GuesSongUserInfoBean.
        RetrofitManager.getInstance().getGuesSongUserInfoList(progressSubscriber, UserUtils.getMD5Token(context));
    }

    //获取用户进程列表
    public void fetchProcessList(Context context, final int totalCount, final int currentCount) {
            // Forwards a non-null bean to onProcessList and stays silent on a null bean or when
            // the attempts run out.
            BaseProgressSubscriber progressSubscriber = new BaseProgressSubscriber<ProcessListBean>(context) {
                @Override
                public void onDataSuccess(ProcessListBean bean) throws IOException {
                    handleProcessList(bean);
                }

                public void handleProcessList(ProcessListBean bean) {
                    if (bean != null) {
                        if (callback != null) {
                            callback.onProcessList(bean);
                        }
                    }
                }

                @Override
                public void onDataError(String errMsg) {
                    if (currentCount < totalCount) {
                        fetchProcessList(context, totalCount, currentCount + 1);
                    }
                }
            };
            RetrofitManager.getInstance().getProcessList(progressSubscriber, UserUtils.getMD5Token(context));
    }

    //获取排行榜
    public void fetchRanking(Context context, final int type, final int totalCount, final int currentCount) {
        // type is sent with the request and also chooses the callback: 0 goes to onRanking, and
        // any other value, e.g. 1, goes to onRankingList.
        BaseProgressSubscriber progressSubscriber = new BaseProgressSubscriber<RankingListBean>(context) {
            @Override
            public void onDataSuccess(RankingListBean bean) throws IOException {
                handleRanking(bean);
            }

            public void handleRanking(RankingListBean bean) {
                // A null bean or databody is dropped without a callback, as is a failure after the
                // last attempt.
                if (bean != null && bean.getDatabody() != null) {
                    if(type == 0){
                        if (callback != null) {
                            callback.onRanking(bean);
                        }
                    }else {
                        if (callback != null) {
                            callback.onRankingList(bean);
                        }
                    }

                }
            }

            @Override
            public void onDataError(String errMsg) {
                if (currentCount < totalCount) {
                    // Retries keep the same type, so the eventual result still reaches the
                    // callback chosen above.
                    fetchRanking(context, type, totalCount, currentCount + 1);
                }
            }
        };
        RetrofitManager.getInstance().getRankingList(progressSubscriber, UserUtils.getMD5Token(context), type);
    }

    //缓存视频ur
    public void fetchVideoRole(Context context, final int totalCount, final int currentCount) {
        // Stores the rule video's URLs through SpUtils instead of calling back, leaving them for
        // later reads of the same keys.
        BaseProgressSubscriber progressSubscriber = new BaseProgressSubscriber<VideoRoleBean>(context) {
            @Override
            public void onDataSuccess(VideoRoleBean bean) throws IOException {
                handleVideoRole(bean);
            }

            public void handleVideoRole(VideoRoleBean bean) {
                if (bean != null && bean.getDatabody() != null) {
                    // Writes only when the stored video URL is empty or differs from the new one;
                    // e.g. stored "a" and new "a" leave both keys untouched even if imageUrl
                    // changed.
                    String oldUrl = (String) SpUtils.get(context, "guesssongRuleVideoUrl", "");
                    if (!TextUtils.isEmpty(oldUrl) && oldUrl.equals(bean.getDatabody().videoUrl)) {

                    } else {
                        // The video URL is written before the image URL, and the two are rewritten
                        // together.
                        SpUtils.put(context, "guesssongRuleVideoUrl", bean.getDatabody().videoUrl);
                        SpUtils.put(context, "guesssongRuleImageUrl", bean.getDatabody().imageUrl);
                    }
                }
            }

            @Override
            public void onDataError(String errMsg) {
                if (currentCount < totalCount) {
                    // A failure after the last attempt leaves the previously stored URLs in place.
                    fetchVideoRole(context, totalCount, currentCount + 1);
                }
            }
        };
        RetrofitManager.getInstance().getVideoRole(progressSubscriber, UserUtils.getMD5Token(context));
    }
}
