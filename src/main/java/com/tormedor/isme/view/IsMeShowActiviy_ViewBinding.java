/*
 * Binds the back image and the confirm view of an IsMeShowActiviy and routes confirm clicks to its
 * onViewClicked. The constructor fills the target's fields and keeps the confirm view so that
 * unbind can later drop its click listener. unbind nulls everything including target, so a second
 * call throws.
 */
package com.tormedor.isme.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class IsMeShowActiviy_ViewBinding<T extends IsMeShowActiviy> implements Unbinder {
  protected T target;

  private View confirmView;

  @UiThread
  public IsMeShowActiviy_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mIvBack'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.isme_confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = Utils.castView(view, R.id.isme_confirm, "field 'mConfirm'", TextView.class);
    confirmView = view;
    // ButterKnife's debouncing listener ignores repeated taps in quick succession, so one burst
    // gives one save and submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mConfirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
