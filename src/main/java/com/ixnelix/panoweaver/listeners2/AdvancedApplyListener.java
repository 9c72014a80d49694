/*
 * Relays every ActionEvent to the static AdvancedSizePanel.applyPressed, passing the
 * AdvancedSizePanel fixed at construction so that one panel instance handles the event.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedApplyListener
    implements ActionListener
{

    AdvancedApplyListener(AdvancedSizePanel advancedsizepanel)
    {
        advancedPanel = advancedsizepanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        AdvancedSizePanel.applyPressed(advancedPanel, actionevent);
    }

    final AdvancedSizePanel advancedPanel;
}
