/*
 * Drives the licence items at the end of the Config window's fourth menu through their windows and
 * checks that, with an unsigned key, a bad response file and no server, each path ends in a
 * failure state and RegisterManager's status stays 0. Each test opens a window by clicking a menu
 * item and polling Window.getWindows. Button presses go through invokeAndWait, so the wizard has
 * changed state before the asserts read it.
 */
package com.ixnelix.registertoolkit.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixnelix.panoweaver.Config;
import com.ixnelix.registertoolkit.register.RegisterManager;

class LicenceMenuTest {

    Config frame;
    JMenu menu;

    @BeforeEach
    void start() {
        frame = new Config(new String[0]);
        // Index 3 is the fourth menu of the bar; the tests reach its items by counting back from
        // its end, so these items must stay last.
        menu = frame.getJMenuBar().getMenu(3);
    }

    @AfterEach
    void close() throws Exception {
        // Disposes every window on the event thread, dialogs included, so the next test's window
        // search cannot find one left from this test.
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void offlineActivationWritesNoRequestForAnUnsignedKeyAndRefusesAResponse(@TempDir Path dir) throws Exception {
        MainFrame wizard = open(menu.getItemCount() - 3, MainFrame.class);
        assertEquals(MainFrame.OPTIONS, wizard.currentState);
        EventQueue.invokeAndWait(() -> {
            // This exact order of clicks must leave the wizard at OFFLINE_REQUEST, as asserted
            // below; reordering them changes which page each cancelButton press acts on.
            wizard.secondOptionRadio.doClick();
            wizard.cancelButton.doClick();
            wizard.radioOne.doClick();
            wizard.cancelButton.doClick();
        });
        assertEquals(MainFrame.OFFLINE_REQUEST, wizard.currentState);

        File request = dir.resolve("request").toFile();
        wizard.keyField.setText("name-1a2b3c");
        wizard.offlineField.setText(request.getPath());
        // invokeLater rather than invokeAndWait: the click puts up a message box that would block
        // the call until answered, and waitFor answers it from this thread.
        EventQueue.invokeLater(wizard.cancelButton::doClick);
        waitFor(() -> answerMessage());
        // The unsigned key must not produce a request file.
        assertFalse(request.exists());

        // Three arbitrary bytes make a response that cannot be valid, so loading it must end in
        // OFFLINE_LOAD_FAILURE.
        File response = Files.write(dir.resolve("response"), new byte[] { 1, 2, 3 }).toFile();
        EventQueue.invokeAndWait(() -> {
            wizard.nextButton.doClick();
            wizard.radioTwo.doClick();
            wizard.cancelButton.doClick();
            wizard.fileField.setText(response.getPath());
            wizard.cancelButton.doClick();
        });
        assertEquals(MainFrame.OFFLINE_LOAD_FAILURE, wizard.currentState);
        assertEquals(0, RegisterManager.getStatus());
    }

    @Test
    void removalAndTheActivationPageReportTheirFailureWithoutAServer() throws Exception {
        MainFrame wizard = open(menu.getItemCount() - 1, MainFrame.class);
        assertEquals(MainFrame.REMOVE, wizard.currentState);
        // The error state is reached later, not within the click, so it is polled rather than
        // asserted at once.
        EventQueue.invokeAndWait(wizard.backButton::doClick);
        waitFor(() -> wizard.currentState == MainFrame.REMOVE_CONNECTION_ERROR);
        EventQueue.invokeAndWait(wizard::dispose);

        RegisterDialog dialog = open(menu.getItemCount() - 2, RegisterDialog.class);
        EventQueue.invokeAndWait(dialog.agreeCheckBox::doClick);
        EventQueue.invokeAndWait(dialog.okButton::doClick);
        // The page shows its failure by putting textArea into the scroll pane's viewport, so the
        // test polls for that swap.
        waitFor(() -> dialog.textArea.getParent() == dialog.scrollPane.getViewport());
        assertNull(dialog.values);
        assertEquals(0, RegisterManager.getStatus());
    }

    /**
     * Clicks later on the event thread, since the item may open a modal window, then polls for a
     * showing window of the given type; if several match, the last one listed wins. The
     * one-element array lets the lambda hand its result out.
     */
    private <T extends Window> T open(int item, Class<T> type) throws Exception {
        EventQueue.invokeLater(menu.getItem(item)::doClick);
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found[0] = w;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Answers the first showing JDialog whose first content component is a JOptionPane by setting
     * its value to OK on the event thread, which closes it; returns false while none is up, so
     * waitFor keeps polling.
     */
    private static boolean answerMessage() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog
                    && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                EventQueue.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the condition up to 100 times, 100 ms apart, about ten seconds, then asserts it once
     * more, so a condition that never holds fails the test instead of hanging it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
