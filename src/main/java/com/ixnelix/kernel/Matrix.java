/*
 * Stores a grid of doubles in one row-major array and provides copying, element-wise subtraction,
 * 2x down- and upsampling, Gaussian-style convolution and a plain dump to a file. The separable
 * path has two stages. transformInto first runs convolveColumns from this matrix into the target's
 * array, then runs convolveRows in place on the target. applyInto does a full two-dimensional
 * kernel pass. Every convolution drops kernel taps that fall outside the grid and multiplies the
 * clipped sum by a normalisation factor, so border values keep a comparable scale. Most methods
 * read the static Kernel1D.loopBreak flag on entry; when it is set, their loops stop after the
 * first step.
 */
package com.ixnelix.kernel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The array length is expected to equal width * height, but the constructors that take an array do
 * not check it.
 */
public class Matrix {
    /**
     * Element (y, x) lives at width * y + x. The array is held by reference, so a caller that
     * writes into getData() changes this matrix directly.
     */
    private double[] data;
    private int width;
    private int height;

    /**
     * Builds an n by n matrix over the given array.
     */
    public Matrix(double[] data, int n) {
        this(data, n, n);
    }

    /**
     * Wraps the caller's array without copying it, so both sides share later writes.
     */
    public Matrix(double[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    /**
     * Allocates a zero-filled array of width * height elements.
     */
    public Matrix(int width, int height) {
        this.data = new double[width * height];
        this.width = width;
        this.height = height;
    }

    /**
     * Gives the new matrix its own array, so later writes to either matrix do not reach the other.
     */
    public Matrix copy() {
        Matrix a = new Matrix(this.width, this.height);
        System.arraycopy(this.data, 0, a.getData(), 0, this.data.length);
        return a;
    }

    /**
     * When the dimensions already match, this matrix keeps its array and a's values are copied
     * over it. When they differ, a new array of a's size is allocated first. Returns this so calls
     * can be chained.
     */
    public Matrix copyFrom(Matrix a) {
        boolean loopBreak = Kernel1D.loopBreak;
        if (!loopBreak) {
            if (this.width != a.getWidth() || this.height != a.getHeight()) {
                this.data = null;
                this.data = new double[a.getWidth() * a.getHeight()];
                this.width = a.getWidth();
            }
        }
        this.height = a.getHeight();
        System.arraycopy(a.getData(), 0, this.data, 0, a.getData().length);
        return this;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Changes the recorded width without resizing data; applyInto calls these setters and then
     * supplies a matching array through setData.
     */
    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final double[] getData() {
        return this.data;
    }

    /**
     * Takes the row first: with width 4, get(2, 1) reads index 4 * 2 + 1 = 9.
     */
    public final double get(int y, int x) {
        return this.data[(this.width * y) + x];
    }

    public final void setData(double[] d) {
        this.data = d;
    }

    /**
     * Writes a - b into c. Returns null when c is null or when a and b differ in width or height.
     */
    public static Matrix subtract(Matrix a, Matrix b, Matrix c) {
        boolean loopBreak = Kernel1D.loopBreak;
        Matrix first = c;
        if (!loopBreak) {
            if (first == null) {
                return null;
            }
            first = a;
        }
        int left = first.getWidth();
        int right = b.getWidth();
        if (!loopBreak) {
            if (left != right) {
                return null;
            }
            left = a.getHeight();
            right = b.getHeight();
        }
        int loops;
        // If c already has a's width and height, its array is reused. Otherwise c gets a fresh
        // array and a's dimensions. In both cases the loop then runs over the full length of a's
        // array.
        sizeCheck:
        {
            resize:
            {
                if (!loopBreak) {
                    if (left != right) {
                        return null;
                    }
                    left = a.getWidth();
                    right = c.getWidth();
                }
                if (left == right) {
                    loops = a.getHeight();
                    if (loopBreak) {
                        break sizeCheck;
                    }
                    if (loops == c.getHeight()) {
                        break resize;
                    }
                }
                // Replaces c's array instead of resizing it in place, so any earlier reference to
                // c's old array no longer follows c.
                c.data = new double[a.getWidth() * a.getHeight()];
                c.height = a.getHeight();
                c.width = a.getWidth();
            }
            loops = a.getData().length;
        }
        double[] cd = c.getData();
        double[] ad = a.getData();
        double[] bd = b.getData();
        // Element-wise difference; b's array must be at least as long as a's.
        for (int i = 0; i < loops; i++) {
            cd[i] = ad[i] - bd[i];
            if (loopBreak) {
                break;
            }
        }
        return c;
    }

    /**
     * Allocating variant: returns a new matrix of a's size, or null when the widths or heights
     * differ.
     */
    public static Matrix subtract(Matrix a, Matrix b) {
        boolean loopBreak = Kernel1D.loopBreak;
        int left = a.getWidth();
        int right = b.getWidth();
        if (!loopBreak) {
            if (left != right) {
                return null;
            }
            left = a.getHeight();
            right = b.getHeight();
        }
        if (left != right) {
            return null;
        }
        int loops = a.getData().length;
        double[] ad = a.getData();
        double[] bd = b.getData();
        double[] cd = new double[ad.length];
        for (int i = 0; i < loops; i++) {
            cd[i] = ad[i] - bd[i];
            if (loopBreak) {
                break;
            }
        }
        return new Matrix(cd, a.getWidth(), a.getHeight());
    }

    /**
     * Keeps every second sample in each direction, the even rows and even columns, without
     * averaging. Returns null when width or height is 1 or less. Odd sizes lose their last row or
     * column: a 5 x 4 matrix becomes 2 x 2, built from (0,0), (0,2), (2,0) and (2,2).
     */
    public Matrix downsample() {
        boolean loopBreak = Kernel1D.loopBreak;
        if (this.width <= 1) {
            return null;
        }
        if (!loopBreak && this.height <= 1) {
            return null;
        }
        Matrix downsampled = new Matrix(this.width / 2, this.height / 2);
        double[] data = downsampled.getData();
        int index = 0;
        int height = downsampled.getHeight();
        int width = downsampled.getWidth();
        for (int y = 0; y < height; y++) {
            // Starts at source row 2y, column 0, and moves two columns for each output column.
            int source = 2 * y * this.width;
            for (int x = 0; x < width; x++) {
                data[index++] = this.data[source];
                source += 2;
                if (loopBreak) {
                    return downsampled;
                }
            }
            if (loopBreak) {
                return downsampled;
            }
        }
        return downsampled;
    }

    /**
     * Output is (2w - 1) x (2h - 1), so original samples land on even coordinates and the last
     * original lands on the last output cell. A 3 x 2 input gives 5 x 3. Odd cells are filled by
     * linear interpolation: the mean of two neighbours along a row or a column, or of four
     * neighbours at a cell centre. Returns null when width or height is 1 or less.
     */
    public Matrix upsample() {
        boolean loopBreak = Kernel1D.loopBreak;
        if (this.width <= 1) {
            return null;
        }
        if (!loopBreak && this.height <= 1) {
            return null;
        }
        Matrix upsampled = new Matrix((this.width * 2) - 1, (this.height * 2) - 1);
        int index = 0;
        double[] data = upsampled.getData();
        int stride = upsampled.getWidth();
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // index walks the source in step with (x, y), so index + 1 is the right neighbour
                // and index + width the one below; the guards below keep both reads inside the
                // grid.
                data[(x << 1) + ((y << 1) * stride)] = this.data[index];
                if (x + 1 < this.width) {
                    data[(x << 1) + 1 + ((y << 1) * stride)] = 0.5d * (this.data[index] + this.data[index + 1]);
                }
                if (y + 1 < this.height) {
                    data[(x << 1) + (((y << 1) + 1) * stride)] = 0.5d * (this.data[index] + this.data[index + this.width]);
                }
                if (x + 1 < this.width && y + 1 < this.height) {
                    data[(x << 1) + 1 + (((y << 1) + 1) * stride)] = 0.25d
                            * (this.data[index] + this.data[index + 1] + this.data[index + this.width] + this.data[index + 1 + this.width]);
                }
                index++;
                if (loopBreak) {
                    return upsampled;
                }
            }
            if (loopBreak) {
                return upsampled;
            }
        }
        return upsampled;
    }

    /**
     * Convolves each row in place. Results go into the one-row buffer odata and are copied back
     * only after the row is done, so every tap still reads unfiltered input. peak holds 2 * radius
     * + 1 weights centred at peak[radius]. The width must be at least 2 * radius for the three
     * segments not to overlap.
     */
    public void convolveRows(double[] peak, double[] norm, int radius) {
        boolean loopBreak = Kernel1D.loopBreak;
        double[] odata = new double[this.width];
        int index = 0;
        int end = this.width - radius;
        int maxk = peak.length;
        int lastRunOffset = end - radius;
        for (int y = 0; y < this.height; y++) {
            int p = 0;
            int k = radius - 1;
            int t;
            int start;
            // left border: kernel clipped on the left
            while (true) {
                // Output column p uses k = radius - 1 - p and sums peak[k + 1 ..] from the row
                // start, dropping the taps left of column 0. With radius 2, column 0 uses
                // peak[2..4] scaled by norm[1], and column 1 uses peak[1..4] scaled by norm[0].
                if (k >= 0) {
                    double val = 0.0d;
                    t = index;
                    start = k + 1;
                    if (loopBreak) {
                        break;
                    }
                    for (int k2 = start; k2 < maxk; k2++) {
                        val += peak[k2] * this.data[t++];
                    }
                    odata[p++] = val * norm[k];
                    k--;
                    continue;
                }
                t = index + radius;
                start = radius;
                break;
            }
            // middle: symmetric kernel fully inside the row
            int runStart;
            int x = start;
            while (true) {
                // Only this middle segment uses peak[radius - k3] for both sides, so it assumes a
                // symmetric kernel; t points at the source cell under the kernel centre.
                if (x < end) {
                    double val = peak[radius] * this.data[t];
                    runStart = 1;
                    if (loopBreak) {
                        break;
                    }
                    for (int k3 = 1; k3 <= radius; k3++) {
                        val += peak[radius - k3] * (this.data[t - k3] + this.data[t + k3]);
                    }
                    odata[x] = val;
                    t++;
                    x++;
                    continue;
                }
                p = end;
                runStart = index + lastRunOffset;
                break;
            }
            // right border: kernel clipped on the right
            int s = runStart;
            // maxk is reduced to 2 * radius for the right border and restored below before the
            // next row, because the variable is shared across rows.
            maxk--;
            int m = 0;
            int nextIndex;
            while (true) {
                // The window starts at width - 2 * radius, and each step shortens it by one tap.
                // With radius 2 and width 6, column 4 sums peak[0..3] scaled by norm[0], and
                // column 5 sums peak[0..2] scaled by norm[1].
                if (m < radius) {
                    double val = 0.0d;
                    int t2 = s;
                    int maxi = maxk - m;
                    nextIndex = 0;
                    if (loopBreak) {
                        break;
                    }
                    for (int k4 = 0; k4 < maxi; k4++) {
                        val += peak[k4] * this.data[t2++];
                    }
                    s++;
                    odata[p++] = val * norm[m];
                    m++;
                    continue;
                }
                maxk++;
                System.arraycopy(odata, 0, this.data, index, this.width);
                nextIndex = index + this.width;
                break;
            }
            index = nextIndex;
            if (loopBreak) {
                return;
            }
        }
    }

    /**
     * Sums the kernel centred at x, reading only indices in [minx, maxx). Weights of taps outside
     * that range are added to adjustedPeak, and the result is scaled by avepeak / (avepeak -
     * adjustedPeak). For example, with avepeak 1 and 0.25 clipped, the sum is multiplied by 4/3.
     * The scale has no finite value when all the weight is clipped. When loopBreak is set, the
     * clipped weight is returned instead of the sum.
     */
    public double symmetricSum(double[] peak, double avepeak, int radius, int x, int minx, int maxx) {
        boolean loopBreak = Kernel1D.loopBreak;
        double adjustedPeak = 0.0d;
        double area = peak[radius] * this.data[x];
        for (int k = 1; k <= radius; k++) {
            if (!loopBreak && x - k >= minx) {
                area += peak[radius - k] * this.data[x - k];
            } else {
                adjustedPeak += peak[radius - k];
            }
            if (!loopBreak && x + k < maxx) {
                area += peak[radius + k] * this.data[x + k];
            } else {
                adjustedPeak += peak[radius + k];
            }
            if (loopBreak) {
                break;
            }
        }
        if (loopBreak) {
            return adjustedPeak;
        }
        if (adjustedPeak > 0.0d) {
            area *= avepeak / (avepeak - adjustedPeak);
        }
        return area;
    }

    /**
     * Same clipped sum, but the clipped weight is added on top of the peaksum passed in, and that
     * total drives the rescaling.
     */
    public final double symmetricSum(double[] peak, double avepeak, int radius, int x, int minx, int maxx, double peaksum, double adjustedPeak, int t) {
        boolean loopBreak = Kernel1D.loopBreak;
        double area = peak[radius] * this.data[x];
        for (int k = 1; k <= radius; k++) {
            if (!loopBreak && x - k >= minx) {
                area += peak[radius - k] * this.data[x - k];
            } else {
                peaksum += peak[radius - k];
            }
            if (!loopBreak && x + k < maxx) {
                area += peak[radius + k] * this.data[x + k];
            } else {
                peaksum += peak[radius + k];
            }
            if (loopBreak) {
                break;
            }
        }
        if (loopBreak) {
            return peaksum;
        }
        if (peaksum > 0.0d) {
            area *= avepeak / (avepeak - peaksum);
        }
        return area;
    }

    /**
     * No bounds handling: x - radius and x + radius must both be valid indices. It pairs
     * peak[radius - k] with both sides, so the kernel must be symmetric.
     */
    public final double symmetricRowSum(double[] peak, int radius, int x, double avepeak) {
        boolean loopBreak = Kernel1D.loopBreak;
        double area = peak[radius] * this.data[x];
        for (int k = 1; k <= radius; k++) {
            area += peak[radius - k] * (this.data[x - k] + this.data[x + k]);
            if (loopBreak) {
                break;
            }
        }
        return area;
    }

    /**
     * Walks a column. When called with stride equal to width, tap k reads k rows above and below
     * x, because stride grows by one row per tap.
     */
    public final double symmetricSumStride(double[] peak, int radius, int x, double avepeak, int stride) {
        boolean loopBreak = Kernel1D.loopBreak;
        double area = peak[radius] * this.data[x];
        for (int k = 1; k <= radius; k++) {
            area += peak[radius - k] * (this.data[x - stride] + this.data[x + stride]);
            if (loopBreak) {
                break;
            }
            stride += this.width;
        }
        return area;
    }

    /**
     * Column counterpart of convolveRows. It writes into the separate buffer odata, which must
     * hold width * height values, so no per-column scratch copy is needed. norm is indexed as in
     * convolveRows, and the height must be at least 2 * radius.
     */
    public void convolveColumns(double[] peak, int radius, double[] norm, double[] odata) {
        boolean loopBreak = Kernel1D.loopBreak;
        int end = this.height - radius;
        int maxk = peak.length;
        int lastRunStart = (end - radius) * this.width;
        int x = 0;
        int column = x;
        columnLoop:
        while (column < this.width) {
            int p = x;
            int k = radius - 1;
            int start;
            // top border: kernel clipped above
            while (true) {
                // The top border drops the kernel rows above row 0. k + 1 is the first kernel tap
                // that lands on the grid, and the data pointer steps one row per tap.
                if (k >= 0) {
                    double val = 0.0d;
                    int t = x;
                    start = k + 1;
                    if (loopBreak) {
                        break;
                    }
                    for (int k2 = start; k2 < maxk; k2++) {
                        val += peak[k2] * this.data[t];
                        t += this.width;
                    }
                    odata[p] = val * norm[k];
                    p += this.width;
                    k--;
                    continue;
                }
                start = radius;
                break;
            }
            // middle: symmetric kernel fully inside the column
            int runStart;
            int y = start;
            while (true) {
                if (y < end) {
                    // offset starts one row away and grows by a row per tap, reaching radius rows
                    // above and below p.
                    int offset = this.width;
                    double val = peak[radius] * this.data[p];
                    runStart = 1;
                    if (loopBreak) {
                        break;
                    }
                    for (int k3 = 1; k3 <= radius; k3++) {
                        val += peak[radius - k3] * (this.data[p - offset] + this.data[p + offset]);
                        offset += this.width;
                    }
                    odata[p] = val;
                    p += this.width;
                    y++;
                    continue;
                }
                runStart = lastRunStart + x;
                break;
            }
            // bottom border: kernel clipped below
            int t1 = runStart;
            int maxi = maxk - 1;
            for (int m = 0; m < radius; m++) {
                double val = 0.0d;
                int t2 = t1;
                if (loopBreak) {
                    column = 0;
                    continue columnLoop;
                }
                for (int k4 = 0; k4 < maxi; k4++) {
                    val += peak[k4] * this.data[t2];
                    t2 += this.width;
                }
                t1 += this.width;
                maxi--;
                odata[p] = val * norm[m];
                p += this.width;
            }
            x++;
            if (loopBreak) {
                return;
            }
            column = x;
        }
    }

    /**
     * Filters through a copy and then adopts the copy's array. applyInto returns at once when the
     * target is this matrix, and reading and writing one array would feed filtered values into
     * later sums.
     */
    public Matrix apply(GaussianKernel2D ker) {
        Matrix applied = copy();
        applyInto(ker, applied);
        this.data = applied.getData();
        return this;
    }

    /**
     * Applies the full size x size kernel from getKernel2d, stored row-major. The output is built
     * in four regions: the interior, the top border rows, the bottom border rows, and the left and
     * right edges of the middle rows. Border sums drop the taps outside the grid and are scaled by
     * norm for the clipped row, the clipped column, or both at corners. Returns null for a null
     * target, and this unchanged when the target is this matrix.
     */
    public Matrix applyInto(GaussianKernel2D ker, Matrix applied) {
        boolean loopBreak = Kernel1D.loopBreak;
        if (!loopBreak) {
            if (applied == null) {
                return null;
            }
            if (applied == this) {
                return this;
            }
        }
        double[] odata = applied.getData();
        int actual = applied.getHeight();
        int expected = this.height;
        // Keeps the target's array when its height and width already match; otherwise sets its
        // dimensions and gives it a new width * height array.
        sizeCheck:
        {
            if (!loopBreak) {
                if (actual == expected) {
                    actual = applied.getWidth();
                    expected = this.width;
                    if (actual == expected) {
                        break sizeCheck;
                    }
                }
                applied.setHeight(this.height);
                applied.setWidth(this.width);
                actual = this.height;
                expected = this.width;
            }
            odata = new double[actual * expected];
            applied.setData(odata);
        }
        // src is the top-left corner of the kernel window for the current output cell. It starts
        // at 0 for output (radius, radius), moves one cell per x, and jumps to nextRow after each
        // row, since x only covers endColumn - radius cells.
        double[] peaks = ker.getKernel2d();
        int src = 0;
        int nextRow = this.width;
        int size = ker.getKernel1d().length;
        int endRow = this.height - ker.getRadius();
        int endColumn = this.width - ker.getRadius();
        // interior: the whole kernel lies inside the matrix
        interior:
        for (int y = ker.getRadius(); y < endRow; y++) {
            for (int x = ker.getRadius(); x < endColumn; x++) {
                int k = 0;
                int rowSrc = src;
                int target = y * this.width + x;
                odata[target] = 0.0d;
                if (loopBreak) {
                    nextRow = 0;
                    break interior;
                }
                for (int ky = 0; ky < size; ky++) {
                    int p = rowSrc;
                    for (int kx = 0; kx < size; kx++) {
                        odata[target] += peaks[k++] * this.data[p];
                        p++;
                    }
                    rowSrc += this.width;
                }
                src++;
            }
            src = nextRow;
            nextRow = nextRow + this.width;
            if (loopBreak) {
                break;
            }
        }
        // normalisation factors for clipped kernels
        double[] norm = new double[ker.getRadius()];
        int t = 0;
        double tsum = ker.getSum();
        for (int i = ker.getRadius() - 1; i >= 0; i--) {
            tsum -= peaks[t++];
            norm[i] = ker.getSum() / tsum;
            if (loopBreak) {
                break;
            }
        }
        int out = 0;
        int column = 0;
        int startRow;
        int row = 0;
        // top border rows
        while (true) {
            if (row < ker.getRadius()) {
                if (loopBreak) {
                    startRow = 0;
                    break;
                }
                for (int x = 0; x < ker.getRadius(); x++) {
                    int p = column;
                    odata[out] = 0.0d;
                    // Skips the radius - row kernel rows above the grid and the radius - x kernel
                    // columns left of it by starting the kernel offset past them.
                    int k = (ker.getRadius() - row) * size + ker.getRadius() - x;
                    for (int ky = ker.getRadius() - row; ky < size; ky++) {
                        int p2 = p;
                        int k2 = k;
                        for (int kx = ker.getRadius() - x; kx < size; kx++) {
                            odata[out] += peaks[k2++] * this.data[p2];
                            p2++;
                        }
                        p += this.width;
                        k += size;
                    }
                    // Corners lose both rows and columns, so they take both factors.
                    odata[out] *= norm[row] * norm[x];
                    out++;
                }
                // Offset of the first kernel row that lands on the grid for this top row.
                int rowKernel = (ker.getRadius() - row) * size;
                for (int x = ker.getRadius(); x < endColumn; x++) {
                    int k = rowKernel;
                    int p = column;
                    odata[out] = 0.0d;
                    for (int ky = ker.getRadius() - row; ky < size; ky++) {
                        int p2 = p;
                        for (int kx = 0; kx < size; kx++) {
                            odata[out] += peaks[k++] * this.data[p2];
                            p2++;
                        }
                        p += this.width;
                    }
                    odata[out] *= norm[row];
                    out++;
                    column++;
                }
                for (int x = endColumn; x < this.width; x++) {
                    int k = rowKernel;
                    int p = column;
                    odata[out] = 0.0d;
                    for (int ky = ker.getRadius() - row; ky < size; ky++) {
                        int p2 = p;
                        int k2 = k;
                        // The tap count per kernel row is limit - x, which shrinks as x nears the
                        // right edge. With radius 2 and width 10, x = 8 uses 4 taps and x = 9 uses
                        // 3.
                        int limit = size - 1 + endColumn;
                        for (int kx = 0; kx < limit - x; kx++) {
                            odata[out] += peaks[k2++] * this.data[p2];
                            p2++;
                        }
                        p += this.width;
                        k += size;
                    }
                    // The last column, x = width - 1, takes norm[0].
                    odata[out] *= norm[row] * norm[this.width - 1 - x];
                    out++;
                    column++;
                }
                row++;
                continue;
            }
            // Moves the source pointer to row endRow - radius and the output to row endRow, ready
            // for the bottom border.
            nextRow = (endRow - ker.getRadius()) * this.width;
            out = endRow * this.width;
            startRow = endRow;
            break;
        }
        // bottom border rows
        int bottomRow = startRow;
        int sideRow;
        while (true) {
            if (bottomRow < this.height) {
                int p = nextRow;
                if (loopBreak) {
                    sideRow = 0;
                    break;
                }
                for (int x = 0; x < ker.getRadius(); x++) {
                    int p2 = p;
                    odata[out] = 0.0d;
                    int k = ker.getRadius() - x;
                    // The kernel rows summed drop by one for each row further down, because the
                    // start of ky falls with bottomRow.
                    for (int ky = size - 1 - bottomRow + endRow; ky > ker.getRadius(); ky--) {
                        int p3 = p2;
                        int k2 = k;
                        for (int kx = ker.getRadius() - x; kx < size; kx++) {
                            odata[out] += peaks[k2++] * this.data[p3];
                            p3++;
                        }
                        p2 += this.width;
                        k += size;
                    }
                    // The last row, bottomRow = height - 1, takes norm[0].
                    odata[out] *= norm[this.height - 1 - bottomRow] * norm[x];
                    out++;
                }
                for (int x = ker.getRadius(); x < endColumn; x++) {
                    int k = 0;
                    int p2 = p;
                    odata[out] = 0.0d;
                    for (int ky = size - 1 - bottomRow + endRow; ky > ker.getRadius(); ky--) {
                        int p3 = p2;
                        for (int kx = 0; kx < size; kx++) {
                            odata[out] += peaks[k++] * this.data[p3];
                            p3++;
                        }
                        p2 += this.width;
                    }
                    odata[out] *= norm[this.height - 1 - bottomRow];
                    out++;
                    p++;
                }
                for (int x = endColumn; x < this.width; x++) {
                    int k = 0;
                    int p2 = p;
                    odata[out] = 0.0d;
                    for (int ky = size - 1 - bottomRow + endRow; ky > ker.getRadius(); ky--) {
                        int p3 = p2;
                        int k2 = k;
                        for (int kx = size - 1 - x + endColumn; kx > ker.getRadius(); kx--) {
                            odata[out] += peaks[k2++] * this.data[p3];
                            p3++;
                        }
                        p2 += this.width;
                        k += size;
                    }
                    odata[out] *= norm[this.height - 1 - bottomRow] * norm[this.width - 1 - x];
                    out++;
                    p++;
                }
                nextRow = nextRow + this.width;
                bottomRow++;
                continue;
            }
            // Resets the source pointer to row 0, the top of the window for output row radius.
            nextRow = 0;
            sideRow = ker.getRadius();
            break;
        }
        // left and right border columns of the middle rows
        for (int y = sideRow; y < endRow; y++) {
            int p = nextRow;
            int target = y * this.width;
            int startX;
            int x = 0;
            while (true) {
                if (x < ker.getRadius()) {
                    int p2 = p;
                    odata[target] = 0.0d;
                    // radius - x skips the kernel columns that would fall left of column 0.
                    int k = ker.getRadius() - x;
                    if (loopBreak) {
                        startX = 0;
                        break;
                    }
                    for (int ky = 0; ky < size; ky++) {
                        int p3 = p2;
                        int k2 = k;
                        for (int kx = ker.getRadius() - x; kx < size; kx++) {
                            odata[target] += peaks[k2++] * this.data[p3];
                            p3++;
                        }
                        p2 += this.width;
                        k += size;
                    }
                    odata[target] *= norm[x];
                    target++;
                    x++;
                    continue;
                }
                // The right-edge window starts radius columns before endColumn on the same source
                // row.
                p = nextRow + endColumn - ker.getRadius();
                target = y * this.width + endColumn;
                startX = endColumn;
                break;
            }
            int next;
            int x2 = startX;
            while (true) {
                if (x2 < this.width) {
                    int k = 0;
                    int p2 = p;
                    odata[target] = 0.0d;
                    if (loopBreak) {
                        next = 0;
                        break;
                    }
                    for (int ky = 0; ky < size; ky++) {
                        int p3 = p2;
                        int k2 = k;
                        // The kernel columns used shrink by one for each step toward the right
                        // edge.
                        for (int kx = size - 1 - x2 + endColumn; kx > ker.getRadius(); kx--) {
                            odata[target] += peaks[k2++] * this.data[p3];
                            p3++;
                        }
                        p2 += this.width;
                        k += size;
                    }
                    odata[target] *= norm[this.width - 1 - x2];
                    target++;
                    p++;
                    x2++;
                    continue;
                }
                next = nextRow + this.width;
                break;
            }
            nextRow = next;
            if (loopBreak) {
                return applied;
            }
        }
        return applied;
    }

    /**
     * Returns a new matrix and leaves this one unchanged.
     */
    public Matrix transform(Kernel1D ker) {
        Matrix transformed = new Matrix(this.width, this.height);
        transformInto(ker, transformed);
        return transformed;
    }

    /**
     * The radius is half the full weight length, rounded down: 7 weights give radius 3. Columns
     * are convolved from this into the target's array first, and then the target's rows are
     * convolved in place. The target's dimensions must equal this matrix's, since convolveRows
     * uses its width and height.
     */
    public Matrix transformInto(Kernel1D ker, Matrix transformed) {
        int b1 = ker.fullWeights.length / 2;
        convolveColumns(ker.getFullWeights(), b1, ker.getHalfWeights(), transformed.getData());
        transformed.convolveRows(ker.getFullWeights(), ker.getHalfWeights(), b1);
        return transformed;
    }

    /**
     * One-axis convolution. direction is matched against two decoded labels. The first label makes
     * x run over the width and y over the height; the second swaps them. Any other value leaves
     * both counts at zero, so nothing is written. Each cell comes from convolveCell and is stored
     * at x + loops * y or at y + loopst * x depending on the label.
     */
    public static void convolveInto(Matrix output, Kernel1D ker, Matrix transformed, String direction) {
        boolean loopBreak = Kernel1D.loopBreak;
        int loops = 0;
        int loopst = 0;
        boolean matches = direction.equals(new String(decode("")));
        if (!loopBreak) {
            if (matches) {
                loops = transformed.getWidth();
                loopst = transformed.getHeight();
            } else if (direction.equals(new String(decode("")))) {
                loops = transformed.getHeight();
                loopst = transformed.getWidth();
            }
        } else {
            loopst = matches ? 1 : 0;
        }
        double[] bd = output.getData();
        for (int x = 0; x < loops; x++) {
            for (int y = 0; y < loopst; y++) {
                double sum = convolveCell(transformed, ker, x, y, loops, loopst, direction);
                if (!loopBreak && direction.equals(new String(decode("")))) {
                    bd[x + (loops * y)] = sum;
                } else {
                    bd[y + (loopst * x)] = sum;
                }
                if (loopBreak) {
                    break;
                }
            }
            if (loopBreak) {
                return;
            }
        }
    }

    /**
     * Centres the kernel at position y along the second index. Taps whose v falls outside [0,
     * height) are skipped and their weights summed. The result is scaled by 1 / (1 - peaksum),
     * which restores the full weight when the weights sum to one: with 0.2 clipped, the sum is
     * multiplied by 1.25. meta picks whether v strides by width or runs along a row of length
     * height.
     */
    private static double convolveCell(Matrix a, Kernel1D ker, int x, int y, int width, int height, String meta) {
        boolean loopBreak = Kernel1D.loopBreak;
        double trans = 0.0d;
        boolean adjusted = false;
        double peaksum = 0.0d;
        int n = ker.getFullWeights().length;
        double[] ad = ker.getFullWeights();
        double[] d = a.getData();
        for (int i = 0; i < n; i++) {
            int v = (i - ker.radius) + y;
            if (loopBreak) {
                adjusted = v != 0;
                break;
            }
            if (v < 0 || v >= height) {
                // outside the matrix: renormalise afterwards
                adjusted = true;
                peaksum += ad[i];
            } else if (meta.equals(new String(decode("")))) {
                trans += ad[i] * d[x + (width * v)];
            } else {
                trans += ad[i] * d[v + (height * x)];
            }
        }
        if (adjusted) {
            trans *= 1.0d / (1.0d - peaksum);
        }
        return trans;
    }

    /**
     * Writes each value's Double.toString text into its own 32-character block, zero-padded, so
     * the file is a run of fixed-width records with no separators. An IOException prints a decoded
     * message.
     */
    public void save(String path) {
        boolean loopBreak = Kernel1D.loopBreak;
        try {
            File f = new File(path);
            FileWriter fw = new FileWriter(f);
            for (int i = 0; i < this.data.length; i++) {
                char[] cc = new char[32];
                char[] aC = Double.toString(this.data[i]).toCharArray();
                System.arraycopy(aC, 0, cc, 0, aC.length);
                fw.write(cc);
                if (loopBreak) {
                    return;
                }
            }
            fw.close();
        } catch (IOException e) {
            System.out.print(decode(""));
        }
    }

    // Each character is XOR-ed with a repeating five-value key.
    private static String decode(String s) {
        char[] data = s.toCharArray();
        int len = data.length;
        int i = 0;
        while (i < len) {
            int key;
            // The key is chosen by position modulo 5. Since XOR undoes itself, decoding a string
            // twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 123;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
            i++;
        }
        return new String(data);
    }
}
