/*
 * Shows a scrollable view of an EncodedImage, decoding only a buffer tile: the region around the
 * current offset widened by a fixed margin and clipped to the image. paint rebuilds the tile
 * whenever the visible rectangle leaves it. It places the tile using the alignment of a shared
 * ImageCanvas when the image is smaller than the canvas, or at the offset when larger. It fills
 * the surrounding slack before drawing. setOffset only moves the view; setModel resets the tile,
 * the offset and the background.
 */
package com.sun.a.a.view;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import com.sun.imaging.core.data.EncodedImage;
import com.sun.image.codec.ImageTracker;

public class ViewportTileCanvas extends Canvas
{
  /**
   * Extra pixels decoded on each side of the visible area, so small scrolls reuse the buffer
   * instead of decoding again.
   */
  public static final int  MARGIN_X   = 150;
  public static final int  MARGIN_Y   = 150;

  protected EncodedImage   model;
  protected Image          buffer;
  protected Rectangle      bufferBounds;
  protected Point          offset;
  protected Rectangle      visibleBounds;
  protected ImageCanvas    alignment;
  protected boolean        dirty;

  /**
   * Reused by every computeAlignedOrigin call, so the point it returns is overwritten by the next
   * call.
   */
  private   Point          scratchPoint;

  public ViewportTileCanvas(ImageCanvas a)
  {
    offset        = new Point(0, 0);
    visibleBounds = new Rectangle();
    scratchPoint  = new Point();
    // Starts dirty so the first paint clears the whole canvas.
    dirty         = true;
    alignment     = a;
  }
    
  // Computes aligned origin given the extra room we have in
  // each dimension. Returns point in window coordinates for drawing
  // the image in the correct location
  protected Point computeAlignedOrigin()
  {
    int  width      = size().width;
    int  height     = size().height;
    int  x          = 0;
    int  y          = 0;
    int  imageWidth = model.getWidth();
    int  imageHeight= model.getHeight();

    // Alignment bits: 2 = top, 4 = bottom, 8 = right, 16 = left
    switch (alignment.getAlignment()) {

    case 0: // centered
      x = (width - imageWidth)/2;
      y = (height - imageHeight)/2;
      break;
      
    case 18: // top left
      x = 0;
      y = 0;
      break;
      
    case 2: // top
      x = (width - imageWidth)/2;
      y = 0;
      break;
      
    case 10: // top right
      x = width - imageWidth;
      y = 0;
      break;
      
    case 16: // left
      x = 0;
      y = (height - imageHeight)/2;
      break;
      
    case 8: // right
      x = width - imageWidth;
      y = (height - imageHeight)/2;
      break;
      
    case 20: // bottom left
      x = 0;
      y = height - imageHeight;
      break;
      
    case 4: // bottom
      x = (width - imageWidth)/2;
      y = height - imageHeight;
      break;
      
    case 12: // bottom right
      x = width - imageWidth;
      y = height - imageHeight;
      break;
      
    // Alignment combinations not listed here, such as top plus bottom, leave the origin at 0,0.
    default:
    }

    // If image is bigger than canvas in each dimension, ignore alignment
    if (width < imageWidth) {
      // Example: bufferBounds.x 350 and offset.x 500 give x=-150, so model column 500 lands at
      // canvas column 0.
      x = bufferBounds.x - offset.x;
    }
    
    if (height < imageHeight) {
      y = bufferBounds.y - offset.y;
    }

    scratchPoint.x = x;
    scratchPoint.y = y;

    return scratchPoint;
  }

  protected boolean isOffsetVisible()
  {
    boolean result = true;
    Dimension size = getSize();
    if (offset.x < bufferBounds.x) {
      result = false;
    }
    else if (offset.y < bufferBounds.y) {
      result = false;
    }
    else if ((offset.x + size.width) >= (bufferBounds.x + bufferBounds.width)) {
      result = false;
    }
    else if ((offset.y + size.height) >= (bufferBounds.y + bufferBounds.height)) {
      result = false;
    }
    return result;
  }

    public synchronized void paint(Graphics g)
    {
	// If entire canvas is dirty, fill it all with one big rectangle
	if (model != null) {
	    if (this.dirty) {
		g.fillRect(0, 0, size().width, size().height);
		this.dirty = false;
	    }
	}
	else {
	    g.fillRect(0, 0, size().width, size().height);
	    this.dirty = false;
	}
	
	if (model == null) {
	    return;
	}
	
	// The buffer is rebuilt before drawing, both when there is none and when the offset moved
	// outside it, so bufferBounds is current below.
	if (buffer != null) {
	    // Means that our current offset has moved somehow and this
	    // causes either our visible bounds to not be completely inside
	    // our existing buffer
	    if (!isOffsetVisible()) {
		rebuildBuffer();
	    }
	} else {
	    rebuildBuffer();
	}

	int  width      = size().width;
	int  height     = size().height;
	int y = 0;
	int x = 0;
	int  imageWidth = model.getWidth();
	int  imageHeight= model.getHeight();

	// Alignment bits: 2 = top, 4 = bottom, 8 = right, 16 = left
	switch (alignment.getAlignment()) {
	  
	case 0: // centered
	  x = (width - imageWidth)/2;
	  y = (height - imageHeight)/2;
	  break;
	  
	case 18: // top left
	  x = 0;
	  y = 0;
	  break;
	  
	case 2: // top
	  x = (width - imageWidth)/2;
	  y = 0;
	  break;
	  
	case 10: // top right
	  x = width - imageWidth;
	  y = 0;
	  break;
	  
	case 16: // left
	  x = 0;
	  y = (height - imageHeight)/2;
	  break;
	  
	case 8: // right
	  x = width - imageWidth;
	  y = (height - imageHeight)/2;
	  break;
	  
	case 20: // bottom left
	  x = 0;
	  y = height - imageHeight;
	  break;
	  
	case 4: // bottom
	  x = (width - imageWidth)/2;
	  y = height - imageHeight;
	  break;
	  
	case 12: // bottom right
	  x = width - imageWidth;
	  y = height - imageHeight;
	  break;
	  
	default:
	}
      
	// If either dimension is smaller, fill everything around
	// the image
	if ((width > imageWidth) && (height > imageHeight)) {
	    // The whole canvas is filled and the image is then drawn over it.
	    g.fillRect(0, 0, width, height);
	}
	else {
	    // Only one dimension has slack here, so only the band it leaves uncovered is filled.
	    if (height > imageHeight) {
		int flags = alignment.getAlignment();
		if ((flags & 2) != 0) {
		    g.fillRect(0, imageHeight, width, height - imageHeight);
		}
		else if ((flags & 4) != 0) {
		    g.fillRect(0, 0, width, height - imageHeight);
		}
		else {
		    // Centred: the odd pixel goes to the lower band. Example: height 500, image 301 gives
		    // slack 199, 99 above and 100 below starting at row 400.
		    g.fillRect(0, 0, width, (height - imageHeight) / 2);
		    g.fillRect(0, imageHeight + (height - imageHeight) / 2,
			       width, height - imageHeight - (height - imageHeight) / 2);
		}
	    }
	    
	    if (width > imageWidth) {
		int flags = alignment.getAlignment();
		// Bit 8 (right) leaves the slack on the left, and bit 16 (left) leaves it on the right.
		if ((flags & 8) != 0) {
		    g.fillRect(0, 0, width - imageWidth, height);
		}
		else if ((flags & 16) != 0) {
		    g.fillRect(imageWidth, 0, width - imageWidth, height);
		}
		else {
		    g.fillRect(0, 0, (width - imageWidth) / 2, height);
		    g.fillRect(imageWidth + (width - imageWidth) / 2,
			       0, width - imageWidth - (width - imageWidth) / 2, height);
		}
	    }
	}
	
	if (width < imageWidth) {
	    // When the image is larger in a dimension, alignment is dropped and the tile is placed by
	    // its offset, as in computeAlignedOrigin.
	    x = bufferBounds.x - offset.x;
	}
	
	if (height < imageHeight) {
	    y = bufferBounds.y - offset.y;
	}
	
	g.drawImage(buffer, x, y, null);
}

  public void markDirty()
  {
    dirty = true;
    repaint();
  }

  public void setModel(EncodedImage m)
  {
    model = m;
    // The buffer is built with the previous offset still set; after the offset is reset to 0,0,
    // paint rebuilds it if that view falls outside.
    rebuildBuffer();
    setOffset(0, 0);
    markDirty();
  }

  public void setOffset(int x, int y)
  {
    offset.x = x;
    offset.y = y;
    repaint();
  }

  public void update(Graphics g)
  {
    paint(g);
  }

  protected void rebuildBuffer()
  {
    if (buffer != null) {
      buffer.flush();
    }

    Dimension size = getSize();
    // Example: offset.x 500, canvas width 400, model width 2000 give x1=350 and x2=1050, a
    // 700-pixel-wide tile.
    int x1 = Math.max(0, offset.x - MARGIN_X);
    int x2 = Math.min(model.getWidth(), offset.x + size.width + MARGIN_X);
    int y1 = Math.max(0,  offset.y - MARGIN_Y);
    int y2 = Math.min(model.getHeight(), offset.y + size.height + MARGIN_Y);

    bufferBounds = new Rectangle(x1, y1, x2 - x1, y2 - y1);

    // model must be set here, since its size and region are read above and below.
    buffer = createImage(model.getRegion(bufferBounds.x,
                                         bufferBounds.y,
                                         bufferBounds.width,
                                         bufferBounds.height));
    ImageTracker.track(buffer);
  }
}
