package com.ixnelix.panoweaver;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ParameterField2Relay
    implements DocumentListener
{

    ParameterField2Relay(ParameterPanel parameterpanel)
    {
        owner = parameterpanel;
    }

    public void insertUpdate(DocumentEvent documentevent)
    {
        owner.onField2Changed(documentevent);
    }

    public void removeUpdate(DocumentEvent documentevent)
    {
        owner.onField2Changed(documentevent);
    }

    public void changedUpdate(DocumentEvent documentevent)
    {
    }

    private final ParameterPanel owner;
}
