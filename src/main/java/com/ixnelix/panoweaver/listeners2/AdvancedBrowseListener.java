/*
 * Relays every ActionEvent to the static AdvancedSizePanel.browsePressed, passing the
 * AdvancedSizePanel fixed at construction so that one panel instance handles the event.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedBrowseListener
    implements ActionListener
{

    AdvancedBrowseListener(AdvancedSizePanel advancedsizepanel)
    {
        advancedPanel = advancedsizepanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        AdvancedSizePanel.browsePressed(advancedPanel, actionevent);
    }

    final AdvancedSizePanel advancedPanel;
}
