/*
 * Binds MusicStyleDialog's views: the constructor looks up two required views in source and writes
 * them into the target's fields, and unbind clears those fields and drops the target.
 */
package com.tormedor.drag.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

public class MusicStyleDialog_ViewBinding<T extends MusicStyleDialog> implements Unbinder {
    protected T target;

    @UiThread
    public MusicStyleDialog_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type.
        target.mTvAffirm = Utils.findRequiredViewAsType(source, R.id.tv_affirm, "field 'mTvAffirm'", TextView.class);
        target.mRvItemMusic = Utils.findRequiredViewAsType(source, R.id.rv_itemMusic, "field 'mRvItemMusic'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvAffirm = null;
        target.mRvItemMusic = null;

        this.target = null;
    }
}
