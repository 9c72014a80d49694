/*
 * Forwards every action event it receives, unchanged, to onCancelClicked of the ResultDialogHost
 * passed to its constructor.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressCancelListener
    implements ActionListener
{

    ProgressCancelListener(ResultDialogHost progressdialog)
    {
        owner = progressdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCancelClicked(actionevent);
    }

    private final ResultDialogHost owner;
}
