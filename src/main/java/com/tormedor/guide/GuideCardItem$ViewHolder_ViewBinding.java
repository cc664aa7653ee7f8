/*
 * Fills GuideCardItem.ViewHolder's pager and parent layout fields from a view at construction and
 * clears them in unbind, which may run only once.
 */
package com.tormedor.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;
import com.tormedor.R;

public class GuideCardItem$ViewHolder_ViewBinding<T extends GuideCardItem.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GuideCardItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has another type, and names the field in
    // the message.
    target.rollpager = Utils.findRequiredViewAsType(source, R.id.rollpager, "field 'rollpager'", RollPagerView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rollpager = null;
    target.parentLayout = null;

    // Dropping target makes a second unbind throw.
    this.target = null;
  }
}
