/*
 * Runs local friend-database work on the RxJava io scheduler and hands results back on the Android
 * main thread. deleteFriend and clearFriends complete without emitting a value and only log
 * failures, so they never touch the callback. loadFriends reads every stored entity, turns each
 * one into a FriendBuddyModel and delivers the list, or a failure, through the optional
 * DbCallback.
 */
package com.tormedor.friends.presenter;

import android.content.Context;
import android.util.Log;

import com.tormedor.friends.data.FriendBuddyDBUtils;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.greendao.SongDetailEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友数据处理类，负责数据层的处理
 */
public class FriendsDbPresenter {

    private static final String TAG = "FriendsDBPresenter";
    /**
     * Optional listener, set only through the constructor; every use is null-checked, so an
     * instance built with the no-argument constructor still does its database work but reports
     * nothing.
     */
    private DbCallback callback;

    public FriendsDbPresenter() {

    }

    public FriendsDbPresenter(DbCallback callback) {
        this.callback = callback;
    }


    /**
     * Removes one friend's stored row by userId on a background thread. Only completion is
     * signalled, so onNext never runs, and an exception from the delete reaches onError where it
     * is only logged.
     */
    public void deleteFriend(Context context, String userId) {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                FriendBuddyDBUtils.deleteByUserId(context, userId, false);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Void emitter) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 清空所有好友
     */
    public void clearFriends(Context context) {
        // Deletes every stored friend row on the io thread; apart from a log line on failure, the
        // caller gets no notice of the outcome.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                FriendBuddyDBUtils.deleteAll(context);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Void v) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载好友列表
     */
    public void loadFriends(Context context) {
        Observable.create(new ObservableOnSubscribe<List<FriendBuddyModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FriendBuddyModel>> emitter) throws Exception {
                // A null result from the database is treated like an empty table, so the callback
                // receives an empty list rather than nothing.
                List<SongDetailEntity> dataList = FriendBuddyDBUtils.loadAll(context);
                List<FriendBuddyModel> friendBuddies = new ArrayList<>();
                if (dataList != null) {
                    for (SongDetailEntity entity : dataList) {
                        // Null entries are skipped, so the delivered list can be shorter than the
                        // stored one; three entities with one null among them yield two models.
                        if (entity != null) {
                            FriendBuddyModel model = new FriendBuddyModel();
                            model.bindFromEntity(entity);
                            friendBuddies.add(model);
                        }
                    }
                }
                // Exactly one list is emitted per call, and then the stream completes.
                emitter.onNext(friendBuddies);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FriendBuddyModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<FriendBuddyModel> b) {
                        // Because of observeOn, this runs on the Android main thread, and so does
                        // the callback.
                        if (callback != null) {
                            callback.onFriendsLoaded(b);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, e);
                        if (callback != null) {
                            // Any exception thrown while loading or converting is reported with
                            // code -1 and the exception's message, which can be null.
                            callback.onFailure(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Receives the result of loadFriends on the main thread; onFailure is its only error path, and
     * this class always passes -1 to it.
     */
    public interface DbCallback {
        void onFriendsLoaded(List<FriendBuddyModel> list);

        void onFailure(int errorCode, String message);
    }
}
