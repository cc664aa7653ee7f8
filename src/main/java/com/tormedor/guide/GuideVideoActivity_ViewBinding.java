/*
 * Binds the guide screen's two login views to the activity's fields, throwing if either id is
 * missing from the layout. unbind clears both fields and the target, and throws if it is called a
 * second time.
 */
package com.tormedor.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class GuideVideoActivity_ViewBinding<T extends GuideVideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and the message names the field that could not
    // be bound.
    target.mLoginView = Utils.findRequiredView(source, R.id.login_view, "field 'mLoginView'");
    target.mLinkTip = Utils.findRequiredView(source, R.id.login_lin, "field 'mLinkTip'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoginView = null;
    target.mLinkTip = null;

    this.target = null;
  }
}
