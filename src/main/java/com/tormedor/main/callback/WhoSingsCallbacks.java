/*
 * Holds a no-argument refresh callback and a callback that delivers a WhoSingsBean.
 */
package com.tormedor.main.callback;

import com.tormedor.bean.WhoSingsBean;

public class WhoSingsCallbacks {

  public interface RefreshListener {

    void onRefresh();
  }

  /**
   * 谁在唱的回调
   */
  public interface WhoSingsListener {
    void onWhoSings(WhoSingsBean bean);
  }

}
