/*
 * Fills ReportEnsureDialog's annotated view fields by looking up each id in the source view and
 * checking its type, and clears those fields again on unbind. The constructor is marked @UiThread
 * because it touches views. unbind works once: it nulls target, so a second call throws
 * IllegalStateException.
 */
package com.tormedor.drag.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class ReportEnsureDialog_ViewBinding<T extends ReportEnsureDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ReportEnsureDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong type. The quoted field
    // name is used in that error message.
    target.mCb1 = Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'mCb1'", RadioButton.class);
    target.mCb2 = Utils.findRequiredViewAsType(source, R.id.cb_2, "field 'mCb2'", RadioButton.class);
    target.mCb3 = Utils.findRequiredViewAsType(source, R.id.cb_3, "field 'mCb3'", RadioButton.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvEnsureReport = Utils.findRequiredViewAsType(source, R.id.tv_ensureReport, "field 'mTvEnsureReport'", TextView.class);
    target.reportGroup = Utils.findRequiredViewAsType(source, R.id.report_group, "field 'reportGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCb1 = null;
    target.mCb2 = null;
    target.mCb3 = null;
    target.mTvCancel = null;
    target.mTvEnsureReport = null;
    target.reportGroup = null;

    // Dropping the reference lets the dialog be collected and marks the binding as cleared.
    this.target = null;
  }
}
