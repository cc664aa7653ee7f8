/*
 * Calls the friend-related server API through the Retrofit ApiService and reports the outcome
 * through an optional ServerCallback on the Android main thread. Before each request, the public
 * methods check their inputs, network connectivity and that an ApiService exists, and stop early
 * on any failure, usually reporting code -1 with a short text. Of these methods, only
 * fetchFriendList changes local state: on the io thread it saves the server timestamp in shared
 * preferences, removes the ids the server lists as invalid, and writes every returned friend to
 * the database and the memory cache before the callback sees the list. searchNewFriends only
 * converts its results, and deleteFriendFromServer only reports the server's verdict.
 */
package com.tormedor.friends.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormedor.CBApp;
import com.tormedor.base.BaseBean;
import com.tormedor.bean.FriendsBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.event.EventClass;
import com.tormedor.friends.data.FriendBuddyCache;
import com.tormedor.friends.data.FriendBuddyConverter;
import com.tormedor.friends.data.FriendBuddyDBUtils;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.net.ApiService;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友关系界面，服务器处理类
 */
public class FriendsServerPresenter {

    private static final String TAG = "FriendsServerPresenter";

    /**
     * Can be replaced or cleared through setCallback, even while a request is running; each
     * request reads this field when its result arrives, not when the request starts.
     */
    private ServerCallback callback;

    /**
     * fetchFriendList writes the clamped server timestamp under this shared-preferences key;
     * nothing in this class reads the value back.
     */
    public static final String SP_KEY_TIMESTAMP = "sp_key_timestamp";

    public FriendsServerPresenter() {

    }

    public FriendsServerPresenter(ServerCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ServerCallback callback) {
        this.callback = callback;
    }


    /**
     * Asks the server to drop the friend relation with userId, authenticated by the MD5 token.
     * Only the callback learns the result: the local database and the memory cache are not changed
     * here.
     */
    public void deleteFriendFromServer(Context context, String userId) {
        if (context == null) {
            if (callback != null) {
                callback.onDeleteError(-1, "context == null");
            }
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onDeleteError(-1, "userId == null");
            }
            return;
        }

        // Connectivity is checked with the application context rather than the one passed in; when
        // offline, a toast is shown before the error callback.
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(CBApp.getAppContext());
        if (!isNetworkConnected) {
            ToastUtils.show();
            if (callback != null) {
                callback.onDeleteError(-1, "isNetworkConnected false");
            }
            return;
        }

        ApiService apiServer = RetrofitManager.getInstance().getApiService();
        if (apiServer == null) {
            if (callback != null) {
                callback.onDeleteError(-1, "apiServer == null");
            }
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getMD5Token(context));
        map.put("userId", userId);

        apiServer.deleteFriend(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<FriendsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<FriendsBean> b) {
                        // Any non-negative response code counts as success, for example 0 or 1; a
                        // negative code forwards the server's message as a delete error.
                        if (b.getCode() >= 0) {
                            if (callback != null) {
                                callback.onFriendDeleted(userId);
                            }
                        } else {
                            if (callback != null) {
                                callback.onDeleteError(-1, b.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures arrive here and are also reported with code
                        // -1 and the exception's message.
                        if (callback != null) {
                            callback.onDeleteError(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 从服务器上搜索好友
     */
    public void searchNewFriends(Context context, Map<String, String> params) {

        // No token is added to params in this method, so the map is sent exactly as the caller
        // built it.
        if (context == null) {
            if (callback != null) {
                callback.onSearchError(-1, "context == null");
            }
            return;
        }

        if (params == null) {
            if (callback != null) {
                callback.onSearchError(-1, "params == null");
            }
            return;
        }

        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(CBApp.getAppContext());
        if (!isNetworkConnected) {
            ToastUtils.show();
            if (callback != null) {
                callback.onSearchError(-1, "isNetworkConnected false");
            }
            return;
        }

        ApiService apiServer = RetrofitManager.getInstance().getApiService();
        if (apiServer == null) {
            if (callback != null) {
                callback.onSearchError(-1, "apiServer == null");
            }
            return;
        }

        apiServer.searchUser(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<BaseBean<FriendsBean>, List<FriendBuddyModel>>() {
                    @Override
                    public List<FriendBuddyModel> apply(BaseBean<FriendsBean> b)
                            throws Exception {
                        List<FriendBuddyModel> friendBuddies;

                        // A missing response, missing data and a missing databody all map to an
                        // empty list, so the observer sees a successful search with no results
                        // rather than an error.
                        if (b == null) {
                            friendBuddies = new ArrayList<>();
                        } else {
                            FriendsBean bean = b.getData();

                            if (bean != null) {
                                List<FriendsBean.DatabodyBean> datas = bean.getDatabody();

                                if (datas == null) {
                                    Log.d(TAG, "searchNewFriendFromServerAsync datas == null");
                                    friendBuddies = new ArrayList<>();
                                } else {
                                    friendBuddies = new ArrayList<>();
                                    for (FriendsBean.DatabodyBean beanN : datas) {
                                        FriendBuddyModel buddy = FriendBuddyConverter.toBean(beanN);
                                        // Entries for which the converter returns null are
                                        // dropped, so the list of found friends can be shorter
                                        // than databody.
                                        if (buddy != null) {
                                            friendBuddies.add(buddy);
                                        }
                                    }

                                }
                            } else {
                                friendBuddies = new ArrayList<>();
                            }
                        }

                        return friendBuddies;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBuddyModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<FriendBuddyModel> b) {
                        // map always returns a non-null list, so results go to onFriendsFound and
                        // this branch is not taken.
                        if (b == null) {
                            callback.onSearchError(-1, "friendBuddies == null");
                        } else {
                            if (callback != null) {
                                callback.onFriendsFound(b);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onSearchError(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Fetches the friend list relative to lastTimestamp and syncs it into local storage. Unlike
     * the other checks, an empty token or a missing ApiService ends the call with at most a log
     * line and no error callback.
     */
    public void fetchFriendList(final Context context, final long lastTimestamp) {

        if (context == null) {
            Log.w(TAG, "fetchFriendListFromServerAsync context == null");
            if (callback != null) {
                callback.onFetchError(-1, "context == null");
            }
            return;
        }

        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(CBApp.getAppContext());
        if (!isNetworkConnected) {
            ToastUtils.show();
            if (callback != null) {
                callback.onFetchError(-1, "isNetworkConnected false");
            }
            return;
        }

        final String token = UserUtils.getMD5Token(context);

        if (TextUtils.isEmpty(token)) {
            return;
        }

        ApiService apiServer = RetrofitManager.getInstance().getApiService();
        if (apiServer == null) {
            Log.w(TAG, "requestFriendList apiServer == null");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("timestamp", String.valueOf(lastTimestamp));

        apiServer.getFriendList(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<BaseBean<FriendsBean>, List<FriendBuddyModel>>() {
                    @Override
                    public List<FriendBuddyModel> apply(BaseBean<FriendsBean> b) throws Exception {
                        List<FriendBuddyModel> friendBuddies;

                        if (b == null) {
                            friendBuddies = new ArrayList<>();
                        } else {
                            FriendsBean bean = b.getData();

                            if (bean != null) {

                                /** 时间戳信息 begin */

                                long lastTimestamp = bean.getTimestamp();
                                // This local lastTimestamp shadows the method parameter of the
                                // same name; only this server value is clamped and saved.
                                Log.d(TAG, "tomTest fetchFriendListFromServerAsync timestamp == " + lastTimestamp);
                                // A negative server timestamp is stored as 0, so -1 becomes 0;
                                // non-negative values are saved unchanged.
                                if (lastTimestamp < 0) {
                                    lastTimestamp = 0;
                                }

                                /** 持久化用户态的 timestamp */
                                SpUtils.put(context, SP_KEY_TIMESTAMP, lastTimestamp);

                                /** 时间戳信息 end */

                                /** invalidList 信息 begin */
                                String invalidList = bean.getInvalidList();

                                // By this point the timestamp is already saved, so if a later step
                                // throws, the new value stays stored while the callback gets
                                // onFetchError.
                                Log.d(TAG, "tomTest fetchFriendListFromServerAsync invalidList == " + invalidList);

                                if (!TextUtils.isEmpty(invalidList)) {

                                    // Ids are split on commas with no trimming; "a,b" gives the
                                    // two ids a and b.
                                    String [] array = invalidList.split(",");
                                    if (array != null && array.length > 0) {
                                        // Each invalid id is removed from the database and the
                                        // memory cache, and an EventChatThreadDelete is posted for it.
                                        // This runs inside map, before doOnNext, so an id that is
                                        // both invalid and listed in databody ends up inserted
                                        // again.
                                        for (int i = 0; i < array.length; i ++) {
                                            /** 从数据库，内存缓存移除 */
                                            FriendBuddyDBUtils.deleteByUserId(context, array[i], true);
                                            FriendBuddyCache.getInstance().removeBuddy(array[i]);

                                            EventBus.getDefault().post(new EventClass.EventChatThreadDelete(array[i]));
                                        }

                                    }

                                }


                                /** invalidList 信息 end */

                                List<FriendsBean.DatabodyBean> datas = bean.getDatabody();

                                // A null or empty databody yields an empty list, which the
                                // callback still receives as a successful fetch.
                                if (datas == null) {
                                    Log.d(TAG, "tomTest fetchFriendListFromServerAsync datas == null");
                                    friendBuddies = new ArrayList<>();
                                } else {
                                    Log.d(TAG, "tomTest fetchFriendListFromServerAsync datas.size() == " + datas.size());

                                    if (datas != null && !datas.isEmpty()) {
                                        friendBuddies = new ArrayList<>();
                                        for (int i = 0; i < datas.size(); i ++) {
                                            FriendBuddyModel buddy = FriendBuddyConverter.toBean(datas.get(i));
                                            // Entries for which the converter returns null are
                                            // dropped, so they are neither stored nor delivered.
                                            if (buddy != null) {
                                                friendBuddies.add(buddy);
                                            }
                                        }
                                    } else {
                                        friendBuddies = new ArrayList<>();
                                    }

                                }
                            } else {
                                friendBuddies = new ArrayList<>();
                            }
                        }

                        return friendBuddies;
                    }
                }).doOnNext(new Consumer<List<FriendBuddyModel>>() {
                    // Runs on the io thread, before observeOn moves delivery to the main thread,
                    // so every returned friend is in the database and the memory cache before
                    // onFriendsFetched runs. An exception thrown here turns the whole fetch into
                    // onFetchError, and rows written before it stay in place.
                    @Override
                    public void accept(List<FriendBuddyModel> value) throws Exception {
                        if (value != null && !value.isEmpty()) {
                            for (FriendBuddyModel module : value) {
                                FriendBuddyDBUtils.insertOrUpdate(context, module.buildEntity(), false);
                                FriendBuddyCache.getInstance().putBuddy(module);
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBuddyModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<FriendBuddyModel> b) {
                        if (b == null) {
                            // map never yields null, so results from a successful fetch reach
                            // onFriendsFetched and this branch is not taken.
                            callback.onFetchError(-1, "friendBuddies == null");
                        } else {
                            if (callback != null) {
                                // Passes the lastTimestamp the caller sent, not the value taken
                                // from the response; the server's value is the one saved under
                                // SP_KEY_TIMESTAMP.
                                callback.onFriendsFetched(b, lastTimestamp);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the request, from map and from doOnNext all end up here,
                        // reported with code -1.
                        Log.w(TAG, e);

                        if (callback != null) {
                            callback.onFetchError(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Each of the three server operations has its own success and error method; every error this
     * class reports uses code -1, with either a short text or the exception's message.
     */
    public interface ServerCallback {
        void onFriendsFetched(List<FriendBuddyModel> list, long lastTimestamp);

        void onFriendsFound(List<FriendBuddyModel> list);

        void onFriendDeleted(String userId);

        void onFetchError(int errorCode, String message);

        void onSearchError(int errorCode, String message);

        void onDeleteError(int errorCode, String message);
    }

}
