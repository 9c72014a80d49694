package com.ixnelix.circle;

import com.ixnelix.board.PanoSource;
import com.ixnelix.board.ViewParams;
import com.ixnelix.board.Vec2;
import com.ixnelix.geometry.ColorUtils;
import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Fits a circle to the border between a dark surround and a brighter image disk, and writes its
 * center and radius into the view parameters.
 */
public class CircleFitter {

    private Vector corners;
    private Point center;

    double radius;
    private int minDistance;
    private double scale;
    private int width;
    private int height;

    public static boolean traceEnabled;

    public CircleFitter() {
        boolean trace = traceEnabled;
        this.corners = new Vector();
        if (Box2.traceEnabled) {
            traceEnabled = !trace;
        }
    }

    /**
     * The fit starts at the image middle. Larger threshold values need a sharper brightness step
     * before a pixel counts as border.
     */
    public void detect(PanoSource source, ViewParams params, int threshold) {
        boolean trace = traceEnabled;
        width = source.getImage().getWidth();
        height = source.getImage().getHeight();

        center = new Point(width / 2, height / 2);

        collectEdgePoints(source, threshold);

        // Only pruning moves the center and sets radius. With 50 or fewer edge points the circle
        // is fitted once to all of them without removing any.
        pruneCorners();

        params.setOrigin(new Vec2(center.getX(), center.getY()));
        params.setRadius(radius);
        if (trace) {
            Box2.traceEnabled = !Box2.traceEnabled;
        }
    }

    /**
     * Builds a smoothed copy of the image, then finds at most one edge point per row on each half
     * using Sobel gradients.
     */
    private void detectEdges(PanoSource source, int threshold) {
        int width = source.getImage().getWidth();
        int height = source.getImage().getHeight();

        int data[] = new int[width * height];
        int scan[] = source.getImage().getRGB(0, 0, this.width, this.height,
                null, 0, this.width);

        // The weights sum to 1.0 (eight times 0.1 plus 0.2), so a flat area keeps its color.
        float kernel[] = { 0.1f, 0.1f, 0.1f, 0.1f, 0.2f, 0.1f, 0.1f, 0.1f, 0.1f };
        int way = width;
        // outer loop
        for (int j1 = 1; j1 < height - 1; j1++) {
            // inner loop
            for (int i1 = 1; i1 < way - 1; i1++) {
                // Each channel stays at its own bit position, so the red sum ranges up to 0xff0000
                // instead of 255.
                float rSum = 0;
                float gSum = 0;
                float bSum = 0;
                // weighted 3x3 smoothing
                rSum += (scan[(j1 - 1) * way + i1 - 1] & 0xff0000)
                        * kernel[0];
                gSum += (scan[(j1 - 1) * way + i1 - 1] & 0xff00)
                        * kernel[0];
                bSum += (scan[(j1 - 1) * way + i1 - 1] & 0xff)
                        * kernel[0];

                rSum += (scan[(j1 - 1) * way + i1] & 0xff0000) * kernel[1];
                gSum += (scan[(j1 - 1) * way + i1] & 0xff00) * kernel[1];
                bSum += (scan[(j1 - 1) * way + i1] & 0xff) * kernel[1];

                rSum += (scan[(j1 - 1) * way + i1 + 1] & 0xff0000)
                        * kernel[2];
                gSum += (scan[(j1 - 1) * way + i1 + 1] & 0xff00)
                        * kernel[2];
                bSum += (scan[(j1 - 1) * way + i1 + 1] & 0xff)
                        * kernel[2];

                rSum += (scan[j1 * way + i1 - 1] & 0xff0000) * kernel[3];
                gSum += (scan[j1 * way + i1 - 1] & 0xff00) * kernel[3];
                bSum += (scan[j1 * way + i1 - 1] & 0xff) * kernel[3];

                rSum += (scan[j1 * way + i1] & 0xff0000) * kernel[4];
                gSum += (scan[j1 * way + i1] & 0xff00) * kernel[4];
                bSum += (scan[j1 * way + i1] & 0xff) * kernel[4];

                rSum += (scan[j1 * way + i1 + 1] & 0xff0000) * kernel[5];
                gSum += (scan[j1 * way + i1 + 1] & 0xff00) * kernel[5];
                bSum += (scan[j1 * way + i1 + 1] & 0xff) * kernel[5];

                rSum += (scan[(j1 + 1) * way + i1 - 1] & 0xff0000)
                        * kernel[6];
                gSum += (scan[(j1 + 1) * way + i1 - 1] & 0xff00)
                        * kernel[6];
                bSum += (scan[(j1 + 1) * way + i1 - 1] & 0xff)
                        * kernel[6];

                rSum += (scan[(j1 + 1) * way + i1] & 0xff0000) * kernel[7];
                gSum += (scan[(j1 + 1) * way + i1] & 0xff00) * kernel[7];
                bSum += (scan[(j1 + 1) * way + i1] & 0xff) * kernel[7];

                rSum += (scan[(j1 + 1) * way + i1 + 1] & 0xff0000)
                        * kernel[8];
                gSum += (scan[(j1 + 1) * way + i1 + 1] & 0xff00)
                        * kernel[8];
                bSum += (scan[(j1 + 1) * way + i1 + 1] & 0xff)
                        * kernel[8];

                if (rSum < 0)
                    rSum = 0;
                if (gSum < 0)
                    gSum = 0;
                if (bSum < 0)
                    bSum = 0;
                if (rSum > 0xff0000)
                    rSum = 0xff0000;
                if (gSum > 0xff00)
                    gSum = 0xff00;
                if (bSum > 0xff)
                    bSum = 0xff;

                // Masking after the clamp drops any low bits that float rounding carries into a
                // neighbouring channel. Border pixels of data are never written and stay 0.
                data[j1 * way + i1] = (255 << 24) | ((int) rSum & 0xff0000)
                        | ((int) gSum & 0xff00) | ((int) bSum & 0xff);

            }
        }

        // Gradients range from 0 to 25500, so threshold 5 gives a cut-off of 3500.
        int alpha = 3000 + 100 * threshold;

        // create a list of edge points
        corners.removeAllElements();
        // outer loop
        for (int j = 1; j < this.height - 1; j++) {
            // inner loop from left to right
            for (int i = 1; i < this.width / 2; i++) {
                // compute gradient approximation for central pixel i, j
                int gradient = gradientMagnitude(data, way, height, i, j);
                if (gradient > alpha) { // yes, it's an edge
                    // look up to 9 pixels further right for a stronger gradient
                    int iNew = 0;
                    int gradMin = gradient;
                    // The first pixel over the cut-off may sit on the rising slope, so the next 9
                    // pixels are checked and the strongest one is kept.
                    for (int iTry = 1; iTry < 10; iTry++) {
                        if (gradMin < gradientMagnitude(data, way, height, i + iTry, j)) {
                            gradMin = gradientMagnitude(data, way, height, i + iTry, j);
                            iNew = iTry;
                        }
                    }
                    corners.addElement(new Point(i + iNew, j));
                    break;
                }
            }
            // inner loop from right to left
            for (int i = this.width - 2; i > this.width / 2; i--) {
                // compute gradient approximation for central pixel i, j
                int gradient = gradientMagnitude(data, way, height, i, j);
                if (gradient > alpha) { // yes, it's an edge
                    // look up to 9 pixels further left for a stronger gradient
                    int iNew = 0;

                    int gradMin = gradient;
                    for (int iTry = 1; iTry < 10; iTry++) {
                        if (gradMin < gradientMagnitude(data, way, height, i - iTry, j)) {
                            gradMin = gradientMagnitude(data, way, height, i - iTry, j);
                            iNew = iTry;
                        }
                    }
                    corners.addElement(new Point(i - iNew, j));
                    break;
                }
            }
        }
    }

    /**
     * Samples every 10th row and column. Each scan runs from the image edge toward the middle and
     * keeps only the first step where the inner pixel is brighter than the border pixel. Each
     * sampled line adds at most two points.
     */
    private void collectEdgePoints(PanoSource source, int threshold) {
        // Threshold 2 gives 90. The factor 1 + a / 20000 raises the needed step for bright pixels,
        // so a = 20000 doubles it to 180.
        int alpha = 50 + 20 * threshold;
        // create a list of edge points
        float a, b;

        BufferedImage sc = source.getImage();
        corners.removeAllElements();

        // search for in border in horizontal directions
        for (int j = 0; j < height; j += 10) {
            // inner loop from left to right
            for (int i = 0; i < width / 2; i++) {
                // a is just to the right of the border pixel, b is the border pixel
                a = ColorUtils.gray(sc.getRGB(i + 1, j));
                b = ColorUtils.gray(sc.getRGB(i, j));
                // The left scan stops before width / 2, so i + 1 stays inside the image. The right
                // scan stops above width / 2, so the two scans never test the same pixel.
                if (a - b > alpha * (1 + a / 20000)) {
                    corners.addElement(new Point(i, j));
                    break;
                }
            }
            // inner loop from right to left
            for (int i = width - 1; i > width / 2; i--) {
                // a is just to the left of the border pixel, b is the border
                // pixel
                a = ColorUtils.gray(sc.getRGB(i - 1, j));
                b = ColorUtils.gray(sc.getRGB(i, j));

                if (a - b > alpha * (1 + a / 20000)) {
                    corners.addElement(new Point(i, j));
                    break;
                }
            }
        }

        // search for in border in vertical directions
        for (int l = 0; l < width; l += 10) {
            // investigate for values ABOVE the centre
            for (int h = 0; h < height / 2; h++) {
                // a is just down from border pixel, b is the border pixel
                a = ColorUtils.gray(sc.getRGB(l, h + 1));
                b = ColorUtils.gray(sc.getRGB(l, h));
                if (a - b > alpha * (1 + a / 20000)) {
                    corners.addElement(new Point(l, h));
                    break;
                }
            }
            // investigate for values BELOW the centre
            for (int h = height - 1; h > height / 2; h--) {
                // a is just up from border pixel, b is the border pixel
                a = ColorUtils.gray(sc.getRGB(l, h - 1));
                b = ColorUtils.gray(sc.getRGB(l, h));
                if (a - b > alpha * (1 + a / 20000)) {
                    corners.addElement(new Point(l, h));
                    break;
                }
            }
        }
    }

    /*
     * compute new center by previous center and list of n points
     */
    private void trimPoints() {
        int step = 1;
        Point p = new Point(center); // avoid alias effects

        // Hill climb in 1-pixel steps. It moves to any 4-neighbour with a smaller fit error and
        // stops when none is smaller. Each move strictly lowers the error, so no center is visited
        // twice.
        do {
            center = p;
            double sumr = fitError(p);
            p = stepToward(center, sumr, step);
        } while (p != null);
    }

    /**
     * Sum of squared differences between each point's distance from q and the mean radius seen
     * from q.
     */
    private double fitError(Point q) {
        double sum = 0;
        double r = meanRadius(q);
        for (int i = 0; i < corners.size(); i++) {
            Point p = (Point) corners.elementAt(i);
            double d = Math.sqrt((q.x - p.x) * (q.x - p.x) + (q.y - p.y) * (q.y - p.y))
                    - r;
            sum += d * d;
        }
        return sum;
    }

    /*
     * compute mean radius from aspect point to a list of points
     */
    private double meanRadius(Point aspect) {
        // This is the root-mean-square distance, not the plain mean. Distances 3 and 5 give
        // sqrt((9 + 25) / 2) = about 4.12.
        double r = 0;
        double sum = 0;
        for (int i = 0; i < corners.size(); i++) {
            Point p = (Point) corners.elementAt(i);
            sum += (aspect.x - p.x)
                    * (aspect.x - p.x)
                    + (aspect.y - p.y) * (aspect.y - p.y);
        }
        // With no points this is 0 / 0 and gives NaN, which the int cast in pruning turns into 0.
        r = Math.sqrt((sum / corners.size()));
        return r;
    }

    /**
     * Returns a neighbour one step away whose fit error is below sumr, or null.
     */
    private Point stepToward(Point start, double sumr, int step) {
        // Neighbours are tried in the order +x, -x, +y, -y. The first one that improves is
        // returned, not the best one.
        double sumNew = fitError(new Point(start.x + step, start.y));
        if (sumNew < sumr) {
            return new Point(start.x + step, start.y);
        }
        sumNew = fitError(new Point(start.x - step, start.y));
        if (sumNew < sumr) {
            return new Point(start.x - step, start.y);
        }
        sumNew = fitError(new Point(start.x, start.y + step));
        if (sumNew < sumr) {
            return new Point(start.x, start.y + step);
        }
        sumNew = fitError(new Point(start.x, start.y - step));
        if (sumNew < sumr) {
            return new Point(start.x, start.y - step);
        }
        return null;
    }

    /**
     * Drops outliers until at most 50 edge points remain.
     */
    synchronized void pruneCorners() {
        // With more than 50 points, 2 percent is at least one point (51 * 2 / 100 = 1), so every
        // round removes something.
        if (corners.size() <= 50) {
            removeOutliers(0);
        }
        while (corners.size() > 50) {
            removeOutliers(2);
        }
    }

    /**
     * Refits the circle and removes the given percentage of points farthest from it.
     */
    private void removeOutliers(int percent) {
        Point[] allPoints = new Point[corners.size()];
        double[] allMax = new double[corners.size()];
        trimPoints();
        // The radius is truncated to whole pixels before residuals are measured and before it is
        // published.
        radius = (int) meanRadius(center);
        for (int i = 0; i < corners.size(); i++) {
            Point p = (Point) corners.elementAt(i);
            allPoints[i] = p;
            double diff = Math.sqrt((center.x - p.x) * (center.x - p.x)
                    + (center.y - p.y) * (center.y - p.y))
                    - radius;
            allMax[i] = diff * diff;
        }
        // Integer percentage, so 200 points drop 4 per round.
        int top = (corners.size() * percent) / 100;
        for (int j = 0; j < top; j++) { // for percent*corners.size()/100 loops
            double max = 0;
            int iMax = 0;
            for (int i = 0; i < allMax.length; i++) {
                // find index of maximum radius
                if (allMax[i] > max) {
                    max = allMax[i];
                    iMax = i;
                }
            }
            // remove point with maximum radius
            corners.removeElement(allPoints[iMax]);
            // and reset radius at this point to zero for next computation of
            // maximum
            allMax[iMax] = 0;
        }
    }

    /**
     * Needs 1 <= x <= width - 2 and 1 <= y <= height - 2. The channel weights sum to 100, so the
     * result lies in 0..25500.
     */
    private int gradientMagnitude(int[] image, int width, int height, int x, int y) {
        // Sobel operators
        // x kernel rows: -1 0 +1, -2 0 +2, -1 0 +1
        int sumRx = 0;
        int sumGx = 0;
        int sumBx = 0;
        int sumRy = 0;
        int sumGy = 0;
        int sumBy = 0;

        sumRx += (image[(y - 1) * width + x + 1] & 0xff0000) >> 16;
        sumGx += (image[(y - 1) * width + x + 1] & 0xff00) >> 8;
        sumBx += image[(y - 1) * width + x + 1] & 0xff;

        sumRx -= (image[(y - 1) * width + x - 1] & 0xff0000) >> 16;
        sumGx -= (image[(y - 1) * width + x - 1] & 0xff00) >> 8;
        sumBx -= image[(y - 1) * width + x - 1] & 0xff;

        sumRx += ((image[y * width + x + 1] & 0xff0000) >> 16) << 1;
        sumGx += ((image[y * width + x + 1] & 0xff00) >> 8) << 1;
        sumBx += (image[y * width + x + 1] & 0xff) << 1;

        sumRx -= ((image[y * width + x - 1] & 0xff0000) >> 16) << 1;
        sumGx -= ((image[y * width + x - 1] & 0xff00) >> 8) << 1;
        sumBx -= (image[y * width + x - 1] & 0xff) << 1;

        sumRx += (image[(y + 1) * width + x + 1] & 0xff0000) >> 16;
        sumGx += (image[(y + 1) * width + x + 1] & 0xff00) >> 8;
        sumBx += image[(y + 1) * width + x + 1] & 0xff;

        sumRx -= (image[(y + 1) * width + x - 1] & 0xff0000) >> 16;
        sumGx -= (image[(y + 1) * width + x - 1] & 0xff00) >> 8;
        sumBx -= image[(y + 1) * width + x - 1] & 0xff;

        // The y kernel is the bottom row minus the top row, with weights 1, 2, 1.
        sumRy += (image[(y + 1) * width + x - 1] & 0xff0000) >> 16;
        sumGy += (image[(y + 1) * width + x - 1] & 0xff00) >> 8;
        sumBy += image[(y + 1) * width + x - 1] & 0xff;

        sumRy += ((image[(y + 1) * width + x] & 0xff0000) >> 16) << 1;
        sumGy += ((image[(y + 1) * width + x] & 0xff00) >> 8) << 1;
        sumBy += (image[(y + 1) * width + x] & 0xff) << 1;

        sumRy += (image[(y + 1) * width + x + 1] & 0xff0000) >> 16;
        sumGy += (image[(y + 1) * width + x + 1] & 0xff00) >> 8;
        sumBy += image[(y + 1) * width + x + 1] & 0xff;

        sumRy -= (image[(y - 1) * width + x - 1] & 0xff0000) >> 16;
        sumGy -= (image[(y - 1) * width + x - 1] & 0xff00) >> 8;
        sumBy -= image[(y - 1) * width + x - 1] & 0xff;

        sumRy -= ((image[(y - 1) * width + x] & 0xff0000) >> 16) << 1;
        sumGy -= ((image[(y - 1) * width + x] & 0xff00) >> 8) << 1;
        sumBy -= (image[(y - 1) * width + x] & 0xff) << 1;

        sumRy -= (image[(y - 1) * width + x + 1] & 0xff0000) >> 16;
        sumGy -= (image[(y - 1) * width + x + 1] & 0xff00) >> 8;
        sumBy -= image[(y - 1) * width + x + 1] & 0xff;

        // combine x and y gradients per channel
        sumRx = (int) (Math.sqrt(sumRx * sumRx + sumRy * sumRy) / 0.5f);
        sumGx = (int) (Math.sqrt(sumGx * sumGx + sumGy * sumGy) / 0.5f);
        sumBx = (int) (Math.sqrt(sumBx * sumBx + sumBy * sumBy) / 0.5f);

        if (sumRx < 0)
            sumRx = 0;
        if (sumGx < 0)
            sumGx = 0;
        if (sumBx < 0)
            sumBx = 0;
        if (sumRx > 255)
            sumRx = 255;
        if (sumGx > 255)
            sumGx = 255;
        if (sumBx > 255)
            sumBx = 255;
        // return weighted sum of the channel magnitudes
        return (int) (sumRx * 22.2015 + sumGx * 70.6655 + sumBx * 7.133);
    }
}
