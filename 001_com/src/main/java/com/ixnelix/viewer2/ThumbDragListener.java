package com.ixnelix.viewer2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ThumbDragListener extends MouseMotionAdapter
{
    final ThumbnailPanel panel;
 
   
    ThumbDragListener(ThumbnailPanel thumbnailpanel)
    {
        super();
        this.panel = thumbnailpanel;
    }

    public void mouseDragged(MouseEvent mouseevent)
    {
        ThumbnailPanel.dispatchDrag(panel, mouseevent);
    }
}
