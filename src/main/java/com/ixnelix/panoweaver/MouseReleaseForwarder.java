package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseReleaseForwarder extends MouseAdapter
{
    private final PreviewDialog target;

    MouseReleaseForwarder(PreviewDialog target)
    {
        this.target = target;
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
        this.target.handlePopupTrigger(mouseEvent);
    }
}
