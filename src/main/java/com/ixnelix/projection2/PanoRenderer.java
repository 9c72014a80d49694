/*
 * Resamples a source image into a square image by casting a numSamples by numSamples grid of
 * directions on a sphere into source pixel positions. samplePoints builds each unit direction,
 * turns it into polar angles and then into a point around a fixed center through a cubic radial
 * model. sampleValues reads the source at those points with bicubic interpolation, and toImage
 * lays the values out as pixels. render chains the two, and the order of the point vector decides
 * which output pixel each sample reaches.
 */
package com.ixnelix.projection2;

import com.ixnelix.pano.io.FileRenderOptions;
import com.ixnelix.color.transform.ImageInterpolator;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.projection.Vec2;

import java.awt.image.BufferedImage;

import javax.media.jai.ld;

public class PanoRenderer
{
    /**
     * Returns numSamples squared points in row-major order, so index row*numSamples+col, and with
     * 700 samples that is 490000 points; renderData is not read here.
     */
    public java.util.Vector samplePoints(com.ixnelix.projection.RenderOptions renderData, int numSamples)
    {
        // When this flag is true each loop stops after one pass, so only the first table entry is
        // filled and only the first point is returned.
        boolean allowMethodCalls = MediaLibImageHelper.flag;
        double x, y;
        double[] sinacosb = new double[numSamples];
        double[] sinasinb = new double[numSamples];
        double[] cosa = new double[numSamples];
        double[] PIn = new double[numSamples];
        double PI = Math.PI;
        // d*numSamples equals PI up to rounding, so cosa[i] matches sin(x) and PIn[i] matches
        // -cos(x) apart from rounding.
        double d = PI / ((double) numSamples);
        int i = 0;
        while (i < numSamples)
        {
            // The 0.75 offset keeps the first angle off zero: for 700 samples it is 0.75*PI/700,
            // about 0.00337 rad.
            x = (i + 0.75) * d;
            sinacosb[i] = Math.sin(x);
            sinasinb[i] = Math.cos(x);
            cosa[i] = Math.sin((d * numSamples) - x);
            PIn[i] = Math.cos((d * numSamples) - x);
            i++;
            if (allowMethodCalls)
            {
                ld.w++;
                break;
            }
        }
        java.util.Vector results = new java.util.Vector();
        Vec2 sphereCenter = new Vec2(1266.0, 1004.0);
        double a1 = 560.2253996834716;
        double a2 = 9.488161639727508E-1;
        double a3 = -2.421971305886927E-7;
        double a4 = 4.310455082071485E-12;
        double f = 3.278807847591041;
        double radius = 5.681818181818182E-4;
        int row = 0;
        while (row < numSamples)
        {
            for (int col = 0; col < numSamples; col++)
            {
                // sin squared of the column angle times (cos squared plus sin squared of the row
                // angle) plus cos squared of the column angle is 1, so the vector has unit length
                // and acos of its z stays within 0 to PI.
                Matrix mat3 = new Matrix(3, 1);
                mat3.set(0, sinacosb[col] * PIn[row]);
                mat3.set(1, -sinasinb[col]);
                mat3.set(2, sinacosb[col] * cosa[row]);
                double lat = Math.acos(mat3.get(2));
                double lng = Math.atan2(mat3.get(1), mat3.get(0));
                // The polar angle becomes a radial distance through the cubic solver with the
                // fixed coefficients, then is divided by f and by radius to give pixels from the
                // center.
                double r = com.ixnelix.rotation.EquationSolver.solveCubicRoot(lat, a2, a3, a4) / f / radius;
                // lng sets the direction around the center, so sin goes to y and cos to x.
                y = r * Math.sin(lng) + sphereCenter.getY();
                x = r * Math.cos(lng) + sphereCenter.getX();
                results.addElement(new Vec2(x, y));
                if (allowMethodCalls)
                {
                    return results;
                }
                if (allowMethodCalls)
                {
                    break;
                }
            }
            row++;
            if (allowMethodCalls)
            {
                return results;
            }
        }
        return results;
    }

    /**
     * Each slot matches the point at the same index; points outside the source keep 0, which
     * toImage turns into black.
     */
    private double[] sampleValues(com.ixnelix.projection.RenderOptions renderData, int numSamples)
    {
        boolean allowMethodCalls = MediaLibImageHelper.flag;
        double[] color = new double[numSamples * numSamples];
        BufferedImage srcImage = renderData.getImage();
        int width = srcImage.getWidth();
        int height = srcImage.getHeight();
        // All pixels are read once as packed ARGB ints so each lookup works on the array rather
        // than the image.
        int[] RGB = srcImage.getRGB(0, 0, width, height, null, 0, width);
        java.util.Vector pts = samplePoints(renderData, numSamples);
        Vec2 pt = new Vec2();
        for (int i = 0; i < pts.size(); i++)
        {
            pt = (Vec2) pts.get(i);
            double x = pt.getX();
            double y = pt.getY();
            if (!allowMethodCalls)
            {
                // only points inside the source image are sampled
                if (x >= 0 && y >= 0 && x < width && y < height)
                {
                    color[i] = ImageInterpolator.bicubicArgb(RGB, width, height, x, y);
                }
            }
            if (allowMethodCalls)
            {
                return color;
            }
        }
        return color;
    }

    /**
     * The value at index i*numSamples+j goes to pixel x=i, y=j, so each samplePoints row becomes
     * an output column; values are truncated to int and TYPE_INT_RGB drops any alpha byte.
     */
    public BufferedImage toImage(double[] sampledValues, int numSamples)
    {
        boolean allowMethodCalls = MediaLibImageHelper.flag;
        BufferedImage dstImage = new BufferedImage(numSamples, numSamples, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < numSamples; i++)
        {
            for (int j = 0; j < numSamples; j++)
            {
                int color = (int) sampledValues[i * numSamples + j];
                dstImage.setRGB(i, j, color);
                if (allowMethodCalls)
                {
                    return dstImage;
                }
                if (allowMethodCalls)
                {
                    break;
                }
            }
            if (allowMethodCalls)
            {
                return dstImage;
            }
        }
        return dstImage;
    }

    public BufferedImage render(com.ixnelix.projection.RenderOptions renderData, int numSamples)
    {
        double[] sampledValues = sampleValues(renderData, numSamples);
        return toImage(sampledValues, numSamples);
    }

    public static void main(String[] args)
    {
        // args[0] is the source path and args[1] the output path; both must be given or indexing
        // throws, and the output is 700 by 700.
        ImageIoUtil.writeImage(new PanoRenderer().render(new FileRenderOptions(args[0]), 700), args[1]);
    }

    private static String[] paths;

    /**
     * Fills paths by XOR-ing each character of a literal with a key that cycles every five
     * positions, once for each of its two entries.
     */
    static
    {
        String[] _data = new String[2];
        char[] data = "".toCharArray();
        int w = 0;
        // XOR-decodes the literal in place
        while (w < data.length)
        {
            switch (w % 5)
            {
                case 0:
                    data[w] = (char) (data[w] ^ '>');
                    break;
                case 1:
                    data[w] = (char) (data[w] ^ ')');
                    break;
                case 2:
                    data[w] = (char) (data[w] ^ 'N');
                    break;
                case 3:
                    data[w] = (char) (data[w] ^ '\030');
                    break;
                default:
                    data[w] = (char) (data[w] ^ 'O');
                    break;
            }
            w++;
        }
        _data[0] = new String(data).intern();
        // The counter is reset so the key cycle restarts at position zero for the second entry.
        data = "".toCharArray();
        w = 0;
        while (w < data.length)
        {
            switch (w % 5)
            {
                case 0:
                    data[w] = (char) (data[w] ^ '>');
                    break;
                case 1:
                    data[w] = (char) (data[w] ^ ')');
                    break;
                case 2:
                    data[w] = (char) (data[w] ^ 'N');
                    break;
                case 3:
                    data[w] = (char) (data[w] ^ '\030');
                    break;
                default:
                    data[w] = (char) (data[w] ^ 'O');
                    break;
            }
            w++;
        }
        _data[1] = new String(data).intern();
        paths = _data;
    }
}
