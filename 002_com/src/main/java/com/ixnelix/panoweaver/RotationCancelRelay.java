package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotationCancelRelay
    implements ActionListener
{

    RotationCancelRelay(RotationPreviewDialog rotationpreviewdialog)
    {
        owner = rotationpreviewdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCancel(actionevent);
    }

    private RotationPreviewDialog owner;
}
