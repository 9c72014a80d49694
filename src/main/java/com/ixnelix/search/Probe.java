package com.ixnelix.search;

/** A state that {@link ProbeSearch} can step, measure, capture and restore. */
public interface Probe {
    public void step();
    public double measure();
    public Object snapshot();
    public void restore(Object state);
}
