/*
 * Base class for renderers that each produce one tile image of a panorama layer and report where
 * it sits and how large it is. The constructor stores the sources and then runs one setup hook
 * chosen by index. getImage runs render, takes the result and drops its references. When the
 * target size is smaller than the working size, getImage, getOffset and getSize all shrink their
 * results by the same factor, so pixels, position and size stay consistent.
 */
package com.ixnelix.render.edge;

import com.ixnelix.board.ImageLayer;
import com.ixnelix.board.PanoSource;
import com.ixnelix.board.StripProjection;
import com.ixnelix.board.Vec2;
import com.ixnelix.geometry.PointTransformBase;
import com.ixnelix.projection.ArcLayout;
import com.ixnelix.projection.SegmentSet;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

public abstract class TileRenderer implements ImageLayer {
   private int targetSize;
   private double scale;
   public static final int LARGE_SIZE = 4000;
   public static boolean busy;
   protected PointTransformBase sourceMap;
   protected PanoSource sourceData;
   protected ArcLayout layout;
   protected SegmentSet panorama;
   protected int size;
   protected int doubleSize;
   protected int index;
   protected BufferedImage image;
   protected BufferedImage output;
   protected Point origin = new Point();
   protected Dimension outputSize;
   public static boolean aborted;

   public TileRenderer() {
   }

   public TileRenderer(int ind, BufferedImage im, SegmentSet pan, ArcLayout lay, PanoSource img, PointTransformBase m, int sz, int csz) {
      this.size = sz;
      this.targetSize = csz;
      this.sourceData = img;
      this.layout = lay;
      this.sourceMap = m;
      this.panorama = pan;
      this.image = im;
      this.index = ind;
      this.doubleSize = 2 * sz;
      // Indices below 200 call computeLayout with that index's layout vector; any other index
      // calls measure. Either hook runs before scale is set on the last line, so scale is still
      // 0.0 inside both.
      if (ind < 200) {
         this.computeLayout(lay.vectors()[ind]);
      } else {
         this.measure();
      }

      // Ratio of target size to working size, e.g. csz 250 and sz 1000 give 0.25. It is applied
      // only when targetSize < size.
      this.scale = (double)(csz * 1) / (double)sz;
   }

   void release() {
      this.sourceMap = null;
      this.sourceData = null;
      this.layout = null;
      this.panorama = null;
      this.image = null;
   }

   protected abstract void computeLayout(Vec2 range);

   protected abstract void render();

   protected abstract void measure();

   /**
    * render must leave the tile in output. That field is cleared and release is called before any
    * scaling, so after this returns the sources, layout, panorama and image references are all
    * null.
    */
   public BufferedImage getImage() {
      this.render();
      BufferedImage bi = this.output;
      this.output = null;
      this.release();
      if (this.targetSize < this.size) {
         int w = (int)((double)bi.getWidth() * this.scale);
         int h = (int)((double)bi.getHeight() * this.scale);
         // Truncation can reach zero for thin tiles: a 3-pixel width at scale 0.25 gives 0.75,
         // cast to 0, so it is raised to 1. getSize applies the same floor so both report matching
         // sizes.
         if (w == 0) {
            w = 1;
         }

         if (h == 0) {
            h = 1;
         }

         BufferedImage scaled = StripProjection.scaleImage(bi, w, h);
         return scaled;
      } else {
         return bi;
      }
   }

   public Point getOffset() {
      // the output is transposed, so x and y swap here
      if (this.targetSize < this.size) {
         Point result = (Point)this.origin.clone();
         result.x = (int)((double)this.origin.y * this.scale);
         result.y = (int)((double)this.origin.x * this.scale);
         return result;
      } else {
         Point result = (Point)this.origin.clone();
         result.x = this.origin.y;
         result.y = this.origin.x;
         return result;
      }
   }

   public Dimension getSize() {
      if (this.targetSize < this.size) {
         int w = (int)((double)this.outputSize.width * this.scale);
         int h = (int)((double)this.outputSize.height * this.scale);
         if (w == 0) {
            w = 1;
         }

         if (h == 0) {
            h = 1;
         }

         return new Dimension(w, h);
      } else {
         return this.outputSize;
      }
   }
}
