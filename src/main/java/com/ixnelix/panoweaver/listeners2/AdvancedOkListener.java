/*
 * Relays every ActionEvent to the static AdvancedSizePanel.okPressed, passing the
 * AdvancedSizePanel fixed at construction so one panel instance handles the event.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedOkListener
    implements ActionListener
{

    AdvancedOkListener(AdvancedSizePanel advancedsizepanel)
    {
        advancedPanel = advancedsizepanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        AdvancedSizePanel.okPressed(advancedPanel, actionevent);
    }

    final AdvancedSizePanel advancedPanel;
}
