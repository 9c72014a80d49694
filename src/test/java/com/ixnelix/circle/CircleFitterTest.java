/*
 * Checks CircleFitter.detect by drawing one bright disc on an otherwise black frame and reading
 * back the centre and radius it finds. Both cases go through fit, which passes one Camera both as
 * the source's view and as the view to fill. The result is therefore read from that same object.
 */
package com.ixnelix.circle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnelix.board.Camera;
import com.ixnelix.board.PanoSource;
import com.ixnelix.board.ViewParams;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CircleFitterTest {

    @Test
    void findsTheImageCircleOfAFisheyePicture() {
        // a bright disc of radius 170 around (230, 190) on a dark frame
        ViewParams view = fit(480, 400, 230, 190, 170);
        // A tolerance of 2 pixels allows for the stepped rim of a rasterised disc.
        assertEquals(230, view.getOrigin().getX(), 2);
        assertEquals(190, view.getOrigin().getY(), 2);
        assertEquals(170, view.getRadius(), 2);
    }

    @Test
    void fitsTheCircleOfASmallPictureWithFewEdgePoints() {
        // few enough edge points that none is dropped as an outlier
        ViewParams view = fit(120, 100, 60, 50, 40);
        assertEquals(60, view.getOrigin().getX(), 2);
        assertEquals(50, view.getOrigin().getY(), 2);
        assertEquals(40, view.getRadius(), 2);
    }

    private static ViewParams fit(int width, int height, int x, int y, int radius) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A light colour on the black default background gives a sharp rim to find edge points on.
        g.setColor(new Color(200, 190, 170));
        // fillOval takes the bounding box, so this draws a disc of the given radius centred at (x,
        // y).
        g.fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
        g.dispose();
        ViewParams view = new Camera(4, 1);
        new CircleFitter().detect(new PanoSource() {
            public ViewParams getViewParams() { return view; }
            public BufferedImage getImage() { return image; }
            public String getLabel() { return ""; }
            public int getCount() { return 1; }
        }, view, 2);
        return view;
    }
}
