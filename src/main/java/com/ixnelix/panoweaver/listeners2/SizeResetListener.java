/*
 * Relays every ActionEvent to the static SizePanel.resetPressed with the SizePanel stored at
 * construction, which does all the handling.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeResetListener
    implements ActionListener
{

    SizeResetListener(SizePanel sizepanel)
    {
        panel = sizepanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        SizePanel.resetPressed(panel, actionevent);
    }

    final SizePanel panel;
}
