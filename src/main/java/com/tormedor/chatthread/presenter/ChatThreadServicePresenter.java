/*
 * Turns RongIM's conversation list into ChatThread objects and delivers them through a Callback,
 * and removes a RongIM conversation by contact id. Each method builds an RxJava Observable. Its
 * body runs on the thread that subscribes, which here is the caller's thread, and only the results
 * move to the Android main thread. The Callback given to the constructor receives every fetch
 * result, while delete reports nothing.
 */
package com.tormedor.chatthread.presenter;

import android.content.Context;

import com.tormedor.greendao.ChatThread;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatThreadServicePresenter {
    /**
     * Both fetch paths call this directly, so it must be non-null by the time a fetch finishes.
     */
    private Callback mCallback;

    public interface Callback {
        void onFetchRecentChatThreadFromServerSuccess(List<ChatThread> chatThreads);
        void onFetchRecentChatThreadFromServerFailed(int rescode, String errmsg);
    }

    public ChatThreadServicePresenter(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Reads the conversations RongIM holds (all private) as ChatThread rows (contact id, the title as
     * nickname) and hands them to the callback on the main thread.
     */
    public void fetchRecentChatThreadFromServerAsync(Context context) {
        Observable.create(new ObservableOnSubscribe<List<ChatThread>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatThread>> emitter) throws Exception {
                List<ChatThread> chatThreads = new ArrayList<>();
                for (Conversation conversation : RongIM.getInstance().getConversationList()) {
                    ChatThread chatThread = new ChatThread();
                    chatThread.setContactId(conversation.getTargetId());
                    chatThread.setLastMsgNickName(conversation.getConversationTitle());
                    // Every row gets time 0, so sorting by last message time leaves all of these
                    // rows tied.
                    chatThread.setLastMsgTime(0L);
                    chatThreads.add(chatThread);
                }
                // The whole list is emitted once and then completed, so an empty conversation list
                // is still reported as a success with an empty list.
                emitter.onNext(chatThreads);
                emitter.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ChatThread>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ChatThread> chatThreads) {
                        mCallback.onFetchRecentChatThreadFromServerSuccess(chatThreads);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown while reading conversations arrives here and is
                        // reported with code -1 and its message, which may be null.
                        mCallback.onFetchRecentChatThreadFromServerFailed(-1, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void deleteRecentChatThreadFromServerAsync(Context context, String userId) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Removal is always requested as a private conversation. The Boolean emitted
                // afterwards is ignored, and neither success nor an exception reaches the
                // Callback.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userId);
                emitter.onNext(Boolean.TRUE);
                emitter.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean chatThreads) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
