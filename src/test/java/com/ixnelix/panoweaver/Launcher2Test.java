/*
 * Starts the program through its entry point and checks the main window it shows: six menus, one
 * of each listed panel somewhere in the component tree, and exactly four switchable panels on
 * screen. The window is disposed at the end even when a check fails.
 */
package com.ixnelix.panoweaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class Launcher2Test {

    @Test
    void startOpensTheMainWindowWithItsPanels() throws Exception {
        Launcher2.main(new String[0]);
        Config frame = Launcher.settings;
        // Polls up to 50 times at 100 ms, so the window has about five seconds to come up before
        // the assertion.
        for (int i = 0; i < 50 && !frame.isShowing(); i++) {
            Thread.sleep(100);
        }
        // Runs an empty task on the event thread and waits for it, so events queued while the
        // window opened are handled before the checks.
        EventQueue.invokeAndWait(() -> { });
        try {
            assertTrue(frame.isShowing());
            assertEquals(6, frame.getJMenuBar().getMenuCount());
            List<Component> all = new ArrayList<>();
            collect(frame.getContentPane(), all);
            for (Class<?> panel : new Class<?>[] { ComboPanel.class, ZoomPanel.class, OverviewPanel.class,
                    DualSliderPanel.class, ParameterPanel.class, SizePanel.class, PanoramaPreviewPanel.class,
                    PointListPanel.class, StatusToolBar.class, FooterToolBar.class }) {
                assertTrue(all.stream().anyMatch(c -> panel.isInstance(c) && c.getParent() != null), panel.getName());
            }
            assertTrue(all.stream().filter(c -> c instanceof SwitchablePanel && c.isShowing()).count() == 4);
        } finally {
            frame.dispose();
        }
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
