package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsOkRelay
    implements ActionListener
{

    OptionsOkRelay(OptionsDialog optionsdialog)
    {
        owner = optionsdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onOk(actionevent);
    }

    private final OptionsDialog owner;
}
