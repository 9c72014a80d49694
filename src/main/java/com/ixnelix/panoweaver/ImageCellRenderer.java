/*
 * Table cell renderer that draws an Image value centered in its cell, shrinking it to fit 100 by
 * 80 pixels with its aspect ratio kept. The size and offsets are computed per cell into fields
 * that paintComponent then uses.
 */
package com.ixnelix.panoweaver;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an image cell, scaled down to fit 100x80 and centered in the cell.
 * 
 */
class ImageCellRenderer extends DefaultTableCellRenderer {
	private Color foreground;

	private Color background;

	private Rectangle cellRect = null;

	private Image image = null;

	int offsetX, offsetY, imageWidth, imageHeight;

	private final PreviewOwner owner;

	ImageCellRenderer(PreviewOwner owner) {
		super();
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Non-image values clear image, so only the plain label is painted.
		if (!(value instanceof Image)) {
			image = null;
			return this;
		}
		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			super.setForeground((foreground != null) ? foreground : table
					.getForeground());
			super.setBackground((background != null) ? background : table
					.getBackground());
		}
		image = (Image) value;
		cellRect = table.getCellRect(row, column, false);
		imageWidth = image.getWidth(this);
		imageHeight = image.getHeight(this);
		// Example: 200 by 100 has ratio 2.0, above 1.25, so it becomes 100 by 50; 90 by 120 has
		// ratio 0.75 and becomes 60 by 80. Smaller images keep their size.
		if (imageWidth > 100 || imageHeight > 80) {
			float scale = (float) imageWidth / (float) imageHeight;
			if (scale > 100 / 80.0f) {
				imageWidth = 100;
				imageHeight = (int) (imageWidth / scale);
			} else {
				imageHeight = 80;
				imageWidth = (int) (imageHeight * scale);
			}
		}
		offsetX = (cellRect.width - imageWidth) / 2;
		offsetY = (cellRect.height - imageHeight) / 2;
		// The text is emptied so only the image shows.
		super.setValue("");
		return this;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if ((cellRect == null) || image == null) {
		} else {
			g.drawImage(image, offsetX, offsetY, imageWidth, imageHeight, this);
		}
	}
}
