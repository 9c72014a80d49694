/*
 * Relays every ChangeEvent to the static SizePanel.qualityChanged with the SizePanel stored at
 * construction, which does all the handling.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SizeQualityListener
    implements ChangeListener
{

    SizeQualityListener(SizePanel sizepanel)
    {
        panel = sizepanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        SizePanel.qualityChanged(panel, changeevent);
    }

    final SizePanel panel;
}
