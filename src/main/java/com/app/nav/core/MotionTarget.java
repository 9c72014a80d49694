package com.app.nav.core;

/**
 * An entity that a motion moves from a start position towards a target.
 */
public interface MotionTarget {
    public void setPosition(double x, double y, double z);

    public void setTarget(double x, double y, double z);
}
