/*
 * Paints an ImageCanvas in tiled mode through its TiledImagePanel renderer into an image of the
 * picture's size and compares pixels. Frame.addNotify creates the native peers without showing the
 * frame, and all canvas work runs inside invokeAndWait on the event thread.
 */
package com.sun.a.a.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TiledImagePanelTest {

    private Frame frame;

    private ImageCanvas canvas;

    @BeforeEach
    void tiledCanvas() {
        frame = new Frame();
        canvas = new ImageCanvas(ImageCanvas.SCALE_TILED);
        frame.add(canvas);
        frame.addNotify();
    }

    @AfterEach
    void close() {
        frame.dispose();
    }

    // 8 x 4, the top row red and the rest blue
    private static BufferedImage picture() {
        BufferedImage picture = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 8; x++)
                picture.setRGB(x, y, y == 0 ? 0xff0000 : 0x0000ff);
        return picture;
    }

    /**
     * Paints the renderer straight into an 8 x 4 image, the picture's own size, so a
     * pixel-for-pixel match means the tile was taken from the image's top-left corner.
     */
    private BufferedImage shown() {
        BufferedImage shown = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        Graphics g = shown.createGraphics();
        ((TiledImagePanel) canvas.getRenderer()).paint(g);
        g.dispose();
        return shown;
    }

    @Test
    void anImageGivenByItsProducerIsShownAndCanBeCleared() throws Exception {
        // on the event thread, where the canvas's own resize refreshes run
        EventQueue.invokeAndWait(() -> {
            canvas.setProducer(picture().getSource());
            assertEquals(0xff0000, shown().getRGB(0, 0) & 0xffffff);

            // Setting a null producer must clear the image without throwing, or invokeAndWait
            // rethrows and the test fails.
            canvas.setProducer(null);
        });
    }

    @Test
    void everyTileIsTakenFromTheTopOfTheImage() throws Exception {
        EventQueue.invokeAndWait(() -> {
            BufferedImage picture = picture();
            canvas.setImage(picture);
            BufferedImage shown = shown();
            for (int y = 0; y < 4; y++)
                for (int x = 0; x < 8; x++)
                    assertEquals(picture.getRGB(x, y) & 0xffffff, shown.getRGB(x, y) & 0xffffff, x + "," + y);
        });
    }
}
