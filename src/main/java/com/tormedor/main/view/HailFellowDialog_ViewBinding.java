/*
 * Looks up the dialog's two views in the inflated layout, assigns them to its fields, and clears
 * them again on unbind; ButterKnife.bind(this) in the dialog's onCreate creates it.
 */
package com.tormedor.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class HailFellowDialog_ViewBinding<T extends HailFellowDialog> implements Unbinder {
  protected T target;

  @UiThread
  public HailFellowDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not of the given type, so
    // the layout must contain both views.
    target.cirList = Utils.findRequiredViewAsType(source, R.id.cir_list, "field 'cirList'", ListView.class);
    target.hailLayout = Utils.findRequiredViewAsType(source, R.id.hail_layout, "field 'hailLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cirList = null;
    target.hailLayout = null;

    this.target = null;
  }
}
