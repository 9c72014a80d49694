/*
 * Reports text inserted into or removed from a document to the owning ParameterPanel through
 * onField1Changed, while attribute-only changes reach changedUpdate, which does nothing.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ParameterDocumentRelay
    implements DocumentListener
{

    ParameterDocumentRelay(ParameterPanel parameterpanel)
    {
        owner = parameterpanel;
    }

    public void insertUpdate(DocumentEvent documentevent)
    {
        owner.onField1Changed(documentevent);
    }

    public void removeUpdate(DocumentEvent documentevent)
    {
        owner.onField1Changed(documentevent);
    }

    public void changedUpdate(DocumentEvent documentevent)
    {
    }

    private final ParameterPanel owner;
}
