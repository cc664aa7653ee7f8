package com.tormedor.guesssong.download;

/**
 * Which waiting download runs first when every thread is busy.
 */
public enum Priority {
    LOW, NORMAL, HIGH
}
