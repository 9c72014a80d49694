/*
 * Timer contract: start and stop, then query start, end, elapsed and total times, or reset.
 */
package com.sun.media.jai.internal;

public interface Timer2 {
    public void start();
    public void stop();

    public long getElapsedTime();
    public long getStartTime();
    public long getEndTime();
    public long getTotalTime();
    public void reset();
}
