/*
 * Connects GuessSongMainActivity to its inflated layout. The constructor looks up each required
 * view in source and stores it in the activity's fields. Clicks on the three tab text views all go
 * to the activity's single onViewClicked handler, which tells them apart by the clicked view.
 * Those three views are also kept here so unbind can remove their listeners, and unbind then
 * clears every reference.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class GuessSongMainActivity_ViewBinding<T extends GuessSongMainActivity> implements Unbinder {
    protected T target;

    /**
     * These are held only so unbind can remove the click listeners set in the constructor; the
     * activity's matching fields are nulled separately.
     */
    private View guessView;
    private View findView;
    private View gameView;

    @UiThread
    public GuessSongMainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // ViewPager, and the message names the field given here.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_guess, "field 'mGuessTextView' and method 'onViewClicked'");
        target.mGuessTextView = Utils.castView(view, R.id.tv_guess, "field 'mGuessTextView'", TextView.class);
        guessView = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks on any debounced view
        // until the current click's frame has passed, so a quick double tap across tabs reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_find, "field 'mFindTextView' and method 'onViewClicked'");
        target.mFindTextView = Utils.castView(view, R.id.tv_find, "field 'mFindTextView'", TextView.class);
        findView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_game, "field 'mGameTextView' and method 'onViewClicked'");
        target.mGameTextView = Utils.castView(view, R.id.tv_game, "field 'mGameTextView'", TextView.class);
        gameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSpliteLineView = Utils.findRequiredView(source, R.id.splite_line_one, "field 'mSpliteLineView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call fails here rather than on the
        // already-cleared listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.mGuessTextView = null;
        target.mFindTextView = null;
        target.mGameTextView = null;
        target.mSpliteLineView = null;

        // Removing the listeners means the views no longer reach the anonymous listeners, which
        // capture target.
        guessView.setOnClickListener(null);
        guessView = null;
        findView.setOnClickListener(null);
        findView = null;
        gameView.setOnClickListener(null);
        gameView = null;

        this.target = null;
    }
}
