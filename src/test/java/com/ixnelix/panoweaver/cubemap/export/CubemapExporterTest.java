package com.ixnelix.panoweaver.cubemap.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.model.ImageSource;

import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CubemapExporterTest {

    static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, YELLOW = 0xffff00;
    static final int SKY = 0xffffff, GROUND = 0x808080;

    @Test
    void aSphericalImageBecomesAStripOfSixCubeFaces() {
        // four bands round the horizon (red centred on the left and right edge), a cap at each pole
        int w = 400, h = 200;
        int[] bands = {RED, GREEN, BLUE, YELLOW};
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, y < h / 8 ? SKY : y >= h - h / 8 ? GROUND : bands[(x + w / 8) / (w / 4) % 4]);
            }
        }
        PanoramaSession.setInstance(new PanoramaSession());
        ImageSource source = new ImageSource();
        source.setImage(image, 2);
        CubemapExporter exporter = new CubemapExporter(source);
        ResultDialogHost dialog = ResultDialogHost.create((Frame) null, true);
        dialog.setListener(exporter);
        dialog.showDialog();

        assertFalse(exporter.isFailed());
        BufferedImage strip = exporter.getOutput().getImage();
        int face = strip.getHeight();
        assertEquals(exporter.computeFaceSize(source), face);
        assertEquals(6 * face, strip.getWidth());
        // the four side faces, each centred on its band; then the top and the bottom cap
        int[] centres = {RED, GREEN, BLUE, YELLOW, SKY, GROUND};
        for (int i = 0; i < 6; i++) {
            assertEquals(centres[i], strip.getRGB(i * face + face / 2 + 5, face / 2) & 0xffffff, "face " + i);
        }
        // the top face meets the side faces along its edges
        assertEquals(GREEN, strip.getRGB(4 * face + face - 3, face / 2) & 0xffffff);
        assertEquals(YELLOW, strip.getRGB(4 * face + 3, face / 2) & 0xffffff);
    }
}
