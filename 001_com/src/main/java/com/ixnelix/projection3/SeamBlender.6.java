package com.ixnelix.projection3;

import com.ixnelix.color.transform.ColorMath;
import com.ixnelix.projection.Settings;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;

import java.awt.Point;
import java.util.Arrays;
import java.util.Vector;

public class SeamBlender {
	private static final double QUARTER_PI = 0.25D * Math.PI;
    private static final Point origin;
    /**
     * Static, so the choice between short and int pixels applies to every SeamBlender at once; the
     * method of the same name does not clash with it.
     */
    private static boolean blendInts;
	private int blendRadius;
	private IntImage frontBuffer;
	private ShortImage maskBuffer;
	private int progress;
	private int mapSpan;
	private int borderWidth;
	private Vector tiles;
	private int height;
	private int width;

    /**
     * Builds rows borderWidth up to width of the target from four tiles, switching from the first
     * to the second image of each BufferHolder at mapSpan. Each half runs a split pass and then a
     * merge pass. tiles must hold at least four BufferHolder entries. The tile row y (x -
     * borderWidth, then x - mapSpan) also indexes the height-by-height scratch buffer, so each
     * half must span no more than height rows.
     */
    private void dither() {
        // Scratch buffer for the triangles below the main diagonal
        IntImage tileShort = null;   // int pixels, used when blendInts is false
        ShortImage tileInt = null;   // short[] pixels, used when blendInts is true
        // Only one scratch buffer is allocated and the other stays null, so every access must
        // branch on blendInts the same way as here.
        if (blendInts)  tileInt = new ShortImage(height, height);
        else            tileShort = new IntImage(height, height);

        if (Settings.aborted)
            return;

        int x, y, col;

        // First half: split each row along both diagonals
        for (x = borderWidth; x < mapSpan; x++)
        {
        	// Row inside the tile, running from 0 to mapSpan - borderWidth - 1.
        	y = x - borderWidth;
            for (col = 0; col < height; col++)
            {
                // on and above the main diagonal: straight into the target
                if (col + blendRadius >= y)
                {
                    // The anti-diagonal zone covers columns height-y-r through height-y+r
                    // inclusive, where r is blendRadius. That is 2r+1 columns, the same span the
                    // blend weights divide by.
                    if (col + blendRadius < height - y)   // before the anti-diagonal blend zone
                    {
                    	if (blendInts) maskBuffer.setPixel(x, col, ((BufferHolder)tiles.get(0)).firstShortImage().getPixel(y, col));
                    	else           frontBuffer.setPixel(x, col, ((BufferHolder)tiles.get(0)).firstIntImage().getPixel(y, col));
                    }
                    else if (col - blendRadius > height - y)  // past the anti-diagonal blend zone
                    {
                    	if (blendInts) maskBuffer.setPixel(x, col, ((BufferHolder)tiles.get(1)).firstShortImage().getPixel(y, col));
                    	else           frontBuffer.setPixel(x, col, ((BufferHolder)tiles.get(1)).firstIntImage().getPixel(y, col));
                    }
                    else // anti-diagonal blend zone
                    {
                        // Tile coordinates (y, col) must go in the first slot, because blendInts
                        // and blendShorts compute the weight from them and not from the target x.
                        if (blendInts) blendShorts(((BufferHolder)tiles.get(1)).firstShortImage(), y, col, ((BufferHolder)tiles.get(0)).firstShortImage(), y, col, maskBuffer, x, col);
                        else blendInts(((BufferHolder)tiles.get(1)).firstIntImage(), y, col, ((BufferHolder)tiles.get(0)).firstIntImage(), y, col, frontBuffer, x, col);
                    }
                }

                // on and below the main diagonal: into the scratch buffer
                if (col - blendRadius <= y)
                {
                	if (col + blendRadius < height - y) {   // before the anti-diagonal blend zone
                		if (blendInts) tileInt.setPixel(y, col, ((BufferHolder)tiles.get(3)).firstShortImage().getPixel(y, col));
                		else tileShort.setPixel(y, col, ((BufferHolder)tiles.get(3)).firstIntImage().getPixel(y, col));
                	}
                	else if (col - blendRadius > height - y) {  // past the anti-diagonal blend zone
                        if (blendInts) tileInt.setPixel(y, col, ((BufferHolder)tiles.get(2)).firstShortImage().getPixel(y, col));
                        else tileShort.setPixel(y, col, ((BufferHolder)tiles.get(2)).firstIntImage().getPixel(y, col));
                    }
                	else {
                        // anti-diagonal blend zone
                    	if (blendInts) blendShorts(((BufferHolder)tiles.get(2)).firstShortImage(), y, col, ((BufferHolder)tiles.get(3)).firstShortImage(), y, col, tileInt, y, col);
                        else blendInts(((BufferHolder)tiles.get(2)).firstIntImage(), y, col, ((BufferHolder)tiles.get(3)).firstIntImage(), y, col, tileShort, y, col);
                    }
                }
            }
        }

        if (Settings.aborted)
            return;

        // First half: merge the scratch buffer into the target across the main diagonal
        for (x = borderWidth; x < mapSpan; x++)
        {
        	y = x - borderWidth;
            for (col = 0; col < height; col++)
            {
                // Must run after the split pass of the same half, since the spread reads back the
                // target pixel written there. Columns above the band are not touched and keep the
                // split pass value.
                if (col + blendRadius < y)    // below the main diagonal blend zone
                {
                    if (blendInts) maskBuffer.setPixel(x, col, tileInt.getPixel(y, col));
                    else frontBuffer.setPixel(x, col, tileShort.getPixel(y, col));
                }
                else if (col - blendRadius <= y)   // main diagonal blend zone
                {
                    // The target is also the first source here. If the scratch pixel is empty the
                    // target keeps its own pixel, and if the target pixel is empty the scratch
                    // pixel is copied in.
                    if (blendInts) spreadShorts(maskBuffer, x, col, tileInt, y, col, maskBuffer, x, col);
                    else spreadInts(frontBuffer, x, col, tileShort, y, col, frontBuffer, x, col);
                }
            }
        }

        // An abort between passes leaves the target partly written and progress not advanced. The
        // scratch buffer is replaced below because a blend that finds both pixels empty writes
        // nothing, which would otherwise let first-half values be merged into the second half.
        if (Settings.aborted)
            return;

        // Update progress total
        reportProgress(progress += 15);

        // Fresh scratch buffer for the second half
        if (blendInts)
            tileInt = new ShortImage(height, height);
        else
            tileShort = new IntImage(height, height);

        // Second half: split each row along both diagonals
        for (x = mapSpan; x < width; x++)
        {
        	y = x - mapSpan;
            for (col = 0; col < height; col++)
            {
                // on and above the main diagonal: straight into the target
                if (col + blendRadius >= y)
                {
                    // The second half uses different tiles from the first: tile 3 past the
                    // anti-diagonal above the band, and tiles 1 and 2 below it, all read through
                    // the second images.
                    if (col + blendRadius < height - y) {   // before the anti-diagonal blend zone
                        if (blendInts) maskBuffer.setPixel(x, col, ((BufferHolder)tiles.get(0)).secondShortImage().getPixel(y, col));
                        else frontBuffer.setPixel(x, col, ((BufferHolder)tiles.get(0)).secondIntImage().getPixel(y, col));
                    } else if (col - blendRadius > height - y) {   // past the anti-diagonal blend zone
                        if (blendInts) maskBuffer.setPixel(x, col, ((BufferHolder)tiles.get(3)).secondShortImage().getPixel(y, col));
                        else frontBuffer.setPixel(x, col, ((BufferHolder)tiles.get(3)).secondIntImage().getPixel(y, col));
                    } else {
                        // anti-diagonal blend zone
                        if (blendInts) blendShorts(((BufferHolder)tiles.get(3)).secondShortImage(), y, col, ((BufferHolder)tiles.get(0)).secondShortImage(), y, col, maskBuffer, x, col);
                        else blendInts(((BufferHolder)tiles.get(3)).secondIntImage(), y, col, ((BufferHolder)tiles.get(0)).secondIntImage(), y, col, frontBuffer, x, col);
                    }
                }

                // on and below the main diagonal: into the scratch buffer
                if (col - blendRadius <= y)
                {
                    if (col + blendRadius < height - y) {   // before the anti-diagonal blend zone
                        if (blendInts) tileInt.setPixel(y, col, ((BufferHolder)tiles.get(1)).secondShortImage().getPixel(y, col));
                        else tileShort.setPixel(y, col, ((BufferHolder)tiles.get(1)).secondIntImage().getPixel(y, col));
                    } else if (col - blendRadius > height - y) {   // past the anti-diagonal blend zone
                        if (blendInts) tileInt.setPixel(y, col, ((BufferHolder)tiles.get(2)).secondShortImage().getPixel(y, col));
                        else tileShort.setPixel(y, col, ((BufferHolder)tiles.get(2)).secondIntImage().getPixel(y, col));
                    } else {
                        // anti-diagonal blend zone
                        if (blendInts) blendShorts(((BufferHolder)tiles.get(2)).secondShortImage(), y, col, ((BufferHolder)tiles.get(1)).secondShortImage(), y, col, tileInt, y, col);
                        else blendInts(((BufferHolder)tiles.get(2)).secondIntImage(), y, col, ((BufferHolder)tiles.get(1)).secondIntImage(), y, col, tileShort, y, col);
                    }
                }
            }
        }

        if (Settings.aborted)
            return;

        // Second half: merge the scratch buffer into the target across the main diagonal
        for (x = mapSpan; x < width; x++)
        {
        	y = x - mapSpan;
            for (col = 0; col < height; col++)
            {
                if (col + blendRadius < y)    // below the main diagonal blend zone
                {
                    if (blendInts) maskBuffer.setPixel(x, col, tileInt.getPixel(y, col));
                    else frontBuffer.setPixel(x, col, tileShort.getPixel(y, col));
                }
                else if (col - blendRadius <= y)   // main diagonal blend zone
                {
                    if (blendInts) spreadShorts(maskBuffer, x, col, tileInt, y, col, maskBuffer, x, col);
                    else spreadInts(frontBuffer, x, col, tileShort, y, col, frontBuffer, x, col);
                }
            }
        }

        if (Settings.aborted)
            return;

        // Update progress total
        reportProgress(progress += 15);
    }

    // Blends two pixels across the anti-diagonal; a zero pixel counts as empty
    private void blendInts(IntImage first, int firstX, int firstY, IntImage second, int secondX, int secondY,
            IntImage target, int targetX, int targetY) {
        int span = blendRadius * 2 + 1;
        // Falls from 2r/(2r+1) to 0 across the zone. For r = 2: y+col = height-2 gives 4/5, height
        // gives 2/5, height+2 gives 0. With r = 0 the zone is one column and the weight is 0.
        double weight = (double) (height + blendRadius - firstX - firstY) / span;
        int firstPixel = first.getPixel(firstX, firstY);
        int secondPixel = second.getPixel(secondX, secondY);
        // When both pixels are zero nothing is written and the target keeps its previous value.
        if (firstPixel != 0 && secondPixel != 0) {
            target.setPixel(targetX, targetY, ColorMath.mixColors(firstPixel, secondPixel, weight));
        } else if (firstPixel != 0) {
            target.setPixel(targetX, targetY, firstPixel);
        } else if (secondPixel != 0) {
            target.setPixel(targetX, targetY, secondPixel);
        }
    }

    // Blends two pixels across the anti-diagonal; an all-zero pixel counts as empty
    private void blendShorts(ShortImage first, int firstX, int firstY, ShortImage second, int secondX, int secondY,
            ShortImage target, int targetX, int targetY) {
        // Arrays.equals also compares length, so a pixel array that is not exactly three long
        // never counts as empty.
        short[] blank = {0, 0, 0};
        int span = blendRadius * 2 + 1;
        double weight = (double) (height + blendRadius - firstX - firstY) / span;
        short[] firstPixel = first.getPixel(firstX, firstY);
        short[] secondPixel = second.getPixel(secondX, secondY);
        boolean firstEmpty = Arrays.equals(firstPixel, blank);
        boolean secondEmpty = Arrays.equals(secondPixel, blank);
        if (!firstEmpty && !secondEmpty) {
            target.setPixel(targetX, targetY, ColorMath.mixChannels(firstPixel, secondPixel, weight));
        } else if (!firstEmpty) {
            target.setPixel(targetX, targetY, firstPixel);
        } else if (!secondEmpty) {
            target.setPixel(targetX, targetY, secondPixel);
        }
    }

    // Blends two pixels across the main diagonal; a zero pixel counts as empty
    private void spreadInts(IntImage first, int firstX, int firstY, IntImage second, int secondX, int secondY,
            IntImage target, int targetX, int targetY) {
        int span = blendRadius * 2 + 1;
        // Uses the second (scratch) coordinates. For r = 2: col = y-2 gives 4/5, col = y gives
        // 2/5, col = y+2 gives 0.
        double weight = (double) (blendRadius + secondX - secondY) / span;
        int firstPixel = first.getPixel(firstX, firstY);
        int secondPixel = second.getPixel(secondX, secondY);
        if (firstPixel != 0 && secondPixel != 0) {
            target.setPixel(targetX, targetY, ColorMath.mixColors(firstPixel, secondPixel, weight));
        } else if (firstPixel != 0) {
            target.setPixel(targetX, targetY, firstPixel);
        } else if (secondPixel != 0) {
            target.setPixel(targetX, targetY, secondPixel);
        }
    }

    // Blends two pixels across the main diagonal; an all-zero pixel counts as empty
    private void spreadShorts(ShortImage first, int firstX, int firstY, ShortImage second, int secondX, int secondY,
            ShortImage target, int targetX, int targetY) {
        short[] blank = {0, 0, 0};
        int span = blendRadius * 2 + 1;
        double weight = (double) (blendRadius + secondX - secondY) / span;
        short[] firstPixel = first.getPixel(firstX, firstY);
        short[] secondPixel = second.getPixel(secondX, secondY);
        boolean firstEmpty = Arrays.equals(firstPixel, blank);
        boolean secondEmpty = Arrays.equals(secondPixel, blank);
        if (!firstEmpty && !secondEmpty) {
            target.setPixel(targetX, targetY, ColorMath.mixChannels(firstPixel, secondPixel, weight));
        } else if (!firstEmpty) {
            target.setPixel(targetX, targetY, firstPixel);
        } else if (!secondEmpty) {
            target.setPixel(targetX, targetY, secondPixel);
        }
    }
}
