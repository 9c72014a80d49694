/*
 * Relays every ChangeEvent to the static SizePanel.scaleChanged with the SizePanel stored at
 * construction, which does all the handling.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SizeScaleListener
    implements ChangeListener
{

    SizeScaleListener(SizePanel sizepanel)
    {
        panel = sizepanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        SizePanel.scaleChanged(panel, changeevent);
    }

    final SizePanel panel;
}
