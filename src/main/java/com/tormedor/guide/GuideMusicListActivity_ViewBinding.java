/*
 * Connects `GuideMusicListActivity`'s two bound view fields to views in the inflated layout, and
 * clears them again when the binding is released.
 */
package com.tormedor.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class GuideMusicListActivity_ViewBinding<T extends GuideMusicListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideMusicListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from `source`, and the message names the field.
    // `listView` is also checked to be a `ListView`.
    target.musicView = Utils.findRequiredView(source, R.id.music_list_layout, "field 'musicView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.boot_page_music_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` throws, because the first one cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.musicView = null;
    target.listView = null;

    this.target = null;
  }
}
