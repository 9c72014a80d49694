package com.ixnelix.projection;

import com.ixnelix.rotation.StripEngine;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class StripPanorama extends Panorama {
    private StripEngine delegate = null;

    public StripPanorama(Vector picts, Cursor2 panos, int segCount, String[] urls, boolean hasBg) {
        delegate = new StripEngine(picts, panos, segCount, urls, hasBg);
    }

    @Override
    public BufferedImage getImage() {
        return delegate.getImage();
    }

    @Override
    public void setImage(BufferedImage img) {
        delegate.setImage(img);
    }

    @Override
    public void refresh() {
    }

    @Override
    public Drawable[] getSegments() {
        return null;
    }

    @Override
    public ImageFrame[] getFrames() {
        return null;
    }

    public void rebuild() {
        delegate.rebuild();
    }

    public void recalculate() {
        delegate.recalculate();
        if (Settings.active)
            return;
    }
}
