/*
 * Connects FeedBackActivity's six view fields to the inflated layout and sends their clicks to the
 * activity. The constructor finds each required view by id in source, casts it into the matching
 * field on target, keeps its own reference to it, and attaches a debounced listener that calls
 * target.onViewClicked. unbind reverses this: it nulls the fields, detaches the listeners and
 * drops target. It may be called only once per binding; a second call throws.
 */
package com.tormedor.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  /**
   * A null value marks the bindings as already cleared, which unbind checks before doing anything
   * else.
   */
  protected T target;

  /**
   * These private references let unbind detach listeners after the target's fields have already
   * been set to null.
   */
  private View viewFeeBack;

  private View viewIvReport;

  private View viewRelative;

  private View viewOpinion;

  private View viewLayout;

  private View viewMyComment;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, and includes this description in the message, when the id is not in
    // source, so a layout missing the view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.fee_back, "field 'feeBack' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView; the field keeps the cast type.
    target.feeBack = Utils.castView(view, R.id.fee_back, "field 'feeBack'", ImageView.class);
    viewFeeBack = view;
    // DebouncingOnClickListener ignores a second click that arrives before it has re-enabled
    // itself on the main thread, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method, so onViewClicked has to tell the views apart
        // from v, for example by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onViewClicked'");
    target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
    viewIvReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative, "field 'relative' and method 'onViewClicked'");
    target.relative = Utils.castView(view, R.id.relative, "field 'relative'", RelativeLayout.class);
    viewRelative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.opinion, "field 'opinion' and method 'onViewClicked'");
    target.opinion = Utils.castView(view, R.id.opinion, "field 'opinion'", TextView.class);
    viewOpinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onViewClicked'");
    target.layout = Utils.castView(view, R.id.layout, "field 'layout'", RelativeLayout.class);
    viewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_comment, "field 'myComment' and method 'onViewClicked'");
    target.myComment = Utils.castView(view, R.id.my_comment, "field 'myComment'", TextView.class);
    viewMyComment = view;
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
    // Guards against a repeated unbind, when target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from keeping references to views that no longer belong
    // to it.
    target.feeBack = null;
    target.ivReport = null;
    target.relative = null;
    target.opinion = null;
    target.layout = null;
    target.myComment = null;

    // Removing the listener drops the anonymous class's reference to target; the view reference is
    // then released too.
    viewFeeBack.setOnClickListener(null);
    viewFeeBack = null;
    viewIvReport.setOnClickListener(null);
    viewIvReport = null;
    viewRelative.setOnClickListener(null);
    viewRelative = null;
    viewOpinion.setOnClickListener(null);
    viewOpinion = null;
    viewLayout.setOnClickListener(null);
    viewLayout = null;
    viewMyComment.setOnClickListener(null);
    viewMyComment = null;

    // Cleared last, so the null check above triggers on any later call.
    this.target = null;
  }
}
