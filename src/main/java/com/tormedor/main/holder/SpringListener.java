/*
 * Callback contract for a Rebound spring's lifecycle: activation, each value update, changes of
 * its end state, and coming to rest, each passing the spring.
 */
package com.tormedor.main.holder;

import com.facebook.rebound.Spring;

public interface  SpringListener {

  // 当Spring达到静止时触发
  void onSpringAtRest(Spring spring);

  // 当Spring的平衡位置的值发生改变时触发此方法
  void onSpringEndStateChange(Spring spring);

  // 当Spring的状态发生变化时触发
  void onSpringUpdate(Spring spring);

  // 当Spring激活启动的时候触发
  void onSpringActivate(Spring spring);
}
