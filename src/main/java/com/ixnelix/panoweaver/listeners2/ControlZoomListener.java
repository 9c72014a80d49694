/*
 * Relays every ChangeEvent to the static ControlPanel.zoomChanged together with the ControlPanel
 * stored at construction, leaving all handling to that static method.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ControlZoomListener
    implements ChangeListener
{

    ControlZoomListener(ControlPanel controlpanel)
    {
        this.controlPanel = controlpanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        ControlPanel.zoomChanged(controlPanel, changeevent);
    }

    final ControlPanel controlPanel;
}
