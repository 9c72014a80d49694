/*
 * Shows a thumbnail of an ImageCanvas in a borderless modal dialog placed over the canvas's
 * bottom-right corner. Property-change listeners and the thumbnail pass straight through to a
 * PreviewPanel.
 */
package com.ixnelix.viewer2;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

class PreviewDialog extends JDialog
{
    private PreviewPanel preview;
    final ScrollContainer container;
 
   
    PreviewDialog(ScrollContainer scrollcontainer, ImageCanvas imagepanel)
    {
        // The canvas's window is cast to Frame, so the canvas must sit inside a Frame.
        super((Frame)SwingUtilities.getWindowAncestor(imagepanel), true);
        this.container = scrollcontainer;
        preview = new PreviewPanel(imagepanel);
        add(preview);
        setUndecorated(true);
    }

    public void addPropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
        preview.addPropertyChangeListener(propertychangelistener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
        preview.removePropertyChangeListener(propertychangelistener);
    }

    public void setImage(BufferedImage bufferedimage)
    {
        preview.setThumbnail(bufferedimage);
    }

    public void updatePosition()
    {
        BufferedImage bufferedimage = preview.getThumbnail();
        // Aligns the right edges: a canvas at screen x 100 that is 500 wide, with a 120-wide
        // thumbnail, gives x = 480. getLocationOnScreen needs the canvas to be showing.
        int i = (ScrollContainer.getCanvas(container).getLocationOnScreen().x + ScrollContainer.getCanvas(container).getWidth()) - bufferedimage.getWidth();
        int j = (ScrollContainer.getCanvas(container).getLocationOnScreen().y + ScrollContainer.getCanvas(container).getHeight()) - bufferedimage.getHeight();
        setPreferredSize(new Dimension(bufferedimage.getWidth(), bufferedimage.getHeight()));
        // The dialog takes exactly the thumbnail's size.
        setBounds(i, j, bufferedimage.getWidth(), bufferedimage.getHeight());
    }

    public void reset()
    {
        preview.updateViewport();
    }
}
