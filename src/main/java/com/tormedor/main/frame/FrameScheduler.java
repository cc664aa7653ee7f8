/*
 * Runs a FrameTask once on an upcoming frame, through Choreographer on API 16 and above and
 * through a main-looper Handler below that. One shared instance picks its path once from the SDK
 * level, and post, postDelayed and remove each hand off to that path. Each FrameTask lazily
 * creates and keeps one callback and one Runnable, so remove gets back the same object that post
 * queued.
 */
package com.tormedor.main.frame;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

/**
 * Helper class used to run a task on the next frame on the main thread. Uses {@link Choreographer}
 * if available, otherwise simply posts through a handler.
 */
public class FrameScheduler {
  private static final boolean USE_CHOREOGRAPHER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  private static final long FRAME_DELAY_MS = 17;
  /**
   * Created when the class is first used. Choreographer.getInstance returns the calling thread's
   * Choreographer and needs a Looper on that thread, so that first use must come from a looper
   * thread.
   */
  private final static FrameScheduler INSTANCE = new FrameScheduler();

  public static FrameScheduler getInstance() {
    return INSTANCE;
  }

  private Choreographer choreographer;
  private Handler handler;

  private FrameScheduler() {
    if (USE_CHOREOGRAPHER) {
      choreographer = getChoreographer();
    } else {
      handler = new Handler(Looper.getMainLooper());
    }
  }

  /**
   * Posts a frame to be run
   */
  public void post(FrameTask frameTask) {
    if (USE_CHOREOGRAPHER) {
      postFrame(frameTask.getFrameCallback());
    } else {
      // On the Handler path, post runs the task as soon as the main queue reaches it, with no
      // frame timing.
      handler.postDelayed(frameTask.getRunnable(), 0);
    }
  }

  public void postDelayed(FrameTask frameTask, long delayMillis) {
    if (USE_CHOREOGRAPHER) {
      postFrameDelayed(frameTask.getFrameCallback(), delayMillis);
    } else {
      // The Handler path adds FRAME_DELAY_MS on top of the requested delay.
      handler.postDelayed(frameTask.getRunnable(), FRAME_DELAY_MS + delayMillis);
    }
  }

  public void remove(FrameTask frameTask) {
    if (USE_CHOREOGRAPHER) {
      removeFrame(frameTask.getFrameCallback());
    } else {
      handler.removeCallbacks(frameTask.getRunnable());
    }
  }

  public static abstract class FrameTask {
    private Choreographer.FrameCallback frameCallback;
    private Runnable runnable;

    @TargetApi(16)
    Choreographer.FrameCallback getFrameCallback() {
      // The callback is cached on first use so that later post and remove calls refer to the same
      // object.
      if (frameCallback == null) {
        frameCallback = new Choreographer.FrameCallback() {
          @Override
          public void doFrame(long frameTimeNanos) {
            onFrame(frameTimeNanos);
          }
        };
      }

      return frameCallback;
    }

    Runnable getRunnable() {
      if (runnable == null) {
        runnable = new Runnable() {
          @Override
          public void run() {
            // Choreographer frame times use the System.nanoTime time base, so onFrame gets
            // comparable values on either path.
            onFrame(System.nanoTime());
          }
        };
      }

      return runnable;
    }

    /**
     * Invoked during the frame. Use {@code frameTimeNanos} like {@link
     * System#nanoTime()} to animate.
     */
    public abstract void onFrame(long frameTimeNanos);
  }

  @TargetApi(16) private Choreographer getChoreographer() {
    return Choreographer.getInstance();
  }

  @TargetApi(16) private void postFrame(Choreographer.FrameCallback frameCallback) {
    choreographer.postFrameCallback(frameCallback);
  }

  @TargetApi(16) private void postFrameDelayed(Choreographer.FrameCallback frameCallback,
      long delayMillis) {
    choreographer.postFrameCallbackDelayed(frameCallback, delayMillis);
  }

  @TargetApi(16) private void removeFrame(Choreographer.FrameCallback frameCallback) {
    choreographer.removeFrameCallback(frameCallback);
  }
}
