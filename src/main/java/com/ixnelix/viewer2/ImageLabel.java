/*
 * Extends JLabel so it can also hold an Image, which paintComponent stretches to fill the whole
 * label. The normal label painting then draws text and icon over the image. The constructors
 * mirror JLabel's, and only the Image one stores an image. setImage only assigns the field, so a
 * caller must repaint to show a new image.
 */
package com.ixnelix.viewer2;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ImageLabel extends JLabel
{
    private Image image;
 
   
    public ImageLabel()
    {
   
    }

    public ImageLabel(Image image)
    {
        setImage(image);
    }

    public ImageLabel(Icon icon)
    {
        super(icon);
    }

    public ImageLabel(Icon icon, int i)
    {
        super(icon, i);
    }

    public ImageLabel(String s)
    {
        super(s);
    }

    public ImageLabel(String s, Icon icon, int i)
    {
        super(s, icon, i);
    }

    public ImageLabel(String s, int i)
    {
        super(s, i);
    }

    protected void paintComponent(Graphics g)
    {
        // Scaled to the label's current width and height, ignoring the image's own aspect ratio.
        g.drawImage(getImage(), 0, 0, getWidth(), getHeight(), this);
        super.paintComponent(g);
    }

    public Image getImage()
    {
        return image;
    }

    public void setImage(Image image)
    {
        this.image = image;
    }
}
