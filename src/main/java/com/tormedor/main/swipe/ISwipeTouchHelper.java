/*
 * Contract for a touch helper over a card stack that handles touch and intercept events, is told
 * when children change or are appended, and removes the cover.
 */
package com.tormedor.main.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

public interface ISwipeTouchHelper {

  boolean isCoverIdle();

  void setSlipDirection(int direction);

  boolean onTouchEvent(MotionEvent event);

  boolean onInterceptTouchEvent(MotionEvent ev);

  void onChildChanged();

  void onChildAppend();

  void removeCover(int pagerChangeMode, Context mContext, ImageView smartSwipeView);
}
