/*
 * ButterKnife binding for SetMySelfDialog. The constructor looks up each annotated view in the
 * source view and assigns it to the dialog's fields, and unbind sets those fields back to null. A
 * view that cannot be found, or has the wrong type, makes the constructor throw, and that error
 * message uses the field name given.
 */
package com.tormedor.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SetMySelfDialog_ViewBinding<T extends SetMySelfDialog> implements Unbinder {
    protected T target;

    @UiThread
    public SetMySelfDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.myImage = Utils.findRequiredViewAsType(source, R.id.my_image, "field 'myImage'", CircleImageView.class);
        target.myKb = Utils.findRequiredViewAsType(source, R.id.my_kb, "field 'myKb'", ImageView.class);
        target.myVideo = Utils.findRequiredViewAsType(source, R.id.my_video, "field 'myVideo'", ImageView.class);
        target.mySet = Utils.findRequiredViewAsType(source, R.id.my_set, "field 'mySet'", ImageView.class);
        target.rlSetMySelfDialogRoot = Utils.findRequiredViewAsType(source, R.id.rl_set_myself_dialog_root, "field 'rlSetMySelfDialogRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.myImage = null;
        target.myKb = null;
        target.myVideo = null;
        target.mySet = null;
        target.rlSetMySelfDialogRoot = null;

        // Dropping the target also releases this binding's reference to the dialog.
        this.target = null;
    }
}
