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

    @Test
    void theStripOfSixFacesBecomesTheSphericalImageAgain() {
        int w = 400, h = 200;
        int[] bands = {RED, GREEN, BLUE, YELLOW};
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, y < h / 8 ? SKY : y >= h - h / 8 ? GROUND : bands[(x + w / 8) / (w / 4) % 4]);
            }
        }
        PanoramaSession.setInstance(new PanoramaSession());
        ImageSource sphere = new ImageSource();
        sphere.setImage(image, 2);
        ImageSource strip = convert(sphere);
        assertEquals(1, strip.getType());

        ImageSource back = convert(strip);
        assertEquals(2, back.getType());
        BufferedImage result = back.getImage();
        int rh = result.getHeight();
        assertEquals(2 * rh, result.getWidth());
        // the bands round the horizon and the caps at the poles stand where they stood
        for (int i = 0; i < 4; i++) {
            assertEquals(bands[i], result.getRGB(i * rh / 2, rh / 2) & 0xffffff, "band " + i);
        }
        assertEquals(SKY, result.getRGB(rh / 3, 2) & 0xffffff);
        assertEquals(GROUND, result.getRGB(rh / 3, rh - 3) & 0xffffff);
    }

    static ImageSource convert(ImageSource source) {
        CubemapExporter exporter = new CubemapExporter(source);
        ResultDialogHost dialog = ResultDialogHost.create((Frame) null, true);
        dialog.setListener(exporter);
        dialog.showDialog();
        assertFalse(exporter.isFailed());
        return exporter.getOutput();
    }
}
