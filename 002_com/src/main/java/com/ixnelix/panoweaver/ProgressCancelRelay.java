package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressCancelRelay
    implements ActionListener
{

    ProgressCancelRelay(ProgressDialog progressdialog)
    {
        owner = progressdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCancelClicked(actionevent);
    }

    private final ProgressDialog owner;
}
