/*
 * Assigns LyricActivity's three TextView fields from views found by id in a source view, and sets
 * them back to null on unbind. unbind nulls target, so calling it a second time throws instead of
 * running again.
 */
package com.tormedor.sing.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class LyricActivity_ViewBinding<T extends LyricActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LyricActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and checks the view's type. The quoted field name
    // goes into its error message when the view is missing or of another class.
    target.textSongname = Utils.findRequiredViewAsType(source, R.id.text_songname, "field 'textSongname'", TextView.class);
    target.textSinging = Utils.findRequiredViewAsType(source, R.id.text_singing, "field 'textSinging'", TextView.class);
    target.textLyric = Utils.findRequiredViewAsType(source, R.id.text_lyric, "field 'textLyric'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.textSongname = null;
    target.textSinging = null;
    target.textLyric = null;

    this.target = null;
  }
}
