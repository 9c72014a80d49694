/*
 * Passes every ItemEvent, selections and deselections alike, to OptionsPanel.cropToggled with the
 * OptionsPanel stored at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionsCropListener
    implements ItemListener
{

    OptionsCropListener(OptionsPanel optionspanel)
    {
        this.optionsPanel = optionspanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        OptionsPanel.cropToggled(optionsPanel, itemevent);
    }

    final OptionsPanel optionsPanel;
}
