/*
 * Shrinks or enlarges an image by weighted area averaging when the producer promises top-down,
 * left-to-right complete scanlines, and otherwise hands pixels to the replicating scaler. setHints
 * picks the mode, and both setPixels overloads route on that choice. In averaging mode,
 * accumulatePixels adds each source pixel's color into per-column float sums for the current
 * destination row. toRgbRow then turns a finished row of sums into packed ARGB for the consumer.
 * The sums, outRow and pending persist between calls, so source rows must arrive in order starting
 * at y 0.
 */
package com.sun.image.filter;

import java.awt.image.ColorModel;
import java.awt.image.ReplicateScaleFilter;

/** An ImageFilter Object producing pixels by averaging source pixels */
public class AreaAveragingFilter extends ReplicateScaleFilter {
    /**
     * Defines the ColorModel of the generated pixels (the default RGB model).
     */
    private static final ColorModel defaultModel = ColorModel.getRGBdefault();

    /**
     * Hints needed for averaging: top-down, left-to-right delivery
     * of complete scanlines.
     */
    private static final int  hintMask = 0x06; 

    /**
     * Used to effect averaging between setPixels() calls.
     */
    private float[] redSums;
    private float[] greenSums;
    private float[] blueSums;
    private float[] alphaSums;
    /**
     * Destination row reached so far, restored when a later call starts at a y above 0.
     */
    private int outRow;
    /**
     * Source-row weight still needed to finish the current destination row; 0 means the sums must
     * be cleared and a new row begun.
     */
    private int pending;

    /** When set, pixels are handed on to the replicating scaler unchanged. */
    private boolean accumulate = true;

    /**
     * Creates a new <code>AreaAveragingFilter</code> object. 
     */
    public AreaAveragingFilter(int swidth, int sheight) {
	super(swidth, sheight);
    }

    /* Sums each source area into the destination row and emits finished rows */
    private void accumulatePixels(int x, int y, int w, int h,
				  ColorModel model, Object pixels, 
				  int off, int scansize) {
	// Buffers are created on first use, after setDimensions has fixed destWidth.
	if (redSums == null) {
	    allocateBuffers();
	}
	int sy = y;
	// Each source row is worth destHeight units and each destination row needs srcHeight units, so
	// every weight stays an integer.
	int syRemaining = destHeight;
	int dy;
	int dyRemaining;
	// A call at y 0 starts a fresh image; any other y resumes the row left unfinished by the
	// previous call.
	if (sy == 0) {
	    dy = 0;
	    dyRemaining = 0;
	} else {
	    dy = outRow;
	    dyRemaining = pending;
	}
        while (sy < y+h) {
	    if (dyRemaining == 0) {
                for (int i = 0; i < destWidth; i++) {
                    alphaSums[i] = redSums[i] = greenSums[i] = blueSums[i] = 0;
                }
		dyRemaining = srcHeight;
            }

            int sourceRow;
            // The weight of this source row in the current destination row is whichever of the two
            // remainders runs out first.
            if (syRemaining < dyRemaining) {
                sourceRow = syRemaining;
            } else {
                sourceRow = dyRemaining;
            }

	    // With srcWidth 4 and destWidth 2, each source pixel carries 2 units and each destination
	    // column takes 4, so source pixels 0 and 1 both feed column 0 with weight 2.
	    int sx = 0;
	    int dx = 0;
	    int sxRemaining = 0;
	    int dxRemaining = srcWidth;
	    float srcAlpha = 0.0F, srcRed = 0.0F; 
	    float srcGreen = 0.0F, srcBlue = 0.0F;
	    while (sx < w) {
		if (sxRemaining == 0) {
		    sxRemaining = destWidth;
		    int pixel;
		    // Byte pixels are masked to 0..255 so that values above 127 stay non-negative before
		    // getRGB.
		    if (pixels instanceof byte []) {
			pixel = ((byte[])pixels)[off+sx] & 0xff;
                    } else {
			pixel = ((int[])pixels)[off+sx];
                    }

		    int rgb = model.getRGB(pixel);
		    // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
		    srcAlpha = rgb>>>24;
		    srcRed = ((rgb>>16) & 0xff);
		    srcGreen = ((rgb>>8) & 0xff);
		    srcBlue = ((rgb>>0) & 0xff);
                }

		int num;
		if (sxRemaining < dxRemaining) {
		    num = sxRemaining;
		} else {
		    num = dxRemaining;
		}

		float sw = (float)num*sourceRow;
		alphaSums[dx] +=  sw*srcAlpha;
		redSums[dx] +=  sw*srcRed;
		greenSums[dx] +=  sw*srcGreen;
		blueSums[dx] +=  sw*srcBlue;

		sxRemaining -= num;
		if (sxRemaining == 0) {
		    sx++;
                } 

		dxRemaining -= num;
		if (dxRemaining == 0) {
		    dx++;
		    dxRemaining = srcWidth;
		}
	    }

	    dyRemaining -= sourceRow;

            // Enlarging example: srcHeight 2 and destHeight 4 give sourceRow 2. The row is
            // emitted, then repeated while a full srcHeight of this source row remains, so each
            // source row is sent twice.
            if (dyRemaining == 0) {
                int data[] = toRgbRow();
		do {
		     consumer.setPixels(0, dy, destWidth, 1,
				       defaultModel, data, 0, destWidth);
		     dy++;
                } while ((syRemaining -= sourceRow) >= sourceRow
			 && sourceRow == srcHeight);
            } else {
		syRemaining -= sourceRow;
	    }

	    // This source row is fully spent, so the next one is read scansize further on.
	    if (syRemaining == 0) {
		syRemaining = destHeight;
		sy++;
		off += scansize;
	    }
        }
	// Saved so the next setPixels call can continue the partly built destination row.
	pending = dyRemaining;
	outRow = dy;
    }

    private int[] toRgbRow() {
        // Every destination pixel gathers a total weight of srcWidth*srcHeight, so dividing by it
        // yields the average.
        float num = (float) srcWidth * srcHeight;
        int pixelData[];
	// Reuses the inherited output buffer, so the same array is refilled for each emitted row.
	if (outpixbuf != null && outpixbuf instanceof int[]) {  
            pixelData = (int []) outpixbuf;
        } else {
	    outpixbuf = pixelData = new int[destWidth];
        } 

        for (int i = 0; i < destWidth; i++) {
            int alpha = Math.round(alphaSums[i]/num);
            int red = Math.round(redSums[i]/num);
            int green = Math.round(greenSums[i]/num);
            int blue = Math.round(blueSums[i]/num);

            /* Clamp each component to 0..255 */
	    if (alpha < 0) alpha = 0; else if (alpha > 255) alpha = 255;
	    if (red < 0) red = 0; else if (red > 255) red = 255;
	    if (green < 0) green = 0; else if (green > 255) green = 255;
            if (blue < 0) blue = 0; else if (blue > 255) blue = 255;

            pixelData[i] = alpha << 24 | red << 16 | green << 8 | blue;
        }

	return pixelData;
    }

    private void allocateBuffers() {
	redSums = new float[destWidth];
	greenSums = new float[destWidth];
	blueSums = new float[destWidth];
	alphaSums = new float[destWidth];
    }

    public void setHints(int hints) {
	int theHints = hints & hintMask;
	accumulate = theHints != hintMask;

	super.setHints(hints); 
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
			  byte pixels[], int off,
			  int scansize) {
	if (accumulate)
	    super.setPixels(x, y, w, h, model, pixels, off, scansize);
	else 
	    accumulatePixels(x, y, w, h, model, pixels, off, scansize);
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
			  int pixels[], int off,
			  int scansize) {
	if (accumulate) 
	    super.setPixels(x, y, w, h, model, pixels, off, scansize);
	else 
	    accumulatePixels(x, y, w, h, model, pixels, off, scansize);
    }
}
