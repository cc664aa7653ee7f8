/*
 * Binds MainActivity's blurred background image and routes clicks on the set_message and to_talk
 * views to its onViewClicked. It keeps those two views so that unbind can detach their listeners
 * and drop every reference it holds.
 */
package com.tormedor.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View setMessageView;

  private View toTalkView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bluredBg = Utils.findRequiredViewAsType(source, R.id.blured_bg, "field 'bluredBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.set_message, "method 'onViewClicked'");
    setMessageView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so after a
    // click, further clicks on either view are dropped until the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_talk, "method 'onViewClicked'");
    toTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bluredBg = null;

    // Listeners are removed before the references are nulled so these views no longer call into
    // the unbound activity.
    setMessageView.setOnClickListener(null);
    setMessageView = null;
    toTalkView.setOnClickListener(null);
    toTalkView = null;

    this.target = null;
  }
}
