package com.app.nav.core;

import java.awt.Image;
import java.util.Vector;

/**
 * A scene node that draws nothing itself: the track draws the frame from its media. It only
 * keeps the nodes added to it.
 */
public class EmptyNode implements SceneNode {
    Vector children = new Vector();

    public boolean canUpdate(Entity entity) {
        return entity instanceof Frame2;
    }

    public void applyUpdate(Entity entity, Sprite sprite) {
    }

    public boolean isVisible(Entity entity) {
        return entity instanceof Frame2;
    }

    public void addChild(SceneNode child) {
        children.addElement(child);
    }

    public void clear() {
        children.removeAllElements();
    }

    public Image getImage() {
        return null;
    }

    public SceneNode getParent() {
        return null;
    }
}
