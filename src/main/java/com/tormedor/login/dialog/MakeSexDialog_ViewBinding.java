/*
 * Fills MakeSexDialog's two Button fields from a view tree when constructed and clears them again
 * on unbind, holding the target reference only between those two calls.
 */
package com.tormedor.login.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class MakeSexDialog_ViewBinding<T extends MakeSexDialog> implements Unbinder {
  protected T target;

  @UiThread
  public MakeSexDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to be present in source as a Button; the string names the field
    // for the error message.
    target.think = Utils.findRequiredViewAsType(source, R.id.think, "field 'think'", Button.class);
    target.dialogConfirm =
        Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'dialogConfirm'", Button
            .class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.think = null;
    target.dialogConfirm = null;

    this.target = null;
  }
}
