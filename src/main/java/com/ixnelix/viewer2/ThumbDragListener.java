/*
 * Forwards each mouse drag on a preview panel to PreviewPanel.forwardDrag, which does the handling
 * for that panel.
 */
package com.ixnelix.viewer2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ThumbDragListener extends MouseMotionAdapter
{
    final PreviewPanel panel;
 
   
    ThumbDragListener(PreviewPanel thumbnailpanel)
    {
        super();
        this.panel = thumbnailpanel;
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
        PreviewPanel.forwardDrag(panel, mouseevent);
    }
}
