/*
 * Binds the avatar screen's views and click handlers in the way ButterKnife.bind expects. The
 * constructor looks up four required views by id, stores each in its field on the activity, and
 * routes their clicks to onViewClicked(View). The root view gets a handler that calls the
 * no-argument onViewClicked(). Each view is also kept here so that unbind can detach its listener
 * and clear the activity fields, and unbind may run only once.
 */
package com.tormedor.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class UplodeHeaderActivity_ViewBinding<T extends UplodeHeaderActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    protected T target;

    private View bgImageView;

    private View perImageView;

    private View uploadConfirmView;

    private View upBackView;

    private View sourceView;

    @UiThread
    public UplodeHeaderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id, and the message names the field and method that need
        // it.
        view = Utils.findRequiredView(source, R.id.bg_image, "field 'bgImage' and method 'onViewClicked'");
        // Checks that the found view really is an ImageView before assigning it to the activity
        // field.
        target.bgImage = Utils.castView(view, R.id.bg_image, "field 'bgImage'", ImageView.class);
        bgImageView = view;
        // The debouncing listener drops rapid repeat taps, and all four views share the same
        // handler, so each tap is told apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.per_image, "field 'perImage' and method 'onViewClicked'");
        target.perImage = Utils.castView(view, R.id.per_image, "field 'perImage'", ImageView.class);
        perImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_confirm, "field 'uploadConfirm' and method 'onViewClicked'");
        target.uploadConfirm = Utils.castView(view, R.id.upload_confirm, "field 'uploadConfirm'", Button.class);
        uploadConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.up_back, "field 'upBack' and method 'onViewClicked'");
        target.upBack = Utils.castView(view, R.id.up_back, "field 'upBack'", ImageView.class);
        upBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The root layout itself gets a listener, which comes from the @OnClick annotation with no
        // ids.
        view = source;
        sourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice fails here instead of hitting null views further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bgImage = null;
        target.perImage = null;
        target.uploadConfirm = null;
        target.upBack = null;

        // Listeners are removed because the anonymous ones hold the activity, which would
        // otherwise stay reachable through the views.
        bgImageView.setOnClickListener(null);
        bgImageView = null;
        perImageView.setOnClickListener(null);
        perImageView = null;
        uploadConfirmView.setOnClickListener(null);
        uploadConfirmView = null;
        upBackView.setOnClickListener(null);
        upBackView = null;
        sourceView.setOnClickListener(null);
        sourceView = null;

        // Cleared last, so only a fully completed unbind marks the bindings as gone.
        this.target = null;
    }
}
