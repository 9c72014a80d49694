/*
 * Passes every ItemEvent, selections and deselections alike, to OptionsPanel.exposureToggled with
 * the OptionsPanel stored at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionsExposureListener
    implements ItemListener
{

    OptionsExposureListener(OptionsPanel optionspanel)
    {
        this.optionsPanel = optionspanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        OptionsPanel.exposureToggled(optionsPanel, itemevent);
    }

    final OptionsPanel optionsPanel;
}
