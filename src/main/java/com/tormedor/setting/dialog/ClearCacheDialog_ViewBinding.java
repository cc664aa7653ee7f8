/*
 * Fills a ClearCacheDialog's two button fields from a view hierarchy and later clears them; unbind
 * may run only once per binding.
 */
package com.tormedor.setting.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class ClearCacheDialog_ViewBinding<T extends ClearCacheDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ClearCacheDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or not a Button, naming the field in the message.
    target.think = Utils.findRequiredViewAsType(source, R.id.think, "field 'think'", Button.class);
    target.dialogConfirm = Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'dialogConfirm'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call lands here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.think = null;
    target.dialogConfirm = null;

    this.target = null;
  }
}
