/*
 * Lightens or darkens a cropped area of an image and shows that change only inside a pie-slice
 * sector spread around an origin point. setImage crops the source, fills the brightness table and
 * calls loadPixels. loadPixels keeps two crop-sized arrays, the adjusted crop in sourcePixels and
 * the unadjusted crop in scratchPixels, and a third, destPixels, that backs an animated
 * MemoryImageSource. setAngles derives the sector's edges from a direction and a width, then calls
 * update. update copies a base layer into destPixels, paints the sector row by row from the other
 * array and pushes the result to the image. setImage must run first, and release empties the
 * buffers so that update returns early until setImage is called again.
 */
package com.app.nav.core;

import com.app.nav.model.EllipseShape;
import com.c.a.image.GraphicsUtil;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.MemoryImageSource;

public class ImageWarp {

    /**
     * Crop rectangle in source-image coordinates; loadPixels overwrites its width and height with
     * the cropped image's size, and all later indexing uses those values.
     */
    Rectangle bounds = new Rectangle();
    /**
     * Maps a 0..255 channel value to its adjusted value, applied alike to red, green and blue.
     */
    int[] brightnessTable = new int[256];

    Image sourceImage = null;

    Image warpedImage = null;

    /**
     * Sector direction and width in radians within 0..2π; theta starts at zero and spread at a
     * sixth of a turn.
     */
    double theta;
    double spread = Math.PI / 3.0;
    /**
     * startAngle lies half the spread counter-clockwise of theta and endAngle half the spread
     * clockwise; angles grow counter-clockwise, with y pointing up from the origin.
     */
    double startAngle;
    double endAngle;
    /**
     * Offsets from the origin to where each edge leaves the crop, with dy positive above the
     * origin; suffix 1 is the start edge, 2 the end edge.
     */
    int dx1;
    int dx2;
    int dy1;
    int dy2;
    double tanStart;
    double tanEnd;
    double cotStart;
    double cotEnd;
    /**
     * Angles from the origin to the four corner pixels in 0..2π; update compares each edge angle
     * against them to find which border that edge crosses.
     */
    double cornerAngleTopRight;
    double cornerAngleTopLeft;
    double cornerAngleBottomLeft;
    double cornerAngleBottomRight;
    /**
     * Origin position inside the crop, measured from its top-left pixel.
     */
    int offsetX;
    int offsetY;
    int spareCount;
    int spareIndex;
    
    /**
     * Set by setImage so that the next setAngles redraws even when the angles have not changed.
     */
    boolean dirty = false;
    
    int[] sourcePixels;
    int[] scratchPixels;
    int[] destPixels;
    MemoryImageSource imageSource;

    /**
     * Drops every buffer and image, after which getImage returns null and update does nothing.
     */
    public void release() {
        this.warpedImage = null;
        this.sourcePixels = null;
        this.scratchPixels = null;
        this.destPixels = null;
        this.sourceImage = null;
        this.imageSource = null;
    }

    public void setBrightness(final int level) {
        this.buildBrightnessTable(level);
    }

    /**
     * originX and originY give the sector's apex in source-image coordinates; shape picks the mask
     * used by restoreOutsideShape, and brightness is the level passed to buildBrightnessTable.
     */
    public void setImage(final Image sourceImage, final int originX, final int originY, final Rectangle bounds, final Shape shape, final int brightness) {
        // With Flags.state at 0, a null image returns before any state changes.
        if (Flags.state == 0) {
            if (sourceImage == null) {
                return;
            }
            this.sourceImage = sourceImage;
        }
        GraphicsUtil.waitForImage(sourceImage);
        this.setBrightness(brightness);
        this.dirty = true;
        // Example: origin (150, 90) with bounds at (100, 60) gives offsets (50, 30).
        this.offsetX = originX - bounds.x;
        this.offsetY = originY - bounds.y;
        this.bounds.setBounds(bounds);
        final CropImageFilter cropImageFilter = new CropImageFilter(bounds.x, bounds.y, bounds.width, bounds.height);
        this.loadPixels(Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(sourceImage.getSource(), cropImageFilter)), shape);
    }

    /**
     * For level 0 and up, each value moves toward 255 by level/256 of the gap, so level 128 maps 0
     * to 127 and keeps 255 at 255. Below 0, level + 256 becomes a scale factor: level -64 gives
     * 192, so 200 maps to 200*192>>8 = 150. Table values stay within 0..255 only for levels from
     * -256 to 256.
     */
    private void buildBrightnessTable(int level) {
        final int flag = Flags.state;
        int index = level;
        if (flag == 0) {
            if (level >= 0) {
                // lighten towards white
                for (int i = 0; i < 256; ++i) {
                    brightnessTable[i] = i + ((255 - i) * level >> 8);
                }
                return;
            }
            // darken towards black
            level += 256;
            index = 0;
        }
        while (index < 256) {
            brightnessTable[index] = index * level >> 8;
            ++index;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Needs offsetX and offsetY to be set already, because the corner angles below are computed
     * from them.
     */
    private void loadPixels(final Image image, final Shape shape) {
        final int flag = Flags.state;
        GraphicsUtil.waitForImage(image);

        this.bounds.width = image.getWidth(GraphicsUtil.component);
        this.bounds.height = image.getHeight(GraphicsUtil.component);
        
        final int size = this.bounds.width * this.bounds.height;
        
        // Example: for a 100 by 80 crop with its origin at (50, 40), the corner angles come to
        // about 0.685 (top-right), 2.467 (top-left), 3.804 (bottom-left) and 5.611 (bottom-right).
        // The two bottom corners have a negative y term, so their atan2 results are brought into
        // 0..2π.
        this.cornerAngleTopRight = this.normalizeAngle(Math.atan2(this.offsetY , this.bounds.width - 1 - this.offsetX));
        this.cornerAngleTopLeft = this.normalizeAngle(Math.atan2(this.offsetY , -this.offsetX));
        this.cornerAngleBottomLeft = this.normalizeAngle(Math.atan2(1 + this.offsetY - this.bounds.height, -this.offsetX));
        this.cornerAngleBottomRight = this.normalizeAngle(Math.atan2(1 + this.offsetY - this.bounds.height, this.bounds.width - 1 - this.offsetX));
        
        // pixel buffers are kept while the size stays the same
        if (flag != 0 || this.sourcePixels == null || size != this.sourcePixels.length) {
            if (flag == 0) {
                this.scratchPixels = new int[size];
            }
            this.destPixels = new int[size];
        }
        if (flag == 0) {
            // The array is read as packed ARGB ints in row-major order, as the channel shifts and
            // the width*row+col indexing assume.
            this.sourcePixels = GraphicsUtil.getPixels(image);
        }
        int index = 0;
        while (true) {
            if (index < size) {
                final int pixel = this.sourcePixels[index];
                // Alpha is kept and each colour channel goes through the table; with level 128,
                // 0xFF000000 becomes 0xFF7F7F7F.
                this.scratchPixels[index] = (this.brightnessTable[pixel >> 16 & 0xFF] << 16 | this.brightnessTable[pixel >> 8 & 0xFF] << 8 | this.brightnessTable[pixel & 0xFF] | (pixel & 0xFF000000));
                ++index;
                if (flag != 0) {
                    break;
                }
                continue;
            }
            // The mask runs only after every pixel is adjusted, putting the original values back
            // outside the shape.
            this.restoreOutsideShape(this.scratchPixels, shape, this.sourcePixels);
            break;
        }
        // After this swap, sourcePixels holds the adjusted crop and scratchPixels the original,
        // which is the arrangement update depends on.
        final int[] sourcePixels = this.sourcePixels;
        this.sourcePixels = this.scratchPixels;
        this.scratchPixels = sourcePixels;
        (this.imageSource = new MemoryImageSource(this.bounds.width, this.bounds.height, this.destPixels, 0, this.bounds.width)).setAnimated(true);
        this.warpedImage = Toolkit.getDefaultToolkit().createImage(this.imageSource);
    }

    // copies the original pixels back wherever the shape does not cover the area
    private void restoreOutsideShape(final int[] pixels, final Shape shape, final int[] original) {
        // Only the type of shape matters. A Rectangle gives a mask covering the whole crop, so
        // every pixel passes contains and none is restored. An EllipseShape is built at the crop's
        // size, and each pixel its contains rejects gets its original value back. Any other type
        // restores nothing.
        final int flag = Flags.state;
        boolean matches = shape instanceof Rectangle;

        if (flag == 0) {
            if (matches) {
                final Rectangle rectangle = new Rectangle(0, 0, this.bounds.width, this.bounds.height);
                for (int col = 0; col < this.bounds.width; ++col) {
                    for (int row = 0; row < this.bounds.height; ++row) {
                        if (!rectangle.contains(col, row)) {
                            final int index = this.bounds.width * row + col;
                            pixels[index] = original[index];
                        }
                    }
                }
                return;
            }
            matches = shape instanceof EllipseShape;
        }
        if (matches) {
            final EllipseShape ellipseShape = new EllipseShape(0, 0, this.bounds.width, this.bounds.height);
            int col = 0;
            columns:
            while (true) {
                // cursor first holds the column for the loop test and is then reused for the
                // contains result; continue columns resets it to the next column, so the walk ends
                // once col reaches width.
                int cursor = col;
                while (cursor < this.bounds.width) {
                    int row = 0;
                    while (true) {
                        if (row < this.bounds.height) {
                            cursor = ellipseShape.contains(col, row) ? 1 : 0;
                            if (flag != 0) {
                                break;
                            }
                            if (cursor == 0) {
                                // Row-major index: row times width plus column.
                                final int index = this.bounds.width * row + col;
                                pixels[index] = original[index];
                            }
                            ++row;
                            continue;
                        }
                        ++col;
                        if (flag != 0) {
                            return;
                        }
                        continue columns;
                    }
                }
                return;
            }
        }
    }

    /**
     * Returns null until loadPixels has run, and again after release.
     */
    public Image getImage() {
        return this.warpedImage;
    }

    /**
     * Both angles are reduced by whole turns, so a spread of 3π becomes π.
     */
    public void setAngles(final double direction, final double spreadAngle) {
        final int flag = Flags.state;
        final double newTheta = this.normalizeAngle(direction);
        final double newSpread = this.normalizeAngle(spreadAngle);
        if (flag == 0) {
            // Changes under 1e-5 radians are ignored, and nothing is redrawn unless setImage
            // marked the state dirty.
            if (!(Math.abs(this.theta - newTheta) > 1.0E-5)
                    && !(Math.abs(this.spread - newSpread) > 1.0E-5)
                    && !this.dirty) {
                return;
            }
            this.dirty = false;
            this.theta = newTheta;
            this.spread = newSpread;
            // Example: theta 0 and spread π/2 give a startAngle of π/4 and an endAngle of 7π/4.
            this.startAngle = this.normalizeAngle(newTheta + newSpread / 2.0);
            this.endAngle = this.normalizeAngle(newTheta - newSpread / 2.0);
            this.tanStart = Math.tan(this.startAngle);
            // A cotangent is the horizontal run per unit of height along an edge; update turns it
            // into a fixed-point step.
            this.cotStart = 1.0 / this.tanStart;
            this.tanEnd = Math.tan(this.endAngle);
            this.cotEnd = 1.0 / this.tanEnd;
        }
        this.update();
    }
    
    public double getTheta() {
        return this.theta;
    }
    
    public double getSpread() {
        return this.spread;
    }
    
    /**
     * Can be called directly to redraw with the current angles; it needs pixels loaded by setImage
     * and returns at once without them.
     */
    public void update() {
        final int flag = Flags.state;
        if (flag == 0 && this.scratchPixels == null) {
            return;
        }
        // where the start edge of the sector meets the image border
        if (flag == 0 && this.startAngle <= this.cornerAngleTopRight) {
            // Up to the top-right corner an edge crosses the right border, so x is fixed and y
            // follows from the tangent. The top, left and bottom borders follow counter-clockwise,
            // and angles past the bottom-right corner wrap back to the right border.
            this.dx1 = this.bounds.width - this.offsetX - 1;
            this.dy1 = (int)(this.tanStart * this.dx1);
        }
        else if (flag == 0 && this.startAngle <= this.cornerAngleTopLeft) {
            // Example: startAngle 1.0 with the crop above lies between 0.685 and 2.467, so it
            // crosses the top border: dy1 = 40 and dx1 = (int)(0.642*40) = 25.
            this.dy1 = this.offsetY;
            this.dx1 = (int)(this.cotStart * this.dy1);
        }
        else if (flag == 0 && this.startAngle <= this.cornerAngleBottomLeft) {
            this.dx1 = -this.offsetX;
            this.dy1 = (int)(this.tanStart * this.dx1);
            } else if (flag == 0 && this.startAngle <= this.cornerAngleBottomRight) {
            this.dy1 = this.offsetY + 1 - this.bounds.height;
            this.dx1 = (int)(this.cotStart * this.dy1);
        }
        else {
            this.dx1 = this.bounds.width - this.offsetX - 1;
            this.dy1 = (int)(this.tanStart * this.dx1);
        }
        // where the end edge of the sector meets the image border
        if (flag == 0 && this.endAngle <= this.cornerAngleTopRight) {
            // The end edge uses the same border search, but its later tests use strict less-than,
            // so an end angle exactly on a corner falls to the next border.
            this.dx2 = this.bounds.width - this.offsetX - 1;
            this.dy2 = (int)(this.tanEnd * this.dx2);
        }
        else if (flag == 0 && this.endAngle < this.cornerAngleTopLeft) {
            this.dy2 = this.offsetY;
            this.dx2 = (int)(this.cotEnd * this.dy2);
        }
        else if (flag == 0 && this.endAngle < this.cornerAngleBottomLeft) {
            this.dx2 = -this.offsetX;
            this.dy2 = (int)(this.tanEnd * this.dx2);
            } else if (flag == 0 && this.endAngle < this.cornerAngleBottomRight) {
            this.dy2 = this.offsetY + 1 - this.bounds.height;
            this.dx2 = (int)(this.cotEnd * this.dy2);
        }
        else {
            this.dx2 = this.bounds.width - this.offsetX - 1;
            this.dy2 = (int)(this.tanEnd * this.dx2);
        }
        int[] src;
        double cotFirst;
        double cotSecond;
        int xFirst;
        int xSecond;
        int yFirst;
        int ySecond;
        // A sector of at most a half turn is painted with adjusted pixels over an unadjusted base.
        if (flag == 0 && this.spread <= 3.141592653589793) {
            System.arraycopy(this.scratchPixels, 0, this.destPixels, 0, this.scratchPixels.length);
            src = this.sourcePixels;
            cotFirst = this.cotStart;
            cotSecond = this.cotEnd;
            xFirst = this.dx1;
            xSecond = this.dx2;
            yFirst = this.dy1;
            ySecond = this.dy2;
        }
        else {
            // a sector wider than a half turn is drawn as its complement
            if (flag == 0) {
                // Here the base is the adjusted crop, and original pixels fill the part running
                // counter-clockwise from endAngle to startAngle, so the two edges swap roles.
                // Example: theta 0 and spread 4 give a start of 2.0 and an end of about 4.283.
                System.arraycopy(this.sourcePixels, 0, this.destPixels, 0, this.scratchPixels.length);
            }
            src = this.scratchPixels;
            cotFirst = this.cotEnd;
            cotSecond = this.cotStart;
            xFirst = this.dx2;
            xSecond = this.dx1;
            yFirst = this.dy2;
            ySecond = this.dy1;
        }
        // row steps in 22.10 fixed point
        final int stepFirst = (int)(cotFirst * 1024.0);
        // An edge's x offset on a row is row * step >> 10: a cotangent of 0.642 gives a step of
        // 657, and row 40 gives 26280 >> 10 = 25.
        final int stepSecond = (int)(cotSecond * 1024.0);
        final int width = this.bounds.width;
        final int height = this.bounds.height;
        // pos indexes the current image row; each time row counts dy down by one, adding width
        // moves pos one image row lower.
        int pos = 0;
        // A spread near zero or near a full turn skips painting and leaves the base copy as the
        // result: fully unadjusted near zero, fully adjusted near a full turn.
        if (flag == 0 && !(this.spread < 1.0E-5) && !(6.283185307179586 - this.spread < 1.0E-5)) {
            // Both edges meet the border at or above the origin row.
            if (yFirst >= 0 && ySecond >= 0) {
                if (yFirst >= ySecond) {
                    // When the upper edge leaves through the left border, every row above its
                    // crossing is inside the sector and is copied whole.
                    if (this.offsetY > yFirst && xFirst < 0) {
                        System.arraycopy(src, 0, this.destPixels, 0, width * (this.offsetY - yFirst));
                    }
                    // Converts the height of the upper crossing above the origin into a row index:
                    // row = offsetY - yFirst.
                    pos = width * (this.offsetY - yFirst);
                    // Rows between the two crossing heights run from the upper edge to the right
                    // border.
                    for (int row = yFirst; row > ySecond; --row) {
                        final int start = pos + (row * stepFirst >> 10) + this.offsetX;
                        System.arraycopy(src, start, this.destPixels, start, pos + width - start);
                        pos += width;
                    }
                    // From here pos sits at the origin column, so spans are offsets from it.
                    pos += this.offsetX;
                    // Rows from the lower crossing down to the origin lie between the two edges.
                    for (int row = ySecond; row >= 0; --row) {
                        final int start = pos + (row * stepFirst >> 10);
                        System.arraycopy(src, start, this.destPixels, start, pos + (row * stepSecond >> 10) - start);
                        pos += width;
                    }
                }
                else {
                    if (this.offsetY > ySecond && xSecond > 0) {
                        System.arraycopy(src, 0, this.destPixels, 0, width * (this.offsetY - ySecond));
                    }
                    pos = width * (this.offsetY - ySecond);
                    for (int row = ySecond; row > yFirst; --row) {
                        final int end = pos + (row * stepSecond >> 10) + this.offsetX;
                        System.arraycopy(src, pos, this.destPixels, pos, end - pos);
                        pos += width;
                    }
                    pos += this.offsetX;
                    for (int row = yFirst; row >= 0; --row) {
                        final int start = pos + (row * stepFirst >> 10);
                        System.arraycopy(src, start, this.destPixels, start, pos + (row * stepSecond >> 10) - start);
                        pos += width;
                    }
                }
            }
            else if (yFirst < 0 && ySecond < 0) {
                // Both edges meet the border below the origin, so painting starts at the origin
                // pixel and walks down while row grows more negative.
                pos = this.offsetY * width + this.offsetX;
                if (yFirst <= ySecond) {
                    for (int row = 0; row >= ySecond; --row) {
                        final int start = pos + (row * stepSecond >> 10);
                        System.arraycopy(src, start, this.destPixels, start, pos + (row * stepFirst >> 10) - start);
                        pos += width;
                    }
                    pos -= this.offsetX;
                    for (int row = ySecond - 1; row >= yFirst; --row) {
                        final int end = pos + (row * stepFirst >> 10) + this.offsetX;
                        System.arraycopy(src, pos, this.destPixels, pos, end - pos);
                        pos += width;
                    }
                    // When the lowest crossing is on the right border, the rows below it are
                    // copied whole to the end of the array.
                    if (this.offsetY + 1 - height < yFirst && xFirst > 0) {
                        System.arraycopy(src, pos, this.destPixels, pos, width * height - pos);
                    }
                }
                else {
                    for (int row = 0; row >= yFirst; --row) {
                        final int start = pos + (row * stepSecond >> 10);
                        System.arraycopy(src, start, this.destPixels, start, pos + (row * stepFirst >> 10) - start);
                        pos += width;
                    }
                    pos -= this.offsetX;
                    for (int row = yFirst - 1; row >= ySecond; --row) {
                        final int start = pos + (row * stepSecond >> 10) + this.offsetX;
                        System.arraycopy(src, start, this.destPixels, start, pos + width - start);
                        pos += width;
                    }
                    if (this.offsetY + 1 - height < ySecond && xSecond < 0) {
                        System.arraycopy(src, pos, this.destPixels, pos, width * height - pos);
                    }
                }
            }
            else if (yFirst >= ySecond) {
                // One crossing lies above the origin row and one below it. Each row is copied from
                // its edge to the right border, and whole rows above or below are added when an
                // edge leaves through the left border.
                if (this.offsetY > yFirst && xFirst < 0) {
                    System.arraycopy(src, 0, this.destPixels, 0, width * (this.offsetY - yFirst));
                }
                pos = width * (this.offsetY - yFirst);
                for (int row = yFirst; row > 0; --row) {
                    final int start = pos + (row * stepFirst >> 10) + this.offsetX;
                    System.arraycopy(src, start, this.destPixels, start, pos + width - start);
                    pos += width;
                }
                for (int row = 0; row >= ySecond; --row) {
                    final int start = pos + (row * stepSecond >> 10) + this.offsetX;
                    System.arraycopy(src, start, this.destPixels, start, pos + width - start);
                    pos += width;
                }
                if (this.offsetY + 1 - height < ySecond && xSecond < 0) {
                    System.arraycopy(src, pos, this.destPixels, pos, width * height - pos);
                }
            }
            else {
                // Mirror of the case above: each row is copied from the left border to its edge,
                // with whole rows added when an edge leaves through the right border.
                if (this.offsetY > ySecond && xSecond > 0) {
                    System.arraycopy(src, 0, this.destPixels, 0, width * (this.offsetY - ySecond));
                }
                pos = width * (this.offsetY - ySecond);
                for (int row = ySecond; row > 0; --row) {
                    final int end = pos + (row * stepSecond >> 10) + this.offsetX;
                    System.arraycopy(src, pos, this.destPixels, pos, end - pos);
                    pos += width;
                }
                for (int row = 0; row >= yFirst; --row) {
                    final int end = pos + (row * stepFirst >> 10) + this.offsetX;
                    System.arraycopy(src, pos, this.destPixels, pos, end - pos);
                    pos += width;
                }
                if (this.offsetY + 1 - height < yFirst && xFirst > 0) {
                    System.arraycopy(src, pos, this.destPixels, pos, width * height - pos);
                }
            }
        }
        // Tells consumers the whole area changed; passing false sends no frame-complete
        // notification.
        this.imageSource.newPixels(0, 0, this.bounds.width, this.bounds.height, false);
    }


    /**
     * Reduces an angle by whole turns into 0..2π; 2π itself stays 2π, and -π/2 becomes 3π/2.
     */
    private double normalizeAngle(double angle) {
        while (angle > 6.283185307179586) {
            angle -= 6.283185307179586;
            if (Flags.state != 0) {
                break;
            }
        }
        while (angle < 0.0) {
            angle += 6.283185307179586;
            if (Flags.state != 0) {
                break;
            }
        }
        return angle;
    }

    public static void main(final String[] args) {
    }
}
