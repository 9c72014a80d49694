/*
 * Reports every insertion or removal of text to the owning ParameterPanel through onField2Changed;
 * changedUpdate, which only sees attribute changes, forwards nothing.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ParameterDocumentRelayB
    implements DocumentListener
{

    ParameterDocumentRelayB(ParameterPanel parameterpanel)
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
