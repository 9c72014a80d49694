/*
 * Relays every ChangeEvent to the static PreviewPanel.zoomChanged together with the PreviewPanel
 * stored at construction, leaving all handling to that method.
 */
package com.ixnelix.panoweaver.listeners2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PreviewZoomListener
    implements ChangeListener
{

    PreviewZoomListener(PreviewPanel previewpanel)
    {
        this.previewPanel = previewpanel;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        PreviewPanel.zoomChanged(previewPanel, changeevent);
    }

    final PreviewPanel previewPanel;
}
