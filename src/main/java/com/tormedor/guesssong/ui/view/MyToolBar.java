/*
 * Toolbar that inflates its own layout with back, share and setting icons and a title, and
 * forwards icon clicks to a ToolBarListener.
 */
package com.tormedor.guesssong.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;

public class MyToolBar extends Toolbar implements View.OnClickListener {
 private ToolBarListener listener;
 private TextView titleView;
 private ImageView settingView;
 public void setOnToolBarEventListener(ToolBarListener listener){
   this.listener = listener;
 }
 public MyToolBar(Context context) {
  super(context);
  initView(context);
 }
 public MyToolBar(Context context, @Nullable AttributeSet attrs) {
  super(context, attrs);
  initView(context);
 }
 public MyToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
  super(context, attrs, defStyleAttr);
  initView(context);
 }
 public void initView(Context context) {
  // Inflated without a root, then added with Toolbar.LayoutParams at full width and centred
  // horizontally.
  View view = inflate(context, R.layout.my_toolbar_layout, null);
  addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
  view.findViewById(R.id.iv_back).setOnClickListener(this);
  view.findViewById(R.id.iv_user_share).setOnClickListener(this);
  settingView = (ImageView) view.findViewById(R.id.iv_user_setting);
  settingView.setOnClickListener(this);
  titleView = (TextView) view.findViewById(R.id.tv_title);
  }
 /**
  * Exposes the title TextView so callers can set the text; getSettingView does the same for the
  * setting icon.
  */
 public TextView getTextTitle(){
  return this.titleView;
 }
 public interface ToolBarListener{
  void onShareClick();
  void onBackClick();
  void onSettingClick();
 }
  public ImageView getSettingView()
  {
      return this.settingView;
  }
 @Override
 public void onClick(View v) {
   // The listener must be set before any icon is clicked, since it is called without a null check;
   // other ids are ignored.
   switch (v.getId()){
    case R.id.iv_user_share:
     listener.onShareClick();
     break;
    case R.id.iv_back:
     listener.onBackClick();
     break;
    case R.id.iv_user_setting:
     listener.onSettingClick();
     break;
   }

 }
}
