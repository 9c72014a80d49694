package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveUpAction extends AbstractAction
{

    MoveUpAction(TabbedEditorPanel newOwner)
    {
        owner = newOwner;
    }

    public void actionPerformed(ActionEvent event)
    {
        TabbedEditorPanel.invokeMoveUp(owner, event);
    }

    private final TabbedEditorPanel owner;
}
