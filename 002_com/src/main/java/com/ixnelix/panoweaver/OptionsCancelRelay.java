package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsCancelRelay
    implements ActionListener
{

    OptionsCancelRelay(OptionsDialog optionsdialog)
    {
        owner = optionsdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCancel(actionevent);
    }

    private final OptionsDialog owner;
}
