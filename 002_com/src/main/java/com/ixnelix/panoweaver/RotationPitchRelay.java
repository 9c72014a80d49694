package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RotationPitchRelay
    implements ChangeListener
{

    RotationPitchRelay(RotationPreviewDialog rotationpreviewdialog)
    {
        owner = rotationpreviewdialog;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.onPitchChanged(changeevent);
    }

    private RotationPreviewDialog owner;
}
