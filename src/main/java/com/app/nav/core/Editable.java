package com.app.nav.core;

import com.app.nav.io.NamedElement;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A media clip of the tour. It runs as an animation on a sprite; its roadmaps name the frames it
 * belongs to.
 */
public class Editable extends Animation implements NamedElement {
    Vector nodes = new Vector();
    boolean timecodeVisible = false;

    // The descriptor's attribute names are hidden; they stand empty here like every emptied
    // literal of the product.
    private static final String[] keys = { "" };

    public void applyAttribute(String key, String value) {
        if (key == null || value == null)
            return;
        if (key.equals(keys[0]))
            setName(value);
    }

    public void addNode(NamedElement child) {
        nodes.addElement(child);
    }

    public Enumeration getNodes() {
        return nodes.elements();
    }

    public void forwardImage(Image image, String key) {
    }

    public boolean isTimecodeVisible() {
        return timecodeVisible;
    }

    public void setTimecodeVisible(boolean visible) {
        timecodeVisible = visible;
    }
}
