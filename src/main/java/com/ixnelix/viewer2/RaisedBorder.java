/*
 * Paints a one-pixel raised edge for the dropdown button, white on the top and left and gray on
 * the right and bottom. The insets equal thickness on every side. The x and y arguments are not
 * used, so the lines start at the origin of the given Graphics.
 */
package com.ixnelix.viewer2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

 public class RaisedBorder extends AbstractBorder
{
    int thickness;
    final DropdownSlider dropdown;
 
   
    public RaisedBorder(DropdownSlider dropdownslider)
    {
        super();
        this.dropdown = dropdownslider;
        thickness = 1;
    }

    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
        g.setColor(Color.white);
        g.drawLine(0, 0, width - 1, 0);
        g.drawLine(0, 0, 0, height - 1);
        g.setColor(Color.gray);
        g.drawLine(width - 1, 0, width - 1, height);
        g.drawLine(0, height - 1, width, height - 1);
    }

    public Insets getBorderInsets(Component component)
    {
        return new Insets(thickness, thickness, thickness, thickness);
    }

    
}
