package com.tormedor.main.frame;

/**
 * An implementation of {@link FrameListener} that does nothing.
 */
public class NoOpFrameListener implements FrameListener {
  /**
   * Empty bodies let subclasses override only the callbacks they need.
   */
  @Override
  public void onFrameStart(FrameInfo frameInfo) {
  }

  @Override
  public void onFrameEnd(FrameInfo frameInfo) {
  }

  @Override
  public void onFrameUpdate(FrameInfo frameInfo) {
  }

  @Override
  public void onFrameDone(FrameInfo frameInfo) {
  }
}
