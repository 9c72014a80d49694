/*
 * Renders Image cell values as thumbnails centred in the cell, shrinking large images while
 * keeping their aspect ratio; other values get no image. Size and offsets are computed per cell in
 * getTableCellRendererComponent and then used by paintComponent on the same shared instance.
 */
package com.ixnelix.panoweaver.ui.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ThumbnailCellRenderer extends DefaultTableCellRenderer {

    private Image image;

    private int maxWidth = 0;
    private int maxHeight = 0;
    private int imageWidth = 0;
    private int imageHeight = 0;

    private int offsetX = 0;    //相对于左边框的偏移
    private int offsetY = 0;   //相对于上边框的偏移

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_FIT = 1;  //按表格宽度缩放

    /**
     * STYLE_FIT limits the width to the table width minus 10; any other mode uses an 80 by 80 box.
     * The height limit is 80 in both.
     */
    private int mode = STYLE_DEFAULT;

    public ThumbnailCellRenderer(int mode)
    {
        this.mode = mode;
    }

    public Component getTableCellRendererComponent( JTable table,
            Object value, boolean isSelected, boolean hasFocus,
            int row, int col ) {
        if (!(value instanceof Image)){
            image = null;
            return this;
        }
        if (isSelected) {
            super.setForeground( table.getSelectionForeground() );
            super.setBackground( table.getSelectionBackground() );
        } else {
            super.setForeground( table.getForeground() );
            super.setBackground( table.getBackground() );
        }

        image = (Image)value;
        imageWidth = image.getWidth(this);
        imageHeight = image.getHeight(this);

        if(mode == STYLE_FIT) {
            maxWidth = table.getWidth() - 10;
            maxHeight = 80;
        } else {
            maxWidth = 80;
            maxHeight = 80;
        }

        //超出最大尺寸时按比例缩小
        if (!(imageWidth <=maxWidth && imageHeight <=maxHeight))
        {
            // Example: a 200x100 image in default mode gives factor 2.0, so it becomes 80 wide and
            // 40 high; a 60x120 image gives 0.5 and becomes 40x80.
            float factor = (float)imageWidth/imageHeight;
            if (factor >1)
            {
                imageWidth = maxWidth;
                imageHeight = (int)(imageWidth/factor);
            }
            else
            {
                imageHeight = maxHeight;
                imageWidth = (int)(imageHeight*factor);
            }
        }

        // Integer halves of the spare space centre the image; an 80x40 image in a 100x90 cell gets
        // offsets 10 and 25.
        offsetX = (table.getCellRect(row, col, false).width - imageWidth)/2;
        offsetY = (table.getCellRect(row, col, false).height - imageHeight)/2;
        // An empty value keeps the label from drawing text under the image.
        setValue("");
        return this;
    }
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if(image !=null)
            g.drawImage(image, offsetX, offsetY, imageWidth, imageHeight,this);
    }
}
