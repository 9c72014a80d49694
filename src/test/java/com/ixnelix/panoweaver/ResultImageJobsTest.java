/*
 * Drives the dialogs that act on a stitched result or its source images through their own fields
 * and buttons, then checks the pixels or state they leave. The preview test reuses PanoViewTest's
 * band image and centre sampler. The filter test gives each effect a fresh two-tone picture, so
 * effects never compound. The level test renders a projection from four coloured sources and
 * watches single tiles. The extra-image test loads a PNG through the preview panel. Tests that
 * change GlobalSettings put the old values back in finally blocks.
 */
package com.ixnelix.panoweaver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.board.Camera;
import com.ixnelix.board.Orientation;
import com.ixnelix.board.PanoSource;
import com.ixnelix.board.Projection;
import com.ixnelix.board.Tile;
import com.ixnelix.board.Vec2;
import com.ixnelix.board.ViewParams;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs on the stitched result: the preview window, the filters, the levels of the source images, the extra image. */
class ResultImageJobsTest {

    @Test
    void thePreviewActionShowsTheSessionsResultInThePreviewWindow() throws Exception {
        Config frame = new Config(new String[0]);
        int w = 720, h = 360;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] bands = {PanoViewTest.RED, PanoViewTest.GREEN, PanoViewTest.BLUE, PanoViewTest.YELLOW};
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, bands[(x + w / 8) / (w / 4) % 4]);
            }
        }
        // The band image goes into the preview data of the session singleton, where the preview
        // action is expected to find it.
        PanoramaSession.getInstance().getPreviewData().applyImage(image, 2);
        // invokeLater, not invokeAndWait, keeps the test thread free to search Window.getWindows
        // while the action runs.
        EventQueue.invokeLater(() -> frame.handlePreviewAction(null));
        PreviewDialog dialog = null;
        for (int i = 0; i < 50 && (dialog == null || !dialog.isShowing()); i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof PreviewDialog && window.isShowing()) {
                    dialog = (PreviewDialog) window;
                }
            }
        }
        try {
            assertNotNull(dialog);
            // RenderStartListener's SaveThread hands the result to the viewer once the window is open
            assertEquals(PanoViewTest.BLUE, PanoViewTest.centreOf(dialog.viewer));
        } finally {
            EventQueue.invokeAndWait(dialog::dispose);
            frame.dispose();
        }
    }

    @Test
    void eachFilterChangesTheImageAsItsValuesSay() throws Exception {
        BufferedImage image = picture();
        AdjustmentDialog channels = new AdjustmentDialog(null, image, false);
        channels.firstValueField.setText("");
        channels.onFirstFieldKey(null); // an empty field leaves the slider
        // With all three sliders at 30, each channel of (100, 50, 50) ends up 30 higher: (130, 80,
        // 80) at row 5, above the edge.
        channels.firstSlider.setValue(30);
        channels.secondSlider.setValue(30);
        channels.thirdSlider.setValue(30);
        // Each dialog's OK writes into the image it was given, so the pixels are read straight
        // from that image.
        apply(channels.okButton);
        assertEquals(new Color(130, 80, 80).getRGB(), image.getRGB(5, 5));

        DualValueEffectDialog brightness = new DualValueEffectDialog(null, image = picture(), false);
        brightness.firstSlider.setValue(60);
        apply(brightness.okButton);
        Color brighter = new Color(image.getRGB(5, 5));
        // Only lower bounds are checked, not exact values.
        assertTrue(brighter.getRed() > 100 && brighter.getGreen() > 50, brighter.toString());

        RotationPreviewDialog hue = new RotationPreviewDialog(null, image = picture(), false);
        hue.yawSlider.setValue(120);
        apply(hue.okButton);
        Color turned = new Color(image.getRGB(5, 5));
        // Only requires green to become the largest channel of the red-brown pixel.
        assertTrue(turned.getGreen() > turned.getRed() && turned.getGreen() > turned.getBlue(), turned.toString());

        SingleValueEffectDialog blur = new SingleValueEffectDialog(null, image = picture(), true, false);
        blur.slider.setValue(20);
        apply(blur.okButton);
        // Row 20 is the first black row under the edge. The blur must pull some red into it, but
        // less than the 100 above. Row 5, fifteen rows up, must stay exactly as it was, so the
        // blur set by 20 must reach fewer than 15 rows.
        int edge = new Color(image.getRGB(5, 20)).getRed();
        assertTrue(edge > 0 && edge < 100, "" + edge);
        assertEquals(new Color(100, 50, 50).getRGB(), image.getRGB(5, 5));

        // the sharpen preview keeps each row in its place: the edge stays between rows 19 and 20
        com.ixnelix.panoweaver.imagefx.ImageFilters.sharpenRows(image = picture(), 50, null);
        assertTrue(new Color(image.getRGB(5, 19)).getRed() >= 100);
        assertEquals(Color.BLACK.getRGB(), image.getRGB(5, 20));
    }

    // red-brown above a black lower half
    private static BufferedImage picture() {
        // TYPE_INT_RGB pixels start at 0, so rows 20 to 39 stay black without being drawn.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 40; x++) {
                image.setRGB(x, y, new Color(100, 50, 50).getRGB());
            }
        }
        return image;
    }

    private static void apply(AbstractButton ok) throws Exception {
        // invokeAndWait returns only after the click's action has run on the event thread, so the
        // assertions see the filtered pixels.
        EventQueue.invokeAndWait(ok::doClick);
    }

    @Test
    void aLevelSliderChangesItsOwnTileAndCancelRestoresIt() throws Exception {
        // A new singleton keeps items and results from earlier tests out of this one.
        PanoramaSession.setInstance(PanoramaSession.create());
        PanoramaSession session = PanoramaSession.getInstance();
        session.setMode(PanoramaSession.MODE_20);
        Projection projection = session.getEngineInstance().renderProjection(ring(), 60, 1.0);
        session.getPreviewData().applyProjection(projection, 2);
        Tile[] tiles = projection.getTiles();
        // Snapshots of tiles 0 and 2 let the test tell which tile a slider redrew.
        int[] first = pixels(tiles[0].getImage()), second = pixels(tiles[2].getImage());
        // Both global flags are saved and written back in finally, because the OK click below
        // flips them.
        boolean thumbnails = GlobalSettings.isShowThumbnails(), rotate = GlobalSettings.isAutoRotate();
        try {
            OptionsDialog dialog = new OptionsDialog(null, "");
            int level = tiles[0].getHeight2();
            EventQueue.invokeAndWait(() -> dialog.panels[0].slider.setValue(25));
            assertEquals(25, tiles[0].getHeight2());
            assertEquals(level, tiles[1].getHeight2());
            // Panel 0 drives tile 0 only. Tile 0's pixels change and its level becomes 25, while
            // tile 1's level and tile 2's pixels stay as they were.
            assertFalse(java.util.Arrays.equals(first, pixels(tiles[0].getImage())));
            assertArrayEquals(second, pixels(tiles[2].getImage()));
            EventQueue.invokeAndWait(dialog.cancelButton::doClick);
            // Cancel puts back the level tile 0 had before the slider moved.
            assertEquals(level, tiles[0].getHeight2());

            OptionsDialog again = new OptionsDialog(null, "");
            // OK applies panel 1's level and writes both check boxes to GlobalSettings, which the
            // assertions below read back.
            EventQueue.invokeAndWait(() -> {
                again.panels[1].slider.setValue(30);
                again.firstCheckBox.setSelected(!thumbnails);
                again.secondCheckBox.setSelected(!rotate);
                again.okButton.doClick();
            });
            assertEquals(30, tiles[1].getHeight2());
            assertEquals(!thumbnails, GlobalSettings.isShowThumbnails());
            assertEquals(!rotate, GlobalSettings.isAutoRotate());

            // with the previews off a panel still takes its tile and the tile's size
            GlobalSettings.setShowThumbnails(false);
            OptionsDialog hidden = new OptionsDialog(null, "");
            hidden.panels[1].setPanorama(tiles[2]);
            // panels[1] is given tile 2, so imageWidth must come from the tile passed in, not from
            // the panel's index.
            assertEquals(tiles[2].getImage().getWidth(), hidden.panels[1].imageWidth);
            EventQueue.invokeAndWait(hidden.cancelButton::doClick);
        } finally {
            GlobalSettings.setShowThumbnails(thumbnails);
            GlobalSettings.setAutoRotate(rotate);
        }
    }

    // four fisheye frames round the horizon, each in its own colour
    private static Vector ring() {
        Vector frames = new Vector();
        Orientation lens = Orientation.createDefault();
        for (int i = 1; i <= 4; i++) {
            Camera camera = new Camera(lens);
            // Every camera gets the same lens, circle centre (100, 100), radius 95 and zoom 95.
            // Only initAngles(4, i) and the fill colour differ between frames.
            camera.initAngles(4, i);
            camera.setOrigin(new Vec2(100, 100));
            camera.setRadius(95);
            camera.setZoom(95);
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            // The colour is (60i, 200 − 40i, 40): frame 1 is (60, 160, 40) and frame 4 is (240,
            // 40, 40), so the sources differ in colour.
            g.setColor(new Color(60 * i, 200 - 40 * i, 40));
            g.fillRect(0, 0, 200, 200);
            g.dispose();
            // Copies the loop variable, which the anonymous class can't capture because it
            // changes.
            int count = i;
            frames.add(new PanoSource() {
                public ViewParams getViewParams() { return camera; }
                public BufferedImage getImage() { return image; }
                public String getLabel() { return ""; }
                public int getCount() { return count; }
            });
        }
        return frames;
    }

    private static int[] pixels(BufferedImage image) {
        // The whole image as packed ARGB ints, row by row, ready for Arrays.equals comparisons.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void theExtraImageAndItsAngleGoIntoTheSessionBesideTheResult(@TempDir Path dir) throws Exception {
        PanoramaSession.setInstance(PanoramaSession.create());
        PanoramaSession session = PanoramaSession.getInstance();
        // The result is compared by identity at the end: loading an extra image must leave it in
        // place.
        BufferedImage result = picture();
        session.getPreviewData().applyImage(result, 2);
        File file = dir.resolve("extra.png").toFile();
        // A blank 30 × 20 image; its width and height are what the assertions look for in the
        // session.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        // Saved because typing the angle below writes the global thumbnail size.
        int size = GlobalSettings.getThumbnailSize();
        PanoramaPreviewPanel panel = new PanoramaPreviewPanel();
        panel.registerListeners(session);
        try {
            EventQueue.invokeAndWait(() -> {
                // The same file is loaded with mode index 0 and again with index 1. The key
                // handler is then called directly with a null event after the angle is typed.
                panel.loadFile(file);
                panel.modeCombo.setSelectedIndex(1);
                panel.loadFile(file);
                panel.angleField.setText("15");
                panel.onAngleKeyTyped(null);
            });
            assertEquals(30, session.getThumbnail().getWidth());
            assertEquals(20, session.getPreviewImage().getHeight());
            assertSame(result, session.getPreviewData().getImage());
            assertEquals(15, session.getPreviewWidth());
            // The 15 typed into the field becomes both the session's preview width and the global
            // thumbnail size.
            assertEquals(15, GlobalSettings.getThumbnailSize());
        } finally {
            GlobalSettings.setThumbnailSize(size);
        }
    }
}
