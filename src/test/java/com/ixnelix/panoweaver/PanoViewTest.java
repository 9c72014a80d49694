/*
 * Opens the preview window on a synthetic four-band panorama and checks that the view starts
 * facing the blue band and turns to green at yaw π/2. The check samples the centre pixel of the
 * frame drawn by the viewer's render engine. Drawing happens off the test thread, so centreOf
 * polls until two readings agree. ResultImageJobsTest reuses centreOf and the colour constants.
 */
package com.ixnelix.panoweaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.imageview.RenderEngine;
import com.ixnelix.viewer.PanoramaConfig;

import java.awt.EventQueue;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import org.junit.jupiter.api.Test;

class PanoViewTest {

    /**
     * Plain 24-bit RGB values, matching centreOf's result, which masks off alpha.
     */
    static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, YELLOW = 0xffff00;

    @Test
    void thePreviewWindowShowsThePanoramaItIsGivenAndPans() throws Exception {
        // four bands round the horizon, each centred on a quarter turn: blue faces yaw π, green yaw π/2
        int w = 720, h = 360;
        int[] bands = {RED, GREEN, BLUE, YELLOW};
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The band index is (x + 90) / 180 mod 4. For x = 360 that is 450 / 180 = 2, blue.
                // For x from 630 to 719 it is 4, which wraps to red, so red straddles the seam at
                // x = 0.
                image.setRGB(x, y, bands[(x + w / 8) / (w / 4) % 4]);
            }
        }
        PreviewDialog dialog = new PreviewDialog();
        dialog.setSize(400, 300);
        EventQueue.invokeLater(() -> dialog.setVisible(true));
        // setVisible runs later on the event thread, so this polls for up to 5 s (50 × 100 ms)
        // until the window is showing.
        for (int i = 0; i < 50 && !dialog.isShowing(); i++) {
            Thread.sleep(100);
        }
        try {
            PanoramaConfig params = new PanoramaConfig();
            // The image's width and height go in as startIndex and endIndex, and its pixels as one
            // row-major array with scan length w.
            params.startIndex = w;
            params.endIndex = h;
            dialog.setPanoramaData(params, image.getRGB(0, 0, w, h, null, 0, w));
            assertEquals(BLUE, centreOf(dialog.viewer));

            dialog.viewer.setViewValues(Math.PI / 2, 0, params.maxFov);
            assertEquals(GREEN, centreOf(dialog.viewer));
        } finally {
            // Disposing on the event thread, with invokeAndWait, finishes the close before the
            // test returns.
            EventQueue.invokeAndWait(dialog::dispose);
        }
    }

    // the centre of the frame the viewer's engine has drawn, once it stays the same for a while
    static int centreOf(PanoView viewer) throws Exception {
        int last = -1;
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            // Re-read on every pass, since the engine or its image can still be null while the
            // window is first drawing.
            RenderEngine engine = PanoView.getRenderTarget(viewer);
            Image frame = engine == null ? null : engine.getImage();
            if (frame == null) {
                continue;
            }
            int[] pixel = new int[1];
            // The pixel is taken at half the viewer's size, so the frame is taken to be the size
            // of the viewer.
            PixelGrabber grabber = new PixelGrabber(frame, viewer.getWidth() / 2, viewer.getHeight() / 2, 1, 1, pixel, 0, 1);
            assertTrue(grabber.grabPixels(1000));
            int centre = pixel[0] & 0xffffff;
            // Two equal readings 100 ms apart are required, and 0 (black) is rejected, so a frame
            // that is empty or still changing is not accepted.
            if (centre == last && centre != 0) {
                return centre;
            }
            last = centre;
        }
        // After 40 tries (4 s) the last reading is returned: -1 if no frame ever appeared,
        // possibly black or still changing otherwise.
        return last;
    }
}
