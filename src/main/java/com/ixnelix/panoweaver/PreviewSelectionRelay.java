/*
 * Passes each list selection event straight to the owner's onSelectionChanged, so the owner
 * receives selections without implementing ListSelectionListener itself.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PreviewSelectionRelay
    implements ListSelectionListener
{

    PreviewSelectionRelay(PreviewOwner previewowner)
    {
        owner = previewowner;
    }

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        owner.onSelectionChanged(listselectionevent);
    }

    private final PreviewOwner owner;
}
