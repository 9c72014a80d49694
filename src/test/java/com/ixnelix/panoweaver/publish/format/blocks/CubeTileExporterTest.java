package com.ixnelix.panoweaver.publish.format.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CubeTileExporterTest {

    static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, YELLOW = 0xffff00;
    static final int SKY = 0xffffff, GROUND = 0x808080;

    @Test
    void aSphericalImageBecomesSixSquareFacesSampledFromTheirDirections() throws Exception {
        // four bands round the horizon (red centred on the left and right edge), a cap at each pole
        int w = 400, h = 200;
        int[] bands = {RED, GREEN, BLUE, YELLOW};
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, y < h / 8 ? SKY : y >= h - h / 8 ? GROUND : bands[(x + w / 8) / (w / 4) % 4]);
            }
        }
        Image[] faces = CubeTileExporter.splitCubeFaces(image);
        assertEquals(6, faces.length);
        int[] sides = {RED, -1, BLUE, -1, GREEN, YELLOW};
        for (int i = 0; i < 6; i++) {
            BufferedImage face = toBuffered(faces[i]);
            assertEquals(h, face.getWidth());
            assertEquals(h, face.getHeight());
            if (sides[i] != -1) {
                assertColour(sides[i], face, h / 2, h / 2);
            }
        }
        // the pole faces: their cap near the centre, the side faces along their edges
        BufferedImage top = toBuffered(faces[1]);
        BufferedImage bottom = toBuffered(faces[3]);
        assertColour(SKY, top, h / 2 + h / 8, h / 2);
        assertColour(GROUND, bottom, h / 2 + h / 8, h / 2);
        assertColour(RED, top, 5, h / 2);
        assertColour(BLUE, top, h - 5, h / 2);
        assertColour(GREEN, top, h / 2, 5);
        assertColour(YELLOW, top, h / 2, h - 5);
        assertColour(BLUE, bottom, 5, h / 2);
        assertColour(RED, bottom, h - 5, h / 2);
    }

    static void assertColour(int expected, BufferedImage face, int x, int y) {
        int rgb = face.getRGB(x, y);
        for (int shift = 0; shift <= 16; shift += 8) {
            int difference = ((rgb >> shift) & 0xff) - ((expected >> shift) & 0xff);
            assertEquals(0, difference / 40, String.format("%06x at %d,%d", rgb & 0xffffff, x, y));
        }
    }

    static BufferedImage toBuffered(Image image) {
        BufferedImage buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        buffered.getGraphics().drawImage(image, 0, 0, null);
        return buffered;
    }
}
