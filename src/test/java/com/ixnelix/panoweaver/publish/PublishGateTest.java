/*
 * Checks that building the main frame with no register factory leaves the registration status at 0
 * and the edition at the default. It then checks that confirming the settings dialog in that state
 * still runs to the end. Confirming shows a modal option pane, so a background thread finds that
 * pane among the open windows and answers it. Without that answer onConfirm would not return.
 */
package com.ixnelix.panoweaver.publish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import com.ixnelix.panoweaver.Config;
import com.ixnelix.panoweaver.GlobalSettings;
import com.ixnelix.registertoolkit.register.RegisterManager;

class PublishGateTest {

    @Test
    void theWindowsStartSetsUpTheGateWhichLetsTheDefaultEditionPublishUnregistered() throws Exception {
        RegisterManager.setFactory(null);
        Config frame = new Config(new String[0]);
        SettingsDialog dialog = new SettingsDialog(frame, "");
        try {
            assertEquals(0, RegisterManager.getStatus());
            assertEquals(GlobalSettings.modeDefault, GlobalSettings.getState());
            // The name field holds a*b before confirming, and the test requires that confirming
            // then shows an option pane.
            dialog.firstTab.nameField.setText("a*b");
            boolean[] answered = new boolean[1];
            // The watcher polls every 100 ms for at most 100 rounds, about ten seconds. It has to
            // be a separate thread because onConfirm runs on the event thread and does not return
            // while the pane is open.
            new Thread(() -> {
                for (int i = 0; i < 100 && !answered[0]; i++) {
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && w instanceof JDialog
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                            JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                            answered[0] = true;
                            // The value is set on the event thread, and setting it closes the pane
                            // so onConfirm can go on.
                            EventQueue.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }).start();
            // invokeAndWait returns only once onConfirm, and the pane it showed, have finished, so
            // answered can be checked right after.
            EventQueue.invokeAndWait(() -> dialog.onConfirm(null));
            assertTrue(answered[0]);
        } finally {
            // Both windows are disposed even when an assertion fails, so no window stays open for
            // later tests.
            dialog.dispose();
            frame.dispose();
        }
    }
}
