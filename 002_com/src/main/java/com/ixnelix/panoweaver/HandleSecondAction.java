package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HandleSecondAction extends AbstractAction
{

    HandleSecondAction(PreviewDialog previewdialog)
    {
        owner = previewdialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.handleSecond(event);
    }

    private final PreviewDialog owner;
}
