/*
 * Loads every stored thread by calling ChatThreadDbUtils.loadAll on the io scheduler. The list
 * goes to the callback on the main thread, and errors go to the failure method. Deletion is
 * delegated to ChatThreadManager and reports nothing back. A null callback simply drops the
 * results.
 */
package com.tormedor.chatthread.presenter;

import android.content.Context;

import com.tormedor.chatthread.data.ChatThreadManager;
import com.tormedor.chatthread.db.ChatThreadDbUtils;
import com.tormedor.greendao.ChatThread;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Stored chat threads as greendao entities: loads them on the io scheduler and hands them to the
 * callback on the main thread; deleting goes through ChatThreadManager.
 */
public class ChatThreadDBPresenter {
    private Callback mCallback;
    private final ChatThreadManager manager = new ChatThreadManager();

    public interface Callback {
        void onLoadAllDatasFromDBSuccess(List<ChatThread> datas);

        void onLoadAllDatasFromDBFailed(int errCode, String errMsg);
    }

    public ChatThreadDBPresenter(Callback callback) {
        mCallback = callback;
    }

    public void loadAllDatasFromDBAsync(final Context context) {
        // Creating the observable defers the database read until subscribe. subscribeOn then moves
        // the read off the calling thread.
        Observable.create(new ObservableOnSubscribe<List<ChatThread>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatThread>> e) throws Exception {
                // Emits the whole list once, then completes.
                e.onNext(ChatThreadDbUtils.loadAll(context));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChatThread>>() {
            @Override
            public void accept(List<ChatThread> datas) {
                if (mCallback != null) mCallback.onLoadAllDatasFromDBSuccess(datas);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                // Any error thrown by the read arrives here with the fixed code -1. The message
                // comes from the Throwable and can be null.
                if (mCallback != null) mCallback.onLoadAllDatasFromDBFailed(-1, t.getMessage());
            }
        });
    }

    /**
     * Calls the manager directly on the caller's thread. No callback tells whether the delete
     * succeeded.
     */
    public void deleteChatThreadFromDBAsync(Context context, String userId) {
        manager.clearByAccount(context, userId);
    }
}
