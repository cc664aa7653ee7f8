/*
 * Binds SettingActivity's sixteen view fields to the inflated layout and routes clicks from eight
 * of them to target.onViewClicked. The constructor finds each required view by id in source and
 * casts it. The eight clickable views are also stored in private fields and given debounced
 * listeners; the other eight are only assigned. unbind nulls every field, detaches the eight
 * listeners and clears target, and throws if the bindings were already cleared.
 */
package com.tormedor.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.widget.HorizontalItemView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Only the eight clickable views are kept here, because only they have listeners that unbind
   * must detach.
   */
  private View viewToSet;

  private View viewHivCache;

  private View viewFeedBack;

  private View viewGrade;

  private View viewTvExit;

  private View viewAppVision;

  private View viewAboutAs;

  private View viewLoveSing;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the cast; views bound this way get no
    // listener and no private field.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'mTvExit' and method 'onViewClicked'");
    target.mTvExit = Utils.castView(view, R.id.tv_exit, "field 'mTvExit'", TextView.class);
    viewTvExit = view;
    // The debounced listener ignores a second click that arrives before it re-enables itself, so a
    // double tap on exit calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view shares this handler, so onViewClicked has to tell them apart from
        // v, such as by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hiv_cache, "field 'mHivCache' and method 'onViewClicked'");
    target.mHivCache = Utils.castView(view, R.id.hiv_cache, "field 'mHivCache'", HorizontalItemView.class);
    viewHivCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The field name and the layout id differ here: toSet is bound to R.id.setting_isme_show.
    view = Utils.findRequiredView(source, R.id.setting_isme_show, "field 'toSet' and method 'onViewClicked'");
    target.toSet = Utils.castView(view, R.id.setting_isme_show, "field 'toSet'", HorizontalItemView.class);
    viewToSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_aboutas, "field 'mAboutAs' and method 'onViewClicked'");
    target.mAboutAs = Utils.castView(view, R.id.view_aboutas, "field 'mAboutAs'", HorizontalItemView.class);
    viewAboutAs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound to R.id.view_Carelesslovetosing; the layout id must match this spelling exactly or the
    // lookup throws.
    view = Utils.findRequiredView(source, R.id.view_Carelesslovetosing, "field 'mLoveSing' and method 'onViewClicked'");
    target.mLoveSing = Utils.castView(view, R.id.view_Carelesslovetosing, "field 'mLoveSing'", HorizontalItemView.class);
    viewLoveSing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.giveme_feedback, "field 'mFeedBack' and method 'onViewClicked'");
    target.mFeedBack = Utils.castView(view, R.id.giveme_feedback, "field 'mFeedBack'", HorizontalItemView.class);
    viewFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.giveme_grade, "field 'mGrade' and method 'onViewClicked'");
    target.mGrade = Utils.castView(view, R.id.giveme_grade, "field 'mGrade'", HorizontalItemView.class);
    viewGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The app_vision field keeps the same name as its layout id, unlike the m-prefixed fields
    // around it.
    view = Utils.findRequiredView(source, R.id.app_vision, "field 'app_vision' and method 'onViewClicked'");
    target.app_vision = Utils.castView(view, R.id.app_vision, "field 'app_vision'", HorizontalItemView.class);
    viewAppVision = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both toggles are bound without click listeners, so any reaction to toggling must be set up
    // by the activity itself.
    target.mSettingIsNotice = Utils.findRequiredViewAsType(source, R.id.setting_isnotice, "field 'mSettingIsNotice'", ToggleButton.class);
    target.mSettingIsWiff = Utils.findRequiredViewAsType(source, R.id.setting_iswiff, "field 'mSettingIsWiff'", ToggleButton.class);
    target.mSettingData = Utils.findRequiredViewAsType(source, R.id.setting_data, "field 'mSettingData'", RelativeLayout.class);
    // The avatar uses CircleImageView from the circleimageview library; castView throws if the
    // layout declares a different type.
    target.mSettingAvatar = Utils.findRequiredViewAsType(source, R.id.setting_avatar, "field 'mSettingAvatar'", CircleImageView.class);
    target.mSettingNickname = Utils.findRequiredViewAsType(source, R.id.setting_nickname, "field 'mSettingNickname'", TextView.class);
    target.mSettingNumber = Utils.findRequiredViewAsType(source, R.id.setting_number, "field 'mSettingNumber'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Repeated unbind throws instead of failing later on the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All sixteen fields are nulled, including the eight that have no listener.
    target.mIvBack = null;
    target.mTvExit = null;
    target.mHivCache = null;
    target.mTvTitle = null;
    target.toSet = null;
    target.mAboutAs = null;
    target.mLoveSing = null;
    target.mFeedBack = null;
    target.mGrade = null;
    target.app_vision = null;
    target.mSettingIsNotice = null;
    target.mSettingIsWiff = null;
    target.mSettingData = null;
    target.mSettingAvatar = null;
    target.mSettingNickname = null;
    target.mSettingNumber = null;

    // Each listener is removed before its reference is dropped, releasing the listener's hold on
    // target.
    viewTvExit.setOnClickListener(null);
    viewTvExit = null;
    viewHivCache.setOnClickListener(null);
    viewHivCache = null;
    viewToSet.setOnClickListener(null);
    viewToSet = null;
    viewAboutAs.setOnClickListener(null);
    viewAboutAs = null;
    viewLoveSing.setOnClickListener(null);
    viewLoveSing = null;
    viewFeedBack.setOnClickListener(null);
    viewFeedBack = null;
    viewGrade.setOnClickListener(null);
    viewGrade = null;
    viewAppVision.setOnClickListener(null);
    viewAppVision = null;

    // Cleared last, so any later unbind hits the null check at the top.
    this.target = null;
  }
}
