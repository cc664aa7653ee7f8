/*
 * Removes a private one-to-one conversation from the RongIM client for a given target id. No
 * subscribeOn is applied, so the removal runs on the thread that calls removeConversation, and
 * only the downstream signals move to the main thread. The empty observer ignores the outcome, and
 * the stored Listener is not called by any method here.
 */
package com.tormedor.chatthread.data;

import android.content.Context;

import com.tormedor.chatthread.model.ChatThread;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationRemover {

  private Listener listener;

  public ConversationRemover(Listener listener) {
    this.listener = listener;
  }

  public void release(Context context) {
  }

  /**
   * targetId is the RongIM id of the other party; the conversation type is always PRIVATE.
   */
  public void removeConversation(final Context context, final String targetId) {
    Observable.create(new ObservableOnSubscribe<Void>() {
      @Override
      public void subscribe(ObservableEmitter<Void> e) throws Exception {
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId);
        e.onNext(null);
        e.onComplete();
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {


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

  public static interface Listener {
    void onConversationsLoaded(List<ChatThread> threads);

    void onConversationsLoadFailed(int code, String message);
  }

}
