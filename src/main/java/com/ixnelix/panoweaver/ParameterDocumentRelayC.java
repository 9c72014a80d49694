/*
 * Reports every insertion or removal of text to the owning ParameterPanel through onField3Changed;
 * changedUpdate, which only sees attribute changes, forwards nothing.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ParameterDocumentRelayC
    implements DocumentListener
{

    ParameterDocumentRelayC(ParameterPanel parameterpanel)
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
