/*
 * Forwards each slider change event, unchanged, to PreviewPanel.onSliderChanged, so the preview
 * panel handles slider moves through this adapter rather than by implementing ChangeListener.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PreviewSliderChangeRelay
    implements ChangeListener
{

    PreviewSliderChangeRelay(PreviewPanel previewpanel, OptionsDialog optionsdialog)
    {
        previewPanel = previewpanel;
        owner = optionsdialog;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        previewPanel.onSliderChanged(changeevent);
    }

    private final OptionsDialog owner;
    private final PreviewPanel previewPanel;
}
