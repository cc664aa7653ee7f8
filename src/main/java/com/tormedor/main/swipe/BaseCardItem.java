/*
 * Base for a card in a swipe stack: subclasses build its view from a recycled view and parent,
 * while public fields carry per-card swipe, dismiss and rotation settings.
 */
package com.tormedor.main.swipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCardItem {

  protected Context mContext;
  public boolean fastDismissAllowed = true;
  public int swipeDir = 15;
  public int dismissDir = 15;
  int maxRotation = 8;

  public BaseCardItem(Context context) {
    mContext = context;
  }

  public abstract View getView(View convertView, ViewGroup parent);
}
