/*
 * Exercises the main window's side dialogs and jobs: preferences, saved session names and their
 * list, table sorting, language switching, splash and about box, scrolling text, closing, and view
 * activation. Tests that change global settings or static fields set them back in finally blocks.
 * Message boxes are answered from a helper thread, file choosers are swapped for ones that approve
 * a fixed file at once, and waitFor polls by sleeping only. Closing is checked in a child JVM,
 * since it ends the program.
 */
package com.ixnelix.panoweaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainWindowJobsTest {

    @Test
    void preferencesTakeEffectAndAnEmptyWidthIsRefused() throws Exception {
        // Saves the global settings the dialog can change so finally can set them back.
        Dimension size = GlobalSettings.getDefaultWindowSize();
        int mode = GlobalSettings.getDisplayMode();
        boolean cache = GlobalSettings.isCacheEnabled();
        float min = GlobalSettings.getZoomMin();
        float max = GlobalSettings.getZoomMax();
        ImageSizeDialog dialog = new ImageSizeDialog(null, "", false);
        try {
            dialog.widthField.setText("");
            // The answering thread is started before the click, so that a message box opened
            // inside invokeAndWait gets closed and the click can return.
            answerNextMessage();
            EventQueue.invokeAndWait(dialog.okButton::doClick);
            // The dialog stays open and the window size is unchanged, so the empty width was
            // refused.
            assertTrue(dialog.isDisplayable());
            assertEquals(size, GlobalSettings.getDefaultWindowSize());

            dialog.widthField.setText("1600");
            dialog.heightField.setText("800");
            dialog.adaptiveRadio.setSelected(true);
            dialog.optionCheckBox.setSelected(true);
            dialog.firstValueField.setText("2.0");
            dialog.secondValueField.setText("8.0");
            EventQueue.invokeAndWait(dialog.okButton::doClick);
            assertFalse(dialog.isDisplayable());
            assertEquals(new Dimension(1600, 800), GlobalSettings.getDefaultWindowSize());
            // The adaptive radio maps to display mode 0, and the checkbox turns the cache on.
            assertEquals(0, GlobalSettings.getDisplayMode());
            assertTrue(GlobalSettings.isCacheEnabled());
            assertEquals(2.0f, GlobalSettings.getZoomMin());
            assertEquals(8.0f, GlobalSettings.getZoomMax());
        } finally {
            GlobalSettings.setDefaultWindowSize(size);
            GlobalSettings.setDisplayMode(mode);
            GlobalSettings.setCacheEnabled(cache);
            GlobalSettings.setZoomMin(min);
            GlobalSettings.setZoomMax(max);
        }
    }

    @Test
    void sessionsSavedUnderTwoNamesAreListedAndOneIsRemoved(@TempDir Path dir) throws Exception {
        // A fresh session instance, so pages from earlier tests do not reach what is saved.
        PanoramaSession.setInstance(PanoramaSession.create());
        SaveNameDialog save = new SaveNameDialog(null, "", false);
        EventQueue.invokeAndWait(() -> {
            save.nameField.setText(" ");
            // A name of only blanks leaves OK disabled.
            assertFalse(save.okButton.isEnabled());
            save.nameField.setText("first");
            save.okButton.doClick();
            save.nameField.setText("second");
            save.okButton.doClick();
        });
        // Each OK click records one entry, so two names give two.
        assertEquals(2, save.fileSaver.getCount());
        // the history file's name is hidden: the records go where a user picks a file
        File history = dir.resolve("history").toFile();
        save.fileSaver.save(history);
        save.dispose();

        FileListDialog list = new FileListDialog(null, "", false);
        // The replacement chooser approves the history file without a dialog, so insert reads it
        // straight back.
        FileListDialog.setFileChooser(choosing(history));
        EventQueue.invokeAndWait(list.insertButton::doClick);
        assertEquals(2, list.table.getRowCount());
        // The delete asks for confirmation, which is answered with its first choice.
        answerNextMessage();
        EventQueue.invokeAndWait(() -> {
            list.table.setRowSelectionInterval(1, 1);
            list.deleteButton.doClick();
        });
        assertEquals(1, list.table.getRowCount());
        File exported = dir.resolve("exported").toFile();
        FileListDialog.setFileChooser(choosing(exported));
        // The edit button writes the remaining row to the exported file; loading that file back
        // must give one record.
        EventQueue.invokeAndWait(list.editButton::doClick);
        HistoryStore store = new HistoryStore();
        store.load(exported);
        assertEquals(1, store.getCount());
        list.dispose();
    }

    @Test
    void aSessionsFileThatCannotBeReadIsReportedAndTheListStays(@TempDir Path dir) throws Exception {
        // A file holding text that is not a sessions record.
        File broken = java.nio.file.Files.writeString(dir.resolve("broken"), "no sessions").toFile();
        FileListDialog list = new FileListDialog(null, "", false);
        int rows = list.table.getRowCount();
        FileListDialog.setFileChooser(choosing(broken));
        // invokeLater, because the error box opened by the click would hold the test thread.
        EventQueue.invokeLater(list.insertButton::doClick);
        JOptionPane[] shown = new JOptionPane[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    // The message box is recognised by a JOptionPane as the first child of a
                    // showing dialog's content pane.
                    shown[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            return shown[0] != null;
        });
        assertEquals(JOptionPane.ERROR_MESSAGE, shown[0].getMessageType());
        // Setting the option pane's value closes the box.
        EventQueue.invokeAndWait(() -> shown[0].setValue(JOptionPane.OK_OPTION));
        // The row count is read on the event thread after the box is gone.
        EventQueue.invokeAndWait(() -> assertEquals(rows, list.table.getRowCount()));
        list.dispose();
    }

    @Test
    void aHeaderClickSortsTheListedRowsByThatColumn() {
        SortedTableModel sorter = new SortedTableModel(
                new ValueTableModel(new Object[][] { { "b" }, { "a" }, { "c" } }, new Object[] { "" }));
        // Sorting column 0 orders the rows b, a, c as a, b, c.
        sorter.sortByColumn(0);
        assertEquals(List.of("a", "b", "c"), List.of(sorter.getValueAt(0, 0), sorter.getValueAt(1, 0), sorter.getValueAt(2, 0)));
    }

    @Test
    void languageSwitchRunsThroughEveryPanel() throws Exception {
        // the list of languages and the bundle's name are hidden; this one names src/test/resources/testtest.properties
        LanguageManager.loadBundle(new ByteArrayInputStream("0=fr\n=test\n".getBytes()));
        Config frame = new Config(new String[0]);
        try {
            frame.setVisible(true);
            // The second language menu item switches to French.
            EventQueue.invokeAndWait(frame.languageMenu.getItem(1)::doClick);
            assertEquals(Locale.FRENCH, LanguageManager.getLocale());
            List<Component> panels = new ArrayList<>();
            collect(frame.getContentPane(), panels);
            panels.removeIf(c -> !(c instanceof Translatable));
            // At least six translatable components must be found in the content tree.
            assertTrue(panels.size() >= 6);
            for (Component panel : panels) {
                // Each translatable component must show "Text" in a label, a button or a combo
                // box's first item somewhere inside it.
                assertTrue(showsText((Container) panel, "Text"), panel.getClass().getName());
            }
        } finally {
            frame.dispose();
            // Sets four static fields of LanguageManager back to null by reflection so the French
            // locale and the test bundle do not carry into other tests.
            for (String name : new String[] { "currentBundle", "availableLocales", "resourceBundle", "currentLocale" }) {
                java.lang.reflect.Field field = LanguageManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            GlobalSettings.setLocale(null);
        }
    }

    @Test
    void splashClosesWhenTheWindowShowsAndTheAboutBoxOnAClick() throws Exception {
        JFrame parent = new JFrame();
        try {
            // With false the dialog acts as a splash that closes once its parent window is shown.
            AboutDialog.show(parent, false);
            AboutDialog splash = showingAbout();
            EventQueue.invokeAndWait(() -> parent.setVisible(true));
            waitFor(() -> !splash.isDisplayable());

            // invokeLater, because the modal about box opened with true would hold the caller.
            EventQueue.invokeLater(() -> AboutDialog.show(parent, true));
            AboutDialog about = showingAbout();
            // Must be modal and laid out, wider than one pixel.
            assertTrue(about.isModal() && about.getWidth() > 1);
            // A left-button press inside the box closes it.
            EventQueue.invokeAndWait(() -> about.dispatchEvent(
                    new MouseEvent(about, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1)));
            waitFor(() -> !about.isDisplayable());
        } finally {
            parent.dispose();
        }
    }

    @Test
    void stoppingOneScrollingTextLeavesTheOtherRunning() throws Exception {
        ScrollingTextPanel first = new ScrollingTextPanel(new StringTokenizer("a\nb", "\n"));
        ScrollingTextPanel second = new ScrollingTextPanel(new StringTokenizer("a\nb", "\n"));
        try {
            // Stopping the first panel must leave the second one animating, with its thread not
            // interrupted.
            first.stop();
            waitFor(() -> !first.isAnimating());
            assertTrue(second.isAnimating());
            assertFalse(second.animThread.isInterrupted());
        } finally {
            second.stop();
        }
    }

    @Test
    void closingTheWindowEndsTheProgram() throws Exception {
        // A child JVM with the same java and class path runs CloseDriver, so the program's exit
        // cannot end this test's JVM.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), CloseDriver.class.getName())
                .redirectErrorStream(true).start();
        // Reads output until the child closes its stream, which at the latest happens when it
        // exits.
        String output = new String(process.getInputStream().readAllBytes());
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertTrue(output.contains(CloseDriver.CLOSING));
        // Exit value 0 means closing the window ended the program before the driver's own exit
        // with 2.
        assertEquals(0, process.exitValue());
    }

    @Test
    void aPressMakesItsViewTheActiveOneAndExpandShowsThePointEditor() throws Exception {
        Config frame = new Config(new String[0]);
        try {
            frame.setVisible(true);
            // A press on the zoom panel's canvas selects that view and clears the combo panel's
            // toggle; the press below does the reverse.
            EventQueue.invokeAndWait(() -> press(frame.zoomPanel.imageView.canvas));
            assertTrue(frame.zoomPanel.isToggleSelected());
            assertFalse(frame.comboPanel.isToggled());
            EventQueue.invokeAndWait(() -> press(frame.comboPanel.overview.canvas.canvas));
            assertTrue(frame.comboPanel.isToggled());
            assertFalse(frame.zoomPanel.isToggleSelected());

            // The expand action is enabled by hand, since it is disabled with no pages loaded.
            frame.expandAction.setEnabled(true);
            EventQueue.invokeAndWait(frame.comboPanel.expandButton::doClick);
            // The first expand click shows the slider and hides the overview; the second click
            // brings the overview back.
            assertTrue(frame.comboPanel.slider.isVisible());
            assertFalse(frame.comboPanel.overview.isVisible());
            EventQueue.invokeAndWait(frame.comboPanel.expandButton::doClick);
            assertTrue(frame.comboPanel.overview.isVisible());
        } finally {
            frame.dispose();
        }
    }

    /** Starts the program, closes its window, and reports 2 if the program is still running. */
    static class CloseDriver {
        /**
         * Printed just before the close is sent, so its presence shows the window did come up.
         */
        static final String CLOSING = "closing the main window";

        public static void main(String[] args) throws Exception {
            Launcher2.main(new String[0]);
            waitFor(() -> Launcher.settings.isShowing());
            System.out.println(CLOSING);
            EventQueue.invokeLater(() -> Launcher.settings.dispatchEvent(
                    new WindowEvent(Launcher.settings, WindowEvent.WINDOW_CLOSING)));
            // Gives the close 20 seconds; if the program still runs, the driver exits with 2 and
            // the test fails.
            Thread.sleep(20000);
            System.exit(2);
        }
    }

    /**
     * A left-button press at (5, 5) sent straight to the component.
     */
    private static void press(JComponent c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    private static JFileChooser choosing(File file) {
        // Both show methods return APPROVE_OPTION without opening a window, and the selected file
        // is always the given one.
        return new JFileChooser() {
            public int showOpenDialog(Component parent) {
                return APPROVE_OPTION;
            }

            public int showSaveDialog(Component parent) {
                return APPROVE_OPTION;
            }

            public File getSelectedFile() {
                return file;
            }
        };
    }

    /** Answers the next message box with its first choice. */
    private static void answerNextMessage() {
        // Runs on its own thread so the test thread can go on into the click that opens the box.
        new Thread(() -> {
            try {
                waitFor(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && w instanceof JDialog
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                            JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                            // The answer is set on the event thread, and the search stops at the
                            // first box found.
                            EventQueue.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                            return true;
                        }
                    }
                    return false;
                });
            } catch (InterruptedException e) {
            }
        }).start();
    }

    /**
     * Waits until an AboutDialog is showing and returns it.
     */
    private static AboutDialog showingAbout() throws InterruptedException {
        AboutDialog[] found = new AboutDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof AboutDialog && w.isShowing()) {
                    found[0] = (AboutDialog) w;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Sleeps up to 100 times for 100 ms without pumping the event queue, then fails the test if
     * the condition still does not hold.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean showsText(Container container, String text) {
        for (Component c : container.getComponents()) {
            // A label or button gives its text, a non-empty combo box its first item, and any
            // other component null.
            String shown = c instanceof JLabel ? ((JLabel) c).getText()
                    : c instanceof AbstractButton ? ((AbstractButton) c).getText()
                    : c instanceof JComboBox && ((JComboBox<?>) c).getItemCount() > 0 ? ((JComboBox<?>) c).getItemAt(0).toString()
                    : null;
            // Matches on the component's own text or, failing that, on any text among its
            // descendants.
            if (shown != null && shown.contains(text) || c instanceof Container && showsText((Container) c, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first walk that adds each child before that child's own children.
     */
    private static void collect(Container container, List<Component> all) {
        for (Component c : container.getComponents()) {
            all.add(c);
            if (c instanceof Container) {
                collect((Container) c, all);
            }
        }
    }
}
