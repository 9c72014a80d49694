package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsOkListener
    implements ActionListener
{

    OptionsOkListener(OptionsDialog optionsdialog)
    {
        owner = optionsdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onOk(actionevent);
    }

    private final OptionsDialog owner;
}
