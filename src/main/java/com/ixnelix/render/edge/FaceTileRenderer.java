package com.ixnelix.render.edge;

import com.ixnelix.board.PanoSource;
import com.ixnelix.board.Vec2;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.PointTransformBase;
import com.ixnelix.projection.AnchoredImage;
import com.ixnelix.projection.ArcLayout;
import com.ixnelix.projection.ProjectionRenderer;
import com.ixnelix.projection.SegmentSet;
import com.ixnelix.projection.TileImage;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Renders one face tile between the two segments of node index, whose first is the predecessor and
 * second the end segment. computeLayout sets origin and outputSize, which render reads; measure
 * leaves them alone. Output rows equal source rows because origin.x is 0, while columns are
 * shifted by origin.y and taken modulo doubleSize. When busy is set, the tile is only predecessor,
 * band and end segment packed side by side; otherwise the surrounding areas are projected and the
 * segments and neighbours are laid over them. Points hold rows in x and columns in y.
 */
public class FaceTileRenderer extends TileRenderer {
   public FaceTileRenderer(int ind, BufferedImage im, SegmentSet pan, ArcLayout lay, PanoSource img, PointTransformBase m, int sz, int csz) {
      super(ind, im, pan, lay, img, m, sz, csz);
   }

   /**
    * Below 4000 projection reads a TileImage built from an int array of the whole source; at 4000
    * and above it reads sourceData directly.
    */
   protected void render() {
      if (this.size < 4000) {
         this.renderSmall();
      } else {
         this.renderLarge();
      }

   }

   protected void renderSmall() {
      AnchoredImage predecessor = this.panorama.getNode(this.index).getFirst();
      AnchoredImage seg = this.panorama.getNode(this.index).getSecond();
      int predecessorHeight = predecessor.getWidth();
      int segm = seg.getWidth();
      this.output = new BufferedImage(this.outputSize.width, this.outputSize.height, 2);
      // Packs the tile as predecessor from column 0, then the band copied from image, then the end
      // segment at length + predecessorHeight, matching the width computeLayout gives in this
      // mode.
      if (busy) {
         // The band runs from the row after bounds()[0].x to the row before bounds()[1].x, and
         // from the column after the predecessor to the column before the end segment.
         Point src1 = new Point(this.layout.bounds()[0].x + 1, Coordinates.floorMod(predecessor.getAnchor().y + predecessorHeight, this.doubleSize));
         Point src2 = new Point(this.layout.bounds()[1].x - 1, Coordinates.floorMod(seg.getAnchor().y - 1, this.doubleSize));
         Point dst1 = new Point(src1.x, predecessor.getWidth());
         int length = Coordinates.wrapIndex(src2.y - src1.y + 1, this.doubleSize);
         int rows = src2.x - src1.x + 1;
         BufferedImage ti = this.sourceData.getImage();
         int w = this.sourceData.getImage().getWidth();
         int h = this.sourceData.getImage().getHeight();
         int[] rgb = ti.getRGB(0, 0, w, h, (int[])null, 0, w);
         new TileImage(rgb, this.sourceData.getViewParams(), w, h);
         this.output.setRGB(0, predecessor.getAnchor().x, predecessor.getWidth(), predecessor.getHeight(), predecessor.getData(), 0, predecessor.getWidth());
         this.output.setRGB(length + predecessorHeight, seg.getAnchor().x, seg.getWidth(), seg.getHeight(), seg.getData(), 0, seg.getWidth());
         int[] src;
         // If the band's end column is left of its start, it crosses the right edge; with
         // doubleSize 2000, start 1900 and length 200, head is 100 columns from 1900 and tail is
         // 100 columns from 0.
         if (src2.y < src1.y) {
            // the band wraps around the right edge of the image
            int head = this.doubleSize - src1.y;
            src = this.image.getRGB(src1.y, src1.x, head, rows, (int[])null, 0, head);
            this.output.setRGB(dst1.y, dst1.x, head, rows, src, 0, head);
            int tail = length - head;
            src = this.image.getRGB(0, src1.x, tail, rows, (int[])null, 0, tail);
            this.output.setRGB(dst1.y + head, dst1.x, tail, rows, src, 0, tail);
         } else {
            src = this.image.getRGB(src1.y, src1.x, length, rows, (int[])null, 0, length);
            this.output.setRGB(dst1.y, dst1.x, length, rows, src, 0, length);
         }
      } else {
         BufferedImage ti = this.sourceData.getImage();
         int w = this.sourceData.getImage().getWidth();
         int h = this.sourceData.getImage().getHeight();
         int[] rgb = ti.getRGB(0, 0, w, h, (int[])null, 0, w);
         TileImage input = new TileImage(rgb, this.sourceData.getViewParams(), w, h);
         // A third neighbour gets the rows above the predecessor projected across the whole tile
         // width, from origin to the last tile column.
         if (this.panorama.getNode(this.index).getThird() != null) {
            Point src1 = new Point(predecessor.getAnchor().x - 1, Coordinates.floorMod(this.origin.y + this.outputSize.width - 1, this.doubleSize));
            Point src2 = new Point(src1.x, this.outputSize.width - 1);
            Point dst1 = new Point(0, 0);
            ProjectionRenderer.paint(dst1, src2, ProjectionRenderer.projectTile(this.sourceMap, this.origin, src1, input, this.size), this.output);
         }

         // A fourth neighbour gets the rows from below the predecessor to size-1 projected across
         // the whole tile width.
         if (this.panorama.getNode(this.index).getFourth() != null) {
            Point src1 = new Point(predecessor.getAnchor().x + predecessor.getHeight(), this.origin.y);
            Point src2 = new Point(this.size - 1, Coordinates.floorMod(this.origin.y + this.outputSize.width - 1, this.doubleSize));
            Point dst1 = new Point(src1.x, 0);
            Point dst2 = new Point(src2.x, this.outputSize.width - 1);
            ProjectionRenderer.paint(dst1, dst2, ProjectionRenderer.projectTile(this.sourceMap, src1, src2, input, this.size), this.output);
         }

         // In the predecessor's rows, the columns left of the predecessor are projected first,
         // from the tile's first column to just before its anchor.
         Point src1 = new Point(predecessor.getAnchor().x, this.origin.y);
         Point src2 = new Point(predecessor.getAnchor().x + predecessor.getHeight() - 1, Coordinates.floorMod(predecessor.getAnchor().y - 1, this.doubleSize));
         Point dst1 = new Point(src1.x, 0);
         // The destination column is the distance from origin.y taken modulo doubleSize, so a span
         // that wraps past the right edge still starts at tile column 0.
         Point dst2 = new Point(src2.x, Coordinates.floorMod(src2.y - src1.y, this.doubleSize));
         ProjectionRenderer.paint(dst1, dst2, ProjectionRenderer.projectTile(this.sourceMap, src1, src2, input, this.size), this.output);
         // same rows, now the part behind the end segment
         src1.y = Coordinates.floorMod(seg.getAnchor().y + segm, this.doubleSize);
         src2.y = Coordinates.floorMod(this.origin.y + this.outputSize.width - 1, this.doubleSize);
         dst1.y = Coordinates.floorMod(src1.y - this.origin.y, this.doubleSize);
         dst2.y = this.outputSize.width - 1;
         ProjectionRenderer.paint(dst1, dst2, ProjectionRenderer.projectTile(this.sourceMap, src1, src2, input, this.size), this.output);
         // The segment and neighbour pixels are written after all projections, so where they
         // overlap, the copied data replaces projected pixels.
         this.output.setRGB(Coordinates.floorMod(predecessor.getAnchor().y - this.origin.y, this.doubleSize), predecessor.getAnchor().x, predecessor.getWidth(), predecessor.getHeight(), predecessor.getData(), 0, predecessor.getWidth());
         this.output.setRGB(Coordinates.floorMod(seg.getAnchor().y - this.origin.y, this.doubleSize), seg.getAnchor().x, seg.getWidth(), seg.getHeight(), seg.getData(), 0, seg.getWidth());
         AnchoredImage neighbour = this.panorama.getNode(this.index).getThird();
         if (neighbour != null) {
            this.output.setRGB(Coordinates.floorMod(neighbour.getAnchor().y - this.origin.y, this.doubleSize), neighbour.getAnchor().x, neighbour.getWidth(), neighbour.getHeight(), neighbour.getData(), 0, neighbour.getWidth());
         }

         neighbour = this.panorama.getNode(this.index).getFourth();
         if (neighbour != null) {
            this.output.setRGB(Coordinates.floorMod(neighbour.getAnchor().y - this.origin.y, this.doubleSize), neighbour.getAnchor().x, neighbour.getWidth(), neighbour.getHeight(), neighbour.getData(), 0, neighbour.getWidth());
         }

         // The band between the predecessor and the end segment is copied last from image, with
         // the same wrap split as the busy path but shifted by origin.y.
         Point bandStart = new Point(this.layout.bounds()[0].x + 1, Coordinates.floorMod(predecessor.getAnchor().y + predecessorHeight, this.doubleSize));
         Point bandEnd = new Point(this.layout.bounds()[1].x - 1, Coordinates.floorMod(seg.getAnchor().y - 1, this.doubleSize));
         Point bandDst = new Point(bandStart.x, Coordinates.floorMod(bandStart.y - this.origin.y, this.doubleSize));
         int length = Coordinates.wrapIndex(bandEnd.y - bandStart.y + 1, this.doubleSize);
         int rows = bandEnd.x - bandStart.x + 1;
         int[] pixels;
         if (bandEnd.y < bandStart.y) {
            int head = this.doubleSize - bandStart.y;
            pixels = this.image.getRGB(bandStart.y, bandStart.x, head, rows, (int[])null, 0, head);
            this.output.setRGB(bandDst.y, bandDst.x, head, rows, pixels, 0, head);
            int tail = length - head;
            pixels = this.image.getRGB(0, bandStart.x, tail, rows, (int[])null, 0, tail);
            this.output.setRGB(bandDst.y + head, bandDst.x, tail, rows, pixels, 0, tail);
         } else {
            pixels = this.image.getRGB(bandStart.y, bandStart.x, length, rows, (int[])null, 0, length);
            this.output.setRGB(bandDst.y, bandDst.x, length, rows, pixels, 0, length);
         }
      }

   }

   /**
    * Same layout as renderSmall, but every projection reads sourceData through projectSource
    * instead of a TileImage array.
    */
   protected void renderLarge() {
      AnchoredImage predecessor = this.panorama.getNode(this.index).getFirst();
      AnchoredImage seg = this.panorama.getNode(this.index).getSecond();
      int predecessorHeight = predecessor.getWidth();
      int segm = seg.getWidth();
      this.output = new BufferedImage(this.outputSize.width, this.outputSize.height, 2);
      // Busy packing is the same as in renderSmall: predecessor, band, then end segment.
      if (busy) {
         Point src1 = new Point(this.layout.bounds()[0].x + 1, Coordinates.floorMod(predecessor.getAnchor().y + predecessorHeight, this.doubleSize));
         Point src2 = new Point(this.layout.bounds()[1].x - 1, Coordinates.floorMod(seg.getAnchor().y - 1, this.doubleSize));
         Point dst1 = new Point(src1.x, predecessor.getWidth());
         int length = Coordinates.wrapIndex(src2.y - src1.y + 1, this.doubleSize);
         int rows = src2.x - src1.x + 1;
         BufferedImage ti = this.sourceData.getImage();
         int w = this.sourceData.getImage().getWidth();
         int h = this.sourceData.getImage().getHeight();
         int[] rgb = ti.getRGB(0, 0, w, h, (int[])null, 0, w);
         new TileImage(rgb, this.sourceData.getViewParams(), w, h);
         this.output.setRGB(0, predecessor.getAnchor().x, predecessor.getWidth(), predecessor.getHeight(), predecessor.getData(), 0, predecessor.getWidth());
         this.output.setRGB(length + predecessorHeight, seg.getAnchor().x, seg.getWidth(), seg.getHeight(), seg.getData(), 0, seg.getWidth());
         int[] src;
         // A band crossing the right edge is copied in two parts, head up to doubleSize-1 and tail
         // from column 0.
         if (src2.y < src1.y) {
            // the band wraps around the right edge of the image
            int head = this.doubleSize - src1.y;
            src = this.image.getRGB(src1.y, src1.x, head, rows, (int[])null, 0, head);
            this.output.setRGB(dst1.y, dst1.x, head, rows, src, 0, head);
            int tail = length - head;
            src = this.image.getRGB(0, src1.x, tail, rows, (int[])null, 0, tail);
            this.output.setRGB(dst1.y + head, dst1.x, tail, rows, src, 0, tail);
         } else {
            src = this.image.getRGB(src1.y, src1.x, length, rows, (int[])null, 0, length);
            this.output.setRGB(dst1.y, dst1.x, length, rows, src, 0, length);
         }
      } else {
         // Rows above the predecessor are projected only when a third neighbour exists.
         if (this.panorama.getNode(this.index).getThird() != null) {
            Point src1 = new Point(predecessor.getAnchor().x - 1, Coordinates.floorMod(this.origin.y + this.outputSize.width - 1, this.doubleSize));
            Point src2 = new Point(src1.x, this.outputSize.width - 1);
            Point dst1 = new Point(0, 0);
            ProjectionRenderer.paint(dst1, src2, ProjectionRenderer.projectSource(this.sourceMap, this.origin, src1, this.sourceData, this.size), this.output);
         }

         // Rows below the predecessor down to size-1 are projected only when a fourth neighbour
         // exists.
         if (this.panorama.getNode(this.index).getFourth() != null) {
            Point src1 = new Point(predecessor.getAnchor().x + predecessor.getHeight(), this.origin.y);
            Point src2 = new Point(this.size - 1, Coordinates.floorMod(this.origin.y + this.outputSize.width - 1, this.doubleSize));
            Point dst1 = new Point(src1.x, 0);
            Point dst2 = new Point(src2.x, this.outputSize.width - 1);
            ProjectionRenderer.paint(dst1, dst2, ProjectionRenderer.projectSource(this.sourceMap, src1, src2, this.sourceData, this.size), this.output);
         }

         // Predecessor rows left of the predecessor are projected first; the rows right of the end
         // segment follow.
         Point src1 = new Point(predecessor.getAnchor().x, this.origin.y);
         Point src2 = new Point(predecessor.getAnchor().x + predecessor.getHeight() - 1, Coordinates.floorMod(predecessor.getAnchor().y - 1, this.doubleSize));
         Point dst1 = new Point(src1.x, 0);
         Point dst2 = new Point(src2.x, Coordinates.floorMod(src2.y - src1.y, this.doubleSize));
         ProjectionRenderer.paint(dst1, dst2, ProjectionRenderer.projectSource(this.sourceMap, src1, src2, this.sourceData, this.size), this.output);
         // same rows, now the part behind the end segment
         src1.y = Coordinates.floorMod(seg.getAnchor().y + segm, this.doubleSize);
         src2.y = Coordinates.floorMod(this.origin.y + this.outputSize.width - 1, this.doubleSize);
         dst1.y = Coordinates.floorMod(src1.y - this.origin.y, this.doubleSize);
         dst2.y = this.outputSize.width - 1;
         ProjectionRenderer.paint(dst1, dst2, ProjectionRenderer.projectSource(this.sourceMap, src1, src2, this.sourceData, this.size), this.output);
         // Segment and neighbour data are laid over the projected pixels in their anchored rows
         // and columns shifted by origin.y.
         this.output.setRGB(Coordinates.floorMod(predecessor.getAnchor().y - this.origin.y, this.doubleSize), predecessor.getAnchor().x, predecessor.getWidth(), predecessor.getHeight(), predecessor.getData(), 0, predecessor.getWidth());
         this.output.setRGB(Coordinates.floorMod(seg.getAnchor().y - this.origin.y, this.doubleSize), seg.getAnchor().x, seg.getWidth(), seg.getHeight(), seg.getData(), 0, seg.getWidth());
         AnchoredImage neighbour = this.panorama.getNode(this.index).getThird();
         if (neighbour != null) {
            this.output.setRGB(Coordinates.floorMod(neighbour.getAnchor().y - this.origin.y, this.doubleSize), neighbour.getAnchor().x, neighbour.getWidth(), neighbour.getHeight(), neighbour.getData(), 0, neighbour.getWidth());
         }

         neighbour = this.panorama.getNode(this.index).getFourth();
         if (neighbour != null) {
            this.output.setRGB(Coordinates.floorMod(neighbour.getAnchor().y - this.origin.y, this.doubleSize), neighbour.getAnchor().x, neighbour.getWidth(), neighbour.getHeight(), neighbour.getData(), 0, neighbour.getWidth());
         }

         // The band between the predecessor and the end segment is copied last from image, split
         // in two when it wraps.
         Point bandStart = new Point(this.layout.bounds()[0].x + 1, Coordinates.floorMod(predecessor.getAnchor().y + predecessorHeight, this.doubleSize));
         Point bandEnd = new Point(this.layout.bounds()[1].x - 1, Coordinates.floorMod(seg.getAnchor().y - 1, this.doubleSize));
         Point bandDst = new Point(bandStart.x, Coordinates.floorMod(bandStart.y - this.origin.y, this.doubleSize));
         int length = Coordinates.wrapIndex(bandEnd.y - bandStart.y + 1, this.doubleSize);
         int rows = bandEnd.x - bandStart.x + 1;
         int[] pixels;
         if (bandEnd.y < bandStart.y) {
            int head = this.doubleSize - bandStart.y;
            pixels = this.image.getRGB(bandStart.y, bandStart.x, head, rows, (int[])null, 0, head);
            this.output.setRGB(bandDst.y, bandDst.x, head, rows, pixels, 0, head);
            int tail = length - head;
            pixels = this.image.getRGB(0, bandStart.x, tail, rows, (int[])null, 0, tail);
            this.output.setRGB(bandDst.y + head, bandDst.x, tail, rows, pixels, 0, tail);
         } else {
            pixels = this.image.getRGB(bandStart.y, bandStart.x, length, rows, (int[])null, 0, length);
            this.output.setRGB(bandDst.y, bandDst.x, length, rows, pixels, 0, length);
         }
      }

   }

   /**
    * Left empty because computeLayout sets origin and outputSize for this class.
    */
   protected void measure() {
   }

   /**
    * Angles become columns at size pixels per π; with size 1000, Y = π/2 gives topY 500 and X = π
    * gives bottomY 1000, so the tile starts at column 500 and is 501 columns wide.
    */
   protected void computeLayout(Vec2 top) {
      int topY = (int)(top.getY() / 3.141592653589793D * (double)this.size);
      int bottomY = (int)(top.getX() / 3.141592653589793D * (double)this.size);
      this.origin = new Point(0, topY);
      // The width wraps modulo doubleSize, so a span whose bottom column is left of its top still
      // gets a positive width.
      this.outputSize = new Dimension(Coordinates.wrapIndex(bottomY - topY + 1, this.doubleSize), this.size);
      // In busy mode the tile is resized to just predecessor, gap and end segment, and starts at
      // the predecessor's column, matching what the busy render path writes.
      if (busy) {
         AnchoredImage prev = this.panorama.getNode(this.index).getFirst();
         AnchoredImage curr = this.panorama.getNode(this.index).getSecond();
         int prevTop = Coordinates.floorMod(prev.getAnchor().y + prev.getWidth(), this.doubleSize);
         int currBottom = Coordinates.floorMod(curr.getAnchor().y - 1, this.doubleSize);
         this.outputSize.width = prev.getWidth() + curr.getWidth() + Coordinates.wrapIndex(currBottom - prevTop + 1, this.doubleSize);
         this.origin.y = prev.getAnchor().y;
      }

   }
}
