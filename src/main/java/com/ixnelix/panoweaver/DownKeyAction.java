package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DownKeyAction extends AbstractAction
{

    DownKeyAction(TabbedEditorPanel newOwner)
    {
        owner = newOwner;
    }

    public void actionPerformed(ActionEvent event)
    {
        TabbedEditorPanel.invokeMoveDown(owner, event);
    }

    private final TabbedEditorPanel owner;
}
