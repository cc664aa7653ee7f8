/*
 * Butter Knife binding for MyVideoActivity. The constructor assigns two TextViews and a
 * RecordLrcView to the activity's fields and wires two clickable views: prop_view calls
 * onPropViewClick and face_unity calls onFilterBeautyViewClick. unbind clears all of them and may
 * run only once.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.guesssong.ui.view.RecordLrcView;

public class MyVideoActivity_ViewBinding<T extends MyVideoActivity>
    implements Unbinder {
  protected T target;

  private View propView;

  private View faceUnityView;

  @UiThread
  public MyVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or of another type, so the activity's layout must
    // contain all five ids used here.
    target.mRecordHintView = Utils.findRequiredViewAsType(source, R.id.record_hint, "field 'mRecordHintView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mLrcView = Utils.findRequiredViewAsType(source, R.id.lrc_view, "field 'mLrcView'", RecordLrcView.class);
    // The local view variable is reused for both clickable views; each is also kept in its own
    // field so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.prop_view, "method 'onPropViewClick'");
    propView = view;
    // Neither handler receives the clicked view; the debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPropViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.face_unity, "method 'onFilterBeautyViewClick'");
    faceUnityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterBeautyViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecordHintView = null;
    target.mTitleView = null;
    target.mLrcView = null;

    // Both listeners are removed before the references are dropped, so neither view keeps a path
    // back to the activity.
    propView.setOnClickListener(null);
    propView = null;
    faceUnityView.setOnClickListener(null);
    faceUnityView = null;

    this.target = null;
  }
}
