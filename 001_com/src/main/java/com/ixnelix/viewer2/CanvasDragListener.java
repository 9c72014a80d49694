package com.ixnelix.viewer2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CanvasDragListener extends MouseMotionAdapter
{
    final ImagePanel panel;
 
   
    CanvasDragListener(ImagePanel imagepanel)
    {
        super();
        this.panel = imagepanel;
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
        ImagePanel.dispatchDrag(panel, mouseevent);
    }
}
