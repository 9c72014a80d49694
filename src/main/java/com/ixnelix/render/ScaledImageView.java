/*
 * Shows a flat raster image zoomed and panned inside an AWT viewport. configure records the image
 * size, builds the offscreen buffer through resize, picks scaleFactor for whole-image fitting and
 * sets the cursor and zoom limits. copyTileRows fills the pixel buffer and wraps it in a
 * MemoryImageSource. renderImage then draws either the whole image or, through fitView, the region
 * around the cursor. Heading and pitch move the cursor within the image bounds, and roll sets how
 * many image pixels wide the visible region is.
 */
package com.ixnelix.render;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

public class ScaledImageView extends BaseRenderer {
   private int srcX;
   private int srcY;
   private int srcWidth;
   private int srcHeight;
   private int dstX;
   private int dstY;
   private int dstWidth;
   private int dstHeight;
   private int imageWidth;
   private int viewWidth;
   private int viewHeight;
   private int imageHeight;
   private int cursorX;
   private int maxX;
   private int inputStartX;
   private int minX;
   /**
    * Width in image pixels of the region spread across the view; smaller values zoom in.
    */
   private int scaledWidth;
   private int inputX;
   private int cursorY;
   private int maxY;
   private int inputStartY;
   private int inputY;
   private int minY;
   private int scaleFactor;
   /**
    * View width at the previous resize, -1 until the first one; resize uses it to keep the zoom
    * ratio.
    */
   private int lastWidth = -1;
   private int[] pixels;
   private int[] pixelBuffer;
   private double startY;
   private double scaleValue;
   private double startX;
   private double maxScale;
   private double minScale;
   private Image bufferImage;
   private Image sourceImage;
   private Graphics graphics;
   private MemoryImageSource memSource;
   double zoom;
   double offset;

   @Override
   public int setQuality(int index) {
      return 0;
   }

   @Override
   public void renderRow(int x, int y) {
      // Maps an image point to view coordinates with the current rectangles in integer math: srcX
      // 100, srcWidth 200, dstX 0, dstWidth 400 and x 150 give originX 0 - (100 - 150)*400/200 =
      // 100.
      this.originX = this.dstX - (this.srcX - x) * this.dstWidth / this.srcWidth;
      this.originY = this.dstY - (this.srcY - y) * this.dstHeight / this.srcHeight;
   }

   @Override
   public void setTileSources(RenderTarget[] targets, int count) {
   }

   @Override
   public synchronized void copyTileRows(int[] source, int x, int y, int width, int height) {
      boolean flag = BaseRenderer.flowFlag;
      int start = width;
      fill: {
         if (!flag) {
            if (start == this.imageWidth) {
               start = height;
               if (!flag) {
                  // A full frame is taken over as the buffer itself.
                  if (start == this.imageHeight) {
                     this.pixelBuffer = source;
                     if (!flag) {
                        break fill;
                     }
                  }

                  start = 0;
               }
            } else {
               start = 0;
            }
         }

         // Otherwise each row of the width-wide block goes to row y + row, column x of the buffer,
         // whose stride is imageWidth; pixelBuffer is assigned only by a full-frame call, so one
         // must come before any partial copy.
         int row = start;
         while (row < height) {
            System.arraycopy(source, row * width, this.pixelBuffer, x + (row + y) * this.imageWidth, width);
            ++row;
            if (flag) {
               return;
            }

            if (flag) {
               break;
            }
         }
      }

      // A new animated MemoryImageSource is built over the buffer on each call, and newPixels
      // tells consumers of sourceImage to take the current contents.
      this.memSource = new MemoryImageSource(this.imageWidth, this.imageHeight, this.pixelBuffer, 0, this.imageWidth);
      this.memSource.setAnimated(true);
      this.sourceImage = Toolkit.getDefaultToolkit().createImage(this.memSource);
      this.memSource.newPixels();
   }

   /**
    * The bound comes from the image extent recorded by updateView; the argument does not enter it.
    */
   private void resetMaxX(double value) {
      this.maxX = this.inputStartX;
   }

   private void resetMinX(double value) {
      this.minX = this.inputX;
   }

   private void resetMaxY(double value) {
      this.maxY = this.inputStartY;
   }

   private void resetMinY(double value) {
      this.minY = this.inputY;
   }

   /**
    * Truncates toward zero, so 812.9 becomes 812.0.
    */
   private void setMaxScale(double value) {
      this.maxScale = (double)((int)value);
   }

   private void setMinScale(double value) {
      this.minScale = (double)((int)value);
   }

   @Override
   public double getPitch() {
      return (double)this.cursorY;
   }

   @Override
   public double getRoll() {
      return (double)this.scaledWidth;
   }

   @Override
   public double getHeading() {
      return (double)this.cursorX;
   }

   @Override
   public double setHeading(double value) {
      boolean flag = BaseRenderer.flowFlag;
      // Keeps the cursor half a region width inside [minX, maxX]: minX 0, maxX 1000 and
      // scaledWidth 400 allow 200 to 800, so 900 becomes 800. The upper bound is tested first, so
      // when the region is wider than the range the lower bound wins.
      double upper = (double)(this.maxX - this.scaledWidth / 2);
      int order = value > upper ? 1 : (value == upper ? 0 : -1);
      double result;
      if (!flag) {
         if (order > 0) {
            value = (double)(this.maxX - this.scaledWidth / 2);
         }

         result = value;
         if (flag) {
            return result;
         }

         double lower = (double)(this.minX + this.scaledWidth / 2);
         order = result < lower ? -1 : (result == lower ? 0 : 1);
      }

      if (order < 0) {
         value = (double)(this.minX + this.scaledWidth / 2);
      }

      this.startX = value;
      this.cursorX = (int)value;
      result = value;
      return result;
   }

   @Override
   public double setPitch(double value) {
      boolean flag = BaseRenderer.flowFlag;
      // Half the visible height in image pixels, in integer steps: scaledWidth 400 in an 800x600
      // view gives 400*600/800/2 = 150, so minY 0 and maxY 500 allow 150 to 350.
      double upper = (double)(this.maxY - this.scaledWidth * this.viewHeight / this.viewWidth / 2);
      int order = value > upper ? 1 : (value == upper ? 0 : -1);
      double result;
      if (!flag) {
         if (order > 0) {
            value = (double)(this.maxY - this.scaledWidth * this.viewHeight / this.viewWidth / 2);
         }

         result = value;
         if (flag) {
            return result;
         }

         double lower = (double)(this.minY + this.scaledWidth * this.viewHeight / this.viewWidth / 2);
         order = result < lower ? -1 : (result == lower ? 0 : 1);
      }

      if (order < 0) {
         value = (double)(this.minY + this.scaledWidth * this.viewHeight / this.viewWidth / 2);
      }

      this.startY = value;
      this.cursorY = (int)this.startY;
      result = this.startY;
      return result;
   }

   private boolean isInside(int width, int height) {
      return true;
   }

   @Override
   public double setRoll(double value) {
      boolean flag = BaseRenderer.flowFlag;
      double upper = this.maxScale;
      // The upper limit is applied first, so if minScale exceeds maxScale the lower limit wins.
      int order = value > upper ? 1 : (value == upper ? 0 : -1);
      double result;
      if (!flag) {
         if (order > 0) {
            value = this.maxScale;
         }

         result = value;
         if (flag) {
            return result;
         }

         double lower = this.minScale;
         order = result < lower ? -1 : (result == lower ? 0 : 1);
      }

      if (order < 0) {
         value = this.minScale;
      }

      this.scaleValue = value;
      this.scaledWidth = (int)this.scaleValue;
      result = this.scaleValue;
      return result;
   }

   @Override
   public int[] getPixels() {
      return this.pixels;
   }

   @Override
   public Image renderImage(Component component, boolean fitWhole) {
      boolean flag = BaseRenderer.flowFlag;
      ScaledImageView target = this;
      if (!flag) {
         // Made once at the view size and reused across calls; resize replaces it.
         if (target.bufferImage == null) {
            this.bufferImage = component.createImage(this.viewWidth, this.viewHeight);
            this.graphics = this.bufferImage.getGraphics();
         }

         target = this;
      }

      target.graphics.clearRect(0, 0, this.viewWidth, this.viewHeight);
      if (!flag) {
         if (fitWhole) {
            // Whole-image mode scales by viewWidth/scaleFactor and centers: a 2000x1000 image, an
            // 800x600 view and scaleFactor 2000 give an 800x400 rectangle at (0, 100).
            this.srcWidth = this.imageWidth;
            this.srcX = 0;
            this.dstWidth = this.imageWidth * this.viewWidth / this.scaleFactor;
            this.dstX = (this.viewWidth - this.dstWidth) / 2;
            this.srcHeight = this.imageHeight;
            this.srcY = 0;
            this.dstHeight = this.imageHeight * this.viewWidth / this.scaleFactor;
            this.dstY = (this.viewHeight - this.dstHeight) / 2;
            this.graphics.drawImage(this.sourceImage, this.dstX, this.dstY, this.dstX + this.dstWidth, this.dstY + this.dstHeight, this.srcX, this.srcY, this.srcX + this.srcWidth, this.srcY + this.srcHeight, component);
            if (!flag) {
               return this.bufferImage;
            }
         }

         // fitView recomputes both rectangles from the cursor and scaledWidth, and may move the
         // cursor back inside the image.
         this.fitView();
         this.graphics.drawImage(this.sourceImage, this.dstX, this.dstY, this.dstX + this.dstWidth, this.dstY + this.dstHeight, this.srcX, this.srcY, this.srcX + this.srcWidth, this.srcY + this.srcHeight, component);
      }

      return this.bufferImage;
   }

   @Override
   public void resize(int width, int height, Component component) {
      ScaledImageView target = this;
      if (!BaseRenderer.flowFlag) {
         if (target.lastWidth == -1) {
            this.lastWidth = width;
         }

         // Keeps the same share of the image visible as the view width changes: scaledWidth 400 at
         // lastWidth 800 becomes 500 at width 1000. maxScale is raised first to at least that
         // value and the larger of width and imageWidth, so setRoll does not cut it down.
         this.setMaxScale(Math.max((double)Math.max(width, this.imageWidth), 1.0D * (double)this.scaledWidth / (double)this.lastWidth * (double)width));
         this.setRoll(1.0D * (double)this.scaledWidth / (double)this.lastWidth * (double)width);
         this.lastWidth = width;
         this.viewWidth = width;
         this.viewHeight = height;
         this.bufferImage = component.createImage(this.viewWidth, this.viewHeight);
         target = this;
      }

      // The old Graphics belongs to the replaced buffer and is disposed before one is taken from
      // the new buffer.
      if (target.graphics != null) {
         target.graphics.dispose();
      }

      target.graphics = this.bufferImage.getGraphics();
   }

   @Override
   public boolean updateView(int width, int height, boolean fitWhole) {
      boolean rejected = false;
      // isInside accepts any size, so the image size is recorded and the cursor bounds reset to
      // 0..imageWidth and 0..imageHeight.
      boolean accepted = this.isInside(width, height);
      if (!BaseRenderer.flowFlag) {
         if (accepted) {
            this.imageWidth = width;
            this.imageHeight = height;
            this.inputStartX = this.imageWidth;
            this.inputX = 0;
            this.inputStartY = this.imageHeight;
            this.inputY = 0;
            return true;
         }

         accepted = rejected;
      }

      return accepted;
   }

   public boolean zoomTo(double ratio) {
      // The ratio is a share of the view width: 0.5 with viewWidth 800 asks for 400, which setRoll
      // may clamp, while zoom keeps the requested ratio.
      this.setRoll(ratio * (double)this.viewWidth);
      this.zoom = ratio;
      return true;
   }

   @Override
   public void configure(int width, int height, double maxYHint, double minYHint, double maxXHint, double minXHint, double maxScaleHint, double minScaleHint, double spare1, double spare2, double spare3, double cursorYHint, double cursorXHint, boolean fitWhole, int newViewWidth, int newViewHeight, Component component) {
      boolean flag = BaseRenderer.flowFlag;
      // updateView must run first because resize and the scale choice read the image size, and
      // resize sets the view size used below.
      this.updateView(width, height, fitWhole);
      this.resize(newViewWidth, newViewHeight, component);
      int size = this.viewWidth;
      scale: {
         if (!flag) {
            // A view at least as large as the image both ways gets scaleFactor equal to viewWidth,
            // so whole-image mode draws at native size.
            if (size >= this.imageWidth) {
               size = this.viewHeight;
               if (!flag) {
                  if (size >= this.imageHeight) {
                     this.scaleFactor = this.viewWidth;
                     if (!flag) {
                        break scale;
                     }
                  }

                  size = this.imageWidth;
               }
            } else {
               size = this.imageWidth;
            }
         }

         // Otherwise the tighter side is fitted by aspect ratio: a 2000x1000 image in an 800x600
         // view (2.0 > 1.33) fits by width, scaleFactor 2000; a 1000x1000 image fits by height,
         // scaleFactor 1333, drawn 600x600.
         float imageRatio = (float)size / (float)this.imageHeight;
         float viewRatio = (float)this.viewWidth / (float)this.viewHeight;
         if (!flag) {
            if (!(imageRatio > viewRatio)) {
               this.scaleFactor = (int)((float)this.imageHeight * viewRatio);
               break scale;
            }

            this.scaleFactor = this.imageWidth;
         }

         if (flag) {
            this.scaleFactor = (int)((float)this.imageHeight * viewRatio);
         }
      }

      // Bounds and scale limits are set before pitch and heading because those clamp against them.
      this.resetMaxY(maxYHint);
      this.resetMinY(minYHint);
      this.resetMaxX(maxXHint);
      this.resetMinX(minXHint);
      this.setMaxScale(maxScaleHint);
      this.setMinScale(minScaleHint);
      this.setPitch(cursorYHint);
      this.setHeading(cursorXHint);
   }

   @Override
   public int[] renderFrame(boolean fitWhole) {
      return this.pixels;
   }

   // Picks the source rectangle around the cursor, or centers the whole image when it is smaller than the view.
   private void fitView() {
      boolean flag = BaseRenderer.flowFlag;
      // The region height follows the view aspect so both axes share one scale: scaledWidth 400 in
      // an 800x600 view gives srcHeight 300.
      this.srcWidth = this.scaledWidth;
      this.srcHeight = this.viewHeight * this.scaledWidth / this.viewWidth;
      int width = this.srcWidth;
      horizontal: {
         if (!flag) {
            if (width < this.imageWidth) {
               // The cursor is pushed into [half, imageWidth - half] so the region stays inside
               // the image: with imageWidth 2000 and half 200, cursorX 100 becomes 200 (srcX 0)
               // and cursorX 1900 becomes 1800 (srcX 1600).
               int half = (this.srcWidth + 1) / 2;
               int center = this.cursorX;
               int limit = half;
               ScaledImageView target;
               placed: {
                  clamped: {
                     if (!flag) {
                        if (center < limit) {
                           this.cursorX = half;
                           this.startX = (double)this.cursorX;
                           if (!flag) {
                              break clamped;
                           }
                        }

                        target = this;
                        if (flag) {
                           break placed;
                        }

                        center = target.cursorX + half;
                        limit = this.imageWidth;
                     }

                     if (center > limit) {
                        this.cursorX = this.imageWidth - half;
                        this.startX = (double)this.cursorX;
                     }
                  }

                  this.srcX = this.cursorX - half;
                  this.dstX = 0;
                  target = this;
               }

               target.dstWidth = this.viewWidth;
               if (!flag) {
                  break horizontal;
               }
            }

            // A region at least as wide as the image centers the cursor and draws the full width
            // at the zoom scale, centered in the view.
            this.cursorX = (this.imageWidth + 1) / 2;
            this.startX = (double)this.cursorX;
         }

         this.srcWidth = this.imageWidth;
         this.srcX = 0;
         this.dstWidth = this.imageWidth * this.viewWidth / this.scaledWidth;
         this.dstX = (this.viewWidth - this.dstWidth) / 2;
      }

      int height = this.srcHeight;
      if (!flag) {
         if (height < this.imageHeight) {
            // The same clamping applies vertically, with half of srcHeight against imageHeight.
            int half = (this.srcHeight + 1) / 2;
            int center = this.cursorY;
            int limit = half;
            ScaledImageView target;
            placed: {
               clamped: {
                  if (!flag) {
                     if (center < limit) {
                        this.cursorY = half;
                        this.startY = (double)this.cursorY;
                        if (!flag) {
                           break clamped;
                        }
                     }

                     target = this;
                     if (flag) {
                        break placed;
                     }

                     center = target.cursorY + half;
                     limit = this.imageHeight;
                  }

                  if (center > limit) {
                     this.cursorY = this.imageHeight - half;
                     this.startY = (double)this.cursorY;
                  }
               }

               this.srcY = this.cursorY - half;
               this.dstY = 0;
               target = this;
            }

            target.dstHeight = this.viewHeight;
            if (!flag) {
               return;
            }
         }

         this.cursorY = (this.imageHeight + 1) / 2;
         this.startY = (double)this.cursorY;
      }

      this.srcHeight = this.imageHeight;
      this.srcY = 0;
      // Height is scaled by viewWidth/scaledWidth too, keeping the horizontal scale.
      this.dstHeight = this.imageHeight * this.viewWidth / this.scaledWidth;
      this.dstY = (this.viewHeight - this.dstHeight) / 2;
   }

   @Override
   public void release() {
   }
}
