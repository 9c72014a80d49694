/*
 * Hands each mouse press on an image canvas to ImageCanvas.forwardPress. The listener keeps only a
 * reference to the canvas it serves.
 */
package com.ixnelix.viewer2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CanvasPressListener extends MouseAdapter
{
    final ImageCanvas panel;
 
   
    CanvasPressListener(ImageCanvas imagepanel)
    {
        super();
        this.panel = imagepanel;
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        ImageCanvas.forwardPress(panel, mouseevent);
    }
}
