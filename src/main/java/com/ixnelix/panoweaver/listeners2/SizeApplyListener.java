/*
 * Relays every ActionEvent to the static SizePanel.applyPressed with the SizePanel stored at
 * construction, which does all the handling.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeApplyListener
    implements ActionListener
{

    SizeApplyListener(SizePanel sizepanel)
    {
        panel = sizepanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        SizePanel.applyPressed(panel, actionevent);
    }

    final SizePanel panel;
}
