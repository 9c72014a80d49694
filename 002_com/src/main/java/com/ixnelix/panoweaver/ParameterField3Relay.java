package com.ixnelix.panoweaver;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ParameterField3Relay
    implements DocumentListener
{

    ParameterField3Relay(ParameterPanel parameterpanel)
    {
        owner = parameterpanel;
    }

    public void insertUpdate(DocumentEvent documentevent)
    {
        owner.onField3Changed(documentevent);
    }

    public void removeUpdate(DocumentEvent documentevent)
    {
        owner.onField3Changed(documentevent);
    }

    public void changedUpdate(DocumentEvent documentevent)
    {
    }

    private final ParameterPanel owner;
}
