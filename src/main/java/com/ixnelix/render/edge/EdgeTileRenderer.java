/*
 * Builds the bottom band of rows of a wide output image from three sources: a projection of the
 * source panorama, the pixel data of the last segment, and rows copied from the base image.
 * measure fixes the band's size and origin from size, and render picks a small-image or
 * large-image path by size. In the points used here, x is a row and y is a column, as the setRGB
 * calls show.
 */
package com.ixnelix.render.edge;

import com.ixnelix.board.PanoSource;
import com.ixnelix.board.Vec2;
import com.ixnelix.geometry.PointTransformBase;
import com.ixnelix.projection.ArcLayout;
import com.ixnelix.projection.ProjectionRenderer;
import com.ixnelix.projection.SegmentSet;
import com.ixnelix.projection.TileImage;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class EdgeTileRenderer extends TileRenderer {
   public EdgeTileRenderer(int ind, BufferedImage im, SegmentSet pan, ArcLayout lay, PanoSource img, PointTransformBase m, int sz, int csz) {
      super(ind, im, pan, lay, img, m, sz, csz);
   }

   protected void computeLayout(Vec2 top) {
   }

   /**
    * Below 4000 the source is copied into an int array inside a TileImage and projected from that;
    * at 4000 and above it is projected through sourceData directly, so no full-image array is
    * held.
    */
   protected void render() {
      if (this.size < 4000) {
         this.renderSmall();
      } else {
         this.renderLarge();
      }

   }

   protected void measure() {
      // The band holds the bottom 45% of rows at full width; size 2000 gives 900 rows starting at
      // row 1100.
      int schedSize = (int)(0.45D * (double)this.size);
      this.outputSize = new Dimension(this.doubleSize, schedSize);
      this.origin = new Point(this.size - schedSize, 0);
   }

   protected void renderSmall() {
      this.output = new BufferedImage(this.outputSize.width, this.outputSize.height, 2);
      int segIndex = this.panorama.getSegmentCount() - 1;
      BufferedImage ti = this.sourceData.getImage();
      int w = this.sourceData.getImage().getWidth();
      int h = this.sourceData.getImage().getHeight();
      int[] rgb = ti.getRGB(0, 0, w, h, (int[])null, 0, w);
      TileImage input = new TileImage(rgb, this.sourceData.getViewParams(), w, h);
      // The projection runs from the band's first row to the row just above the last segment,
      // across every column up to doubleSize-1.
      Point src1 = new Point(this.panorama.getSegment(segIndex).getImage().getAnchor().x - 1, this.doubleSize - 1);
      Point dst1 = new Point(0, 0);
      // Destination rows are shifted up by origin.x so band row 0 matches source row size -
      // schedSize.
      Point dst2 = new Point(src1.x - this.origin.x, this.doubleSize - 1);
      ProjectionRenderer.paint(dst1, dst2, ProjectionRenderer.projectTile(this.sourceMap, this.origin, src1, input, this.size), this.output);
      // The last segment's pixels are laid over the projection in the rows bounds()[1].x to
      // bounds()[1].y, shifted by origin.x.
      this.output.setRGB(0, this.layout.bounds()[1].x - this.origin.x, this.outputSize.width, this.layout.bounds()[1].y - this.layout.bounds()[1].x + 1, this.panorama.getSegment(segIndex).getImage().getData(), 0, this.outputSize.width);
      // Rows below bounds()[1].y, down to size-1, are copied from the base image unchanged and
      // written after the projection, so they replace it there.
      this.output.setRGB(0, this.layout.bounds()[1].y + 1 - this.origin.x, this.outputSize.width, this.size - this.layout.bounds()[1].y - 1, this.image.getRGB(0, this.layout.bounds()[1].y + 1, this.outputSize.width, this.size - this.layout.bounds()[1].y - 1, (int[])null, 0, this.outputSize.width), 0, this.outputSize.width);
   }

   protected void renderLarge() {
      this.output = new BufferedImage(this.outputSize.width, this.outputSize.height, 2);
      int segIndex = this.panorama.getSegmentCount() - 1;
      Point src1 = new Point(this.panorama.getSegment(segIndex).getImage().getAnchor().x - 1, this.doubleSize - 1);
      Point dst1 = new Point(0, 0);
      Point dst2 = new Point(src1.x - this.origin.x, this.doubleSize - 1);
      ProjectionRenderer.paint(dst1, dst2, ProjectionRenderer.projectSource(this.sourceMap, this.origin, src1, this.sourceData, this.size), this.output);
      this.output.setRGB(0, this.layout.bounds()[1].x - this.origin.x, this.outputSize.width, this.layout.bounds()[1].y - this.layout.bounds()[1].x + 1, this.panorama.getSegment(segIndex).getImage().getData(), 0, this.outputSize.width);
      this.output.setRGB(0, this.layout.bounds()[1].y + 1 - this.origin.x, this.outputSize.width, this.size - this.layout.bounds()[1].y - 1, this.image.getRGB(0, this.layout.bounds()[1].y + 1, this.outputSize.width, this.size - this.layout.bounds()[1].y - 1, (int[])null, 0, this.outputSize.width), 0, this.outputSize.width);
   }
}
