/*
 * Action that routes each event to TabbedEditorPanel.invokeMoveUp, passing the panel given at
 * construction along with the event.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UpKeyAction extends AbstractAction
{

    UpKeyAction(TabbedEditorPanel newOwner)
    {
        owner = newOwner;
    }

    public void actionPerformed(ActionEvent event)
    {
        TabbedEditorPanel.invokeMoveUp(owner, event);
    }

    private final TabbedEditorPanel owner;
}
