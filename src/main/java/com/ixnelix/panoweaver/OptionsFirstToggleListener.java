package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsFirstToggleListener
    implements ActionListener
{

    OptionsFirstToggleListener(OptionsDialog optionsdialog)
    {
        owner = optionsdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onFirstToggled(actionevent);
    }

    private final OptionsDialog owner;
}
