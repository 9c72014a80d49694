/*
 * Hands each action event, together with the panel it was built for, to the static
 * TabbedEditorPanel.invokeOnDelete.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteKeyAction extends AbstractAction
{

    DeleteKeyAction(TabbedEditorPanel newOwner)
    {
        owner = newOwner;
    }

    public void actionPerformed(ActionEvent event)
    {
        TabbedEditorPanel.invokeOnDelete(owner, event);
    }

    private final TabbedEditorPanel owner;
}
