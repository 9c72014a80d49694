/*
 * Relays every ActionEvent to the static ActionBar.savePressed together with the ActionBar stored
 * at construction, leaving all handling to that method.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionBarSaveListener
    implements ActionListener
{

    ActionBarSaveListener(ActionBar actionbar)
    {
        this.toolbarPanel = actionbar;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        ActionBar.savePressed(toolbarPanel, actionevent);
    }

    final ActionBar toolbarPanel;
}
