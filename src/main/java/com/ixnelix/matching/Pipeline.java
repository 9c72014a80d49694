/*
 * Abstract base for steps run through execute, holding an items vector that starts empty and that
 * getItems exposes.
 */
package com.ixnelix.matching;

import java.util.Vector;

public abstract class Pipeline {
    protected Vector items;

    public Pipeline() {
        items = new Vector();
    }

    public abstract void execute();

    public Vector getItems() { return items; }
}
