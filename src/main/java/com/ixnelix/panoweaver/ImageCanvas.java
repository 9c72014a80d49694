/*
 * Draws the owning preview panel's current image, centred. An image that is too large is shrunk to
 * fit while keeping its aspect ratio, and a small image is never enlarged. The image is fetched
 * from the owner on every paint, so the owner only needs to repaint this canvas after changing its
 * image. A double-click listener built from this canvas and its owner is attached at construction.
 */
package com.ixnelix.panoweaver;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class ImageCanvas extends JPanel {

    private Image image;
    private int imageX;
    private int imageY;
    private int imageWidth;
    private int imageHeight;
    private final PanoramaPreviewPanel owner;

    public ImageCanvas(PanoramaPreviewPanel previewPanel) {
        super();
        image = null;
        owner = previewPanel;
        addMouseListener(new DoubleClickListener(this, owner));
    }

    /**
     * The tip text comes from the owner's translated strings and depends only on whether the owner
     * currently has an image.
     */
    public String getToolTipText(MouseEvent mouseevent) {
        if (owner.getCurrentImage() == null) {
            return PanoramaPreviewPanel.getTipFisheye(owner);
        } else {
            return PanoramaPreviewPanel.getTipRectilinear(owner);
        }
    }

    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        image = owner.getCurrentImage();
        if (image == null) {
            return;
        }
        imageWidth = image.getWidth(this);
        imageHeight = image.getHeight(this);
        // An image that fits in both dimensions is drawn at its natural size and centred; e.g.
        // 100x50 in a 300x90 canvas lands at (100, 20).
        if (imageWidth <= getWidth() && imageHeight <= getHeight()) {
            imageX = (getWidth() - imageWidth) / 2;
            imageY = (getHeight() - imageHeight) / 2;
            graphics.drawImage(image, imageX, imageY, imageWidth, imageHeight, this);
            return;
        }
        // Otherwise the side with the more extreme ratio governs: 800x200 (ratio 4) in a 300x90
        // canvas (ratio 3.33) fills width 300, gets height 300/4 = 75, and is drawn at y (90-75)/2
        // = 7.
        float f = ((float) imageWidth) / imageHeight;
        float f1 = ((float) getWidth()) / getHeight();
        if (f > f1) {
            imageWidth = getWidth();
            imageHeight = (int) (((float) imageWidth) / f);
        } else {
            imageHeight = getHeight();
            imageWidth = (int) (f * ((float) imageHeight));
        }
        imageX = (getWidth() - imageWidth) / 2;
        imageY = (getHeight() - imageHeight) / 2;
        graphics.drawImage(image, imageX, imageY, imageWidth, imageHeight, this);
    }

    /**
     * Static access to the private owner for other classes in the package.
     */
    static PanoramaPreviewPanel getOwner(ImageCanvas canvas) {
        return canvas.owner;
    }
}
