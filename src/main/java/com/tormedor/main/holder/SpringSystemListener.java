/*
 * Callbacks that receive a Rebound spring system, one before integration and one after.
 */
package com.tormedor.main.holder;

import com.facebook.rebound.BaseSpringSystem;

public interface SpringSystemListener {

  void onBeforeIntegrate(BaseSpringSystem baseSpringSystem);

  void onAfterIntegrate(BaseSpringSystem baseSpringSystem);
}
