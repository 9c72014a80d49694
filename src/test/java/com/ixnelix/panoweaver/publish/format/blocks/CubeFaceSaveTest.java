package com.ixnelix.panoweaver.publish.format.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CubeFaceSaveTest {

    @Test
    void savedFacesReadBackWithTheirSizeAndColour(@TempDir Path dir) throws Exception {
        BufferedImage source = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = source.createGraphics();
        g.setColor(new Color(0x3366cc));
        g.fillRect(0, 0, 64, 32);
        g.dispose();

        File[] files = CubeTileExporter.saveCubeFaces(source, dir.resolve("face").toString());

        assertEquals(6, files.length);
        for (File file : files) {
            BufferedImage face = ImageIO.read(file);
            assertEquals(32, face.getWidth());
            assertEquals(32, face.getHeight());
            Color colour = new Color(face.getRGB(4, 4));
            assertTrue(Math.abs(colour.getRed() - 0x33) < 8
                    && Math.abs(colour.getGreen() - 0x66) < 8
                    && Math.abs(colour.getBlue() - 0xcc) < 8, colour.toString());
        }
    }
}
