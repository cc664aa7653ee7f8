/*
 * Binds an ItemDetailActivity's views from a source view: the constructor looks up four views by
 * id, casts them into the target's fields, and sends clicks on the report and start-message views
 * to the target's onViewClicked. unbind undoes this by nulling those fields, removing both click
 * listeners and dropping the target, so it can succeed only once per binding.
 */
package com.tormedor.detail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class ItemDetailActivity_ViewBinding<T extends ItemDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can take the click listener off the report view.
   */
  private View ivReportView;

  private View startChatView;

  @UiThread
  public ItemDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    // A required lookup fails with an error built from this text if the id is missing under
    // source.
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onViewClicked'");
    target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", TextView.class);
    ivReportView = view;
    // The debouncing listener swallows rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mback = Utils.findRequiredViewAsType(source, R.id.back, "field 'mback'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.start_message_btn, "field 'mStartChatBtn' and method 'onViewClicked'");
    target.mStartChatBtn = Utils.castView(view, R.id.start_message_btn, "field 'mStartChatBtn'", ImageView.class);
    startChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.ivReport = null;
    target.mback = null;
    target.mStartChatBtn = null;

    ivReportView.setOnClickListener(null);
    ivReportView = null;
    startChatView.setOnClickListener(null);
    startChatView = null;

    this.target = null;
  }
}
