/*
 * Forwards every action event, unchanged, to onOk of the RotationPreviewDialog it was built with,
 * which does the actual work.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotationOkListener
    implements ActionListener
{

    RotationOkListener(RotationPreviewDialog rotationpreviewdialog)
    {
        owner = rotationpreviewdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onOk(actionevent);
    }

    private RotationPreviewDialog owner;
}
