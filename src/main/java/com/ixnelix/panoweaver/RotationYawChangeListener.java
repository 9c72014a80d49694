/*
 * Forwards every change event it is registered for, unchanged, to onYawChanged of the
 * RotationPreviewDialog passed to its constructor; it keeps no state.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RotationYawChangeListener
    implements ChangeListener
{

    RotationYawChangeListener(RotationPreviewDialog rotationpreviewdialog)
    {
        owner = rotationpreviewdialog;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.onYawChanged(changeevent);
    }

    private RotationPreviewDialog owner;
}
