/*
 * Pans and zooms a flat image inside a fixed-size view by copying a scaled sub-rectangle of it
 * into an offscreen buffer. setSource supplies the image and its bounds. setSize then fixes the
 * view size, derives the zoom limits, and applies the configured ranges, starting center and
 * scale; setSource must come first because the ranges are clamped to the image size. Each center
 * or scale setter clamps its input and calls updateViewport, which derives the source and
 * destination rectangles shared with the drawing methods. getOption redraws the buffer only when
 * the exact center or scale has moved by a whole unit or a redraw was flagged, then asks the
 * component to repaint.
 */
package com.ixnelix.imageview;

import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.viewer.PanoramaConfig;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

public final class ImageViewer extends RenderEngine {

  // -- Configuration -----
  private PanoramaConfig state;
  /**
   * Hot spot rectangles taken from the configuration; stop resets them to an empty array rather
   * than null.
   */
  private Rectangle regions[] = new Rectangle[0];
  private Component component = null;
  private Image image;
  private int imageWidth;
  private int imageHeight;
  /**
   * Offscreen image of the view size that getOption and reset draw into; getImage hands it to the
   * caller.
   */
  private Image buffer = null;
  private java.awt.Graphics bufferGraphics = null;
  private int viewWidth;
  private int viewHeight;

  // -- Horizontal position model ---
  private int offsetX;  // current center x (pixels)
  /**
   * Allowed range of the horizontal center, kept by setXRange within minXBound..xBound (0 to the
   * image width) with min never above max.
   */
  private int maxOffsetX;
  private int xBound;
  private int minOffsetX;
  private int minXBound;

  // -- Vertical position model ---
  private int offsetY;  // current center y (pixels)
  private int maxOffsetY;
  private int yBound;
  private int minOffsetY;
  private int minYBound;

  // -- Zoom (scale) model ---
  private int scaleInt;
  /**
   * Range for the source width, kept within minScaleBound (a ninth of the view width) and
   * scaleBound, both computed by setSize.
   */
  private int maxScale;
  private int scaleBound;
  private int minScale;
  private int minScaleBound;

  /**
   * Returned unchanged by getSensitivity; nothing here modifies it.
   */
  private double zoomFactor = 2.0;

  // -- Exact position tracking ---

  private volatile double exactOffsetX;
  private volatile double exactOffsetY;
  private volatile double exactScale;
  private volatile double lastOffsetX = -1;
  private volatile double lastOffsetY = -1;
  private volatile double lastScale = -1;

  /**
  * Builds an image from the given pixel array and uses it as the source.
  */
  public void setPixels(PanoramaConfig config, int pixels[], Component component) {
    // MemoryImageSource takes width, height, pixels, offset and scan length, so config.startIndex
    // serves as both the width and the row stride and config.endIndex as the height; the image is
    // waited on before setSource reads its size.
    final MemoryImageSource source = new MemoryImageSource(config.startIndex, config.endIndex, pixels, 0, config.startIndex);
    final Image image = Toolkit.getDefaultToolkit().createImage(source);
    ImageUtil.waitForImage(image);
    setSource(config, image, component);
  }


  // -------------------------------------------------------------------------

  public void setSource(PanoramaConfig config, Image image, Component component) {
    // A redraw is flagged for the first source or when the image URL changes; a config with the
    // same URL leaves any pending flag as it was.
    if( this.state == null || !this.state.imageUrl.equals(config.imageUrl) ) {
      this.needsRedraw = true;
    }
    this.state = config;
    this.component = component;
    this.image = image;

    this.imageWidth = image.getWidth(component);
    this.imageHeight = image.getHeight(component);
    // The center may range over the whole image, from 0 to its width or height.
    xBound = imageWidth;
    minXBound = 0;
    yBound = imageHeight;
    minYBound = 0;

    regions = config.getHotSpotRects();
  }

  /**
  Set the expected view area size
  */
  public void setSize(int width, int height) {
    // Without a component from setSource nothing is stored, since createBuffer needs it to make
    // the offscreen image.
    if (this.component == null) {
      return;
    }

    this.viewWidth  = width;
    this.viewHeight = height;
    createBuffer();
    this.needsRedraw = true;

    // Scale
    if (this.viewWidth >= this.imageWidth && this.viewHeight >= this.imageHeight) {
      this.scaleBound = this.viewWidth;
    } else {
      float ratioImg = (float) this.imageWidth / this.imageHeight;
      float ratioVw  = (float) this.viewWidth / this.viewHeight;
      if (ratioImg > ratioVw) {
        this.scaleBound = this.imageWidth;
      } else {
        this.scaleBound = (int) (this.imageHeight * ratioVw);
      }
    }
    // The narrowest source width is a ninth of the view width, e.g. 88 for an 800-pixel view,
    // which caps magnification near nine times.
    this.minScaleBound = this.viewWidth / 9;

    // Each range is set before its center or scale so the setter clamps to the new range;
    // updateViewport divides by viewWidth, so width must not be zero.
    setXRange((int) state.fullCircle, (int) state.minPan);
    setYaw(state.halfCircle);
    setYRange((int) state.quarterCircle, (int) state.minTilt);
    setPitch(state.zeroAngle);
    setScaleRange((int) state.maxAngle, (int) state.minFov);
    setFov(state.maxFov);
  }

  public void createBuffer() {
    // Any previous buffer is released first so a resize does not keep the old graphics context.
    disposeBuffer();
    buffer = component.createImage(viewWidth, viewHeight);
    bufferGraphics = buffer.getGraphics();
  }

  public void disposeBuffer() {
    // Only acts when a graphics context exists; a buffer without one is left in place.
    if (bufferGraphics != null) {
      buffer = null;
      bufferGraphics.dispose();
      bufferGraphics = null;
    }
  }

  // -- Image preparation -----

  public Image getImage() {
    // Created on demand, which needs a component to be set.
    if (buffer == null) {
      createBuffer();
    }
    return buffer;
  }

  /**
  Stop and destroy the current panorama
  */
  public void start() {
    // Releases the buffer, then stop clears the config, image, hot spots and component, so
    // setSource and setSize are needed again before drawing.
    disposeBuffer();
    component = null;
    stop();
  }

  public void stop() {
    state = null;
    image = null;
    regions = new Rectangle[0];
    component = null;
  }

  // -------------------------------------------------------------------------

  /**
  Sets the upper bound of the horizontal range.
  */
  public void setMaxYaw(double yaw) {
    setXRange((int) yaw, minOffsetX);
  }

  /**
  Sets the lower bound of the horizontal range.
  */
  public void setMinYaw(double yaw) {
    setXRange(maxOffsetX, (int) yaw);
  }

  private void setXRange(int max, int min) {
    // Both ends are clamped into minXBound..xBound and swapped if inverted; with a 2000-wide
    // image, max 5000 and min -10 become 2000 and 0.
    maxOffsetX = max > xBound ? xBound : max;
    if (maxOffsetX < minXBound) {
      maxOffsetX = minXBound;
    }
    minOffsetX = min < minXBound ? minXBound : min;
    if (minOffsetX > xBound) {
      minOffsetX = xBound;
    }
    if (minOffsetX > maxOffsetX) {
      int tmp = minOffsetX;
      minOffsetX = maxOffsetX;
      maxOffsetX = tmp;
    }
  }

  /**
  Sets the horizontal center, clamped to the horizontal range.
  */
  public void setYaw(double yaw) {
    // After clamping to the range, updateViewport may move the center further so the window stays
    // inside the image.
    if (yaw > maxOffsetX) { yaw = maxOffsetX; }
    if (yaw < minOffsetX) { yaw = minOffsetX; }
    exactOffsetX = yaw;
    offsetX = (int) yaw;

    updateViewport();
  }

  /*
  Returns the exact horizontal center.
  */
  public double getYaw() {
    return exactOffsetX;
  }

  private void setYRange(int xMax, int xMin) {
    // Same clamping and swap as setXRange, against the image height.
    maxOffsetY = xMax > yBound ? yBound : xMax;
    if (maxOffsetY < minYBound) {
      maxOffsetY = minYBound;
    }
    minOffsetY = xMin < minYBound ? minYBound : xMin;
    if (minOffsetY > yBound) {
      minOffsetY = yBound;
    }
    if (minOffsetY > maxOffsetY) {
      int tmp = minOffsetY;
      minOffsetY = maxOffsetY;
      maxOffsetY = tmp;
    }
  }

  /*
  Sets the upper bound of the scale range.
  */
  public void setMaxFov(double fov) {
    setScaleRange((int) fov, minScale);
  }

  private void setScaleRange(int xMax, int xMin) {
    // Clamped into minScaleBound..scaleBound, so this range is only meaningful after setSize has
    // computed those bounds.
    maxScale = xMax > scaleBound ? scaleBound : xMax;
    if (maxScale < minScaleBound) {
      maxScale = minScaleBound;
    }
    minScale = xMin < minScaleBound ? minScaleBound : xMin;
    if (minScale > scaleBound) {
      minScale = scaleBound;
    }
    if (maxScale < minScale) {
      int tmp = maxScale;
      maxScale = minScale;
      minScale = tmp;
    }
  }

  /**
  Sets the lower bound of the scale range.
  */
  public void setMinFov(double fov) {
    setScaleRange(maxScale, (int) fov);
  }

  /**
  Sets the scale (source width in pixels), clamped to the scale range.
  */
  public void setFov(double fov) {
    if (fov > maxScale) { fov = maxScale; }
    if (fov < minScale) { fov = minScale; }
    exactScale = fov;
    scaleInt = (int) exactScale;

    updateViewport();
  }

  /**
  @return The current scale.
  */
  public double getFov() {
    // Returns the truncated integer scale, not exactScale.
    return scaleInt;
  }

  /**
  Sets the upper bound of the vertical range.
  */
  public void setMaxPitch(double pitch) {
    setYRange((int) pitch, minOffsetY);
  }

  /**
  Sets the lower bound of the vertical range.
  */
  public void setMinPitch(double pitch) {
    setYRange(maxOffsetY, (int) pitch);
  }

  /**
  Sets the vertical center, clamped to the vertical range.
  */
  public void setPitch(double pitch) {
    if (pitch > maxOffsetY) { pitch = maxOffsetY; }
    if (pitch < minOffsetY) { pitch = minOffsetY; }
    exactOffsetY = pitch;
    offsetY = (int) exactOffsetY;
    updateViewport();
  }

  /**
  Returns the exact vertical center.
  */
  public double getPitch() {
    return exactOffsetY;
  }

  // Computes the source and destination rectangles from the current center and scale.
  private void updateViewport() {
    // The scale is the source width, and srcHeight follows as viewHeight*scale/viewWidth, so both
    // axes map viewWidth/scale view pixels per image pixel; scale 400 in an 800x600 view shows a
    // 400x300 source area at twice its size.
    this.srcWidth = this.scaleInt;
    // to keep aspect ratio recalculate source height based on source width
    this.srcHeight = this.viewHeight * this.scaleInt / this.viewWidth;
    if (this.srcWidth < this.imageWidth) {
      // Half the window, rounded up; the center is pushed so the window lies inside the image.
      // Example: with image width 2000 and scale 800, center 1900 exceeds 2000-400, so it becomes
      // 1600 and srcX becomes 1200.
      int offset = (this.srcWidth + 1) / 2;
      if (this.offsetX < offset) {
        this.offsetX = offset;
        this.exactOffsetX = this.offsetX;
      }
      else if (this.offsetX + offset > this.imageWidth) {
        this.offsetX = this.imageWidth - offset;
        this.exactOffsetX = this.offsetX;
      }
      this.srcX = this.offsetX - offset;
      this.dstX = 0;
      this.dstWidth = this.viewWidth;
    } else {
      // When the window is as wide as the image or wider, the whole width is drawn narrowed and
      // centered: image 1000, view 800 and scale 2000 give dstWidth 400 and dstX 200.
      this.offsetX = (this.imageWidth + 1) / 2;
      this.exactOffsetX = this.offsetX;
      int offset = this.srcWidth;
      this.srcWidth = this.imageWidth;
      this.srcX = 0;
      this.dstWidth = this.imageWidth * this.viewWidth / this.scaleInt;
      this.dstX = (this.viewWidth - this.dstWidth) / 2;
    }
    if (this.srcHeight < this.imageHeight) {
      // Same as the horizontal case, using the height derived from the scale.
      int offset = (srcHeight + 1) / 2;
      if (this.offsetY < offset) {
        this.offsetY = offset;
        this.exactOffsetY = this.offsetY;
      }
      else if (this.offsetY + offset > this.imageHeight) {
        this.offsetY = this.imageHeight - offset;
        this.exactOffsetY = this.offsetY;
      }
      this.srcY = this.offsetY - offset;
      this.dstY = 0;
      this.dstHeight = this.viewHeight;
    } else {
      this.offsetY = (this.imageHeight + 1) / 2;
      this.exactOffsetY = this.offsetY;
      int offset = this.srcHeight;
      this.srcHeight = this.imageHeight;
      this.srcY = 0;
      // Uses viewWidth/scale, the same factor as the horizontal case, so the image keeps its
      // aspect ratio.
      this.dstHeight = this.imageHeight * this.viewWidth / this.scaleInt;
      this.dstY = (this.viewHeight - this.dstHeight) / 2;
    }
  }

  public double getSensitivity() {
    return zoomFactor;
  }

  public void pause() {}
  public void resume() {}
  public void dispose() {}

  private void onPaintOverlay() {}
  public void setOption(int option) {}

  public void reset() {
    // Draws into the buffer every time but neither updates the last values nor requests a repaint;
    // clearing to the component background first keeps uncovered margins from showing an earlier
    // frame.
    if (this.image != null) {
      if (this.bufferGraphics == null) {
        this.buffer         = component.createImage(viewWidth, viewHeight);
        this.bufferGraphics = buffer.getGraphics();
      }

      if (this.bufferGraphics != null) {
        updateViewport();

        bufferGraphics.setColor(component.getBackground());
        bufferGraphics.fillRect(0, 0, this.viewWidth, this.viewHeight);
        bufferGraphics.drawImage(this.image,
          this.dstX, this.dstY, this.dstX + this.dstWidth, this.dstY + this.dstHeight,
          this.srcX, this.srcY, this.srcX + this.srcWidth, this.srcY + this.srcHeight,
          component);
      }
    }
  }

  /**
   * Source rectangle in image pixels and destination rectangle in view pixels, set only by
   * updateViewport and read by both drawing paths.
   */
  int srcX, srcY, srcWidth, srcHeight;
  int dstX, dstY, dstWidth, dstHeight;
  /**
   * Set by setSource and setSize, cleared by getOption once it redraws.
   */
  boolean needsRedraw = false;

  public int getOption(int flag) {
    int updated = 0;
    if (this.image != null) {

      if (this.bufferGraphics == null) {
        this.buffer         = component.createImage(viewWidth, viewHeight);
        this.bufferGraphics = buffer.getGraphics();
      }

      // Redraws when the center or scale has moved at least one unit from the last drawn values,
      // or a redraw was flagged; smaller moves add up until they reach one.
      if ( this.bufferGraphics != null &&
          (Math.abs(lastOffsetX - exactOffsetX) >= 1d ||
           Math.abs(lastOffsetY - exactOffsetY) >= 1d) ||
           Math.abs(lastScale   - exactScale  ) >= 1d || needsRedraw) {
        // Recorded before drawing so the next call compares against this frame.
        lastOffsetX = exactOffsetX;
        lastOffsetY = exactOffsetY;
        lastScale = exactScale;
        needsRedraw = false;

        bufferGraphics.setColor(component.getBackground());
        bufferGraphics.fillRect(0, 0, this.viewWidth, this.viewHeight);
        bufferGraphics.drawImage(this.image,
          this.dstX, this.dstY, this.dstX + this.dstWidth, this.dstY + this.dstHeight,
          this.srcX, this.srcY, this.srcX + this.srcWidth, this.srcY + this.srcHeight,
          component);
        onPaintOverlay();
        // 1 tells the caller the buffer changed; 0 means nothing was drawn, including when there
        // is no image.
        updated = 1;

        component.repaint();
      }
    }
    return updated;
  }
}
