/*
 * Passes every ItemEvent, selections and deselections alike, to OptionsPanel.sharpenToggled with
 * the OptionsPanel stored at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionsSharpenListener
    implements ItemListener
{

    OptionsSharpenListener(OptionsPanel optionspanel)
    {
        this.optionsPanel = optionspanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        OptionsPanel.sharpenToggled(optionsPanel, itemevent);
    }

    final OptionsPanel optionsPanel;
}
