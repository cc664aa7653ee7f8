/*
 * Connects GuideMatchActivity's two layouts to its click methods. The constructor looks up
 * girl_layout and boy_layout in the source view, where both must be present, and gives each one a
 * debouncing listener that calls the matching target method. unbind clears both listeners and view
 * references and drops the target.
 */
package com.tormedor.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class GuideMatchActivity_ViewBinding <T extends GuideMatchActivity> implements Unbinder {
  protected T target;

  private View girlLayoutView;

  private View boyLayoutView;
  @UiThread
  public GuideMatchActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.girl_layout, "method 'onViewGirlClicked'");
    girlLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewGirlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.boy_layout, "method 'onViewBoyClicked'");
    boyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewBoyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws, so unbind must be called only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners keeps the views from calling into a target that is being released.
    girlLayoutView.setOnClickListener(null);
    girlLayoutView = null;

    boyLayoutView.setOnClickListener(null);
    boyLayoutView = null;

    this.target = null;
  }
}
