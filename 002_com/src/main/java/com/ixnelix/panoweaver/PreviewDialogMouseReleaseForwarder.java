package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PreviewDialogMouseReleaseForwarder extends MouseAdapter
{
    private final PreviewDialog target;

    PreviewDialogMouseReleaseForwarder(PreviewDialog target)
    {
        this.target = target;
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
        this.target.handlePopupTrigger(mouseEvent);
    }
}
