/*
 * Builds a repeating frame timer that reports the milliseconds since the previous tick to
 * FrameTimer's listener. It uses Choreographer on API 16 and above and a Handler below that. Each
 * tick reports the elapsed time, stores the current time and re-posts itself while running is set
 * and a listener exists. start begins the loop and stop clears the flag and removes the pending
 * callback.
 */
package com.tormedor.main.frame;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;

abstract class FrameTimerFactory {

  public static FrameTimer create() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      return ChoreographerTimer.obtain();
    } else {
      return HandlerTimer.create();
    }
  }

  @TargetApi(16)
  private static class ChoreographerTimer extends FrameTimer {

    private final Choreographer.FrameCallback frameCallback;
    private final Choreographer choreographer;
    private boolean running;
    private long lastTime;

    public static ChoreographerTimer obtain() {
      return new ChoreographerTimer(Choreographer.getInstance());
    }

    public ChoreographerTimer(Choreographer choreographer) {
      this.choreographer = choreographer;
      this.frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
          // The timer ticks only while running is true and a listener is set.
          if (running && listener != null) {
            // Elapsed time comes from uptimeMillis, not from frameTimeNanos. For example, starting
            // at 1000 ms and ticking at 1016 ms reports 16.
            long now = SystemClock.uptimeMillis();
            listener.onFrame(now - lastTime);
            lastTime = now;
            ChoreographerTimer.this.choreographer.postFrameCallback(frameCallback);
          }
        }
      };
    }

    @Override
    public void start() {
      if (!running) {
        running = true;
        lastTime = SystemClock.uptimeMillis();
        // Removing before posting leaves at most one callback pending, so the loop cannot run
        // twice per frame.
        choreographer.removeFrameCallback(frameCallback);
        choreographer.postFrameCallback(frameCallback);
      }
    }

    @Override
    public void stop() {
      running = false;
      choreographer.removeFrameCallback(frameCallback);
    }
  }

  private static class HandlerTimer extends FrameTimer {
    private final Handler handler;
    private final Runnable tick;
    private boolean running;
    private long lastTime;

    public static FrameTimer create() {
      // new Handler() binds to the calling thread's Looper, so create must run on a thread that
      // has one.
      return new HandlerTimer(new Handler());
    }

    public HandlerTimer(Handler handler) {
      this.handler = handler;

      this.tick = new Runnable() {
        @Override
        public void run() {
          if (running && listener != null) {
            long now = SystemClock.uptimeMillis();
            listener.onFrame(now - lastTime);
            lastTime = now;
            // Posting without delay ticks as fast as the message queue allows rather than once per
            // display frame.
            HandlerTimer.this.handler.post(tick);
          }
        }
      };
    }

    @Override
    public void start() {
      if (!running) {
        running = true;
        lastTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.post(tick);
      }
    }

    @Override
    public void stop() {
      running = false;
      handler.removeCallbacks(tick);
    }
  }

}
