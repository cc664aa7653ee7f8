/*
 * Drives a Rebound spring system by hand instead of by a frame clock: after start, each step
 * advances a virtual time by the given delta and runs one loop.
 */
package com.tormedor.main.holder;

import com.facebook.rebound.SpringLooper;

public class SteppingLooper extends SpringLooper {

  private boolean mStarted;
  private long mLastTime;

  public SteppingLooper() {}

  @Override
  public void start() {
    mStarted = true;
    // The virtual clock restarts at zero on every start.
    mLastTime = 0;
  }

  /**
   * Returns true only when started, attached and idle after the loop; two steps of 16 ms loop at
   * times 16 then 32.
   */
  public boolean step(long timeDeltaMs) {
    if (mSpringSystem != null && mStarted) {
      long time = mLastTime + timeDeltaMs;
      mSpringSystem.loop(time);
      mLastTime = time;
      return mSpringSystem.getIsIdle();
    }
    return false;
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
