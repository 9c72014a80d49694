package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsCancelListener
    implements ActionListener
{

    OptionsCancelListener(OptionsDialog optionsdialog)
    {
        owner = optionsdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCancel(actionevent);
    }

    private final OptionsDialog owner;
}
