/*
 * Projection that forwards image access to a ProjectionRenderer built in its constructor. refresh
 * does nothing, and getTiles and getLayers return null.
 */
package com.ixnelix.projection;

import com.ixnelix.board.ImageLayer;
import com.ixnelix.board.Projection;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.board.Tile;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class StripPanorama extends Projection {
    private ProjectionRenderer delegate = null;

    public StripPanorama(Vector picts, RenderConfig panos, int segCount, String[] urls, boolean hasBg) {
        // segCount is passed as both the second and third renderer arguments, with 0 as the
        // fourth.
        delegate = new ProjectionRenderer(picts, segCount, segCount, 0, panos);
    }

    @Override
    public BufferedImage getImage() {
        return delegate.getImage();
    }

    public void setImage(BufferedImage img) {
        delegate.setImage(img);
    }

    @Override
    public void refresh() {
    }

    @Override
    public Tile[] getTiles() {
        return null;
    }

    @Override
    public ImageLayer[] getLayers() {
        return null;
    }

    /**
     * rebuild maps to the renderer's start, and recalculate below to its refresh.
     */
    public void rebuild() {
        delegate.start();
    }

    public void recalculate() {
        delegate.refresh();
        if (Settings.active)
            return;
    }
}
