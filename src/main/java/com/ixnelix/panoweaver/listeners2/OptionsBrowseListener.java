/*
 * Relays every ActionEvent to the static OptionsPanel.browsePressed together with the OptionsPanel
 * stored at construction, leaving all handling to that method.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsBrowseListener
    implements ActionListener
{

    OptionsBrowseListener(OptionsPanel optionspanel)
    {
        this.optionsPanel = optionspanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        OptionsPanel.browsePressed(optionsPanel, actionevent);
    }

    final OptionsPanel optionsPanel;
}
