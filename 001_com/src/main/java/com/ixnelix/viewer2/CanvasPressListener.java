package com.ixnelix.viewer2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CanvasPressListener extends MouseAdapter
{
    final ImagePanel panel;
 
   
    CanvasPressListener(ImagePanel imagepanel)
    {
        super();
        this.panel = imagepanel;
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        ImagePanel.dispatchPress(panel, mouseevent);
    }
}
