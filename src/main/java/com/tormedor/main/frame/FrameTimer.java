package com.tormedor.main.frame;

/**
 * A timer that calls its listener once a frame with the milliseconds since the previous call.
 */
public abstract class FrameTimer {

  protected Listener listener;

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public abstract void start();

  public abstract void stop();

  public interface Listener {
    void onFrame(long deltaMs);
  }
}
