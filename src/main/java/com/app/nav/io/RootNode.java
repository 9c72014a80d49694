package com.app.nav.io;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The root of the descriptor tree. It holds the top elements and hands images on to them.
 */
public class RootNode implements NamedElement {
    protected Vector nodes = new Vector();

    public String getName() {
        return null;
    }

    public void applyAttribute(String key, String value) {
    }

    public void addNode(NamedElement child) {
        nodes.addElement(child);
    }

    public Enumeration getNodes() {
        return nodes.elements();
    }

    public void forwardImage(Image image, String key) {
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            ((NamedElement) e.nextElement()).forwardImage(image, key);
        }
    }
}
