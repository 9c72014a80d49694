package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsResetListener
    implements ActionListener
{

    OptionsResetListener(OptionsDialog optionsdialog)
    {
        owner = optionsdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onReset(actionevent);
    }

    private final OptionsDialog owner;
}
