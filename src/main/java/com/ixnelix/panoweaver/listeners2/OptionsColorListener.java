/*
 * Passes every ItemEvent, selections and deselections alike, to OptionsPanel.colorToggled with the
 * OptionsPanel stored at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionsColorListener
    implements ItemListener
{

    OptionsColorListener(OptionsPanel optionspanel)
    {
        this.optionsPanel = optionspanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        OptionsPanel.colorToggled(optionsPanel, itemevent);
    }

    final OptionsPanel optionsPanel;
}
