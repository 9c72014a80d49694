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
        BufferedImage image = new BufferedImage(480, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(200, 190, 170));
        g.fillOval(230 - 170, 190 - 170, 340, 340);
        g.dispose();
        ViewParams view = new Camera(4, 1);
        new CircleFitter().detect(new PanoSource() {
            public ViewParams getViewParams() { return view; }
            public BufferedImage getImage() { return image; }
            public String getLabel() { return ""; }
            public int getCount() { return 1; }
        }, view, 2);
        assertEquals(230, view.getOrigin().getX(), 2);
        assertEquals(190, view.getOrigin().getY(), 2);
        assertEquals(170, view.getRadius(), 2);
    }
}
