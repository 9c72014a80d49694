/*
 * Relays every ActionEvent to the static AdvancedSizePanel.resetPressed, passing the
 * AdvancedSizePanel fixed at construction so that one panel instance handles the event.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedResetListener
    implements ActionListener
{

    AdvancedResetListener(AdvancedSizePanel advancedsizepanel)
    {
        advancedPanel = advancedsizepanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        AdvancedSizePanel.resetPressed(advancedPanel, actionevent);
    }

    final AdvancedSizePanel advancedPanel;
}
