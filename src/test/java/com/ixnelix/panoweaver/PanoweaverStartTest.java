/*
 * Starts the application through its main method and checks what it opens. Five panel types must
 * each be showing somewhere in the main window's content pane. A MainDialog owned by that window
 * must be showing and hold a visible table.
 */
package com.ixnelix.panoweaver;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.panoweaver.form.FormPanel;
import com.ixnelix.panoweaver.listeners.MainDialog;
import com.ixnelix.panoweaver.listeners2.ActionBar;
import com.ixnelix.panoweaver.listeners2.OptionsPanel;
import com.ixnelix.panoweaver.listeners2.SizePanel;
import com.ixnelix.panoweaver.ui.table.ImageTablePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class PanoweaverStartTest {

    @Test
    void startOpensTheMainWindowWithItsPanelsAndTheExposureDialog() throws Exception {
        PanoweaverStart.main(new String[0]);
        PanoweaverStart frame = PanoweaverStart.instance;
        // main may show the window later, so this polls for up to 5 s. The empty invokeAndWait
        // then waits until every event queued before it has run, so layout and showing are done
        // before the checks.
        for (int i = 0; i < 50 && !frame.isShowing(); i++) {
            Thread.sleep(100);
        }
        EventQueue.invokeAndWait(() -> { });
        try {
            assertTrue(frame.isShowing());
            List<Component> all = new ArrayList<>();
            collect(frame.getContentPane(), all);
            for (Class<?> panel : new Class<?>[] { ImageTablePanel.class, OptionsPanel.class, SizePanel.class,
                    FormPanel.class, ActionBar.class }) {
                // The class name is the failure message, so a failing run names the panel that is
                // absent or hidden.
                assertTrue(all.stream().anyMatch(c -> panel.isInstance(c) && c.isShowing()), panel.getName());
            }
            Window dialog = null;
            // If several showing MainDialogs are owned, the last one in getOwnedWindows order is
            // kept.
            for (Window w : frame.getOwnedWindows()) {
                if (w instanceof MainDialog && w.isShowing()) {
                    dialog = w;
                }
            }
            assertTrue(dialog != null);
            List<Component> inDialog = new ArrayList<>();
            collect((Container) dialog, inDialog);
            assertTrue(inDialog.stream().anyMatch(c -> c instanceof JTable && c.isShowing()));
        } finally {
            frame.dispose();
        }
    }

    /**
     * Depth-first, parent before children. Every Swing component is a Container, so components
     * nested inside any of them are reached too.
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
