/*
 * Connects PhoneLoginActivity's fields to its layout. Only the back arrow, the find-password text
 * and the next arrow get debounced click listeners, all routed to onViewClicked. The title, the
 * no-send text, the code field, the resend row, the spinner and the login layout are looked up
 * only. unbind clears them once and throws if called again.
 */
package com.tormedor.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tormedor.R;

public class PhoneLoginActivity_ViewBinding<T extends PhoneLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the back arrow's listener.
   */
  private View viewIvBack;

  private View viewMFindPassword;

  private View viewIvNext;

  @UiThread
  public PhoneLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong class makes these lookups throw during construction.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mTitle comes from the view with id phoneRegistration, so a layout change must keep that id
    // even though the field name differs.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.phoneRegistration, "field 'mTitle'", TextView.class);
    target.tvNoSend = Utils.findRequiredViewAsType(source, R.id.tv_noSend, "field 'tvNoSend'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.llResend = Utils.findRequiredViewAsType(source, R.id.llResend, "field 'llResend'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.find_password, "field 'mFindPassword' and method 'onViewClicked'");
    target.mFindPassword = Utils.castView(view, R.id.find_password, "field 'mFindPassword'", TextView.class);
    viewMFindPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    // Debounced like the others: a quick second tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginSpin = Utils.findRequiredViewAsType(source, R.id.login_spin, "field 'loginSpin'", SpinKitView.class);
    target.mLoginRe = Utils.findRequiredViewAsType(source, R.id.login_re, "field 'mLoginRe'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.mTitle = null;
    target.tvNoSend = null;
    target.etCode = null;
    target.llResend = null;
    target.mFindPassword = null;
    target.ivNext = null;
    target.loginSpin = null;
    target.mLoginRe = null;

    // Each stored view loses its listener and then its reference, leaving no path from this
    // binding back to the layout.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewMFindPassword.setOnClickListener(null);
    viewMFindPassword = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;

    this.target = null;
  }
}
