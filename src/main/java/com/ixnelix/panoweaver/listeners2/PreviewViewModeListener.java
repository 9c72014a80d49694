/*
 * Passes every ItemEvent, selections and deselections alike, to PreviewPanel.viewModeSelected with
 * the PreviewPanel stored at construction, unfiltered.
 */
package com.ixnelix.panoweaver.listeners2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PreviewViewModeListener
    implements ItemListener
{

    PreviewViewModeListener(PreviewPanel previewpanel)
    {
        this.previewPanel = previewpanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        PreviewPanel.viewModeSelected(previewPanel, itemevent);
    }

    final PreviewPanel previewPanel;
}
