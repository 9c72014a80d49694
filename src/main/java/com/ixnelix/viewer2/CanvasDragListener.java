/*
 * Forwards each mouse drag on an image canvas to ImageCanvas.forwardDrag, which does the handling.
 * The listener keeps only the canvas it reports to.
 */
package com.ixnelix.viewer2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CanvasDragListener extends MouseMotionAdapter
{
    final ImageCanvas panel;
 
   
    CanvasDragListener(ImageCanvas imagepanel)
    {
        super();
        this.panel = imagepanel;
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
        ImageCanvas.forwardDrag(panel, mouseevent);
    }
}
