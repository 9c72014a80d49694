/*
 * Passes every ItemEvent, selections and deselections alike, to PreviewPanel.gridToggled with the
 * PreviewPanel stored at construction.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PreviewGridListener
    implements ItemListener
{

    PreviewGridListener(PreviewPanel previewpanel)
    {
        this.previewPanel = previewpanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        PreviewPanel.gridToggled(previewPanel, itemevent);
    }

    final PreviewPanel previewPanel;
}
