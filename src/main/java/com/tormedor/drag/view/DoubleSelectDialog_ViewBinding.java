/*
 * Binds the keep_pipei button to target.keepPipei when constructed and clears it on unbind.
 * Unbinding twice throws IllegalStateException.
 */
package com.tormedor.drag.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class DoubleSelectDialog_ViewBinding<T extends DoubleSelectDialog> implements Unbinder {
  protected T target;

  @UiThread
  public DoubleSelectDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if R.id.keep_pipei is missing from source or is not a Button, so a layout change
    // surfaces when the dialog binds.
    target.keepPipei = Utils.findRequiredViewAsType(source, R.id.keep_pipei, "field 'keepPipei'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.keepPipei = null;

    this.target = null;
  }
}
