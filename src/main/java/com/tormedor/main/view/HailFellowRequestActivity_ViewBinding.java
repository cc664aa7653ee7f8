/*
 * Looks up the back button and the hail request list in the given root view and stores them in the
 * activity's fields. unbind nulls those fields and drops the activity, so a second unbind throws.
 */
package com.tormedor.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.widget.EmptyRecycleView;

public class HailFellowRequestActivity_ViewBinding<T extends HailFellowRequestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HailFellowRequestActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRvHailRequest = Utils.findRequiredViewAsType(source, R.id.rv_hail_request, "field 'mRvHailRequest'", EmptyRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mRvHailRequest = null;

    this.target = null;
  }
}
