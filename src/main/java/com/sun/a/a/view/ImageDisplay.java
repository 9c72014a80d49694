/*
 * An AWT panel that holds one picture in up to three linked forms (an encoded source, an
 * ImageProducer and a created Image) and draws it inside the area of an ImageCanvas view. Each
 * setter stores one form, clears the forms that depend on it and ends by calling refresh. getImage
 * and getSource then rebuild a missing form from the producer when they are asked for it. By
 * default refresh only repaints; subclasses override it to rebuild the image. The constructor
 * registers a resize listener, so each resize also runs refresh.
 */
package com.sun.a.a.view;

import com.sun.imaging.core.ImageLoader;
import com.sun.imaging.core.data.EncodedImage;
import com.sun.image.codec.ImageTracker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;

public abstract class ImageDisplay extends Panel implements ImageView {

    /**
     * Encoded form of the picture. When it is null, getSource decodes the producer instead.
     */
    public EncodedImage source;

    public Image image;

    /**
     * Pixel source that getImage and getSource fall back on; paint draws no image while it is
     * null.
     */
    public ImageProducer producer;

    public ImageCanvas view;

    public static int guard;

    public ImageDisplay() {
    	addComponentListener(new ViewResizeListener(this));
    }

    /**
     * Fills the canvas-sized area with the foreground colour; it uses the view's size rather than
     * this panel's size.
     */
    public final void paintBackground(Graphics g) {
    	g.setColor(getForeground());
        g.fillRect(0, 0, view.size().width, view.size().height);
    }

    /**
     * Refreshes only when an Image already exists, and always hands back this panel.
     */
    public Component getComponent() {
    	if(image != null) {
    		refresh();
    	}
    	return this;
    }

    /**
     * Creates the Image from the producer on first use and caches it, so later calls return the
     * same object until a setter clears it.
     */
    public Image getImage() {
        if(image != null)
            return image;
        if(producer != null) {
            image = Toolkit.getDefaultToolkit().createImage(producer);
            ImageTracker.track(image);
            return image;
        } else {
            return null;
        }
    }

    public Dimension getPreferredSize() {
    	if(image != null) {
    		return new Dimension(image.getWidth(this), image.getHeight(this));
    	} else {
    		return super.getPreferredSize();
    	}
    }

    /**
     * A decoded result is returned but not stored in source, so each call decodes again; any
     * decode failure yields null.
     */
    public EncodedImage getSource() {
        if(source != null)
            return source;
        if(producer == null)
            return null;
        try {
            return ImageLoader.decode(producer);
        }
        catch(Exception exception) {
            return null;
        }
    }

    /**
     * Offsets come from this panel's size. For example, a 200x100 panel with an 80x40 image gives
     * (60,30) for code 0 and (120,60) for code 12. An image larger than the panel gets negative
     * offsets and is cropped.
     */
    public synchronized void paint(Graphics graphics) {
        paintBackground(graphics);
        if(producer == null)
        	return;
        Image i = getImage();
        int canvasWidth = size().width;
        int canvasHeight = size().height;
        int xOffset = 0;
        int yOffset = 0;
        int imageWidth = i.getWidth(this);
        int imageHeight = i.getHeight(this);
        // Unknown alignments keep the image at the top left corner
        switch(view.getAlignment()) {
        // Codes 0, 2 and 4 centre the image horizontally, 8, 10 and 12 align it right, and 16, 18
        // and 20 align it left. Within each group, the first code centres it vertically, the
        // second pins it to the top and the third to the bottom.
        case 0:
            xOffset = (canvasWidth - imageWidth) / 2;
            yOffset = (canvasHeight - imageHeight) / 2;
            break;

        case 2:
            xOffset = (canvasWidth - imageWidth) / 2;
            yOffset = 0;
            break;

        case 4:
            xOffset = (canvasWidth - imageWidth) / 2;
            yOffset = canvasHeight - imageHeight;
            break;

        case 8:
            xOffset = canvasWidth - imageWidth;
            yOffset = (canvasHeight - imageHeight) / 2;
            break;

        case 10:
            xOffset = canvasWidth - imageWidth;
            yOffset = 0;
            break;

        case 12:
            xOffset = canvasWidth - imageWidth;
            yOffset = canvasHeight - imageHeight;
            break;

        case 16:
            xOffset = 0;
            yOffset = (canvasHeight - imageHeight) / 2;
            break;

        case 18:
            xOffset = 0;
            yOffset = 0;
            break;

        case 20:
            xOffset = 0;
            yOffset = canvasHeight - imageHeight;
            break;
        }
        graphics.drawImage(i, xOffset, yOffset, this);
    }

    public void refresh() {
        repaint();
    }

    public void setImage(Image i) {
        // A null image clears every cached form.
        if(i == null) {
            image = null;
            producer = null;
            source = null;
        } else {
            image = i;
            producer = i.getSource();
        }
        refresh();
    }

    public void setImageProducer(ImageProducer imageproducer) {
        // A new producer drops both image and source, so both are derived from it again when next
        // needed.
        if(imageproducer == null) {
            setImage(null);
            return;
        }
        image = null;
        producer = imageproducer;
        source = null;
        refresh();
    }

    public void setSource(EncodedImage i) {
        if(i == null) {
            setImage(null);
            return;
        }
        source = i;
        producer = i.getImageProducer();
        // The image is dropped so that getImage recreates it from the new source's producer.
        image = null;
        refresh();
    }

    /**
     * Goes straight to paint and skips the default clear, because paint fills the background
     * itself.
     */
    public void update(Graphics g) {
          paint(g);
    }
}
