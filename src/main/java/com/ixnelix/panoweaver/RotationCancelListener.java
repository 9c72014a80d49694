/*
 * Forwards every action event, unchanged, to onCancel of the RotationPreviewDialog it was built
 * with, so the dialog handles the cancel itself.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotationCancelListener
    implements ActionListener
{

    RotationCancelListener(RotationPreviewDialog rotationpreviewdialog)
    {
        owner = rotationpreviewdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCancel(actionevent);
    }

    private RotationPreviewDialog owner;
}
