/*
 * When run, builds a Flags window with a new JFrame as its owner and makes the window visible.
 */
package com.ixnelix.panoweaver.ui.forms;

import javax.swing.JFrame;

final class LauncherRunnable implements Runnable {
    public void run() {
        Flags frame = new Flags(new JFrame(), true);
        frame.setVisible(true);
    }

}
