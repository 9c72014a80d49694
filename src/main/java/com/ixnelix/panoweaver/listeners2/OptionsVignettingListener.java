/*
 * Passes every ItemEvent, selections and deselections alike, to OptionsPanel.vignettingToggled
 * with the OptionsPanel stored at construction, unfiltered.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionsVignettingListener
    implements ItemListener
{

    OptionsVignettingListener(OptionsPanel optionspanel)
    {
        this.optionsPanel = optionspanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        OptionsPanel.vignettingToggled(optionsPanel, itemevent);
    }

    final OptionsPanel optionsPanel;
}
