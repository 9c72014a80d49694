package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RotationYawRelay
    implements ChangeListener
{

    RotationYawRelay(RotationPreviewDialog rotationpreviewdialog)
    {
        owner = rotationpreviewdialog;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.onYawChanged(changeevent);
    }

    private RotationPreviewDialog owner;
}
