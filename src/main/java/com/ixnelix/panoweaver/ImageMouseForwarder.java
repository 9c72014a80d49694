package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ImageMouseForwarder extends MouseAdapter
{
    private final ZoomPanel target;

    ImageMouseForwarder(ZoomPanel target)
    {
        this.target = target;
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
        this.target.onImageMouse(mouseEvent);
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
        this.target.onPopupMouse(mouseEvent);
    }
}
