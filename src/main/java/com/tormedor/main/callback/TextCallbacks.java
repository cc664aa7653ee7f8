/*
 * Groups two listener interfaces: one binds a TextView and hears show and dismiss, the other gets
 * a SingBean or an empty result.
 */
package com.tormedor.main.callback;

import android.widget.TextView;

import com.tormedor.bean.SingBean;

public class TextCallbacks {

  public interface TextViewListener {
    void onBind(TextView view);
    void onShow();
    void onDismiss();
  }

  public interface SingListener {
    void onSing(SingBean bean);
    void onEmpty();
  }
}
