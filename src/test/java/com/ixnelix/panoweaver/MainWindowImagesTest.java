/*
 * Drives the main window's image jobs through its menus, popup items, file dialogs and panels,
 * then checks the session's pages, mode and view state. Each test builds and shows a fresh window
 * on the event thread and stores it in Launcher.settings; the session comes from
 * PanoramaSession.getInstance(). Helpers put blank pages straight into the session, find
 * components by walking the tree, and wait with waitUntil. That helper pumps the event queue
 * between checks, because dialogs and loads finish after the click that starts them.
 */
package com.ixnelix.panoweaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.panoweaver.a.FileChooserImportPano;
import com.ixnelix.panoweaver.a.FileChooserOpenImages;
import com.ixnelix.panoweaver.imageloading.ImageLoader;
import com.ixnelix.panoweaver.imageloading.ImageLoaderThread;
import com.ixnelix.panoweaver.model.PanoPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The image jobs of the main window, driven through its relays, dialogs and panels. */
class MainWindowImagesTest {

    /**
     * JUnit makes a fresh directory for each test and removes it afterwards; every image and text
     * file the tests write goes here.
     */
    @TempDir
    Path dir;

    Config frame;
    PanoramaSession session;

    @BeforeEach
    void openWindow() throws Exception {
        // Swing components are built and shown on the event thread; storing the frame in the
        // static Launcher.settings replaces the previous test's window.
        EventQueue.invokeAndWait(() -> {
            frame = new Config(new String[0]);
            Launcher.settings = frame;
            frame.setVisible(true);
        });
        session = PanoramaSession.getInstance();
    }

    @AfterEach
    void closeWindow() throws Exception {
        // The empty task first lets work queued by the test run, then the window is disposed on
        // the event thread.
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void openImagesLoadsTheChosenFilesInTheModeOfTheType() throws Exception {
        File a = dir.resolve("a.png").toFile();
        // A white disc of radius 200 centred at (320, 240) on black, so the first image has a lens
        // circle; b.png is a plain orange image with none.
        ImageIO.write(picture(640, 480, new int[] { 320, 240, 200 }), "png", a);
        File b = image("b.png", 400, 300);
        open(0, a, b);
        // Waits both for the two pages and for the first one to be selected before reading the
        // session.
        waitUntil(() -> session.getItemList().size() == 2 && session.getSelectedIndex() == 0);
        // Two opened images give mode 11, the same value pages() sets for two pages (9 + 2).
        assertEquals(11, session.getMode());
        assertEquals(a, session.getItem(0).getFile());
        assertEquals(640, session.getItem(0).getImage().getWidth());
        assertEquals(b, session.getItem(1).getFile());
        assertEquals(300, session.getItem(1).getImage().getHeight());
        assertEquals(2, frame.imageList.table.getRowCount());

        // the source view shows the selected page with its lens circle, and follows the selection
        OverviewPanel overview = frame.comboPanel.overview;
        assertSame(session.getItem(0).getImage(), overview.getCanvas().getImage());
        // The overview's circle component is as wide as the lens diameter, allowing one pixel
        // either way.
        assertEquals(2 * session.getItem(0).getViewParams().getRadius(), overview.circle.getWidth(), 1);
        assertTrue(overview.circle.getWidth() > 0);
        // Selecting the second row must switch the overview to the second page's image.
        EventQueue.invokeAndWait(() -> frame.imageList.table.setRowSelectionInterval(1, 1));
        assertSame(session.getItem(1).getImage(), overview.getCanvas().getImage());
    }

    @Test
    void inModeHundredTheOpenDialogIsBuiltBesideAnEmptySymbolList() throws Exception {
        // The mode is a static value on Launcher, so it is saved here and set back in finally for
        // the other tests.
        int mode = Launcher.getMode();
        Launcher.setMode(100);
        try {
            FileChooserOpenImages[] dialog = new FileChooserOpenImages[1];
            EventQueue.invokeAndWait(() -> dialog[0] = new FileChooserOpenImages());
            // The dialog built in mode 100 must still hold exactly one file chooser.
            assertEquals(1, find(dialog[0], JFileChooser.class).size());
            EventQueue.invokeAndWait(dialog[0]::dispose);
        } finally {
            Launcher.setMode(mode);
        }
    }

    @Test
    void anOpenThatLoadsNothingLeavesTheModeAndPages() throws Exception {
        pages(new Dimension(640, 480), new Dimension(800, 600));
        PanoPage first = session.getItem(0);
        File[] texts = new File[4];
        for (int i = 0; i < texts.length; i++) {
            // Named like JPEG files but holding text, so no file decodes as an image.
            texts[i] = Files.writeString(dir.resolve("x" + i + ".jpg"), "no image").toFile();
        }
        open(1, texts);
        // Waits for the message box that reports the failed load and closes it.
        waitForDialog(() -> messageDialog()).dispose();
        // the open action ends after its progress dialog has closed
        waitUntil(() -> !anyDialogShowing() && session.getMode() == 11);
        // The first page is still the same object and the count is still two, so the failed open
        // replaced nothing.
        assertSame(first, session.getItem(0));
        assertEquals(2, session.getItemList().size());
    }

    @Test
    void replaceLoadsOneImageIntoTheSelectedPageAndImportMakesItTheResult() throws Exception {
        pages(new Dimension(640, 480), new Dimension(800, 600));
        // The replace acts on the selected page, here the second one.
        EventQueue.invokeAndWait(() -> frame.imageList.table.setRowSelectionInterval(1, 1));
        File bad = dir.resolve("bad.png").toFile();
        Files.writeString(bad.toPath(), "no image");
        // A file that is not an image is refused with a message; the page keeps its 800-pixel-wide
        // image.
        replace(bad);
        waitForDialog(() -> messageDialog()).dispose();
        waitUntil(() -> !anyDialogShowing());
        assertEquals(800, session.getItem(1).getImage().getWidth());

        File c = image("c.png", 400, 300);
        replace(c);
        // Waits until the page's file is the new one, which marks the replace as done.
        waitUntil(() -> c.equals(session.getItem(1).getFile()));
        assertEquals(400, session.getItem(1).getImage().getWidth());
        assertEquals(2, session.getItem(1).getCount());

        File pano = image("pano.png", 600, 300);
        // The second File menu item opens the import dialog that approve() then answers.
        EventQueue.invokeLater(() -> frame.fileMenu.getItem(1).doClick());
        approve(pano);
        // Importing the panorama switches the session to MODE_60 and stores the image as preview
        // data of type 2.
        waitUntil(() -> session.getMode() == PanoramaSession.MODE_60);
        assertEquals(600, session.getPreviewData().getImage().getWidth());
        assertEquals(2, session.getPreviewData().getType());
    }

    @Test
    void loadersBuiltWithoutAProgressDialogLoadAndEndTheirRun() throws Exception {
        // mode 50 takes the four images as they are, without looking for a lens circle
        File a = image("a.png", 400, 300);
        // Mode 50 is set on the session before the loader is built.
        session.setMode(50);
        ImageLoader loader = new ImageLoader(new File[] { a, a, a, a }, 0, frame.getContentPane());
        // run() is called on the test thread rather than started as a thread, so the pages are
        // ready when it returns.
        loader.run();
        assertEquals(400, loader.getPages()[0].getImage().getWidth());

        ImageLoaderThread thread = new ImageLoaderThread(a, 0, frame.getContentPane());
        thread.run();
        assertEquals(300, thread.getImage().getHeight());
    }

    @Test
    void popupMovesAndRemovesTheSelectedPage() throws Exception {
        // Three pages, so pages() sets mode 12.
        pages(new Dimension(300, 200), new Dimension(400, 300), new Dimension(500, 400));
        PanoPage third = session.getItem(2);
        EventQueue.invokeAndWait(() -> {
            frame.imageList.table.setRowSelectionInterval(2, 2);
            // popupItem4 on the last page moves it up one place, and the selection follows it to
            // index 1.
            frame.popupItem4.doClick();
        });
        assertSame(third, session.getItem(1));
        assertEquals(1, session.getSelectedIndex());
        EventQueue.invokeAndWait(() -> frame.popupItem5.doClick());
        assertSame(third, session.getItem(2));
        // A second move down at the last index leaves the page and the selection where they are.
        EventQueue.invokeAndWait(() -> frame.popupItem5.doClick());
        assertSame(third, session.getItem(2));
        assertEquals(2, session.getSelectedIndex());

        // popupItem3 empties the page's image but keeps the page, its count and its row selection.
        EventQueue.invokeAndWait(() -> frame.popupItem3.doClick());
        assertEquals(3, session.getItemList().size());
        assertNull(session.getItem(2).getImage());
        assertEquals(third.getCount(), session.getItem(2).getCount());
        assertEquals(2, frame.imageList.table.getSelectedRow());
    }

    @Test
    void aPageWhoseImageIsRemovedShowsNoThumbnailInTheList() throws Exception {
        pages(new Dimension(300, 200), new Dimension(400, 300));
        JTable table = frame.imageList.table;
        // Two rows high, so the shot holds both the first row and the second one.
        BufferedImage shot = new BufferedImage(table.getWidth(), 2 * table.getRowHeight(), BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> {
            table.setRowSelectionInterval(1, 1);
            frame.popupItem3.doClick();
            // Validate before painting so the table's layout reflects the removed image.
            frame.validate();
            table.paint(shot.getGraphics());
        });
        // the middle of the second row, where the first row's black thumbnail would stand
        assertNotEquals(Color.BLACK.getRGB(), shot.getRGB(table.getWidth() / 2, 135));
    }

    @Test
    void parameterPanelFitsTheCircleAndAppliesItToEveryPage() throws Exception {
        pages(new Dimension(400, 300), new Dimension(400, 300));
        // Gives the first page a white disc centred at (200, 150) with radius 120 for the fit to
        // find.
        session.getItem(0).setImage(picture(400, 300, new int[] { 200, 150, 120 }));
        ParameterPanel panel = frame.parameterPanel;
        // Nudging the slider by one starts the circle fit; the found origin and radius may be off
        // by up to 5 pixels.
        EventQueue.invokeAndWait(() -> panel.slider.setValue(panel.slider.getValue() + 1));
        assertEquals(200, session.getItem(0).getViewState().getOrigin().getX(), 5);
        assertEquals(150, session.getItem(0).getViewState().getOrigin().getY(), 5);
        assertEquals(120, session.getItem(0).getViewState().getRadius(), 5);

        // Clearing a field alone does not change the page's view state.
        EventQueue.invokeAndWait(() -> panel.field1.clear());
        assertEquals(200, session.getItem(0).getViewState().getOrigin().getX(), 5);
        EventQueue.invokeAndWait(() -> {
            panel.field1.setValue(210);
            panel.field2.setValue(140);
            panel.field3.setValue(130);
            // Apply writes the three field values, and the slider's value as padding, to every
            // page, not just the selected one.
            panel.applyButton.doClick();
        });
        for (int i = 0; i < 2; i++) {
            assertEquals(panel.slider.getValue(), session.getItem(i).getPadding());
            assertEquals(210, session.getItem(i).getViewState().getOrigin().getX());
            assertEquals(140, session.getItem(i).getViewState().getOrigin().getY());
            assertEquals(130, session.getItem(i).getViewState().getRadius());
        }
    }

    @Test
    void customSizeIsWrittenToTheSessionAndAnEmptyWidthIsLeftOut() throws Exception {
        pages(new Dimension(300, 200), new Dimension(400, 300));
        SizePanel panel = frame.sizePanel;
        EventQueue.invokeAndWait(() -> {
            // The last combo entry is the one whose width field can be typed into.
            panel.sizeCombo.setSelectedIndex(panel.sizeCombo.getItemCount() - 1);
            panel.widthField.setText("3000");
        });
        // A width of 3000 gives 3000 by 1500, a height of half the width.
        assertEquals(new Dimension(3000, 1500), session.getSize());
        // An empty width is left out, so the session keeps 3000 by 1500.
        EventQueue.invokeAndWait(() -> panel.widthField.setText(""));
        assertEquals(new Dimension(3000, 1500), session.getSize());

        // a size that the session gets from elsewhere shows in the fields
        EventQueue.invokeAndWait(() -> session.setSize(new Dimension(5000, 2500)));
        // A second, empty task lets any field update that the size change queued on the event
        // thread run before the fields are read.
        EventQueue.invokeAndWait(() -> { });
        assertEquals("5000", panel.widthField.getText());
        assertEquals("2500", panel.heightField.getText());
    }

    /** Puts pages with blank images of these sizes into the session, in mode 11 or 12. */
    private void pages(Dimension... sizes) throws Exception {
        // Pages are built on the test thread and only handed to the session on the event thread.
        PanoPage[] pages = new PanoPage[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            pages[i] = new PanoPage();
            pages[i].setImage(new BufferedImage(sizes[i].width, sizes[i].height, BufferedImage.TYPE_INT_RGB));
            // Orders start at 1, not 0.
            pages[i].setOrder(i + 1);
        }
        EventQueue.invokeAndWait(() -> {
            // The mode is 9 plus the number of pages: 2 pages give 11.
            session.setMode(9 + sizes.length);
            session.setItems(pages);
        });
    }

    /** Chooses the files in the open dialog for the panorama type of this index and opens them. */
    private void open(int type, File... files) throws Exception {
        // invokeLater lets the test thread go on to find the dialog while the click's handler may
        // still be inside it.
        EventQueue.invokeLater(() -> frame.fileMenu.getItem(0).doClick());
        JDialog dialog = waitForDialog(() -> FileChooserOpenImages.getFileChooser());
        JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
        // Combos and buttons inside the chooser are dropped, leaving the dialog's own controls;
        // subclasses of JButton are skipped as well.
        List<JComboBox> combos = outside(chooser, find(dialog, JComboBox.class));
        List<JButton> buttons = new ArrayList<>();
        for (JButton button : outside(chooser, find(dialog, JButton.class))) {
            if (button.getClass() == JButton.class) {
                buttons.add(button);
            }
        }
        EventQueue.invokeAndWait(() -> {
            // The first outside combo picks the panorama type by index.
            combos.get(0).setSelectedIndex(type);
            for (File file : files) {
                chooser.setSelectedFile(file);
            }
        });
        // The first plain button outside the chooser starts the open, clicked later so the test
        // thread is not held.
        EventQueue.invokeLater(() -> buttons.get(0).doClick());
    }

    private void replace(File file) throws Exception {
        // Calls the frame's handler directly, with popupItem2 as the event source, from the event
        // thread.
        EventQueue.invokeLater(() -> frame.handleAddAction(new ActionEvent(frame.popupItem2, ActionEvent.ACTION_PERFORMED, "")));
        approve(file);
    }

    private void approve(File file) throws Exception {
        // Waits for the import dialog, chooses the file and approves it on the event thread.
        JDialog dialog = waitForDialog(() -> FileChooserImportPano.getFileChooser());
        JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
        EventQueue.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    private File image(String name, int width, int height) throws Exception {
        File file = dir.resolve(name).toFile();
        // Without a circle the picture is plain orange.
        ImageIO.write(picture(width, height, null), "png", file);
        return file;
    }

    /** A picture of this size; with a circle (x, y, radius) it is a bright disc on black. */
    private static BufferedImage picture(int width, int height, int[] circle) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(circle == null ? Color.ORANGE : Color.BLACK);
        g.fillRect(0, 0, width, height);
        if (circle != null) {
            g.setColor(Color.WHITE);
            // The disc's bounding box starts one radius left of and above the centre: centre (200,
            // 150), radius 120 gives a 240-pixel square at (80, 30).
            g.fillOval(circle[0] - circle[2], circle[1] - circle[2], 2 * circle[2], 2 * circle[2]);
        }
        g.dispose();
        return image;
    }

    /**
     * Returns the first showing dialog that holds a JOptionPane, or null so that waitForDialog
     * keeps polling.
     */
    private static JDialog messageDialog() {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JDialog && !find((JDialog) window, JOptionPane.class).isEmpty()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    private static boolean anyDialogShowing() {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JDialog) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the supplier again after the wait and returns the dialog it gives then.
     */
    private static <T extends JDialog> T waitForDialog(java.util.function.Supplier<T> dialog) throws Exception {
        waitUntil(() -> dialog.get() != null && dialog.get().isShowing());
        return dialog.get();
    }

    /**
     * Up to 100 rounds of 100 ms, about ten seconds; each round runs an empty event task so queued
     * GUI work is done before the next check, and the final assertion fails the test on a timeout.
     */
    private static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            EventQueue.invokeAndWait(() -> { });
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Keeps the components that are neither the chooser itself nor inside it.
     */
    private static <T> List<T> outside(Component chooser, List<T> components) {
        List<T> left = new ArrayList<>();
        for (T c : components) {
            if (!chooser.equals(c) && !((Container) chooser).isAncestorOf((Component) c)) {
                left.add(c);
            }
        }
        return left;
    }

    /**
     * Depth-first, and a match is still searched, so nested matches are found too.
     */
    private static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
