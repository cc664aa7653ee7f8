/*
 * Fills FollowUserListActivity's ivBack and stateLayout from a root view and clears them in
 * unbind. Neither view gets a listener here, and a second unbind throws because target is already
 * null.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.guesssong.ui.view.StateLayout;

public class FollowUserListActivity_ViewBinding<T extends FollowUserListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FollowUserListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is missing or the view has
        // another type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.ivBack = null;
        target.stateLayout = null;

        this.target = null;
    }
}
