package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsSecondToggleListener
    implements ActionListener
{

    OptionsSecondToggleListener(OptionsDialog optionsdialog)
    {
        owner = optionsdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onSecondToggled(actionevent);
    }

    private final OptionsDialog owner;
}
