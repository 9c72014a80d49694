package com.app.nav.core;

import com.app.nav.io.NamedElement;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Names, by the frame it contains, the frame a media clip belongs to.
 */
public class Roadmap implements NamedElement {
    Vector nodes = new Vector();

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
    }

    public Entity getTarget() {
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.elementAt(i) instanceof Frame2)
                return (Entity) nodes.elementAt(i);
        }
        return null;
    }
}
