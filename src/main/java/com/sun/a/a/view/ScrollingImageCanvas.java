/*
 * Shows an EncodedImage centred in a fixed viewing area, painting in two passes: a quick top-left
 * crop of the model no larger than that area, then the whole image, which replaces the crop once
 * created. Paint recurses until the whole image is in place, and while only the crop shows, a
 * parent ScrollPane is disabled. setModel must come first; paint does nothing with no model or an
 * empty one.
 */
package com.sun.a.a.view;

import com.sun.imaging.core.data.EncodedImage;
import com.sun.image.codec.ImageTracker;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ScrollPane;

public class ScrollingImageCanvas extends Canvas
{
  /**
   * The viewing area from setDimensions, not the canvas size: used to crop the first image and to
   * centre the drawing.
   */
  protected int            width, height;
  protected EncodedImage   model;
  protected Image          partialImage, fullImage;
    
  public ScrollingImageCanvas()
  {
  }

  public ScrollingImageCanvas(int w, int h)
  {
    setDimensions(w, h);
  }

  public ScrollingImageCanvas(int w, int h, EncodedImage newModel)
  {
    this(w, h);
    setModel(newModel);
  }
    
  protected void createFullImage()
  {
      fullImage = createImage(model.getImageProducer());
      
      ImageTracker.track(this, fullImage);
  }

 protected void updatePartialImage()
 {
      // Example: area 400x300 and model 1000x800 give w=400, h=300, so only that top-left region
      // is decoded first.
      int w = Math.min(width, model.getWidth());
      int h = Math.min(height, model.getHeight());
    
      if ((w != model.getWidth()) || (h != model.getHeight())) {
	  partialImage = createImage(model.getRegion(0, 0, w, h));
	  ImageTracker.track(this, partialImage);
      }
      // When the model fits the area, the crop is the whole image, so fullImage is set too and
      // paint never calls createFullImage.
      if ((w == model.getWidth()) && (h == model.getHeight())) {
	  partialImage = createImage(model.getImageProducer());
	  ImageTracker.track(this, partialImage);
	  fullImage = partialImage;
      }
 }

  public Dimension getPreferredSize()
  {
    if( model != null ){
      return new Dimension(model.getWidth(), model.getHeight());
    }
    // Fallback size used only while no model is set.
    return new Dimension(610, 410);
  }

    public synchronized void paint(Graphics g)
    {
	int dgx = 0, dgy = 0;

	if (model == null) {
	    return;
	}

 	// Example: width 600 and model width 200 give dgx=200, centring the image horizontally.
 	if (model.getWidth() < width) {dgx = (width - model.getWidth())/2;}
	if (model.getHeight() < height) {dgy = (height - model.getHeight())/2;}

	if (model == null) {
	    return;
	}
	if (model.isEmpty()) {
	    return;
	}

	Dimension size = getSize();	

	if (fullImage != null) {
	    if (getParent() instanceof ScrollPane) {
		getParent().enable();
	    }
 	    g.drawImage(fullImage, dgx, dgy, null);
	    return;
	}
	else if (partialImage != null) {
	    if (getParent() instanceof ScrollPane) {
		getParent().disable();
	    }
	    g.drawImage(partialImage, dgx, dgy, null);
	    getToolkit().sync();
	    if (fullImage == null) createFullImage();
	    paint(g);
	    return;
	}
	// updatePartialImage always sets partialImage, so the recursive paint takes the branch above.
	updatePartialImage();
	paint(g);
    }

  public void setDimensions(int w, int h)
  {
    width = w;
    height = h;
    repaint();
  }

  /**
   * newModel must be non-null, since it is dereferenced. The canvas need not be displayed yet.
   */
  public synchronized void setModel(EncodedImage newModel)
  {
    // Dereferences newModel first, so a null argument throws before any state changes.
    newModel.reset();
    model = newModel;

    // Flush any existing images
    if (partialImage != null) {
	partialImage.flush();
    }
    if (fullImage != null) {
	fullImage.flush();
    }
    partialImage = null;
    fullImage = null;

    // Force repaint
    Graphics g = getGraphics();
    if (g != null) {
	update(g);
	g.dispose();
    }

    // Inform AWT that preferred size has changed
    if (getParent() != null) {
	getParent().invalidate();
    }
  }

}
