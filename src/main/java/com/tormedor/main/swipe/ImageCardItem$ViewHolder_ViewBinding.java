/*
 * ButterKnife binding for ImageCardItem.ViewHolder. The constructor looks up rollpager and
 * parent_layout in the source view and fails if either is missing or of another type. unbind
 * clears both fields, and a second unbind throws because target is already null.
 */
package com.tormedor.main.swipe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;
import com.tormedor.R;

public class ImageCardItem$ViewHolder_ViewBinding<T extends ImageCardItem.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread public ImageCardItem$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rollpager = Utils.findRequiredViewAsType(source, R.id.rollpager, "field 'rollpager'", RollPagerView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", CardView.class);
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rollpager = null;
    target.parentLayout = null;

    this.target = null;
  }
}
