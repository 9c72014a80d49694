/*
 * Passes every ItemEvent, selection and deselection alike since no state filter is applied, to
 * AdvancedSizePanel.unitSelected with the panel stored at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AdvancedUnitListener
    implements ItemListener
{

    AdvancedUnitListener(AdvancedSizePanel advancedsizepanel)
    {
        advancedPanel = advancedsizepanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        AdvancedSizePanel.unitSelected(advancedPanel, itemevent);
    }

    final AdvancedSizePanel advancedPanel;
}
