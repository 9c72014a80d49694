/*
 * Relays every ChangeEvent to the static SizePanel.sharpnessChanged with the SizePanel stored at
 * construction, which does all the handling.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SizeSharpnessListener
    implements ChangeListener
{

    SizeSharpnessListener(SizePanel sizepanel)
    {
        panel = sizepanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        SizePanel.sharpnessChanged(panel, changeevent);
    }

    final SizePanel panel;
}
