/*
 * Small overlay that shows an enlarged patch of a ScrollableImagePanel's image around a given spot
 * and moves to follow that spot. A property change carrying a Point, or a direct placeNear call,
 * converts the point to image coordinates through the source, stores them as the patch centre, and
 * moves the panel beside the point, switching sides near the viewport edge. Painting copies a
 * region zoom times smaller than the panel from the source image, stretches it to fill the panel
 * and draws a border and crosshair over it. setSource has to be called before any placement,
 * because placeNear uses the source at once.
 */
package com.ixnelix.panoweaver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

class MagnifierPanel extends JComponent implements PropertyChangeListener
{
    public MagnifierPanel() {
        super();
        // Default magnification, so each image pixel covers four panel pixels in each direction.
        this.zoom = 4.0f;
    }

    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        // Events with other property names, or whose new value is not a Point, are ignored.
        if (propertyChangeEvent.getPropertyName().equals(unscramble("")) && propertyChangeEvent.getNewValue() instanceof Point) {
            this.placeNear((Point)propertyChangeEvent.getNewValue());
        }
    }

    public void setSource(final ScrollableImagePanel source) {
        this.source = source;
    }

    /**
     * point is in viewport coordinates; viewX and viewY become the image point used as the patch
     * centre in paintComponent.
     */
    public void placeNear(final Point point) {
        final int state = Config.state;
        final Point imagePoint = this.source.toImagePoint(point);
        this.viewX = imagePoint.x;
        this.viewY = imagePoint.y;
        MagnifierPanel magnifierPanel = this;
        if (state == 0) {
            if (magnifierPanel.source == null) {
                return;
            }
            magnifierPanel = this;
        }
        final int width = magnifierPanel.getWidth();
        final int height = this.getHeight();
        // The default position is 8 pixels right of and below the point. If the right edge would
        // pass the viewport width, the panel moves to the left side: point.x 500, width 100 and
        // viewport 550 give 508 + 100 = 608 > 550, so x = 500 - 8 - 100 = 392. The bottom edge is
        // checked the same way against the viewport height and, if needed, the panel moves above
        // the point.
        int x = point.x + 8;
        int y = point.y + 8;
        int edge = x + width;
        int limit = this.source.getViewportWidth();
        if (state == 0) {
            if (edge > limit) {
                x = point.x - 8 - width;
            }
            edge = y + height;
            limit = this.source.getViewportHeight();
        }
        if (state == 0) {
            if (edge > limit) {
                edge = point.y - 8;
                limit = height;
                y = edge - limit;
            }
        }
        else {
            y = edge - limit;
        }
        // The repaint is needed even when the location is unchanged, because the patch centre may
        // have moved.
        this.setLocation(x, y);
        this.repaint();
    }

    /**
     * Takes effect on the next paint; nothing is repainted here.
     */
    public void setZoom(final float zoom) {
        this.zoom = zoom;
    }

    public void paintComponent(final Graphics graphics) {
        final int state = Config.state;
        super.paintComponent(graphics);
        final Graphics2D graphics2D = (Graphics2D)graphics;
        MagnifierPanel magnifierPanel = this;
        if (state == 0) {
            if (magnifierPanel.source != null) {
                final BufferedImage image = this.source.getImage();
                if (state == 0) {
                    if (image != null) {
                        // Half the source region in image pixels: a 120 x 80 panel at zoom 4 gives
                        // 15 and 10, so the 30 x 20 image area around (viewX, viewY) is scaled
                        // onto the panel.
                        final int halfWidth = (int)(this.getWidth() / this.zoom / 2.0f);
                        final int halfHeight = (int)(this.getHeight() / this.zoom / 2.0f);
                        graphics2D.drawImage(image, 0, 0, this.getWidth() - 1, this.getHeight() - 1, this.viewX - halfWidth, this.viewY - halfHeight, this.viewX + halfWidth, this.viewY + halfHeight, this);
                    }
                    // XOR mode keeps the border and crosshair visible over any image colours, and
                    // it stays in effect for the centre lines below.
                    graphics2D.setColor(Color.black);
                    graphics2D.setXORMode(Color.white);
                    graphics2D.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
                }
            }
            else {
                // Without a source only the frame and the crosshair are drawn.
                graphics2D.setColor(Color.black);
                graphics2D.setXORMode(Color.white);
                graphics2D.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            }
            magnifierPanel = this;
        }
        // The full-length centre lines come first. In XOR mode the two 3-pixel ticks then
        // re-toggle pixels the long lines already flipped, so the centre pixel and its four
        // neighbours show the image unchanged and the exact target pixel stays visible.
        final int centerY = magnifierPanel.getHeight() / 2;
        graphics2D.drawLine(1, centerY, this.getWidth() - 1, centerY);
        final int centerX = this.getWidth() / 2;
        graphics2D.drawLine(centerX, 1, centerX, this.getHeight() - 1);
        graphics2D.drawLine(centerX - 1, centerY, centerX + 1, centerY);
        graphics2D.drawLine(centerX, centerY - 1, centerX, centerY + 1);
    }

    /**
     * Image coordinates of the magnified centre, set by placeNear.
     */
    int viewX;
    int viewY;
    ScrollableImagePanel source;
    float zoom;

    // XOR-decodes an embedded string constant with a five-value repeating key.
    private static String unscramble(final String s) {
        // toCharArray returns a new array, so the argument string is not changed; ready alternates
        // between the end check and transforming one character.
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        int index = 0;
        int ready;
        if (length == 1) {
            ready = 0;
        }
        else {
            ready = 1;
        }
        while (true) {
            if (ready != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                ready = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                final char c = target[position];
                int key;
                // Position modulo 5 picks the key, so index 6 uses the second case and the pattern
                // repeats every five characters.
                switch (index % 5) {
                    case 0: {
                        key = 71;
                        break;
                    }
                    case 1: {
                        key = 40;
                        break;
                    }
                    case 2: {
                        key = 87;
                        break;
                    }
                    case 3: {
                        key = 14;
                        break;
                    }
                    default: {
                        key = 76;
                        break;
                    }
                }
                target[position] = (char)(c ^ key);
                ++index;
                if (length != 0) {
                    ready = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
