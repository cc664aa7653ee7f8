package com.tormedor.main.frame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 同步多个控件的显示值, 使得控件变化起来更有连续性。
 */
public class FrameQueue {
  /**
   * pending holds values not yet shown; consumed holds values already handed out, newest last. Not
   * synchronized, so enqueue and frames must share one thread.
   */
  private final Queue<Double> pending = new LinkedList<>();
  private final Queue<Double> consumed = new LinkedList<>();
  private final List<ValueListener> listeners = new ArrayList<>();
  private final ArrayList<Double> batch = new ArrayList<>();
  private final FrameScheduler scheduler = FrameScheduler.getInstance();
  private final FrameScheduler.FrameTask frameTask = new FrameScheduler.FrameTask() {
    @Override
    public void onFrame(long frameTimeNanos) {
      FrameQueue.this.onFrame(frameTimeNanos);
    }
  };

  /**
   * True while frameTask is posted; keeps at most one frame queued.
   */
  private boolean scheduled;

  /**
   * 添加一个值
   */
  public void enqueue(Double value) {
    pending.add(value);
    scheduleIfNeeded();
  }

  /**
   * 添加多个值
   */
  public void enqueueAll(Collection<Double> values) {
    pending.addAll(values);
    scheduleIfNeeded();
  }

  /**
   * 清空未处理的值
   */
  public void clear() {
    // Only pending is cleared; values already in consumed keep moving down the listeners.
    pending.clear();
  }

  /**
   * 添加监听
   */
  public void addListener(ValueListener l) {
    listeners.add(l);
  }

  /**
   * 移除监听
   */
  public void removeListener(ValueListener l) {
    listeners.remove(l);
  }

  /**
   * 移除所有监听
   */
  public void clearListeners() {
    listeners.clear();
  }

  private void scheduleIfNeeded() {
    if (!scheduled) {
      scheduled = true;
      scheduler.post(frameTask);
    }
  }

  /**
   * Each frame takes one pending value and shifts older ones one listener further. E.g. 3
   * listeners, values A, B: L0 gets A then B; L1 gets A on frame 2, B on 3; L2 gets A on 3, B on
   * 4; then it stops.
   */
  private void onFrame(long nanos) {
    // first, process pending and make sure there are enough consumed values to send to all callbacks
    int dropCount = 0;

    Double next = pending.poll();
    if (next != null) {
      consumed.offer(next);
    } else {
      // no new value: shift the consumed values towards the last listeners
      dropCount = Math.max(listeners.size() - consumed.size(), 0);
    }

    // send consumed values to listeners
    batch.addAll(consumed);

    // iterate over the consumed values backwards so that the most recent ones apply to the
    // first listener.
    for (int i = batch.size() - 1; i > -1; i--) {
      Double v = batch.get(i);
      // Newest value goes to listener dropCount, older ones to higher indices; indices past the
      // list are skipped.
      int listenerIndex = (batch.size() - 1) - i + dropCount;

      if (listeners.size() > listenerIndex) {
        listeners.get(listenerIndex).onValue(v);
      }
    }

    batch.clear();

    // remove consumed values
    while (!consumed.isEmpty() && consumed.size() + dropCount >= listeners.size()) {
      // With no listeners, every value is dropped on the frame it is taken.
      consumed.poll();
    }

    // if there's more to do, schedule again
    if (consumed.isEmpty() && pending.isEmpty()) {
      // Reschedules until both queues are empty; a later enqueue posts again.
      scheduled = false;
    } else {
      scheduler.post(frameTask);
    }
  }

  public interface ValueListener {
    void onValue(Double value);
  }
}
