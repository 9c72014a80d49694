/*
 * Dialog that holds an AdvancedSizePanel and registers a DialogOpenAdapter as its window listener.
 * dialogOpened reruns the panel's reset handler with a null event, so that handler must not rely
 * on the event.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * The dialog of the advanced output size.
 */
public class DialogWindow extends JDialog
{

    public DialogWindow(Frame owner)
    {
        super(owner);
        addWindowListener(new DialogOpenAdapter(this));
        getContentPane().add(sizePanel);
        // The dialog is sized after the panel is added, so it fits the panel's preferred size.
        pack();
    }

    static void dialogOpened(DialogWindow dialog, WindowEvent e)
    {
        AdvancedSizePanel.resetPressed(dialog.sizePanel, null);
    }

    final AdvancedSizePanel sizePanel = new AdvancedSizePanel();
}
