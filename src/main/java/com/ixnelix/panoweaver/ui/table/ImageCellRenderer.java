/*
 * Table cell renderer that shows a cell's value as text with a fixed horizontal alignment,
 * optionally over an image stretched to fill the whole cell; one instance serves every cell.
 */
package com.ixnelix.panoweaver.ui.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell's value over an optional background image.
 */

public class ImageCellRenderer extends DefaultTableCellRenderer {
  private int alignment=SwingConstants.LEFT;
  private Image image=null;

  public ImageCellRenderer() {
    super();
  }

  public ImageCellRenderer(Image image,int alignment)
  {
    super();
    this.image=image;
    this.alignment=alignment;
  }
  public Component getTableCellRendererComponent (JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean isFocused,
                                                  int row,
                                                  int column)
  {
    // Selection and focus are ignored, so every cell gets the same colours; only the text and
    // alignment are set on each call.
    setValue(value);
    setHorizontalAlignment(alignment);
    return this;
  }
  public void paintComponent(Graphics g)
  {
    // The image is drawn first so that the label's own painting of the text lands on top of it.
    if(image!=null)
    g.drawImage(image,0,0,getWidth(),getHeight(),this);
    super.paintComponent(g);
  }
}
