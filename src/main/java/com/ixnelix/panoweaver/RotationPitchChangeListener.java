/*
 * Forwards every change event it is registered for, unchanged, to onPitchChanged of the
 * RotationPreviewDialog passed to its constructor; it keeps no state.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RotationPitchChangeListener
    implements ChangeListener
{

    RotationPitchChangeListener(RotationPreviewDialog rotationpreviewdialog)
    {
        owner = rotationpreviewdialog;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.onPitchChanged(changeevent);
    }

    private RotationPreviewDialog owner;
}
