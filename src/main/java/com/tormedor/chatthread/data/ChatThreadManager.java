/*
 * Keeps the local chat-thread table in step with the user's contacts and loads the threads for
 * display. Each public method wraps a ChatThreadDbUtils call in an Observable that runs on the io
 * scheduler and is observed on the Android main thread, so callers never block on the database.
 * The clear methods discard their outcome through empty observers. loadThreads prunes rows whose
 * contact is missing from FriendBuddyCache, converts the remaining greenDAO entities into model
 * beans, and reports the result to the Listener given at construction.
 */
package com.tormedor.chatthread.data;

import android.content.Context;

import com.tormedor.chatthread.db.ChatThreadDbUtils;
import com.tormedor.chatthread.model.ChatThread;
import com.tormedor.friends.data.FriendBuddyCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChatThreadManager {

    /**
     * Null when the no-argument constructor was used; every callback site checks for null, so such
     * an instance loads and prunes but reports nothing.
     */
    private Listener listener;

    public ChatThreadManager() {
    }

    public ChatThreadManager(Listener listener) {
        this.listener = listener;
    }

    /**
     * Removes every chat-thread row in the background; the call returns at once and posts no
     * event, since deleteAll takes no notify flag.
     */
    public void clearAll(final Context context) {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                ChatThreadDbUtils.deleteAll(context);
                e.onNext(null);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Void value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Removes the rows whose contact id equals account, passing notify false so no
     * EventChatThreadDelete is posted.
     */
    public void clearByAccount(final Context context, final String account) {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) throws Exception {
                ChatThreadDbUtils.deleteByAccount(context, account, false);
                e.onNext(null);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Void value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Delivers the loaded threads to the listener on the main thread. Pruning happens as a side
     * effect: with three stored rows where one contact is not cached, that row is deleted without
     * an event and a list of two beans is delivered. An empty or null table yields an empty list,
     * not an error.
     */
    public void loadThreads(final Context context) {
        Observable.create(new ObservableOnSubscribe<List<ChatThread>>() {

            @Override
            public void subscribe(ObservableEmitter<List<ChatThread>> e) throws Exception {
                List<com.tormedor.greendao.ChatThread> entityList = ChatThreadDbUtils.loadAll(context);
                List<ChatThread> threadBeans = new ArrayList<>();
                // loadAll can hand back an empty list when the context is null, and this check
                // also tolerates a null list, so both cases fall through to emitting the empty
                // list.
                if (entityList != null && !entityList.isEmpty()) {
                    for (com.tormedor.greendao.ChatThread entity : entityList) {
                        // Null rows are skipped without being deleted.
                        if (entity != null) {
                            String userId = entity.getContactId();

                            // Threads whose contact is no longer cached are dropped from the database
                            FriendBuddyCache.BuddyInfo cacheEntry = FriendBuddyCache.getInstance().getBuddy(userId);
                            if (cacheEntry == null) {
                                ChatThreadDbUtils.deleteEntity(context, entity, false);
                                continue;
                            }

                            ChatThread threadBean = new ChatThread();
                            threadBean.fromGreenDaoBean(entity);
                            threadBeans.add(threadBean);
                        }
                    }
                }
                // The list is emitted only after the loop ends, so any row deletion it causes
                // finishes before the listener sees the result.
                e.onNext(threadBeans);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<List<ChatThread>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Any exception from the database work or the cache lookup lands here and is
                    // reported with the fixed code -1 and the exception's message.
                    @Override
                    public void onError(Throwable e) {
                        if (ChatThreadManager.this.listener != null) {
                            ChatThreadManager.this.listener.onThreadsLoadFailed(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<ChatThread> value) {
                        deliver(value);
                    }

                    private void deliver(List<ChatThread> list) {
                        if (ChatThreadManager.this.listener != null) {
                            ChatThreadManager.this.listener.onThreadsLoaded(list);
                        }
                    }
                }
        );
    }

    /**
     * Callbacks always arrive on the main thread because of observeOn.
     */
    public static interface Listener {
        void onThreadsLoaded(List<ChatThread> list);

        void onThreadsLoadFailed(int code, String message);
    }
}
