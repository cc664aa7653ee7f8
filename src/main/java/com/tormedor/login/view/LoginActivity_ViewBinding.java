/*
 * Connects LoginActivity's fields to the views of its layout. Clicks on the three social icons,
 * the next arrow and the second protocol text all go to the activity's single onViewClicked, which
 * has to tell them apart by the view's id. The constructor runs on the UI thread against the
 * already inflated layout. unbind clears every field and listener and may be called only once.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept in their own fields so that unbind can remove their listeners
   * after the target's fields are cleared.
   */
  private View viewIvWechat;

  private View viewIvQq;

  private View viewIvSina;

  private View viewIvNext;

  private View viewTv1_protocol;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing from source. The AsType and castView
    // forms also throw if the view has another class. So a layout change that drops or retypes a
    // view fails here instead of later with a null.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.llOtherLogin = Utils.findRequiredViewAsType(source, R.id.ll_otherLogin, "field 'llOtherLogin'", LinearLayout.class);
    target.llGotoPhone = Utils.findRequiredViewAsType(source, R.id.ll_gotoPhone, "field 'llGotoPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onViewClicked'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    viewIvWechat = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one's reset
    // has run, so a double tap triggers one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onViewClicked'");
    target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    viewIvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onViewClicked'");
    target.ivSina = Utils.castView(view, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    viewIvSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvProtocol gets no listener; only tv1_protocol reacts to taps.
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv1_protocol, "field 'tv1_protocol' and method 'onViewClicked'");
    target.tv1_protocol = Utils.castView(view, R.id.tv1_protocol, "field 'tv1_protocol'", TextView.class);
    viewTv1_protocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mBackView is bound without a listener, so any click handling for it lies with the activity.
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.loginSpin = Utils.findRequiredViewAsType(source, R.id.login_spin, "field 'loginSpin'", SpinKitView.class);
    target.login_text = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'login_text'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of working on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.llOtherLogin = null;
    target.llGotoPhone = null;
    target.ivWechat = null;
    target.ivQq = null;
    target.ivSina = null;
    target.ivNext = null;
    target.tvProtocol = null;
    target.tv1_protocol = null;
    target.mBackView = null;
    target.loginSpin = null;
    target.login_text = null;

    // Listeners are removed through the stored views, which are the only references to them left
    // here, before those references are nulled.
    viewIvWechat.setOnClickListener(null);
    viewIvWechat = null;
    viewIvQq.setOnClickListener(null);
    viewIvQq = null;
    viewIvSina.setOnClickListener(null);
    viewIvSina = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewTv1_protocol.setOnClickListener(null);
    viewTv1_protocol = null;

    // Clearing target last arms the check above for any later call.
    this.target = null;
  }
}
