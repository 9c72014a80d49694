package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterApplyRelay
    implements ActionListener
{

    ParameterApplyRelay(ParameterPanel parameterpanel)
    {
        owner = parameterpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onApply(actionevent);
    }

    private final ParameterPanel owner;
}
