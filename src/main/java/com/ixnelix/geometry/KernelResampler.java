/*
 * Samples images at fractional coordinates, returning packed opaque RGB colours or a 0 to 1 luma,
 * from either a BufferedImage or a row-major int pixel array. The static initializer fills two
 * tables of 2500 kernels, one per 1/50-pixel step of the x and y fractions. One table holds 4x4
 * windowed-sinc colour kernels and the other 2x2 squared-sinc luma kernels. The kernel methods
 * pick a table row from the coordinate fractions and hand off to the bilinear methods near the
 * border. The bilinear methods in turn read a single pixel at the very edge.
 */
package com.ixnelix.geometry;

import java.awt.image.BufferedImage;

public class KernelResampler
{
    static final int MODE_NEAREST = 0;
    static final int MODE_BILINEAR = 1;
    static final int MODE_BICUBIC = 2;
    static final int MODE_LANCZOS = 3;
    static final int MODE_EXTRA = 4;
    /**
     * Has the same value as MODE_BICUBIC, so comparing a mode against either constant gives the
     * same result.
     */
    static final int MODE_CUBIC_ALIAS = 2;
    /**
     * Luma kernels: outer index is 50 * y-bin + x-bin, inner index is 2 * row + column, scaled so
     * that weighting R+G+B sums yields 0 to 1.
     */
    private static double[][] kernelWeights = new double[2500][4];
    /**
     * Colour kernels: outer index is 50 * y-bin + x-bin, inner index is 4 * row + column, and each
     * row of 16 sums to 1.
     */
    private static float[][] kernelFloats = new float[2500][16];
    static int[] bufferA = new int[4];
    static int[] bufferB = new int[4];
    
    static
        {			
	        double[] cWeights = new double[4];
	        double[] rWeights = new double[4];
    		double x = 0;
    		double y = 0;
    		// 4x4 kernels for 50x50 sub-pixel offsets, normalised to a sum of 1
	        for (int r = 0; r < 50; r++)
	        {
	        	// The fraction r*0.02+0.01 is the centre of the r-th 1/50 bin, so r=18 gives 0.37.
	        	// No tap distance is ever 0, so getSincValue never divides by zero, and the offset
	        	// of 16 keeps every truncated tap position positive.
	        	double dy = (16 + r * 0.02) + 0.01;
	        	for (int c = 0; c < 50; c++)
	        	{
	        		double dx = (16 + c * 0.02) + 0.01;
	            	// For fraction f, the four taps lie at distances 1+f, f, 1-f and 2-f, which
	            	// are the pixels at offsets -1, 0, +1 and +2 from the integer part.
	            	for (int i = 0; i < 2; i++)
	                	cWeights[i] = getSincValue((dx - (int) (dx + i - 1)) * Math.PI);
	            	for (int i = 2; i < 4; i++)
	                	cWeights[i] = getSincValue(((int) (dx + i - 1) - dx) * Math.PI);
	            	for (int i = 0; i < 2; i++)
	                	rWeights[i] = getSincValue((dy - (int) (dy + i - 1)) * Math.PI);
	            	for (int i = 2; i < 4; i++)
	                	rWeights[i] = getSincValue(((int) (dy + i - 1) - dy) * Math.PI);
	
	            	double sum = 0;
	            	
	            	// Row weights come from dy and column weights from dx, matching the
	            	// row-then-column scan order of the 4x4 block in the sampling methods.
	            	for (int z = 0; z < 4; z++)
	            	{
	                	for (int w = 0; w < 4; w++)
	                	{
	                    	kernelFloats[r * 50 + c][4 * z + w] = (float) (rWeights[z] * cWeights[w]); 
	                    	sum += kernelFloats[r * 50 + c][4 * z + w];
	                	}
	            	}
	            	// Dividing by the sum makes the 16 weights add to 1, so a flat area keeps its
	            	// colour even though some weights are negative.
	            	for (int z = 0; z < 4; z++)
	            	{
	                	for (int w = 0; w < 4; w++)
	                		kernelFloats[r * 50 + c][4 * z + w] = (float) (kernelFloats[r * 50 + c][4 * z + w] / sum); 
	            	}
	        	}
	        }
	        cWeights = new double[2];
	        rWeights = new double[2];
	        double sum = 0;
	
	        // 2x2 luma kernels, normalised so that a white block sums to 1
	        for (int r = 0; r < 50; r++)
	        {

	        	double dy = (16 + r * 0.02) + 0.01;
	        	for (int c = 0; c < 50; c++)
	        	{
	        		double dx = 16 + c * 0.02 + 0.01;
	            	// Squared sinc of the distances f and 1-f. Every luma weight is therefore
	            	// non-negative, so the weighted luma can never fall below 0.
	            	cWeights[0] = (Math.sin((dx - (int) (dx)) * Math.PI) / ((dx - (int) (dx)) * Math.PI));
	                cWeights[0] = cWeights[0] * cWeights[0];
	                cWeights[1] = (Math.sin(((int) (dx + 1) - dx) * Math.PI) / (((int) (dx + 1) - dx) * Math.PI));
	                cWeights[1] = cWeights[1] * cWeights[1];
	                rWeights[0] = (Math.sin((dy - (int) (dy)) * Math.PI) / ((dy - (int) (dy)) * Math.PI));
	                rWeights[0] = rWeights[0] * rWeights[0];
	                rWeights[1] = (Math.sin(((int) (dy + 1) - dy) * Math.PI) / (((int) (dy + 1) - dy) * Math.PI));
	                rWeights[1] = rWeights[1] * rWeights[1];
	                sum = 0;
	                for (int z = 0; z < 2; z++)
	                {
	                    for (int w = 0; w < 2; w++)
	                    {
	                        kernelWeights[r * 50 + c][2 * z + w] = rWeights[z] * cWeights[w];
	                        sum += kernelWeights[r * 50 + c][2 * z + w];
	                    }
	                }
	                // Folding 765 into the divisor means a white 2x2 block, with RGB sums of 765
	                // each, weights to exactly 1.
	                sum *= 255 * 3;
	                for (int z = 0; z < 2; z++)
	                {
	                    for (int w = 0; w < 2; w++)
	                    {
	                        kernelWeights[r * 50 + c][2 * z + w] = kernelWeights[r * 50 + c][2 * z + w] / sum;
	                    }
	                }
	            }
	        }
        }

    /**
     * Takes pi times a distance d and returns sinc(d) times sinc(d/2), a two-lobe Lanczos window.
     * It is negative for d between 1 and 2 and gives NaN for 0.
     */
    static double getSincValue(double piDX)
    {
        return Math.sin(piDX) / piDX * Math.sin(piDX / 2) / (piDX / 2);
    }

    /**
     * Returns the table row itself, so writing into the result changes every later sample that
     * uses this kernel.
     */
    public static float[] getKernel(int kIndex)
    {
        return kernelFloats[kIndex];
    }

    /**
     * Adding 0.5 and truncating rounds non-negative coordinates to the nearest pixel. A coordinate
     * that getRGB rejects gives opaque black.
     */
    public static int getNearestPixel(BufferedImage b, double x, double y)
    {
    	try
    	{
    		return b.getRGB((int) (x + 0.5), (int) (y + 0.5));
    	}
    	catch (Exception e)
    	{
    		int red = 0, green = 0, blue = 0;
    		return blue + (green << 8) + (red << 16) | 0xFF000000;
    	}
    }
    
    /**
     * Reads index round(y) * w + round(x), so h is not consulted. Only an index outside the whole
     * array reaches the catch and gives opaque black.
     */
    public static int getNearestPixelArray(int [] b, int w, int h, double x, double y)
    {
    	try
    	{
       		return b[(int) (y + 0.5) * w + (int) (x + 0.5)];
        }
    	catch (Exception e)
    	{
    		int red = 0, green = 0, blue = 0;
    		return blue + (green << 8) + (red << 16) | 0xFF000000;
    	}
    }
    
    public static int getBilinearPixelArray(int [] b, int w, int h, double x, double y)
    {
    	double xc = x;
        double yc = y;
        
        // At or past the last column or row, or exactly on 0, there is no full 2x2 neighbourhood.
        // The pixel at the truncated position is returned as is, and a failed read returns 0,
        // which has zero alpha.
        if ((xc >= w - 1) || (yc >= h - 1) || (xc == 0) || (yc == 0))
        {
        	try
        	{
        		return b[(int) (yc) * w + (int) (xc)];
        	}
        	catch (Exception e)
        	{
        		return 0;
        	}
        }
        int ir = 0, ig = 0, ib = 0;
        try
        {      
	        int x1 = (int) xc;
	        int y1 = (int) yc;
	        int x2 = x1 + 1;
	        int y2 = y1 + 1;
	        int p1 = b[y1 * w + x1];
	        int p2 = b[y1 * w + x2];
	        int p3 = b[y2 * w + x1];
	        int p4 = b[y2 * w + x2];
	        double lambdax = xc - x1;
	        double lambday = yc - y1;
	        // get RGB values of four surrounding pixels

	        int r1 = (p1 & 0xff0000) >> 16;
	        int g1 = (p1 & 0xff00) >> 8;
	        int b1 = p1 & 0xff;
	        int r2 = (p2 & 0xff0000) >> 16;
	        int g2 = (p2 & 0xff00) >> 8;
	        int b2 = p2 & 0xff;
	        int r3 = (p3 & 0xff0000) >> 16;
	        int g3 = (p3 & 0xff00) >> 8;
	        int b3 = p3 & 0xff;
	        int r4 = (p4 & 0xff0000) >> 16;
	        int g4 = (p4 & 0xff00) >> 8;
	        int b4 = p4 & 0xff;
	        // interpolate values
	
	        ir = (int) ((r2 - r1) * lambdax + (r3 - r1) * lambday + (r4 + r1 - r2 - r3) * lambdax * lambday + r1);
	        ig = (int) ((g2 - g1) * lambdax + (g3 - g1) * lambday + (g4 + g1 - g2 - g3) * lambdax * lambday + g1);
	        ib = (int) ((b2 - b1) * lambdax + (b3 - b1) * lambday + (b4 + b1 - b2 - b3) * lambdax * lambday + b1);
        }
        // a neighbour outside the array leaves the pixel black
        catch (Exception e)
    	{
    	}
        // build new pixel
        return (ir << 16) + (ig << 8) + ib | 0xFF000000;
    }
    
    /**
     * Works the same way as getBilinearPixelArray but reads through getRGB, so the bounds come
     * from the image. The source alpha is dropped and the result is opaque.
     */
    public static int getBilinearPixel(BufferedImage b, double x, double y)
    {
        double xc = x;
        double yc = y;
        
        if ((xc >= b.getWidth() - 1) || (yc >= b.getHeight() - 1) || (xc == 0) || (yc == 0))
        {
        	try
        	{
        		return b.getRGB((int) (xc), (int) (yc));
        	}
        	catch (Exception e)
        	{
        		return 0;
        	}
        }
        int ir = 0, ig = 0, ib = 0;
        try
        {
	        int x1 = (int) xc;
	        int y1 = (int) yc;
	        int x2 = x1 + 1;
	        int y2 = y1 + 1;
	        int p1 = b.getRGB(x1, y1);
	        int p2 = b.getRGB(x2, y1);
	        int p3 = b.getRGB(x1, y2);
	        int p4 = b.getRGB(x2, y2);
	        double lambdax = xc - x1;
	        double lambday = yc - y1;
	        // get RGB values of four surrounding pixels
	
	        int r1 = (p1 & 0xff0000) >> 16;
	        int g1 = (p1 & 0xff00) >> 8;
	        int b1 = p1 & 0xff;
	        int r2 = (p2 & 0xff0000) >> 16;
	        int g2 = (p2 & 0xff00) >> 8;
	        int b2 = p2 & 0xff;
	        int r3 = (p3 & 0xff0000) >> 16;
	        int g3 = (p3 & 0xff00) >> 8;
	        int b3 = p3 & 0xff;
	        int r4 = (p4 & 0xff0000) >> 16;
	        int g4 = (p4 & 0xff00) >> 8;
	        int b4 = p4 & 0xff;
	        // interpolate values
	
	        ir = (int) ((r2 - r1) * lambdax + (r3 - r1) * lambday + (r4 + r1 - r2 - r3) * lambdax * lambday + r1);
	        ig = (int) ((g2 - g1) * lambdax + (g3 - g1) * lambday + (g4 + g1 - g2 - g3) * lambdax * lambday + g1);
	        ib = (int) ((b2 - b1) * lambdax + (b3 - b1) * lambday + (b4 + b1 - b2 - b3) * lambdax * lambday + b1);
        }
        // a neighbour outside the image leaves the pixel black
        catch (Exception e)
        {
        }
        // build new pixel
        return (ir << 16) + (ig << 8) + ib | 0xFF000000;    
    }
    
    /**
     * Luma here is the unweighted sum R+G+B divided by 765, giving 0 for black and 1 for white,
     * and it is interpolated bilinearly like the colour version.
     */
    public static double getBilinearLuma(BufferedImage b, double x, double y)
    {
    	double xc = x;
        double yc = y;
        
        if ((xc >= b.getWidth() - 1) || (yc >= b.getHeight() - 1) || (xc == 0) || (yc == 0))
        {
        	try
        	{
        		int pixel = b.getRGB((int) (xc), (int) (yc));
        		// For example, a pixel of 255, 0, 0 gives 255/765, about 0.33.
        		return (((pixel & 0xff0000) >> 16) + ((pixel & 0xff00) >> 8) + (pixel & 0xff)) / 765D;
        	}
        	catch (Exception e)
        	{
        		return 0;
        	}
        }
        double il = 0;
        try
        {
        	
	        int x1 = (int) xc;
	        int y1 = (int) yc;
	        int x2 = x1 + 1;
	        int y2 = y1 + 1;
	        
	        double lambdax = xc - x1;
	        double lambday = yc - y1;
	        // sum of the RGB values of four surrounding pixels

	        int p1 = b.getRGB(x1, y1);
	        int lu1 = ((p1 & 0xff0000) >> 16) + ((p1 & 0xff00) >> 8) + (p1 & 0xff);
	        int p2 = b.getRGB(x2, y1);
	        int lu2 = ((p2 & 0xff0000) >> 16) + ((p2 & 0xff00) >> 8) + (p2 & 0xff);
	        int p3 = b.getRGB(x1, y2);
	        int lu3 = ((p3 & 0xff0000) >> 16) + ((p3 & 0xff00) >> 8) + (p3 & 0xff);
	        int p4 = b.getRGB(x2, y2);
	        int lu4 = ((p4 & 0xff0000) >> 16) + ((p4 & 0xff00) >> 8) + (p4 & 0xff);
	         
	        // interpolate values
	
	        il = ((lu2 - lu1) * lambdax + (lu3 - lu1) * lambday + (lu4 + lu1 - lu2 - lu3) * lambdax * lambday + lu1);
        }
        // a neighbour outside the image gives a luma of 0
        catch (Exception e)
        {
        }
        // Dividing the interpolated 0 to 765 sum by 765 scales the result to 0 to 1.
        return il / 765D;
    }
    
    /**
     * Applies a precomputed 4x4 windowed-sinc kernel around (x, y) in a row-major array of width w
     * and height hh.
     */
    public static int getKernelPixelArray(int[] b, int w, int hh, double x, double y)
    {
        // The 4x4 block spans columns (int)x - 1 to (int)x + 2. Requiring 1 <= x < w-2 keeps it
        // inside the image, so positions nearer the border fall back to bilinear.
        if ((x < 1) || (x >= w - 2) || (y < 1) || (y >= hh - 2))
        {
            return getBilinearPixelArray(b, w, hh, x, y);
        }
        // The bin is the fraction divided by 0.02. For example, y fraction 0.37 gives 18 and x
        // fraction 0.05 gives 2, so the row is 50 * 18 + 2 = 902.
        float[] weights = kernelFloats[50 * (int)((y - (int) y) / 0.02) + (int)((x - (int) x) / 0.02)];
        int k = 0;
        double red = 0, green = 0, blue = 0;
        for (int yy = (int) (y - 1), xx; yy < (int) (y - 1) + 4; yy++)
        {
            for (xx = (int) (x - 1); xx < (int) (x - 1) + 4; xx++)
            {
                // Channels are accumulated as squares and the square root is taken afterwards. For
                // example, sixteen pixels of red 200 give 40000 * 1, whose root is 200.
                int rgb = b[yy * w + xx];
                int r = (rgb & 0x00FF0000) >> 16;
                red += r * r * weights[k];
                int g = (rgb & 0x0000FF00) >> 8;
                green += g * g * weights[k];
                int bl = (rgb & 0x000000FF);
                blue += bl * bl * weights[k];
                k++;
            }
        }
        // Negative lobes can push a sum below zero. Anything under 0.25, whose root would round to
        // 0 anyway, is set to 0 so that Math.sqrt never sees a negative.
        red = red < 0.25 ? 0 : Math.sqrt(red);
        green = green < 0.25 ? 0 : Math.sqrt(green);
        blue = blue < 0.25 ? 0 : Math.sqrt(blue);
      
        // Adding 0.5 before the int cast rounds, and any value that would round past 255 after
        // overshoot is clamped to 255.
        red = red > 254.5 ? 255 : (red + 0.5);
        green = green > 254.5 ? 255 : (green + 0.5);
        blue = blue > 254.5 ? 255 : (blue + 0.5);
        return ((int) red << 16) + ((int) green << 8) + (int) blue | 0xFF000000;
        
    }
    
    /**
     * Does the same as getKernelPixelArray, reading through getRGB and falling back to
     * getBilinearPixel inside the two-pixel border.
     */
    public static int getKernelPixel(BufferedImage b, double x, double y)
    {
        if ((x < 1) || (x >= b.getWidth() - 2) || (y < 1) || (y >= b.getHeight() - 2))
        {
            return getBilinearPixel(b, x, y);
        }
        float[] weights = kernelFloats[50 * (int)((y - (int) y) / 0.02) + (int)((x - (int) x) / 0.02)];
        int k = 0;
        double red = 0, green = 0, blue = 0;
        for (int yy = (int) (y - 1), xx; yy < (int) (y - 1) + 4; yy++)
        {
            for (xx = (int) (x - 1); xx < (int) (x - 1) + 4; xx++)
            {	
                int rgb = b.getRGB(xx, yy);
                int r = (rgb & 0x00FF0000) >> 16;
                red += r * r * weights[k];
                int g = (rgb & 0x0000FF00) >> 8;
                green += g * g * weights[k];
                int bl = (rgb & 0x000000FF);
                blue += bl * bl * weights[k];
                k++;
            }
        }
        red = red < 0.25 ? 0 : Math.sqrt(red);
        green = green < 0.25 ? 0 : Math.sqrt(green);
        blue = blue < 0.25 ? 0 : Math.sqrt(blue);
      
        red = red > 254.5 ? 255 : (red + 0.5);
        green = green > 254.5 ? 255 : (green + 0.5);
        blue = blue > 254.5 ? 255 : (blue + 0.5);
        return ((int) red << 16) + ((int) green << 8) + (int) blue | 0xFF000000;
    }
    
    /**
     * Finds the color of a region in a source image based on the applying of a
     * single kernel on a 4x4 pixel block.
     * 
     * @param b
     *            - the source image
     * @param x0
     *            - an array of horizontal positions of each column in the block
     * @param y0
     *            - an array of vertical positions of each row in the block
     * @param currentPos
     *            - index of the kernel
     * @return the result color
     */
    public static int getKernelBlockColor(BufferedImage b, int[] x0, int[] y0, int currentPos)
    {

        // There is no border check or fallback here. x0 and y0 each need at least four entries
        // that are valid coordinates, and currentPos must be 0 to 2499, or the lookup or getRGB
        // throws.
        float[] weights = kernelFloats[currentPos];
        int k = 0;
        double red = 0, green = 0, blue = 0;
        for (int yy = 0, xx; yy < 4; yy++)
        {
            for (xx = 0; xx < 4; xx++)
            {
                int rgb = b.getRGB(x0[xx], y0[yy]);
                int r = (rgb & 0x00FF0000) >> 16;
                red += r * r * weights[k];
                int g = (rgb & 0x0000FF00) >> 8;
                green += g * g * weights[k];
                int bl = (rgb & 0x000000FF);
                blue += bl * bl * weights[k];
                k++;
            }
        }
        red = red < 0.25 ? 0 : Math.sqrt(red);
        green = green < 0.25 ? 0 : Math.sqrt(green);
        blue = blue < 0.25 ? 0 : Math.sqrt(blue);
        red = red > 254.5 ? 255 : (red + 0.5);
        green = green > 254.5 ? 255 : (green + 0.5);
        blue = blue > 254.5 ? 255 : (blue + 0.5);
        return ((int) red << 16) + ((int) green << 8) + (int) blue | 0xFF000000;
    }
    
    
    
    /**
     * Gets the luma (0 to 1) interpolated with a 2x2 kernel; positions near
     * the border fall back to bilinear interpolation.
     * 
     * @param b
     *            - the source image
     * @param oldX
     *            - old horizontal pixel position in the source image
     * @param oldY
     *            - old vertical pixel position in the source image
     * @return the interpolated luma
     */
    public static double getWeightedLuma(BufferedImage b, double oldX, double oldY)
    {
        // The 2x2 block covers columns (int)oldX and (int)oldX + 1. Positions up to width-2 and
        // height-2 inclusive therefore stay inside, and anything else goes to getBilinearLuma.
        if ((oldX < 0) || (oldX > b.getWidth() - 2) || (oldY < 0) || (oldY > b.getHeight() - 2))
        {
            return getBilinearLuma(b, oldX, oldY);
        }
        // Same binning as the colour kernels. For example, oldX fraction 0.5 gives bin 25.
        double[] weights = kernelWeights[50 * (int)((oldY - (int) oldY) / 0.02) + (int)((oldX - (int) oldX) / 0.02)];
        int k = 0;
        double value = 0;
        
        // The +1 and -1 cancel, so the loops read rows (int)oldY and (int)oldY + 1 and columns
        // (int)oldX and (int)oldX + 1, in the same order as the table's 2 * row + column index.
        for (int vv = (int) (oldY) + 1 - 1; vv < (int) (oldY) + 1 + 1; vv++)
        {
            for (int u = (int) (oldX) + 1 - 1; u < (int) (oldX) + 1 + 1; u++)
            {
            	int rgb = b.getRGB(u, vv);
                value += (((rgb & 0xFF0000) >> 16) + ((rgb & 0xFF00) >> 8) + (rgb & 0xFF)) * weights[k++];
            }
        }
        // The non-negative weights keep the value at or above 0, and only the upper end needs
        // clamping to 1.
        if (value > 1)
        	return 1;
        return value;
    }
}
