/*
 * Forwards only the windowOpened callback to DialogWindow.dialogOpened with the stored dialog;
 * every other WindowAdapter callback keeps its empty default.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogOpenAdapter extends WindowAdapter
{

    DialogOpenAdapter(DialogWindow dialogwindow)
    {
        super();
        dialog = dialogwindow;
    }

    @Override
    public void windowOpened(WindowEvent windowevent)
    {
        DialogWindow.dialogOpened(dialog, windowevent);
    }

    final DialogWindow dialog;
}
