/*
 * Sends friend-application requests to the server through the Retrofit ApiService and reports each
 * outcome through a Callback on the Android main thread. Each public method first checks its
 * inputs, network connectivity and the ApiService instance. If any check fails, it reports a
 * failure with errcode -1 and returns before making a request. Agree, reject and apply judge the
 * response by its code alone, and a null body or negative code means failure. The list fetch also
 * saves the server timestamp under KEY_LIST_TIMESTAMP, converts each entry with
 * FriendApplyConverter and writes every model to the local database before delivering the list.
 */
package com.tormedor.friends.presenter;

import android.content.Context;
import android.util.Log;

import com.tormedor.CBApp;
import com.tormedor.base.BaseBean;
import com.tormedor.bean.FriendsApplyBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.friends.data.FriendApplyConverter;
import com.tormedor.friends.data.FriendApplyDBUtils;
import com.tormedor.friends.model.NewFriendApplyModel;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendApplyServerPresenter {
    /**
     * SpUtils key for the list timestamp from the last fetch response that carried data; negative
     * server values are saved as 0.
     */
    public static final String KEY_LIST_TIMESTAMP = "friend_apply_list_ts";
    private static final String TAG = "FriendApplyServerPresenter";

    /**
     * Each request reports through its own success and failure pair; a fetch whose response yields
     * no models reports on neither.
     */
    public interface Callback {
        void onFetched(List<NewFriendApplyModel> models, long requestTime);
        void onFetchFailed(int errcode, String errMsg);

        void onApplyFailed(int errcode, String errMsg);
        void onApplySent();

        void onAgreed(NewFriendApplyModel model);
        void onAgreeFailed(int errcode, String errMsg);

        void onRejected(NewFriendApplyModel model);
        void onRejectFailed(int errcode, String errMsg);
    }

    /**
     * May be null; every call is guarded, so with a null callback the only visible effects are
     * logging, the network toast and the fetch's storage writes.
     */
    private Callback mCallback;

    public FriendApplyServerPresenter(Callback callback) {
        mCallback = callback;
    }

    /**
     * The checks run in order (context, model, network, ApiService), and the first one that fails
     * ends the call with onAgreeFailed. The model is captured so the same instance is handed back
     * to onAgreed.
     */
    public void agreeFriendApplyAsync(final Context context, final NewFriendApplyModel newFriendApplyModel) {
        if (context == null) {
            Log.w(TAG, "agreeFriendApplyAsync context == null");
            if (mCallback != null) {
                mCallback.onAgreeFailed(-1, "context == null");
            }
            return;
        }

        if (newFriendApplyModel == null) {
            Log.w(TAG, "agreeFriendApplyAsync newFriendApplyModel == null");
            if (mCallback != null) {
                mCallback.onAgreeFailed(-1, "newFriendApplyModel == null");
            }
            return;
        }

        // Connectivity is checked with the application context rather than the passed one, and a
        // failure also shows the network-unavailable toast before it is reported.
        if (!NetworkUtils.isNetworkConnected(CBApp.getAppContext())) {
            ToastUtils.showNetworkUnavailable();
            if (mCallback != null) {
                mCallback.onAgreeFailed(-1, "isNetworkConnected false");
            }
            return;
        }

        // A null ApiService is reported as a failure instead of throwing on the request below.
        ApiService apiServer= RetrofitManager.getInstance().getApiService();
        if (apiServer == null) {
            Log.w(TAG, "agreeFriendApplyAsync apiServer == null");
            if (mCallback != null) {
                mCallback.onAgreeFailed(-1, "apiServer == null");
            }
            return;
        }

        Map<String, String> params = new HashMap<>();

        // The request carries the user's MD5 token and a userId taken from the model's
        // applyMessage field; String.valueOf turns a null applyMessage into the text "null".
        String md5Token = UserUtils.getMD5Token(context);
        params.put("token", md5Token);
        params.put("userId", String.valueOf(newFriendApplyModel.getApplyMessage()));

        // The request and unsubscription run on the io scheduler; observeOn moves the observer to
        // the main thread, so the callbacks run there.
        apiServer.agreeApplyFriend(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<String> result) {
                        handleResponse(result);
                    }

                    // Transport or parsing errors are reported with the throwable's message; no
                    // server code exists on this path, so errcode stays -1.
                    @Override
                    public void onError(Throwable e) {
                        if (mCallback != null) {
                            mCallback.onAgreeFailed(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // A null body or any negative code counts as failure, e.g. code -2 reports
                    // "result.getCode() -2"; zero and positive codes count as success, and the
                    // body's data is never read.
                    public void handleResponse(BaseBean<String> result) {
                        if (result == null) {
                            if (mCallback != null) {
                                mCallback.onAgreeFailed(-1, "result == null");
                            }
                            return;
                        }

                        if (result.getCode() < 0) {
                            if (mCallback != null) {
                                mCallback.onAgreeFailed(-1, "result.getCode() "
                                        + result.getCode());
                            }
                            return;
                        }

                        if (mCallback != null) {
                            mCallback.onAgreed(newFriendApplyModel);
                        }
                    }
                });
    }

    /**
     * Same checks, parameters and threading as agreeFriendApplyAsync, but this calls
     * disagreeApplyFriend and reports through the reject pair of callbacks.
     */
    public void rejectFriendApplyAsync(final Context context, final NewFriendApplyModel newFriendApplyModel) {
        if (context == null) {
            Log.w(TAG, "agreeFriendApplyAsync context == null");
            if (mCallback != null) {
                mCallback.onRejectFailed(-1, "context == null");
            }
            return;
        }

        if (newFriendApplyModel == null) {
            Log.w(TAG, "agreeFriendApplyAsync newFriendApplyModel == null");
            if (mCallback != null) {
                mCallback.onRejectFailed(-1, "newFriendApplyModel == null");
            }
            return;
        }

        if (!NetworkUtils.isNetworkConnected(CBApp.getAppContext())) {

            ToastUtils.showNetworkUnavailable();

            if (mCallback != null) {
                mCallback.onRejectFailed(-1, "isNetworkConnected false");
            }
            return;
        }

        ApiService apiServer= RetrofitManager.getInstance().getApiService();
        if (apiServer == null) {
            Log.w(TAG, "agreeFriendApplyAsync apiServer == null");
            if (mCallback != null) {
                mCallback.onRejectFailed(-1, "apiServer == null");
            }
            return;
        }

        Map<String, String> params = new HashMap<>();

        String md5Token = UserUtils.getMD5Token(context);
        params.put("token", md5Token);
        params.put("userId", String.valueOf(newFriendApplyModel.getApplyMessage()));

        apiServer.disagreeApplyFriend(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<String> result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCallback != null) {
                            mCallback.onRejectFailed(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Mirrors the agree handler: a null body or negative code fails, and anything
                    // else hands the original model to onRejected.
                    public void handleResponse(BaseBean<String> result) {
                        if (result == null) {
                            if (mCallback != null) {
                                mCallback.onRejectFailed(-1, "result == null");
                            }
                            return;
                        }

                        if (result.getCode() < 0) {
                            if (mCallback != null) {
                                mCallback.onRejectFailed(-1, "result.getCode() "
                                        + result.getCode());
                            }
                            return;
                        }

                        if (mCallback != null) {
                            mCallback.onRejected(newFriendApplyModel);
                        }
                    }
                });
    }

    /**
     * params goes to getApplyList unchanged. requestTime is never sent; it is only logged and
     * handed back through onFetched together with the results.
     */
    public void fetchNewFriendApplyListFromServerAsync(final Context context,
                                                       final Map<String, String> params, final long requestTime) {
        Log.d(TAG, "yaoTest fetchNewFriendApplyListFromServerAsync " + requestTime);

        if (context == null) {
            Log.w(TAG, "fetchNewFriendApplyListFromServerAsync context == null");
            if (mCallback != null) {
                mCallback.onFetchFailed(-1, "context == null");
            }
            return;
        }

        // A failure here, or in the checks that follow, returns before any request, so
        // KEY_LIST_TIMESTAMP and the database are left untouched.
        if (params == null) {
            Log.w(TAG, "fetchNewFriendApplyListFromServerAsync context == null");
            if (mCallback != null) {
                mCallback.onFetchFailed(-1, "parmas == null");
            }
            return;
        }

        if (!NetworkUtils.isNetworkConnected(CBApp.getAppContext())) {

            ToastUtils.showNetworkUnavailable();

            if (mCallback != null) {
                mCallback.onFetchFailed(-1, "isNetworkConnected false");
            }
            return;
        }

        ApiService apiServer= RetrofitManager.getInstance().getApiService();
        if (apiServer == null) {
            Log.w(TAG, "fetchNewFriendApplyListFromServerAsync apiServer == null");
            if (mCallback != null) {
                mCallback.onFetchFailed(-1, "apiServer == null");
            }
            return;
        }

        // map and doOnNext come before observeOn, so the conversion, the preference write and the
        // database inserts run on the thread that delivers the response, not on the main thread.
        apiServer.getApplyList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<BaseBean<FriendsApplyBean>, List<NewFriendApplyModel>>() {

                    @Override
                    public List<NewFriendApplyModel> apply(BaseBean<FriendsApplyBean> result) throws Exception {

                        // A null response becomes an empty list, which handleResponse then drops
                        // without calling back.
                        if (result == null) {
                            return new ArrayList<>();
                        }

                        FriendsApplyBean friendsApplyBean = result.getData();
                        if (friendsApplyBean != null) {
                            // The timestamp is saved as soon as the body has data and before its
                            // entries are checked, so it is stored even when the entry list is
                            // null or empty; e.g. -5 is saved as 0.
                            long timestamp = friendsApplyBean.getTimestamp();
                            Log.d(TAG, "yaoTest fetchNewFriendApplyListFromServerAsync timestamp == " + timestamp);
                            if (timestamp < 0) {
                                timestamp = 0;
                            }
                            SpUtils.put(context, KEY_LIST_TIMESTAMP, timestamp);

                            List<FriendsApplyBean.DatabodyBean> datas = friendsApplyBean.getDatabody();
                            // A null entry list ends the mapping with an empty list.
                            if (datas == null) {
                                Log.d(TAG, "yaoTest fetchNewFriendApplyListFromServerAsync datas == null");
                                return new ArrayList<>();
                            }

                            Log.d(TAG, "yaoTest fetchNewFriendApplyListFromServerAsync datas.size() == "
                                    + datas.size());
                            // datas is non-null at this point, so emptiness alone decides between
                            // building models and the empty list returned at the end.
                            if (datas != null && !datas.isEmpty()) {
                                List<NewFriendApplyModel> newFriendApplyModels = new ArrayList<>();
                                for (int i = 0; i < datas.size(); i++) {
                                    FriendsApplyBean.DatabodyBean databodyBean = datas.get(i);
                                    // Entries for which the converter returns null are left out;
                                    // e.g. five entries with one null conversion give four models.
                                    NewFriendApplyModel newFriendApplyModel =
                                            FriendApplyConverter.toApplyInfo(databodyBean);
                                    if (newFriendApplyModel != null) {
                                        newFriendApplyModels.add(newFriendApplyModel);
                                    }
                                }

                                return newFriendApplyModels;
                            }
                        }

                        return new ArrayList<>();
                    }
                })
                .doOnNext(new Consumer<List<NewFriendApplyModel>>() {
                    @Override
                    public void accept(List<NewFriendApplyModel> newFriendApplyModels) throws Exception {
                        // Every model is written to the local database before the list is
                        // delivered. An exception from any insert aborts the stream, so the whole
                        // fetch ends in onFetchFailed even though earlier inserts have already
                        // been written.
                        if (newFriendApplyModels != null && !newFriendApplyModels.isEmpty()) {
                            for (NewFriendApplyModel m : newFriendApplyModels) {
                                if (m != null) {
                                    FriendApplyDBUtils.insertOrUpdate(context, m.buildEntity(), false);
                                }
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NewFriendApplyModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<NewFriendApplyModel> newFriendApplyModels) {
                        handleResponse(newFriendApplyModels);
                    }

                    // Errors from the request, the conversion, the timestamp write or the database
                    // inserts all end here with the throwable's message.
                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, e);
                        if (mCallback != null) {
                            mCallback.onFetchFailed(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // A null or empty list is dropped, so the caller receives neither onFetched
                    // nor onFetchFailed when the response yields no models.
                    public void handleResponse(List<NewFriendApplyModel> newFriendApplyModels) {
                        if (newFriendApplyModels == null || newFriendApplyModels.isEmpty()) {
                            return;
                        }

                        Log.d(TAG, "yaoTest onNext " + newFriendApplyModels.size());
                        if (mCallback != null) {
                            mCallback.onFetched(newFriendApplyModels, requestTime);
                        }
                    }
                });
    }

    /**
     * params goes to applyFriend unchanged; unlike agree and reject, no token is added here.
     */
    public void applyFriendFromServerAsync(final Context context, final Map<String, String> params) {
        if (context == null) {
            Log.w(TAG, "applyFriendFromServerAsync context == null");
            if (mCallback != null) {
                mCallback.onApplyFailed(-1, "context == null");
            }
            return;
        }

        if (params == null) {
            Log.w(TAG, "applyFriendFromServerAsync context == null");
            if (mCallback != null) {
                mCallback.onApplyFailed(-1, "params == null");
            }
            return;
        }

        if (!NetworkUtils.isNetworkConnected(CBApp.getAppContext())) {

            ToastUtils.showNetworkUnavailable();

            if (mCallback != null) {
                mCallback.onApplyFailed(-1, "isNetworkConnected false");
            }
            return;
        }

        ApiService apiServer= RetrofitManager.getInstance().getApiService();
        // A missing ApiService is reported here without a log line, unlike in the other methods.
        if (apiServer == null) {

            if (mCallback != null) {
                mCallback.onApplyFailed(-1, "apiServer == null");
            }
            return;
        }

        apiServer.applyFriend(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<String> result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, e);
                        if (mCallback != null) {
                            mCallback.onApplyFailed(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Null and negative codes share one fixed message that leaves out the actual
                    // code, e.g. code -3 reports "applyFriend code < 0"; any other response fires
                    // onApplySent.
                    public void handleResponse(BaseBean<String> result) {
                        if (result == null || result.getCode() < 0) {
                            if (mCallback != null) {
                                mCallback.onApplyFailed(-1, "applyFriend code < 0");
                            }
                            return;
                        }

                        if (mCallback != null) {
                            mCallback.onApplySent();
                        }
                    }
                });
    }
}
