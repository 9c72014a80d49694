/*
 * Forwards each action event it receives to the owning ParameterPanel's onApply, keeping only the
 * panel reference.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterActionRelay
    implements ActionListener
{

    ParameterActionRelay(ParameterPanel parameterpanel)
    {
        owner = parameterpanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onApply(actionevent);
    }

    private final ParameterPanel owner;
}
