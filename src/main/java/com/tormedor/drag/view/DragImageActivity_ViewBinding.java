/*
 * Binds four views of the activity and routes clicks on back to onViewClicked. unbind nulls the
 * fields and removes that click listener, and it throws if called a second time.
 */
package com.tormedor.drag.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class DragImageActivity_ViewBinding<T extends DragImageActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public DragImageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View so the same reference can serve as the field, the click
    // target and backView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable post runs on
    // the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mPhotoRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_photo_view, "field 'mPhotoRecyclerView'", RecyclerView.class);
    target.ivReport = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'ivReport'", ImageView.class);
    target.mProfileView = Utils.findRequiredViewAsType(source, R.id.edit_profile_view, "field 'mProfileView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.mPhotoRecyclerView = null;
    target.ivReport = null;
    target.mProfileView = null;

    // Removing the listener drops the anonymous class's hold on target. This is why backView is
    // kept after binding.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
