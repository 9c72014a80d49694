/*
 * Tests stitching end to end through the main window. Fisheye frames are cut at known yaws from
 * one seamless random picture, put into the session and stitched from the stitch menu. The tests
 * check the yaws found, the rendered result, the pair editor, the progress dialog's cancel, the
 * error reports and the result view. openWindow gives each test a shown Config window, and
 * closeWindow disposes every window and restores the default window size. Stitching finishes
 * asynchronously, so clicks that start it go through invokeLater, and the tests poll with
 * waitUntil, locating dialogs with showing and find.
 */
package com.ixnelix.panoweaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.board.Vec2;
import com.ixnelix.panoweaver.model.ObjectGroup;
import com.ixnelix.panoweaver.model.PanoPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stitching from the main window, the point editor of an image pair, and the result view. */
class StitchJobsTest {

    /**
     * W × H is a 2:1 equirectangular picture, 576 columns for 360 degrees (1.6 columns per
     * degree). S is the side of each square fisheye frame.
     */
    static final int W = 576, H = 288, S = 240;

    Config frame;
    PanoramaSession session;
    /**
     * Read when the instance is built, before openWindow changes the setting. JUnit builds a new
     * instance for each test, so each test restores the value it found.
     */
    Dimension windowSize = GlobalSettings.getDefaultWindowSize();
    BufferedImage picture = picture();

    @BeforeEach
    void openWindow() throws Exception {
        EventQueue.invokeAndWait(() -> {
            frame = new Config(new String[0]);
            Launcher.settings = frame;
            frame.setVisible(true);
        });
        session = PanoramaSession.getInstance();
        // a preview as large as the picture the frames are cut from
        GlobalSettings.setDefaultWindowSize(new Dimension(W, H));
    }

    @AfterEach
    void closeWindow() throws Exception {
        GlobalSettings.setDefaultWindowSize(windowSize);
        for (Window w : Window.getWindows()) {
            // Disposes every window, including dialogs a failing test left open, so the next test
            // starts with none showing.
            EventQueue.invokeAndWait(w::dispose);
        }
    }

    @Test
    void stitchingThreeFramesCutFromOnePictureFindsTheirTurnsAndRendersThePicture() throws Exception {
        // the second frame is turned 8 degrees further than the ring's 120
        frames(12, picture, 0, -128, -240);
        run();
        // turn is the earlier frame's yaw minus the later one's: 0 − (−128) = 128 and −128 −
        // (−240) = 112, each to within a degree.
        assertEquals(128, turn(0, 1), 1);
        assertEquals(112, turn(1, 2), 1);
        BufferedImage result = session.getPreviewData().getImage();
        assertEquals(W, result.getWidth());
        // up to a turn of the whole panorama, the result is the picture; the picture turned by a quarter is not
        int best = Integer.MAX_VALUE, shift = 0;
        // The result may be turned as a whole, so every even column shift is tried and the one
        // with the least mean difference is kept.
        for (int s = 0; s < W; s += 2) {
            int d = difference(result, picture, s);
            if (d < best) {
                best = d;
                shift = s;
            }
        }
        // A quarter turn is W / 4 = 144 columns, and the best match must be under half the
        // difference found there. difference wraps columns, so shift + 144 past W is fine.
        assertTrue(best * 2 < difference(result, picture, shift + W / 4), best + " " + difference(result, picture, shift + W / 4));
        // A finished run enables the extra-image action; the cancel test checks that a stopped run
        // leaves it disabled.
        assertTrue(frame.extraAction.isEnabled());
    }

    @Test
    void theProgressDialogsCancelStopsTheRun() throws Exception {
        frames(12, picture, 0, -120, -240);
        // Menu item 1 starts the stitch. invokeLater keeps the test thread free to poll while it
        // runs.
        EventQueue.invokeLater(() -> frame.stitchMenu.getItem(1).doClick());
        // A one-element array lets the lambda below store the dialog it finds.
        ResultDialogHost[] dialog = new ResultDialogHost[1];
        // Waiting for getValue() > 0 makes the cancel hit a run that has started making progress.
        waitUntil(() -> (dialog[0] = showing(ResultDialogHost.class)) != null && dialog[0].getValue() > 0);
        EventQueue.invokeAndWait(() -> dialog[0].cancelButton.doClick());
        waitUntil(() -> !dialog[0].isShowing());
        assertNull(session.getPreviewData().getImage());
        assertFalse(frame.extraAction.isEnabled());
    }

    @Test
    void aPairWithTooFewPointsIsReportedAndNothingIsRendered() throws Exception {
        // A flat grey frame has no detail to match, so the pair that includes it is left with too
        // few points.
        BufferedImage blank = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = blank.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, W, H);
        EventQueue.invokeAndWait(() -> session.setMode(12));
        pages(cut(picture, 0), cut(picture, -120), cut(blank, -240));
        EventQueue.invokeLater(() -> frame.stitchMenu.getItem(1).doClick());
        waitUntil(() -> showing(JOptionPane.class) != null);
        // Clicks the first button of the message in depth-first order. The test then only needs
        // the progress dialog gone and no image rendered.
        JButton first = find(showing(JOptionPane.class), JButton.class);
        EventQueue.invokeAndWait(first::doClick);
        waitUntil(() -> showing(ResultDialogHost.class) == null);
        assertNull(session.getPreviewData().getImage());
        // the point list turns to the pairs that lack points
        assertEquals(1, frame.pointListPanel.modeCombo.getSelectedIndex());
    }

    @Test
    void aCubeFaceWiderThanHighIsReportedAndNothingIsRendered() throws Exception {
        EventQueue.invokeAndWait(() -> session.setMode(50));
        PanoPage[] faces = new PanoPage[6];
        for (int i = 0; i < 6; i++) {
            faces[i] = new PanoPage();
            // Six faces for mode 50: face 2 is 300 × 200, wider than high, and the rest are
            // square.
            faces[i].setImage(new BufferedImage(i == 2 ? 300 : 200, 200, BufferedImage.TYPE_INT_RGB));
        }
        pages(faces);
        EventQueue.invokeLater(() -> frame.stitchMenu.getItem(1).doClick());
        waitUntil(() -> showing(JOptionPane.class) != null);
        JButton ok = find(showing(JOptionPane.class), JButton.class);
        EventQueue.invokeAndWait(ok::doClick);
        waitUntil(() -> showing(ResultDialogHost.class) == null);
        assertNull(session.getPreviewData().getImage());
    }

    @Test
    void aControlPointMovedInThePairEditorChangesTheResult() throws Exception {
        // Two frames half a turn apart, at −90 and −270 degrees.
        frames(11, picture, -90, -270);
        run();
        BufferedImage first = session.getPreviewData().getImage();
        EventQueue.invokeAndWait(() -> frame.comboPanel.expandButton.doClick());
        TabbedEditorPanel editor = frame.comboPanel.slider.firstSlider;
        // marker 0's user data is looked up as a point of the pair of items 1 and 2, and its start
        // point is the reference position.
        ObjectGroup pair = session.getRenderer().getLink(1, 2);
        int count = pair.getRegionCount();
        LabelMarker marker = marker(editor, 0);
        Object point = marker.getUserData();
        double x = pair.getStartPoint(pair.indexOf(point)).getX(), y = pair.getStartPoint(pair.indexOf(point)).getY();
        double zoom = editor.getViewer().getZoom();
        // A drag of (20, 15) screen pixels moves the point by that amount divided by the zoom, in
        // image units. At zoom 0.5 that is 40 and 30 pixels.
        EventQueue.invokeAndWait(() -> {
            mouse(marker, MouseEvent.MOUSE_PRESSED, 5, 5);
            mouse(marker, MouseEvent.MOUSE_DRAGGED, 25, 20);
            mouse(marker, MouseEvent.MOUSE_RELEASED, 25, 20);
        });
        assertEquals(x + 20 / zoom, pair.getStartPoint(pair.indexOf(point)).getX(), 1.5);
        assertEquals(y + 15 / zoom, pair.getStartPoint(pair.indexOf(point)).getY(), 1.5);
        // the pressed marker is selected: the arrow keys move it, delete removes it
        EventQueue.invokeAndWait(() -> key(editor, KeyEvent.VK_RIGHT));
        // One right-arrow press adds one more screen pixel, so the total is 21 / zoom.
        assertEquals(x + 21 / zoom, pair.getStartPoint(pair.indexOf(point)).getX(), 1.5);
        // The second run starts from the moved point. run waits for a new image object, so first
        // and second are separate images.
        run();
        BufferedImage second = session.getPreviewData().getImage();
        int changed = 0;
        for (int j = 0; j < H; j++) {
            for (int i = 0; i < W; i++) {
                // Counts the pixels that differ. More than a twentieth of them must change: 165888
                // / 20 = 8294.
                changed += first.getRGB(i, j) != second.getRGB(i, j) ? 1 : 0;
            }
        }
        // a run without a change renders the same image
        assertTrue(changed > W * H / 20, changed + " of " + W * H);
        LabelMarker other = marker(editor, 1);
        EventQueue.invokeAndWait(() -> {
            mouse(other, MouseEvent.MOUSE_PRESSED, 5, 5);
            key(editor, KeyEvent.VK_DELETE);
        });
        // Deleting the selected marker removes its point from the pair and its row from the point
        // list table.
        assertEquals(count - 1, pair.getRegionCount());
        assertEquals(count - 1, frame.pointListPanel.table.getRowCount());
        // zooming out while scrolled to the right edge keeps a marker on its point (up to a few
        // pixels: a marker is scaled from its corner, not from its centre)
        LabelMarker shown = marker(editor, 0);
        Vec2 at = shown.getGeoPosition();
        ScrollableImagePanel viewer = editor.getViewer();
        EventQueue.invokeAndWait(() -> {
            // The scales are multiples of the zoom read earlier. Scrolling to the right edge at 4×
            // means the zoom back to 2× starts from that edge.
            frame.comboPanel.slider.setSliderScale(4 * zoom);
            viewer.horizontalBar.setValue(viewer.horizontalBar.getMaximum());
            frame.comboPanel.slider.setSliderScale(2 * zoom);
        });
        assertEquals(at.getX(), shown.getGeoPosition().getX(), 6);
        assertEquals(at.getY(), shown.getGeoPosition().getY(), 6);
    }

    @Test
    void theResultViewShowsTheResultFittedZoomsAndPins() throws Exception {
        ZoomPanel view = frame.zoomPanel;
        // There is no result yet, so the zoom box is disabled until a run ends.
        assertFalse(view.zoomCombo.isEnabled());
        frames(11, picture, -90, -270);
        run();
        assertTrue(view.zoomCombo.isEnabled());
        BufferedImage result = session.getPreviewData().getImage();
        double fit = view.imageView.getZoom();
        // The fitted zoom shrinks the 576-wide result to fit the view, allowing one pixel for
        // rounding.
        assertTrue(fit < 1 && result.getWidth() * fit <= view.imageView.getWidth() + 1, fit + " " + view.imageView.getWidth());
        EventQueue.invokeAndWait(() -> {
            // Typing 200% into the editor and selecting it must set the zoom to exactly 2.
            view.zoomCombo.getEditor().setItem("200%");
            view.zoomCombo.setSelectedItem(view.zoomCombo.getEditor().getItem());
        });
        assertEquals(2, view.imageView.getZoom(), 1e-9);
        // modeButton hides the combo panel and a second click shows it again.
        EventQueue.invokeAndWait(() -> view.modeButton.doClick());
        assertFalse(frame.comboPanel.isVisible());
        EventQueue.invokeAndWait(() -> view.modeButton.doClick());
        assertTrue(frame.comboPanel.isVisible());
        // A right-button release flagged as the popup trigger must open the context menu, which
        // has seven entries.
        EventQueue.invokeAndWait(() -> mouse(view.imageView.getCanvas(), MouseEvent.MOUSE_RELEASED, 50, 50, InputEvent.BUTTON3_DOWN_MASK, true));
        assertTrue(view.contextMenu.isShowing());
        assertEquals(7, java.util.Arrays.stream(view.contextMenu.getSubElements()).count());
    }

    /* a picture of random shapes, as wide as it wraps round */
    static BufferedImage picture() {
        BufferedImage p = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = p.createGraphics();
        // The fixed seed makes the picture, and every frame cut from it, the same on each run.
        Random r = new Random(7);
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, W, H);
        // W × H / 600 = 276 shapes, each 4 to 17 pixels wide. Ovals are as high or twice as high
        // as wide; rectangles are half that plus 3.
        for (int i = 0; i < W * H / 600; i++) {
            g.setColor(new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
            int x = r.nextInt(W), y = r.nextInt(H), s = 4 + r.nextInt(W / 40), h = s * (1 + r.nextInt(2));
            boolean oval = r.nextBoolean();
            // Each shape is also drawn one width to the left and one to the right, so a shape
            // crossing an edge reappears on the other side and the picture joins seamlessly.
            for (int k = -1; k <= 1; k++) {
                if (oval) {
                    g.fillOval(x + k * W, y, s, h);
                } else {
                    g.fillRect(x + k * W, y, s, h / 2 + 3);
                }
            }
        }
        g.dispose();
        return p;
    }

    /* a 190 degree fisheye frame of the picture (an equirectangular view), looking at the given yaw */
    PanoPage cut(BufferedImage from, double yawDegrees) {
        // Here c = 120 and radius = 115. f is chosen so that a pixel on the circle gives t = 2 ·
        // atan(tan 47.5°) = 95°, half of 190.
        double yaw = Math.toRadians(yawDegrees), c = S / 2.0, radius = c - 5, f = radius / Math.tan(Math.toRadians(190 / 4.0));
        BufferedImage image = new BufferedImage(S, S, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < S; y++) {
            for (int x = 0; x < S; x++) {
                // t is the angle from the lens axis; a is the direction around the frame centre.
                double r = Math.hypot(x - c, y - c), t = 2 * Math.atan(r / f), a = Math.atan2(y - c, x - c);
                if (r > radius) {
                    continue;
                }
                // The lens axis points along y, and image up maps to z up, because vz is negative
                // below the centre.
                double vx = Math.sin(t) * Math.cos(a), vy = Math.cos(t), vz = -Math.sin(t) * Math.sin(a);
                // Turns the view direction about z by the yaw.
                double dx = Math.cos(yaw) * vx - Math.sin(yaw) * vy, dy = Math.sin(yaw) * vx + Math.cos(yaw) * vy;
                // The negated atan2 and both modulos bring the longitude into [0, 2π). For the
                // centre pixel at yaw 0, (dx, dy) = (0, 1), so atan2 gives π/2, longitude 3π/2, u
                // = 432 and v = 144, the equator.
                double longitude = ((2 * Math.PI - Math.atan2(dy, dx)) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI);
                // v is clamped because vz = −1 would give row H, one past the last row.
                int u = (int) (longitude * W / (2 * Math.PI)) % W, v = Math.min(H - 1, (int) (Math.acos(vz) * H / Math.PI));
                image.setRGB(x, y, from.getRGB(u, v));
            }
        }
        // a page as the image loader makes it, with the lens circle its circle fit finds
        PanoPage page = new PanoPage();
        page.setImage(image);
        page.getViewParams().setOrigin(new Vec2(c, c));
        page.getViewParams().setRadius(radius);
        return page;
    }

    /* puts frames of the picture, looking at the given yaws, into the session in a mode */
    void frames(int mode, BufferedImage from, double... yaws) throws Exception {
        EventQueue.invokeAndWait(() -> session.setMode(mode));
        PanoPage[] pages = new PanoPage[yaws.length];
        for (int i = 0; i < yaws.length; i++) {
            pages[i] = cut(from, yaws[i]);
        }
        pages(pages);
    }

    void pages(PanoPage... pages) throws Exception {
        for (int i = 0; i < pages.length; i++) {
            // Orders are 1-based, following the order the pages are passed in.
            pages[i].setOrder(i + 1);
        }
        EventQueue.invokeAndWait(() -> session.setItems(pages));
    }

    /* stitches from the stitch menu, as the user does */
    void run() throws Exception {
        // The wait compares image references, so a run counts as done only when a new image object
        // replaces the old one. The empty invokeAndWait then drains the event queue.
        BufferedImage before = session.getPreviewData().getImage();
        EventQueue.invokeLater(() -> frame.stitchMenu.getItem(1).doClick());
        waitUntil(() -> showing(ResultDialogHost.class) == null && session.getPreviewData().getImage() != before);
        EventQueue.invokeAndWait(() -> { });
    }

    double turn(int first, int second) {
        // Degrees; positive when the first item's yaw is the larger.
        return Math.toDegrees(session.getItem(first).getViewParams().getYaw() - session.getItem(second).getViewParams().getYaw());
    }

    static int difference(BufferedImage a, BufferedImage b, int shift) {
        long sum = 0;
        int n = 0;
        // Covers only the middle half of the rows, every second row and column. b is read shifted
        // by shift columns, wrapped, with rows scaled if the heights differ.
        for (int y = a.getHeight() / 4; y < 3 * a.getHeight() / 4; y += 2) {
            for (int x = 0; x < a.getWidth(); x += 2) {
                int p = a.getRGB(x, y), q = b.getRGB((x + shift) % b.getWidth(), y * b.getHeight() / a.getHeight());
                // Sums the absolute red, green and blue differences, 0 to 765 per pixel, and
                // returns their mean. A (100, 50, 50) pixel against black adds 200.
                sum += Math.abs((p >> 16 & 255) - (q >> 16 & 255)) + Math.abs((p >> 8 & 255) - (q >> 8 & 255)) + Math.abs((p & 255) - (q & 255));
                n++;
            }
        }
        return (int) (sum / n);
    }

    static LabelMarker marker(TabbedEditorPanel editor, int n) {
        for (int i = 0; i < editor.getItemCount(); i++) {
            // n counts down only on LabelMarkers, so marker(editor, 1) is the second marker among
            // all items. It returns null if there are fewer.
            if (editor.getItemAt(i) instanceof LabelMarker && n-- == 0) {
                return (LabelMarker) editor.getItemAt(i);
            }
        }
        return null;
    }

    static void mouse(Component c, int id, int x, int y) {
        mouse(c, id, x, y, InputEvent.BUTTON1_DOWN_MASK, false);
    }

    static void mouse(Component c, int id, int x, int y, int buttons, boolean popup) {
        // dispatchEvent delivers at once, and the calls here come from inside invokeAndWait.
        // BUTTON3 is reported only when the mask is exactly BUTTON3_DOWN_MASK.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), buttons, x, y, 1, popup,
                buttons == InputEvent.BUTTON3_DOWN_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
    }

    /* a key of the editor's image view, as its key bindings take it */
    static void key(TabbedEditorPanel editor, int code) {
        // Takes the action bound to the key press in the viewer's ancestor-of-focused-component
        // map and calls it directly, so no keyboard focus is needed.
        Object name = editor.getViewer().getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .get(javax.swing.KeyStroke.getKeyStroke(code, 0, false));
        editor.getViewer().getActionMap().get(name).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
    }

    static <T extends Component> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                // The first showing window that is, or contains, an instance of the type wins, in
                // Window.getWindows order.
                T found = type.isInstance(w) ? type.cast(w) : find(w, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Component> T find(Component root, Class<T> type) {
        // Depth-first, a container before its children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof java.awt.Container) {
            for (Component c : ((java.awt.Container) root).getComponents()) {
                T found = find(c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitUntil(BooleanSupplier condition) throws Exception {
        // Polls for up to 300 × 100 ms, 30 s, then checks once more. A failure message names the
        // classes of all showing windows.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        StringBuilder open = new StringBuilder();
        for (Window w : Window.getWindows()) if (w.isShowing()) open.append(w.getClass().getName()).append(' ');
        assertTrue(condition.getAsBoolean(), open.toString());
    }
}
