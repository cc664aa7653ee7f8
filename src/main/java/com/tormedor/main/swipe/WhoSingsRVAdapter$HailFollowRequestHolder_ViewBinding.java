/*
 * Fills the row holder's view fields by looking up each one by ID in the given row view, and
 * unbind() later sets those fields back to null. unbind() only works once after construction,
 * because it also clears the stored holder, and a second call throws.
 */
package com.tormedor.main.swipe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WhoSingsRVAdapter$HailFollowRequestHolder_ViewBinding<T extends WhoSingsRVAdapter.HailFollowRequestHolder> implements Unbinder {

   protected T target;

   @UiThread
   public WhoSingsRVAdapter$HailFollowRequestHolder_ViewBinding(T target, View source) {
      this.target = target;
      // findRequiredViewAsType fails if the ID is absent from the source view or the view has a
      // different type, and the quoted field name appears in that error.
      target.mCivIcon = Utils.findRequiredViewAsType(source, R.id.civ_icon, "field \'mCivIcon\'", CircleImageView.class);
      target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'mTvTitle\'", TextView.class);
      target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field \'mIvSex\'", ImageView.class);
      target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field \'mTvAge\'", TextView.class);
      target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field \'mTvStatus\'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // target is set to null at the end of the first unbind, so a repeated call reaches this
      // throw instead of nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mCivIcon = null;
      target.mTvTitle = null;
      target.mIvSex = null;
      target.mTvAge = null;
      target.mTvStatus = null;
      this.target = null;
   }
}
