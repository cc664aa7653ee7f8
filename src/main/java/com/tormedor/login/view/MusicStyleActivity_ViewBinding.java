/*
 * Fills MusicStyleActivity's bound fields from the inflated layout and wires the next button to
 * onViewClicked. The constructor looks up each ID in source and fails if a required view is
 * missing or has the wrong type. tv_seek clicks go through a debouncing listener. unbind undoes
 * this by clearing the fields and removing the listener, and it may run only once.
 */
package com.tormedor.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.tormedor.R;
import com.tormedor.widget.MusicStyleView;

public class MusicStyleActivity_ViewBinding<T extends MusicStyleActivity> implements Unbinder {
  protected T target;

  /**
   * This reference is kept so that unbind can remove the click listener after the target field is
   * cleared.
   */
  private View tvSeekView;

  @UiThread
  public MusicStyleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.viewOverlay = Utils.findRequiredViewAsType(source, R.id.view_overlay, "field 'viewOverlay'", MusicStyleView.class);
    target.tag_conta = Utils.findRequiredViewAsType(source, R.id.tag_conta, "field 'tag_conta'", TagContainerLayout.class);
    target.mIvPan = Utils.findRequiredViewAsType(source, R.id.iv_pan, "field 'mIvPan'", ImageView.class);
    target.guideImage = Utils.findRequiredViewAsType(source, R.id.guide_image, "field 'guideImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_seek, "field 'mTvSeek' and method 'onViewClicked'");
    target.mTvSeek = Utils.castView(view, R.id.tv_seek, "field 'mTvSeek'", TextView.class);
    tvSeekView = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still
    // pending, so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvFiveStyle = Utils.findRequiredViewAsType(source, R.id.tv_FiveStyle, "field 'mTvFiveStyle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewOverlay = null;
    target.tag_conta = null;
    target.mIvPan = null;
    target.guideImage = null;
    target.mTvTitle = null;
    target.mTvSeek = null;
    target.mTvFiveStyle = null;

    tvSeekView.setOnClickListener(null);
    tvSeekView = null;

    this.target = null;
  }
}
