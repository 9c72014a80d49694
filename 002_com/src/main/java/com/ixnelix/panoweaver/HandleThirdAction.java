package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HandleThirdAction extends AbstractAction
{

    HandleThirdAction(PreviewDialog previewdialog)
    {
        owner = previewdialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.handleThird(event);
    }

    private final PreviewDialog owner;
}
