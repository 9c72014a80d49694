/*
 * Passes every ItemEvent, selections and deselections alike, to SizePanel.presetSelected with the
 * SizePanel stored at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SizePresetListener
    implements ItemListener
{

    SizePresetListener(SizePanel sizepanel)
    {
        panel = sizepanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        SizePanel.presetSelected(panel, itemevent);
    }

    final SizePanel panel;
}
