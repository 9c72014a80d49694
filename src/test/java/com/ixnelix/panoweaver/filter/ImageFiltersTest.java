package com.ixnelix.panoweaver.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImageFiltersTest {

    @Test
    void sharpeningKeepsEachRowInItsPlace() {
        // red-brown above a black lower half: the edge stays between rows 3 and 4
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 8; x++)
                image.setRGB(x, y, new Color(100, 50, 50).getRGB());
        ImageFilters.blurRows(image, 50, null);
        assertTrue(new Color(image.getRGB(4, 3)).getRed() >= 100);
        assertEquals(Color.BLACK.getRGB(), image.getRGB(4, 4));
    }

    @Test
    void theScaledAdjustRaisesTheBrightnessByTheGamma() {
        // a grey pixel has no saturation, so only the gamma of 2 can raise it
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, new Color(100, 100, 100).getRGB());
        ImageFilters.applyScaledAdjust(image, 1, 0, 1.0, 2.0, null);
        assertEquals(160, new Color(image.getRGB(0, 0)).getRed(), 1);
    }
}
