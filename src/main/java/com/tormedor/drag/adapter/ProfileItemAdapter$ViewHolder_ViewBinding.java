/*
 * Binds a ProfileItemAdapter.ViewHolder's five views from its row by id. The constructor fills the
 * photo, mask, add, result and loading fields, and unbind sets them all back to null and drops the
 * target. Every lookup is required, so a row layout without one of these ids fails when bound, and
 * a second unbind throws because target is already null.
 */
package com.tormedor.drag.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class ProfileItemAdapter$ViewHolder_ViewBinding<T extends ProfileItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.drag_item_imageview, "field 'mPhotoView'", ImageView.class);
    // The mask is a plain View, so no cast is made.
    target.mMaskView = Utils.findRequiredView(source, R.id.drag_item_mask_view, "field 'mMaskView'");
    target.mAddView = Utils.findRequiredViewAsType(source, R.id.add_view, "field 'mAddView'", ImageView.class);
    target.mAddPhotoResult = Utils.findRequiredViewAsType(source, R.id.add_photeo_result, "field 'mAddPhotoResult'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.photeo_loading, "field 'mLoadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoView = null;
    target.mMaskView = null;
    target.mAddView = null;
    target.mAddPhotoResult = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
