/*
 * Relays every ChangeEvent to the static SizePanel.compressionChanged with the SizePanel stored at
 * construction, which does all the handling.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SizeCompressionListener
    implements ChangeListener
{

    SizeCompressionListener(SizePanel sizepanel)
    {
        panel = sizepanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        SizePanel.compressionChanged(panel, changeevent);
    }

    final SizePanel panel;
}
