/*
 * Declares what a view renderer exposes: view setup, tile input, angle setters that return the
 * value actually kept, frame rendering into an int pixel array and release. It also holds two
 * shared static flags and the originX/originY pair that renderRow writes.
 */
package com.ixnelix.render;

import java.awt.Component;
import java.awt.Image;

/**
 * Base class of the renderers that draw a panorama or an image into a pixel buffer for a view.
 */
public abstract class BaseRenderer {

   /**
    * PanoramaRenderer copies this into a local at the start of most methods; the paths described
    * there are the ones taken while it is false.
    */
   public static boolean flag;

   public static boolean flowFlag;

   /** The view point that renderRow last computed. */
   int originX;

   int originY;

   public abstract void configure(int width, int height, double maxPitch, double minPitch, double maxHeading, double minHeading, double zoom, double minFov, double scale, double offset, double roll, double pitch, double heading, boolean tiled, int viewWidth, int viewHeight, Component component);

   public abstract int setQuality(int quality);

   public abstract void setTileSources(RenderTarget[] sources, int perRow);

   public abstract void copyTileRows(int[] tile, int left, int top, int tileWidth, int tileHeight);

   public abstract void resize(int width, int height, Component component);

   public abstract boolean updateView(int width, int height, boolean tiled);

   public abstract double getPitch();

   public abstract double getRoll();

   public abstract double getHeading();

   public abstract double setHeading(double heading);

   public abstract double setPitch(double pitch);

   public abstract double setRoll(double roll);

   public abstract int[] renderFrame(boolean complete);

   public abstract void release();

   public abstract int[] getPixels();

   public abstract void renderRow(int x, int y);

   /**
    * Returns null unless a subclass overrides it; PanoramaRenderer does not.
    */
   public Image renderImage(Component component, boolean fitWhole) {
      return null;
   }
}
