/*
 * Tests CubemapExporter on a made-up spherical image with four coloured horizon bands and two
 * polar caps, so each cube face can be known by the colour near its centre. One test runs the
 * exporter through a ResultDialogHost and checks the six-face strip. One runs it directly in mode
 * 50 and expects it to fail. One drives main to turn a file into a strip and then turn the strip
 * back into a spherical image.
 */
package com.ixnelix.panoweaver.cubemap.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.panoweaver.PanoramaSession;
import com.ixnelix.panoweaver.ResultDialogHost;
import com.ixnelix.panoweaver.model.ImageSource;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CubemapExporterTest {

    static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, YELLOW = 0xffff00;
    static final int SKY = 0xffffff, GROUND = 0x808080;

    // four bands round the horizon (red centred on the left and right edge), a cap at each pole
    static final int[] BANDS = {RED, GREEN, BLUE, YELLOW};

    static BufferedImage sphericalImage(int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The top and bottom eighths are the caps, so for 400 by 200 rows 0 to 24 are sky
                // and rows 175 to 199 are ground. The band index adds w/8 = 50 before dividing by
                // w/4 = 100. So x 0 to 49 and 350 to 399 are red, 50 to 149 green, 150 to 249 blue
                // and 250 to 349 yellow.
                image.setRGB(x, y, y < h / 8 ? SKY : y >= h - h / 8 ? GROUND : BANDS[(x + w / 8) / (w / 4) % 4]);
            }
        }
        return image;
    }

    @Test
    void aSphericalImageBecomesAStripOfSixCubeFaces() {
        BufferedImage image = sphericalImage(400, 200);
        PanoramaSession.setInstance(new PanoramaSession());
        ImageSource source = new ImageSource();
        source.setImage(image, 2);
        CubemapExporter exporter = new CubemapExporter(source);
        ResultDialogHost dialog = ResultDialogHost.create((Frame) null, true);
        dialog.setListener(exporter);
        // The checks below rely on showDialog returning only after the exporter has finished.
        dialog.showDialog();

        assertFalse(exporter.isFailed());
        BufferedImage strip = exporter.getOutput().getImage();
        int face = strip.getHeight();
        assertEquals(exporter.computeFaceSize(source), face);
        assertEquals(6 * face, strip.getWidth());
        // the four side faces, each centred on its band; then the top and the bottom cap
        int[] centres = {RED, GREEN, BLUE, YELLOW, SKY, GROUND};
        for (int i = 0; i < 6; i++) {
            // Each sample sits 5 pixels right of a face centre. The mask drops the alpha byte that
            // getRGB returns, so the value can be compared with the 24-bit constants.
            assertEquals(centres[i], strip.getRGB(i * face + face / 2 + 5, face / 2) & 0xffffff, "face " + i);
        }
        // the top face meets the side faces along its edges
        assertEquals(GREEN, strip.getRGB(4 * face + face - 3, face / 2) & 0xffffff);
        assertEquals(YELLOW, strip.getRGB(4 * face + 3, face / 2) & 0xffffff);
    }

    @Test
    void aCubeSessionWithoutSixFacesEndsTheRunAsFailed() {
        PanoramaSession.setInstance(new PanoramaSession());
        PanoramaSession.getInstance().setMode(50);
        ImageSource source = new ImageSource();
        source.setImage(sphericalImage(400, 200), 2);
        CubemapExporter exporter = new CubemapExporter(source);
        ResultDialogHost dialog = ResultDialogHost.create((Frame) null, true);
        dialog.setListener(exporter);
        // run is called on the test thread, so its outcome is known as soon as it returns.
        exporter.run();

        assertTrue(exporter.isFailed());
    }

    @Test
    void theMainTurnsItsFirstFileIntoACubeStripAndItsSecondBackIntoASphericalImage(@TempDir Path dir) throws Exception {
        File sphere = dir.resolve("sphere.png").toFile(), cube = dir.resolve("cube.png").toFile();
        File back = dir.resolve("back.png").toFile();
        ImageIO.write(sphericalImage(400, 200), "png", sphere);
        // cube.png is named twice: as the output of the first conversion and as the input of the
        // second. So the two pairs must be handled in order.
        CubemapExporter.main(new String[] {sphere.getPath(), cube.getPath(), cube.getPath(), back.getPath()});

        BufferedImage strip = ImageIO.read(cube);
        int face = strip.getHeight();
        assertEquals(6 * face, strip.getWidth());
        BufferedImage image = ImageIO.read(back);
        int w = image.getWidth(), h = image.getHeight();
        assertEquals(2 * h, w);
        for (int i = 0; i < 4; i++) {
            // Band i is centred at x = i*w/4, and w/40 moves the sample just right of that centre.
            // For a 400-wide result the samples fall at x 10, 110, 210 and 310.
            assertEquals(BANDS[i], image.getRGB(i * w / 4 + w / 40, h / 2) & 0xffffff, "band " + i);
        }
        assertEquals(SKY, image.getRGB(w / 2, h / 20) & 0xffffff);
        assertEquals(GROUND, image.getRGB(w / 2, h - h / 20) & 0xffffff);
    }
}
