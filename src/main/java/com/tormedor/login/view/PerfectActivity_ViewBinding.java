/*
 * Connects PerfectActivity's fields to its layout views. Clicks on the avatar image, the nickname
 * field, the age text, the two radio buttons and the confirm button go to the activity's
 * onViewClicked, which tells them apart by id. mBack and bgImage are only looked up, with no
 * listener. unbind undoes all of it once; a second call throws.
 */
package com.tormedor.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class PerfectActivity_ViewBinding<T extends PerfectActivity> implements Unbinder {
  protected T target;

  /**
   * Holds each clicked view so unbind can detach its listener.
   */
  private View viewPerImage;

  private View viewPerNikename;

  private View viewPerAge;

  private View viewPerBoy;

  private View viewPerGril;

  private View viewConfirm;

  @UiThread
  public PerfectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
    // The lookup throws when per_image is missing from the layout, and castView throws when it is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.per_image, "field 'perImage' and method 'onViewClicked'");
    target.perImage = Utils.castView(view, R.id.per_image, "field 'perImage'", ImageView.class);
    viewPerImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The nickname EditText also gets a click listener, so a tap on it reaches onViewClicked
    // besides focusing the field.
    view = Utils.findRequiredView(source, R.id.per_nikename, "field 'perNikename' and method 'onViewClicked'");
    target.perNikename = Utils.castView(view, R.id.per_nikename, "field 'perNikename'", EditText.class);
    viewPerNikename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_age, "field 'perAge' and method 'onViewClicked'");
    target.perAge = Utils.castView(view, R.id.per_age, "field 'perAge'", TextView.class);
    viewPerAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The radio buttons use plain click listeners, so onViewClicked sees every tap, including one
    // on a button that is already checked.
    view = Utils.findRequiredView(source, R.id.per_boy, "field 'perBoy' and method 'onViewClicked'");
    target.perBoy = Utils.castView(view, R.id.per_boy, "field 'perBoy'", RadioButton.class);
    viewPerBoy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_gril, "field 'perGril' and method 'onViewClicked'");
    target.perGril = Utils.castView(view, R.id.per_gril, "field 'perGril'", RadioButton.class);
    viewPerGril = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    viewConfirm = view;
    // With debouncing, a fast double tap on confirm calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than failing on the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBack = null;
    target.bgImage = null;
    target.perImage = null;
    target.perNikename = null;
    target.perAge = null;
    target.perBoy = null;
    target.perGril = null;
    target.confirm = null;

    // Removing a listener needs the stored view, so it must happen before that field is nulled.
    viewPerImage.setOnClickListener(null);
    viewPerImage = null;
    viewPerNikename.setOnClickListener(null);
    viewPerNikename = null;
    viewPerAge.setOnClickListener(null);
    viewPerAge = null;
    viewPerBoy.setOnClickListener(null);
    viewPerBoy = null;
    viewPerGril.setOnClickListener(null);
    viewPerGril = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
