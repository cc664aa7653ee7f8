/*
 * Connects each of `GuideSlideCardActivity`'s nine bound view fields to its view in the inflated
 * layout, and clears them all when the binding is released. The activity's touch, scroll and
 * guide-mask logic reads these fields, so they must be bound before `initView` runs and must not
 * be used after `unbind`.
 */
package com.tormedor.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.main.swipe.StackCardsView;

public class GuideSlideCardActivity_ViewBinding<T extends GuideSlideCardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideSlideCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from `source`, and the message names the field.
    // Lookups that carry a class also check that the view has that type, so a layout mismatch
    // fails here rather than at first use.
    target.cards = Utils.findRequiredViewAsType(source, R.id.cards, "field 'cards'", StackCardsView.class);
    target.mRlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'mRlData'", RelativeLayout.class);
    target.mGuideMaskUp = Utils.findRequiredView(source, R.id.guide_mask_up, "field 'mGuideMaskUp'");
    target.mGuideMaskDown = Utils.findRequiredView(source, R.id.guide_mask_down, "field 'mGuideMaskDown'");
    target.mGuideMaskAll = Utils.findRequiredView(source, R.id.guide_mask_All, "field 'mGuideMaskAll'");
    target.mGuideUpView = Utils.findRequiredViewAsType(source, R.id.guide_up_view, "field 'mGuideUpView'", ImageView.class);
    target.mGuideDownView = Utils.findRequiredViewAsType(source, R.id.guide_down_view, "field 'mGuideDownView'", ImageView.class);
    target.mLikeView = Utils.findRequiredViewAsType(source, R.id.like_anim_viw, "field 'mLikeView'", ImageView.class);
    target.mBgView = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Allowed once per binding: the first call clears `target`, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cards = null;
    target.mRlData = null;
    target.mGuideMaskUp = null;
    target.mGuideMaskDown = null;
    target.mGuideMaskAll = null;
    target.mGuideUpView = null;
    target.mGuideDownView = null;
    target.mLikeView = null;
    target.mBgView = null;

    // Dropping `target` releases the activity from this binding and marks it as already unbound.
    this.target = null;
  }
}
