/*
 * Popup on BasePopupWindow that shows the prompt_window layout with two tap targets. One opens
 * GuessSongMainActivity and the other only closes the popup, and both dismiss it. No show
 * animation, anima view or click-to-dismiss view is supplied, so each of those hooks returns null.
 */
package com.tormedor.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.tormedor.R;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;

/**
 * 大家都在猜弹窗提示
 */

public class PromptPopup extends razerdp.basepopup.BasePopupWindow implements View.OnClickListener {
  private View goToPromptView;
  private View closeView;
  private Context context;

  /**
   * Views are looked up right after super(), so the layout returned by onCreatePopupView must
   * already be in place. The context is kept so onClick can start the activity.
   */
  public PromptPopup(Context context) {
    super(context);
    goToPromptView = findViewById(R.id.rl_go_to_prompt);
    goToPromptView.setOnClickListener(this);
    closeView = findViewById(R.id.prompt_close);
    closeView.setOnClickListener(this);
    this.context = context;
  }

  @Override protected Animation initShowAnimation() {
    return null;
  }

  @Override public View getClickToDismissView() {
    return null;
  }

  @Override public View onCreatePopupView() {
    return createPopupById(R.layout.prompt_window);
  }

  @Override public View initAnimaView() {
    return null;
  }

  /**
   * Both branches end with dismiss(); the go-to branch calls it only after the activity has been started
   * through the constructor's context.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_go_to_prompt:   //去答题
        Intent guessSongIntent = new Intent(getContext(), GuessSongMainActivity.class);
        context.startActivity(guessSongIntent);
        dismiss();
        break;
      case R.id.prompt_close:  //关闭
        dismiss();
        break;
    }
  }
}
