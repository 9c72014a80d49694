/*
 * Acts on a double click released inside the canvas by clicking one of the owner's two buttons.
 * The left button is clicked when no image is loaded, and the right one otherwise.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter
{
    private final PanoramaPreviewPanel panel;
    private final ImageCanvas container;

    DoubleClickListener(ImageCanvas container, PanoramaPreviewPanel panel)
    {
        this.container = container;
        this.panel = panel;
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
		if (mouseEvent.getClickCount() >= 2)
		{
			// The bounds are strict, so a release at x = 0 or x = width counts as outside and is
			// ignored. The same holds for y.
			if (mouseEvent.getX() > 0 && mouseEvent.getX() < this.container.getWidth())
			{
				if (mouseEvent.getY() > 0 && mouseEvent.getY() < this.container.getHeight())
				{
					if (ImageCanvas.getOwner(this.container).getCurrentImage() == null)
					{
						ImageCanvas.getOwner(this.container).leftButton.doClick();
					}
					else
					{
						ImageCanvas.getOwner(this.container).rightButton.doClick();
					}
				}
			}
		}
    }
}
