/*
 * Passes every ItemEvent, selections and deselections alike, to SizePanel.formatSelected with the
 * SizePanel stored at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SizeFormatListener
    implements ItemListener
{

    SizeFormatListener(SizePanel sizepanel)
    {
        panel = sizepanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        SizePanel.formatSelected(panel, itemevent);
    }

    final SizePanel panel;
}
