/*
 * The constructor looks up each view by id in source and stores it on the fragment. unbind clears
 * the same five fields and then the target, so the fragment stops holding the views. Butter
 * Knife's findRequiredView throws when an id is absent, so the layout must contain all five ids.
 */
package com.tormedor.guesssong.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.guesssong.ui.view.LoveView;

/**
 * Binds the three guide overlays, the double-tap heart view and the video list of the feed page.
 */
public class VerticalVideoFragment_ViewBinding<T extends VerticalVideoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VerticalVideoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mGuideFavor = Utils.findRequiredView(source, R.id.guide_favor, "field 'mGuideFavor'");
        target.mGuideIncome = Utils.findRequiredView(source, R.id.guide_income, "field 'mGuideIncome'");
        target.mGuideSlideUp = Utils.findRequiredView(source, R.id.guide_slide_up, "field 'mGuideSlideUp'");
        target.mLoveView = Utils.findRequiredViewAsType(source, R.id.love_view, "field 'mLoveView'", LoveView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGuideFavor = null;
        target.mGuideIncome = null;
        target.mGuideSlideUp = null;
        target.mLoveView = null;
        target.mRecyclerView = null;

        // Clearing target last makes the binding single-use.
        this.target = null;
    }
}
