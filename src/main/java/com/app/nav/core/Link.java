package com.app.nav.core;

import java.awt.Image;
import java.util.Vector;

/**
 * A link: the hot spots (its drawables) that the frames naming it share, the image they are cut
 * from, the frame it leads to and the sprite it is drawn on.
 */
public class Link extends SceneContainer {
    Vector frameNames = new Vector();
    String destination;
    Sprite sprite;
    Image root;
    boolean active = false;

    // The descriptor's attribute names are hidden; they stand empty here like every emptied
    // literal of the product.
    private static final String[] keys = { "" };

    public void applyAttribute(String key, String value) {
        if (key == null || value == null)
            return;
        if (key.equals(keys[0]))
            setName(value);
    }

    /**
     * Keeps the image that arrives under this link's name; its hot spots are cut from it.
     */
    public void forwardImage(Image image, String key) {
        if (key != null && key.equals(getName()))
            root = image;
        super.forwardImage(image, key);
    }

    public Vector getFrameNames() {
        return frameNames;
    }

    public Image getRoot() {
        return root;
    }

    public Drawable getDrawable() {
        if (children.isEmpty())
            return null;
        return (Drawable) children.elementAt(0);
    }

    public Drawable getSelected() {
        for (int i = 0; i < children.size(); i++) {
            Drawable d = (Drawable) children.elementAt(i);
            if (d.isSelected())
                return d;
        }
        return null;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean hasSelection() {
        return active;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestination() {
        return destination;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }
}
