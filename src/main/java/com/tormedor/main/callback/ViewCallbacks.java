/*
 * Groups listeners for like and dislike actions and for card dismissal, card scrolling and
 * per-user like or dislike sends.
 */
package com.tormedor.main.callback;

import android.view.View;

public class ViewCallbacks {

  public interface ActionListener {
    void onLiked();
    void onDisliked();
  }

  public interface ViewEventListener {
    void onCardDismissed();
    void onCardScrolled(View view, float offset, int position);
    void sendLike(String userId);
    void sendDislike(String userId);
  }

}
