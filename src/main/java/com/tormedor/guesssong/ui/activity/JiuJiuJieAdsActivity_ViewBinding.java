/*
 * Butter Knife binding for JiuJiuJieAdsActivity. The constructor assigns the WebView and progress
 * bar fields from source and routes back_img clicks to onBackClicked. unbind clears them and may
 * run only once.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class JiuJiuJieAdsActivity_ViewBinding<T extends JiuJiuJieAdsActivity>
    implements Unbinder {
  protected T target;

  private View backImgView;

  @UiThread
  public JiuJiuJieAdsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if either id is missing from the layout or has a different view type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackClicked'");
    backImgView = view;
    // Debounced so a rapid double tap does not trigger back navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgressBar = null;

    // The listener is detached before the reference is dropped, so the view no longer points back
    // into the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;

    this.target = null;
  }
}
