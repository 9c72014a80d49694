/*
 * Relays every ActionEvent to the static ControlPanel.stopPressed together with the ControlPanel
 * stored at construction, leaving all handling to that method.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlStopListener
    implements ActionListener
{

    ControlStopListener(ControlPanel controlpanel)
    {
        this.controlPanel = controlpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        ControlPanel.stopPressed(controlPanel, actionevent);
    }

    final ControlPanel controlPanel;
}
