/*
 * Fills the who-sings activity's view fields from the given root view: the back button, title,
 * list, image, and the empty-state text and layout. unbind clears them again.
 */
package com.tormedor.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.widget.EmptyRecycleView;

public class WhoSingsActivity_ViewBinding<T extends WhoSingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WhoSingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the layout or has another view type. A layout
    // changed without the activity being updated therefore fails at bind time, not later.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvWhoSings = Utils.findRequiredViewAsType(source, R.id.rv_who_sings, "field 'mRvWhoSings'", EmptyRecycleView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mEmptyData = Utils.findRequiredViewAsType(source, R.id.empty_data, "field 'mEmptyData'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is set to null last, so unbind works once; a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRvWhoSings = null;
    target.mImageView = null;
    target.mEmptyData = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
