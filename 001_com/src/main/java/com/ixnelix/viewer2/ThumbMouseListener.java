package com.ixnelix.viewer2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ThumbMouseListener extends MouseAdapter
{
    final ThumbnailPanel panel;
 
   
    ThumbMouseListener(ThumbnailPanel thumbnailpanel)
    {
        super();
        this.panel = thumbnailpanel;
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
        ThumbnailPanel.dispatchHandCursor(panel, mouseevent);
    }

    public void mouseExited(MouseEvent mouseevent)
    {
        ThumbnailPanel.dispatchDefaultCursor(panel, mouseevent);
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        ThumbnailPanel.dispatchMove(panel, mouseevent);
    }
}
