package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveRightAction extends AbstractAction
{

    MoveRightAction(TabbedEditorPanel newOwner)
    {
        owner = newOwner;
    }

    public void actionPerformed(ActionEvent event)
    {
        TabbedEditorPanel.invokeMoveRight(owner, event);
    }

    private final TabbedEditorPanel owner;
}
