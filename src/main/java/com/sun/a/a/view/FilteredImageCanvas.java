package com.sun.a.a.view;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import com.sun.image.codec.ImageTracker;

// Manages vertical alignment of the filtered image using the
// alignment of the ImageCanvas; the image is filtered to the
// width of the canvas

public class FilteredImageCanvas extends Canvas
{
  protected ImageProducer  producer;
  protected Image          image;
    
  protected int            offset;
  protected boolean        dirty;
  protected ImageCanvas    alignment;

  public FilteredImageCanvas(ImageCanvas a)
  {
    alignment = a;
  }

  /**
   * Draws the image scaled to the canvas width. Height left over is filled according to the
   * alignment. When the image is at least as tall as the canvas, it is shifted up by offset
   * instead.
   */
  public synchronized void paint(Graphics g)
  {
    int slack = 0;

    // If entire canvas is dirty, fill it all with one big rectangle
    if (image != null) {
	if (dirty) {
	    g.fillRect(0, 0, getSize().width, getSize().height);
	    dirty = false;
	}
    }
    else {
	g.fillRect(0, 0, getSize().width, getSize().height);
	dirty = false;
    }

    if (producer == null) {
	return;
    }

    if (image != null) {
	// A change in canvas width makes the scaled image stale; rebuilding it also resets offset to
	// 0.
	if (getSize().width != image.getWidth(null)) {
	    createFilteredImage();
	}
    }
    else {
	createFilteredImage();
    }

    // slack is the unused height and is never negative; e.g. canvas 300, image 200 gives 100.
    if (slack < (getSize().height - image.getHeight(null))) {
	slack = getSize().height - image.getHeight(null);
    }

    int filledHeight = 0;
    if (slack > 0) {
	offset = 0;
    }

    else{
	g.drawImage(image, 0, -offset, this);
	return;
    }

    int flags = alignment.getAlignment();
    if ((flags & 2) != 0) {
	// Aligned to the top: fill the space below the image
	g.fillRect(0, getSize().height - slack,
		   getSize().width, slack);
    }
    else if ((flags & 4) != 0) {
	// Aligned to the bottom: fill the space above the image
	filledHeight = slack;
	g.fillRect(0, 0, getSize().width, filledHeight);
    }
    else {
	// Neither top nor bottom: the slack is split evenly above and below the image.
	filledHeight = slack/2;
	g.fillRect(0, 0, getSize().width, filledHeight);
	g.fillRect(0, getSize().height - (slack - filledHeight),
		   getSize().width, slack - filledHeight);
    }

    g.drawImage(image, 0, filledHeight, this);
  }

  public synchronized void markDirty()
  {
    dirty = true;
    repaint();
  }

  public synchronized void setProducer(ImageProducer p)
  {
    producer = p;
    image = null;
    offset = 0;
    markDirty();
  }

  public void setOffset(int o)
  {
    offset = o;
    repaint();
  }

  /**
   * Overridden so AWT's default background clear is skipped; paint does its own filling.
   */
  public void update(Graphics g)
  {
    paint(g);
  }

  protected void createFilteredImage()
  {
      ScaledImageFilter filter;
      filter = new ScaledImageFilter(getSize().width, Integer.MAX_VALUE);
    image = createImage(new FilteredImageSource(producer, filter));
    ImageTracker.track(image);
    offset = 0;
  }
}
