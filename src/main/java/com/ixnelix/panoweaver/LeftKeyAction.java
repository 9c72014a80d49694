package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LeftKeyAction extends AbstractAction
{

    LeftKeyAction(TabbedEditorPanel newOwner)
    {
        owner = newOwner;
    }

    public void actionPerformed(ActionEvent event)
    {
        TabbedEditorPanel.invokeMoveLeft(owner, event);
    }

    private final TabbedEditorPanel owner;
}
