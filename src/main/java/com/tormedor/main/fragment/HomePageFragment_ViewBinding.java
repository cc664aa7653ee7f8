/*
 * Looks up the two top-bar tabs and the ViewPager in the fragment's view. The tab views are kept
 * so their listeners can be removed later. unbind clears the fields and listeners once, and a
 * second call throws.
 */
package com.tormedor.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

/**
 * Binds the two top-bar tabs and the pager; both tabs route to onViewClicked (the two ids of
 * its @OnClick).
 */
public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  protected T target;

  private View qiuqiuView;

  private View shuashuaView;

  @UiThread
  public HomePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups throw if an id is missing or the view is not a TextView, so a layout that drops a
    // tab fails at bind time.
    view = Utils.findRequiredView(source, R.id.topbar_qiuqiu, "field 'mTopbarQiuqiu' and method 'onViewClicked'");
    target.mTopbarQiuqiu = Utils.castView(view, R.id.topbar_qiuqiu, "field 'mTopbarQiuqiu'", TextView.class);
    qiuqiuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topbar_shuashua, "field 'mTopbarShuaShua' and method 'onViewClicked'");
    target.mTopbarShuaShua = Utils.castView(view, R.id.topbar_shuashua, "field 'mTopbarShuaShua'", TextView.class);
    shuashuaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pager is only looked up; switching pages on a tab tap is left to onViewClicked.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of calling setOnClickListener on already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopbarQiuqiu = null;
    target.mTopbarShuaShua = null;
    target.mViewPager = null;

    // Listeners are removed through the stored views before those references are dropped.
    qiuqiuView.setOnClickListener(null);
    qiuqiuView = null;
    shuashuaView.setOnClickListener(null);
    shuashuaView = null;

    this.target = null;
  }
}
