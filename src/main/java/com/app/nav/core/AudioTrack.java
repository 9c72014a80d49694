package com.app.nav.core;

import com.app.nav.io.NamedElement;
import com.app.nav.model.Widget;
import com.c.a.image.GraphicsUtil;
import com.c.a.projection.DataSource;
import com.c.a.projection.ImageRenderer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;

/**
 * A track of the view: it owns a sprite and, when refreshed, renders the frame its sprite shows
 * at the size of the panel that holds it and hands the picture to that panel under its own name.
 */
public class AudioTrack extends Widget {
    Sprite sprite = new Sprite();
    String mode;
    double depth = 0;

    // The descriptor's attribute names are hidden; they stand empty here like every emptied
    // literal of the product.
    private static final String[] keys = { "", "" };

    public AudioTrack() {
        sprite.setLayout(this);
    }

    public void applyAttribute(String key, String value) {
        super.applyAttribute(key, value);
        if (key == null || value == null)
            return;
        if (key.equals(keys[0]))
            mode = value;
        if (key.equals(keys[1]))
            depth = GraphicsUtil.parseDoubleOrDefault(value, depth);
    }

    public Sprite getSprite() {
        return sprite;
    }

    public String getMode() {
        return mode;
    }

    public double getDepth() {
        return depth;
    }

    public void refresh() {
        Entity shown = sprite.getStyle();
        Container parent = getParent();
        if (!(shown instanceof Frame2) || !(parent instanceof NamedElement))
            return;
        DataSource media = ((Frame2) shown).getMedia();
        Dimension size = parent.getSize();
        if (media == null || media.getWidth() <= 0 || size.width <= 0 || size.height <= 0 || !parent.isDisplayable())
            return;
        ImageRenderer renderer = new ImageRenderer();
        renderer.configure(media.getWidth(), media.getHeight(), size.width, size.height, 0, 0, 0, 0, 0, 0, 0, 0,
                Double.MAX_VALUE, media.getHeight() / 2.0, media.getWidth() / 2.0, 0, false);
        renderer.writePixels(media.getPixels(), 0, 0, media.getWidth(), media.getHeight());
        Image image = renderer.paintTo(parent);
        if (image != null)
            ((NamedElement) parent).forwardImage(image, getName());
    }
}
