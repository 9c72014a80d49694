/*
 * Passes every ItemEvent, selection and deselection alike since no state filter is applied, to
 * AdvancedSizePanel.modeSelected with the panel stored at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AdvancedModeListener
    implements ItemListener
{

    AdvancedModeListener(AdvancedSizePanel advancedsizepanel)
    {
        advancedPanel = advancedsizepanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        AdvancedSizePanel.modeSelected(advancedPanel, itemevent);
    }

    final AdvancedSizePanel advancedPanel;
}
