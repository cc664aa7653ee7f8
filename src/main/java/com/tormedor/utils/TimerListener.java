package com.tormedor.utils;

/**
 * One tick of CountdownTimer; value counts the ticks from 0.
 */
public interface TimerListener {
    void onTick(Long value);
}
