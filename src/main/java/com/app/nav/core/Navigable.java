package com.app.nav.core;

/**
 * A node with a position and a time that a motion can start from or lead to.
 */
public interface Navigable {
    public double getX();

    public double getY();

    public double getZ();

    public long getElapsed();

    public Entity getNextTarget();

    public Node2 getParent();
}
