package com.app.nav.io;

import java.awt.Image;
import java.util.Enumeration;

/**
 * An element of the descriptor tree: it takes the attributes and child elements the document
 * gives it and passes arriving images on to its children.
 */
public interface NamedElement {
    public String getName();

    public void applyAttribute(String key, String value);

    public void addNode(NamedElement child);

    public Enumeration getNodes();

    public void forwardImage(Image image, String key);
}
