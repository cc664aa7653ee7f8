/*
 * Generated view binding for UserFansListActivity: the constructor finds the back icon and state
 * layout by id in source, failing if either is missing or of the wrong type, and writes them into
 * the activity's fields. unbind clears those fields and the target, and throws if it is called a
 * second time.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.guesssong.ui.view.StateLayout;

public class UserFansListActivity_ViewBinding<T extends UserFansListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserFansListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.stateLayout = null;

    this.target = null;
  }
}
