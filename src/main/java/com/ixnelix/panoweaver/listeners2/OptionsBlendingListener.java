/*
 * Passes every ItemEvent, selections and deselections alike, to OptionsPanel.blendingToggled with
 * the OptionsPanel stored at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionsBlendingListener
    implements ItemListener
{

    OptionsBlendingListener(OptionsPanel optionspanel)
    {
        this.optionsPanel = optionspanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        OptionsPanel.blendingToggled(optionsPanel, itemevent);
    }

    final OptionsPanel optionsPanel;
}
