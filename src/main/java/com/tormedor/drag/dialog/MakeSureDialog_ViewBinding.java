/*
 * Binds the dialog_save button to target.dialogSave when constructed and clears it on unbind. A
 * second unbind throws.
 */
package com.tormedor.drag.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class MakeSureDialog_ViewBinding<T extends MakeSureDialog> implements Unbinder {
  protected T target;

  @UiThread
  public MakeSureDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at construction if R.id.dialog_save is missing from source or is not a Button.
    target.dialogSave = Utils.findRequiredViewAsType(source, R.id.dialog_save, "field 'dialogSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target being null marks an earlier unbind. This check is what makes a repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogSave = null;

    this.target = null;
  }
}
