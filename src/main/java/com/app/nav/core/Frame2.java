package com.app.nav.core;

import com.c.a.image.GraphicsUtil;
import com.c.a.projection.DataSource;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.Enumeration;

/**
 * A frame of the tour: a view with its position, scale and home position, the source its media
 * are loaded from, and the name of the link that holds its hot spots. Its hot spots are the
 * drawables it contains.
 */
public class Frame2 extends SceneContainer {
    String source;
    String sourceName;
    String linkName;
    boolean resolved = false;
    boolean flipped = false;
    double x = 0;
    double y = 0;
    double depth = 0;
    double scale = 1;
    double offset = 0;
    double homeX = 0;
    double homeY = 0;
    double homeZ = 0;
    PixelBuffer media;

    // The descriptor's attribute names are hidden; they stand empty here like every emptied
    // literal of the product, so an attribute under an empty name sets each of these fields.
    private static final String[] keys = { "", "", "", "", "", "", "", "", "", "", "", "" };

    public void applyAttribute(String key, String value) {
        if (key == null || value == null)
            return;
        if (key.equals(keys[0]))
            setName(value);
        if (key.equals(keys[1])) {
            source = value;
            sourceName = value;
        }
        if (key.equals(keys[2]))
            linkName = value;
        if (key.equals(keys[3]))
            x = GraphicsUtil.parseDoubleOrDefault(value, x);
        if (key.equals(keys[4]))
            y = GraphicsUtil.parseDoubleOrDefault(value, y);
        if (key.equals(keys[5]))
            depth = GraphicsUtil.parseDoubleOrDefault(value, depth);
        if (key.equals(keys[6]))
            scale = GraphicsUtil.parseDoubleOrDefault(value, scale);
        if (key.equals(keys[7]))
            offset = GraphicsUtil.parseDoubleOrDefault(value, offset);
        if (key.equals(keys[8]))
            homeX = GraphicsUtil.parseDoubleOrDefault(value, homeX);
        if (key.equals(keys[9]))
            homeY = GraphicsUtil.parseDoubleOrDefault(value, homeY);
        if (key.equals(keys[10]))
            homeZ = GraphicsUtil.parseDoubleOrDefault(value, homeZ);
        if (key.equals(keys[11]))
            flipped = GraphicsUtil.isTrue(value);
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getLinkName() {
        return linkName;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setPosition(double x, double y, double depth) {
        this.x = x;
        this.y = y;
        this.depth = depth;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getDepth() {
        return depth;
    }

    public double getScale() {
        return scale;
    }

    public double getOffset() {
        return offset;
    }

    public double getHomeX() {
        return homeX;
    }

    public double getHomeY() {
        return homeY;
    }

    public double getHomeZ() {
        return homeZ;
    }

    /**
     * Takes an encoded image as the media of this frame and redraws the tracks that show it.
     */
    public void setImageData(byte[] data) {
        Image image = Toolkit.getDefaultToolkit().createImage(data);
        GraphicsUtil.waitForImage(image);
        media = new PixelBuffer(data, PixelBuffer.TYPE_BYTES, getName());
        media.setWidth(GraphicsUtil.getImageWidth(image));
        media.setHeight(GraphicsUtil.getImageHeight(image));
        for (Enumeration e = elements(); e.hasMoreElements();)
            ((Sprite) e.nextElement()).getLayout().refresh();
    }

    /**
     * Takes an encoded image that is scaled to the size given before with setMediaSize.
     */
    public void setPixelData(byte[] data) {
        int width = media == null ? 0 : media.getWidth();
        int height = media == null ? 0 : media.getHeight();
        media = new PixelBuffer(data, PixelBuffer.TYPE_PIXELS, getName());
        media.setWidth(width);
        media.setHeight(height);
    }

    public void setMediaSize(int width, int height) {
        if (media == null)
            media = new PixelBuffer(null, -1, getName());
        media.setWidth(width);
        media.setHeight(height);
    }

    public DataSource getMedia() {
        return media;
    }
}
