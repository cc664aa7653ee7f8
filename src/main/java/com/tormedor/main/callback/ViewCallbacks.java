package com.tormedor.main.callback;

import android.view.View;

/**
 * Groups listener interfaces for view actions and view events.
 */
public class ViewCallbacks {

  public interface ActionListener {
    void onBegin();
    void onEnd();
  }

  public interface ViewEventListener {
    void onClick();
    void onScrolled(View view, float offset, int position);
    void onSelected(String selected);
    void onDeselected(String deselected);
  }

}
