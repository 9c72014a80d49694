/*
 * Relays every ChangeEvent to the static SizePanel.resolutionChanged with the SizePanel stored at
 * construction, which does all the handling.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SizeResolutionListener
    implements ChangeListener
{

    SizeResolutionListener(SizePanel sizepanel)
    {
        panel = sizepanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        SizePanel.resolutionChanged(panel, changeevent);
    }

    final SizePanel panel;
}
