/*
 * Routes mouse enter, exit and press on a preview panel to the matching PreviewPanel static
 * forwarders. Clicks and releases fall through to MouseAdapter's empty defaults.
 */
package com.ixnelix.viewer2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ThumbMouseListener extends MouseAdapter
{
    final PreviewPanel panel;
 
   
    ThumbMouseListener(PreviewPanel thumbnailpanel)
    {
        super();
        this.panel = thumbnailpanel;
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
        PreviewPanel.forwardEnter(panel, mouseevent);
    }

    public void mouseExited(MouseEvent mouseevent)
    {
        PreviewPanel.forwardExit(panel, mouseevent);
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        PreviewPanel.forwardPress(panel, mouseevent);
    }
}
