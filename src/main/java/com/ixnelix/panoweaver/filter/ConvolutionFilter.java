/*
 * Applies a 3x3 convolution to one scan line of packed RGB pixels, reading from three
 * caller-supplied rows and writing filtered pixels for the middle row. The caller sets the top,
 * middle and bottom rows through the setters, then calls blurFilter or sharpenFilter, which build
 * a kernel and pass it to convolve. Both kernels sum to 1, so flat areas keep their colour. The
 * same output array is returned on every call, so each call overwrites the previous result.
 */
package com.ixnelix.panoweaver.filter;

/**
 * Generic framework for convolution filters with a 3x3 kernel
 */
public class ConvolutionFilter   {
    /**
     * Reused result buffer of length size; it is filled by convolve and returned by both filter
     * methods.
     */
    private int[] output;

    /**
     * Pixel count per row; every row array must hold at least this many entries.
     */
    private int size;

    /**
     * Rows above, at and below the line being filtered; they must be set before a filter call or
     * convolve will fail on null.
     */
    private int[] topRow;
    private int[] middleRow;
    private int[] bottomRow;


    /**
     * Construct a ConvolutionFilter
     */
    public ConvolutionFilter(int size) {
        this.size = size;
        output = new int[size];
    }

    public int[] blurFilter(int radius) {
        float[] matrix1 = new float[9];
        // Corner weights s, edge weights 2s and centre (400/radius)s give a total of s*(12 +
        // 400/radius) = 1. With radius 4 that is s = 1/112, edges 2/112 and centre 100/112; a
        // larger radius lowers the centre share and blurs more.
        float sum1 = 1.0f/(400f/radius + 12f);
        matrix1[0] =
                matrix1[2] =
                        matrix1[6] =
                                matrix1[8] = sum1;
        matrix1[1] =
                matrix1[3] =
                        matrix1[5] =
                                matrix1[7] = sum1 + sum1;
        matrix1[4] = (400f/radius)*sum1;

        convolve(matrix1);

        return output;
    }

    public int[] sharpenFilter(int stg) {

        // With weight w = -1/(intensity-12), the total is 12w - intensity*w = 1. For stg 2,
        // intensity ≈ 100.89, w ≈ -0.01125 and the centre ≈ 1.135, so a larger stg sharpens
        // harder.
        float intensity = 12f + 160f/((float)stg-0.2f);

        float weight = -1.0f/(intensity-12f);
        float weight2 = weight + weight;
        float[] matrix = new float[]{
                weight, weight2, weight,
                weight2, -1.0f * intensity * weight, weight2,
                weight, weight2, weight};
        convolve(matrix);

        return output;
    }

    /**
     * Convolve the current rows with the supplied 3x3 kernel
     */
    private void convolve(float[] matrix) {
        // A kernel of the wrong length leaves output untouched, so the caller gets back the
        // previous contents.
        if (matrix.length != 9) {
            return;
        }

        // Only interior columns have all three horizontal neighbours. The two edge pixels are
        // copied unfiltered from middleRow on the first and last iterations, and this only happens
        // when size is at least 3.
        for (int x = 1; x < size - 1; x++) {
            if (x == 1) {
                output[x-1] = middleRow[x-1];
            }
            if (x == size-2) {
                output[size-1] = middleRow[size-1];
            }
            float r = 0f;
            float g = 0f;
            float b = 0f;

            // Each channel is masked but left in its bit position, so red sums are on the scale of
            // 0xff0000. This lets clamping and repacking work without shifting.
            r += (float)(topRow[x - 1] & 0xff0000) * matrix[0];
            g += (float)(topRow[x - 1] & 0x00ff00) * matrix[0];
            b += (float)(topRow[x - 1] & 0x0000ff) * matrix[0];

            r += (float)(topRow[x] & 0xff0000) * matrix[1];
            g += (float)(topRow[x] & 0x00ff00) * matrix[1];
            b += (float)(topRow[x] & 0x0000ff) * matrix[1];

            r += (float)(topRow[x + 1] & 0xff0000) * matrix[2];
            g += (float)(topRow[x + 1] & 0x00ff00) * matrix[2];
            b += (float)(topRow[x + 1] & 0x0000ff) * matrix[2];

            r += (float)(middleRow[x - 1] & 0xff0000) * matrix[3];
            g += (float)(middleRow[x - 1] & 0x00ff00) * matrix[3];
            b += (float)(middleRow[x - 1] & 0x0000ff) * matrix[3];

            r += (float)(middleRow[x] & 0xff0000) * matrix[4];
            g += (float)(middleRow[x] & 0x00ff00) * matrix[4];
            b += (float)(middleRow[x] & 0x0000ff) * matrix[4];

            r += (float)(middleRow[x + 1] & 0xff0000) * matrix[5];
            g += (float)(middleRow[x + 1] & 0x00ff00) * matrix[5];
            b += (float)(middleRow[x + 1] & 0x0000ff) * matrix[5];

            r += (float)(bottomRow[x - 1] & 0xff0000) * matrix[6];
            g += (float)(bottomRow[x - 1] & 0x00ff00) * matrix[6];
            b += (float)(bottomRow[x - 1] & 0x0000ff) * matrix[6];

            r += (float)(bottomRow[x] & 0xff0000) * matrix[7];
            g += (float)(bottomRow[x] & 0x00ff00) * matrix[7];
            b += (float)(bottomRow[x] & 0x0000ff) * matrix[7];

            r += (float)(bottomRow[x + 1] & 0xff0000) * matrix[8];
            g += (float)(bottomRow[x + 1] & 0x00ff00) * matrix[8];
            b += (float)(bottomRow[x + 1] & 0x0000ff) * matrix[8];

            // clamp each channel to its bit range
            if (r < 0) {
                r = 0;
            }
            if (g < 0) {
                g = 0;
            }
            if (b < 0) {
                b = 0;
            }

            // Each channel's upper limit is its full mask, which keeps the sum inside its own bit
            // field.
            if (r > 0xff0000) {
                r = 0xff0000;
            }
            if (g > 0x00ff00) {
                g = 0x00ff00;
            }
            if (b > 0x0000ff) {
                b = 0x0000ff;
            }
            // Masking after the cast drops bits that spill below a channel's field, and alpha is
            // always set to opaque.
            output[x] = 0xff000000 |
                    ((int)r & (int)0xff0000) |
                    ((int)g & (int)0x00ff00) |
                    ((int)b & (int)0x0000ff);

        }

    }

    /**
     * Only the reference is kept, so the caller can rotate the same arrays between calls without
     * copying.
     */
    public void setBottomRow(int[] bottomRow) {
        this.bottomRow = null;
        this.bottomRow = bottomRow;
    }

    public void setMiddleRow(int[] middleRow) {
        this.middleRow = null;
        this.middleRow = middleRow;
    }

    public void setTopRow(int[] topRow) {
        this.topRow = null;
        this.topRow = topRow;
    }

}
