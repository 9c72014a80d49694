package com.ixnelix.projection3;

import com.ixnelix.pano.io.DefaultCursor;
import com.ixnelix.pano.io.FileRenderOptions;
import com.ixnelix.pano.io.RotationStateReader;
import com.ixnelix.projection.Cursor2;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.pano.model.RotationState;
import com.ixnelix.projection.Settings;
import com.ixnelix.projection.Vec2;
import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.rotation.EquationSolver;
import com.ixnelix.rotation.RotationTable;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.image.interpolation.PixelSampler;
import com.ixnelix.color.transform.CoordinateMath;
import com.ixnelix.color.transform.Rotate270;
import com.ixnelix.color.transform.Rotate90;
import com.ixnelix.color.transform.RotateMirror270;
import com.ixnelix.color.transform.Transform;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Vector;

/**
 * Re-projects the source images onto a strip of cube faces and computes the
 * pixel ranges in which neighbouring images are blended.
 */
public class SeamBlender {

    private BufferedImage primaryImage;
    private IntImage frontBuffer;
    private BufferedImage altImage;
    private ShortImage maskBuffer;

    private int height;
    private int width;
    private int borderWidth;

    private Vector sources;

    private Cursor2 cursor;

    private int tileCount;

    private Transform[] tileOffsets;
    private int[][] bottomRanges;
    private int[][] bounds;

    private Vec2 angleOut;

    // One transform per source image: the ring images first, then the optional two pole images.
    public void createTileRenderers() {
        // sources must be ordered ring images first, then the second-count image, then the
        // third-count image last. tileCount must be at least sources.size().
        tileOffsets = new Transform[tileCount];
        for (int i = 0; i < cursor.getFirstCount(); i++) {
            RotationState state = ((RenderOptions) sources.get(i)).getViewState();
            tileOffsets[i] = new Rotate270(state);
        }

        if (cursor.getSecondCount() > 0) {
            RotationState state = ((RenderOptions) sources.get(cursor.getFirstCount())).getViewState();
            tileOffsets[cursor.getFirstCount()] = new Rotate90(state);
        }

        if (cursor.getThirdCount() > 0) {
            RotationState state = ((RenderOptions) sources.get(sources.size() - 1)).getViewState();
            tileOffsets[sources.size() - 1] = new RotateMirror270(state);
        }
    }

    private void computeEdgeRanges() {
        int total = cursor.getSecondCount() + cursor.getThirdCount();
        double[] startYaw = new double[total];
        double[] endYaw = new double[total];
        int[] pixelCenter = new int[1];
        bottomRanges = new int[total][2];
        bounds = new int[total][2];

        double radius = computeAngularSpan(maxRadius, centerX, centerY,
                centerZ, focalX, maxRadius);

        double PI_QUARTER = QUARTER_PI;
        double TWO_PI = 2.0 * Math.PI;

        // Seam 0 starts at π/4 and seam 1 at 3π/4, each shifted by its source's pitch. Indices 0
        // and 1 are used directly, so total must be at least 2 and sources must hold at least two
        // entries.
        startYaw[0] = CoordinateMath.floorModDouble(PI_QUARTER
                + ((RenderOptions) sources.get(0)).getViewState().getPitch(), TWO_PI);

        double pitch1 = ((RenderOptions) sources.get(1)).getViewState().getPitch();
        startYaw[1] = CoordinateMath.floorModDouble(PI_QUARTER + PI_QUARTER + PI_QUARTER
                + pitch1, TWO_PI);

        endYaw[0] = CoordinateMath.floorModDouble(startYaw[0] + radius / 2.0, Math.PI);
        endYaw[1] = CoordinateMath.floorModDouble(startYaw[1] - radius / 2.0, Math.PI);

        startYaw[0] = (endYaw[0] + endYaw[1]) / 2.0;
        // radiusScale is halved here because the cap angles were reduced modulo π, not 2π.
        pixelCenter[0] = (int) (startYaw[0] * radiusScale / 2.0);

        bottomRanges[0][0] = pixelCenter[0] - blendRadius;
        bottomRanges[0][1] = pixelCenter[0] + blendRadius;

        // Both cap seams share one blend range. bounds[0] covers the rows above it and bounds[1]
        // covers the rows below it down to height.
        bottomRanges[1][0] = bottomRanges[0][0];
        bottomRanges[1][1] = bottomRanges[0][1];

        bounds[0][0] = 0;
        bounds[0][1] = bottomRanges[0][0] - 1;

        bounds[1][0] = bottomRanges[0][1] + 1;
        bounds[1][1] = height;
    }

    private void computeRingRanges() {
        double[] ringAngleStart = new double[tileCount];
        double[][] ringAngleSpan = new double[tileCount][2];
        int[] pixelCenter = new int[tileCount];
        bottomRanges = new int[tileCount][2];
        bounds = new int[tileCount][2];

        double radius = computeAngularSpan(offset.getX(), centerX,
                centerY, centerZ, focalX, maxRadius);

        for (int j = 0; j < cursor.getFirstCount(); j++) {
            double yaw = ((RenderOptions) sources.get(j)).getViewState().getStartAngle();
            ringAngleStart[j] = CoordinateMath.floorModDouble(-yaw - QUARTER_PI,
                    2.0 * Math.PI);
            ringAngleSpan[j][0] = CoordinateMath.floorModDouble(ringAngleStart[j] - radius,
                    2.0 * Math.PI);
            ringAngleSpan[j][1] = CoordinateMath.floorModDouble(ringAngleStart[j] + radius,
                    2.0 * Math.PI);
        }

        // The seam lies midway between the end of one image and the start of the next.
        for (int j = 0; j < cursor.getFirstCount(); j++) {
            int k = CoordinateMath.floorModulo(j + 1, cursor.getFirstCount());
            if (ringAngleSpan[j][1] < ringAngleSpan[k][0]) {
                // When j's end lies below k's start, the pair straddles the 0/2π wrap, so 2π is
                // added before averaging. For example, end 0.1 and start 6.1 give (0.1 + 6.283 +
                // 6.1) / 2 ≈ 6.24.
                ringAngleStart[j] = (ringAngleSpan[j][1] + 2.0 * Math.PI + ringAngleSpan[k][0]) / 2.0;
            } else {
                ringAngleStart[j] = (ringAngleSpan[j][1] + ringAngleSpan[k][0]) / 2.0;
            }
            ringAngleStart[j] = CoordinateMath.floorModDouble(ringAngleStart[j],
                    2.0 * Math.PI);
            pixelCenter[j] = (int) (ringAngleStart[j] * radiusScale);
        }

        for (int j = 0; j < cursor.getFirstCount(); j++) {
            // Ranges wrap modulo borderWidth, so a range may start above its end. For example,
            // centre 5, blendRadius 10 and borderWidth 4000 give [3995, 15].
            bottomRanges[j][0] = CoordinateMath.floorModulo(pixelCenter[j]
                    - blendRadius, borderWidth);
            bottomRanges[j][1] = CoordinateMath.floorModulo(pixelCenter[j]
                    + blendRadius, borderWidth);
        }

        // Seam j closes image j one pixel before its blend range and opens image k one pixel after
        // it. Each image's own region therefore needs both neighbouring seams, and the loop must
        // cover every j.
        for (int j = 0; j < cursor.getFirstCount(); j++) {
            int k = CoordinateMath.floorModulo(j + 1, cursor.getFirstCount());
            bounds[j][1] = CoordinateMath.floorModulo(bottomRanges[j][0] - 1,
                    borderWidth);
            bounds[k][0] = CoordinateMath.floorModulo(bottomRanges[j][1] + 1,
                    borderWidth);
        }
    }

    // Evaluates the lens polynomial on the clamped radius.
    private double computeAngularSpan(double value, double x0,
                                      double y0, double z0, double focal,
                                      double max) {
        if (!PanoramaProjector.debugMode) {
            // Clamping keeps the span within the lens circle: any value above max is treated as
            // max.
            value = value > max ? max : value;
        }
        // Horner form of x0·s + y0·s² + z0·s³ with s = value·focal/max/2. For example, value = max
        // and focal = 2 give s = 1 and a result of x0 + y0 + z0.
        double scaled = value * focal / max / 2.0;
        return ((z0 * scaled + y0) * scaled + x0) * scaled;
    }

    // Maps a pixel of the cube-face strip to polar (x) and azimuth (y) angles.
    private Vec2 mapPixelToAngles(int px, int py) {
        // Coordinates are doubled so pixel centres (2p+1) stay whole numbers. A face is height
        // pixels wide, so in these units its half-side and its distance from the cube centre both
        // equal height. For example, with height 1000, px 1500 gives q 3001, quadrant 1 and dx 1.
        int q = (px << 1) + 1;
        int r = (py << 1) + 1;
        int n2 = height * 2;
        int quadrant = q / n2;
        int modQ = q % n2;
        int modR = r % n2;
        int dx = modQ - height;
        int dy = modR - height;
        if (PanoramaProjector.debugMode) {
            // angleOut is one shared instance that every call overwrites, so callers must read it
            // before mapping the next pixel.
            return angleOut;
        }
        // Quadrants 0 to 3 are the side faces laid side by side, and 4 and 5 are the two caps. Any
        // other quadrant leaves angleOut as the previous call set it.
        switch (quadrant) {
            case 0: {
                double theta = Math.atan2(dx, height);
                double phi = Math.atan(dy / Math.sqrt(dx * dx + height * height));
                angleOut.setX(Math.PI / 2.0 + phi);
                angleOut.setY(theta);
                break;
            }
            case 1: {
                double theta = Math.atan2(dx, height);
                double phi = Math.atan(dy / Math.sqrt(dx * dx + height * height));
                angleOut.setX(Math.PI / 2.0 + phi);
                angleOut.setY(theta + Math.PI / 2.0);
                break;
            }
            case 2: {
                double theta = Math.atan2(dx, height);
                double phi = Math.atan(dy / Math.sqrt(dx * dx + height * height));
                angleOut.setX(Math.PI / 2.0 + phi);
                angleOut.setY(theta + Math.PI);
                break;
            }
            case 3: {
                double theta = Math.atan2(dx, height);
                double phi = Math.atan(dy / Math.sqrt(dx * dx + height * height));
                angleOut.setX(Math.PI / 2.0 + phi);
                angleOut.setY(theta + 3.0 * Math.PI / 2.0);
                break;
            }
            case 4: {
                double theta = Math.atan2(dx, dy);
                double phi = Math.atan(height / Math.sqrt(dx * dx + dy * dy));
                angleOut.setX(Math.PI / 2.0 - phi);
                angleOut.setY(theta);
                break;
            }
            case 5: {
                double theta = Math.atan2(dx, -dy);
                double phi = Math.atan(height / Math.sqrt(dx * dx + dy * dy));
                angleOut.setX(Math.PI / 2.0 + phi);
                angleOut.setY(theta);
                break;
            }
        }
        // Polar is reduced into [0, π) and azimuth is negated into [0, 2π). The table lookups in
        // resampleSphereShorts depend on these ranges to stay in bounds.
        angleOut.setX(CoordinateMath.floorModDouble(angleOut.getX(), Math.PI));
        angleOut.setY(CoordinateMath.floorModDouble(-angleOut.getY(), 2.0 * Math.PI));
        return angleOut;
    }

    public BufferedImage getOutputImage() {
        // blendInts is static, so it selects the output image for every instance at once.
        if (blendInts) {
            return altImage;
        }
        return primaryImage;
    }

    public void validateState() {
        if (Settings.enabled) {
            return;
        }
    }

    public static void main(String[] args) {
        boolean debugMode = PanoramaProjector.debugMode;
        System.out.println(new Date());
        Vector vector = new Vector();
        vector = RotationStateReader.load(labels[2]);
        Vector vector1 = new Vector();
        vector1.setSize(vector.size());
        Cursor2 cursor = new DefaultCursor();
        int tileTotal = cursor.getFirstCount() + cursor.getSecondCount() + cursor.getThirdCount();

        for (int index = 0; index < tileTotal; index++) {
            // Each file name is labels[0] + a 1-based index + labels[1], and the file is paired
            // with the rotation state at the same position.
            String name = labels[0] + (index + 1) + labels[1];
            FileRenderOptions options = new FileRenderOptions(name);
            options.setViewState((RotationState) vector.get(index));
            vector1.setElementAt(options, index);
            Object pending = null;
            if (debugMode) {
                break;
            }
        }

        SeamBlender blender = new SeamBlender(vector1, 1000, 5.0, cursor);
        blender.render();
        ImageIoUtil.writeImage(blender.getOutputImage(), labels[3]);
        System.out.println(new Date());
    }

    // Copies the pixels inside a disk of radius n from one buffer to another.
    private void copyDiskPixels(IntImage inputBuffer, Point inputPoint,
                                int n, IntImage outputBuffer, Point outputPoint) {
        boolean fixedBranch = PanoramaProjector.debugMode;
        for (int i = -n; i <= n; i++) {
            for (int j = -n; j <= n; j++) {
                // The test includes the boundary. For example, n = 1 copies 5 pixels, the centre
                // and its four neighbours, because the corners give 2 > 1. No bounds are checked,
                // so both disks must lie inside their buffers.
                if (!fixedBranch && i * i + j * j <= n * n) {
                    int pixel = inputBuffer.getPixel(inputPoint.x + j, inputPoint.y + i);
                    outputBuffer.setPixel(outputPoint.x + j, outputPoint.y + i, pixel);
                }
            }
        }
    }

    // Copies the pixels inside a disk of radius n from one buffer to another.
    private void copyDiskShorts(ShortImage inputBuffer, Point inputPoint,
                                int n, ShortImage outputBuffer, Point outputPoint) {
        boolean fixedBranch = PanoramaProjector.debugMode;
        for (int i = -n; i <= n; i++) {
            for (int j = -n; j <= n; j++) {
                // The test includes the boundary, so n = 1 copies the centre and its four
                // neighbours. Both disks must lie inside their buffers.
                if (!fixedBranch && i * i + j * j <= n * n) {
                    short[] pixel = inputBuffer.getPixel(inputPoint.x + j, inputPoint.y + i);
                    outputBuffer.setPixel(outputPoint.x + j, outputPoint.y + i, pixel);
                }
            }
        }
    }

    // Re-projects the source image into the region between the two corner points.
    private void resampleSphere(IntImage input, Transform sphereTransformArg,
                                Point sourceLeft, Point sourceRight, IntImage output,
                                Point outputOffset) {
        boolean debugMode = PanoramaProjector.debugMode;
        new RotationTable(4 * height, 2 * height);
        double[] transformMatrix = sphereTransformArg.getMatrix().toDoubleArray();
        double angleScale = 2.0 * height / Math.PI;
        Vec2 anglePair = new Vec2();
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int row = sourceLeft.y;
        while (row <= sourceRight.y) {
            for (int col = sourceLeft.x; col <= sourceRight.x; col++) {
                anglePair = mapPixelToAngles(col, row);
                double polar = anglePair.getX();
                double azimuth = anglePair.getY();
                double dirX = Math.sin(polar) * Math.cos(azimuth);
                double dirY = Math.sin(polar) * Math.sin(azimuth);
                double dirZ = Math.cos(polar);
                // Matrix rows 0 and 1 give the direction's components across the optical axis, and
                // atan2 of them gives the angle around the axis.
                double projX = transformMatrix[0] * dirX + transformMatrix[1] * dirY + transformMatrix[2] * dirZ;
                double projY = transformMatrix[3] * dirX + transformMatrix[4] * dirY + transformMatrix[5] * dirZ;
                // Row 2 gives the cosine of the angle off the optical axis. Inverting the lens
                // polynomial on that angle gives the image radius in pixels.
                double radius = EquationSolver.solveCubicRoot(Math.acos(transformMatrix[6] * dirX + transformMatrix[7] * dirY
                        + transformMatrix[8] * dirZ), centerX, centerY, centerZ) / focalY / focalX;
                double angle = Math.atan2(projY, projX);
                if (debugMode) {
                    return;
                }
                // Directions outside the lens circle or outside the input image are skipped, so
                // those output pixels keep their previous contents.
                if (radius >= maxRadius) {
                    continue;
                }
                projX = radius * Math.cos(angle) + offset.getX();
                projY = radius * Math.sin(angle) + offset.getY();
                if (projX < 0.0) {
                    continue;
                }
                if (projY < 0.0) {
                    continue;
                }
                if (projX > inputWidth) {
                    continue;
                }
                if (projY > inputHeight) {
                    continue;
                }

                int pixel = PixelSampler.sample(input, projX, projY);
                // Both corners are inclusive, and the region is written at outputOffset, so
                // sourceLeft lands exactly on outputOffset.
                output.setPixel(col - sourceLeft.x + outputOffset.x, row - sourceLeft.y + outputOffset.y, pixel);
            }

            if (Settings.enabled) {
                return;
            }
            row++;
            if (debugMode) {
                return;
            }
        }
    }

    // Same as resampleSphere, using the sine and cosine tables.
    private void resampleSphereShorts(ShortImage input, Transform sphereTransformArg,
                                      Point sourceLeft, Point sourceRight, ShortImage output,
                                      Point outputOffset) {
        boolean debugMode = PanoramaProjector.debugMode;
        RotationTable rotationTables = new RotationTable(4 * height, 2 * height);
        double[] transformMatrix = sphereTransformArg.getMatrix().toDoubleArray();
        double angleScale = 2.0 * height / Math.PI;
        Vec2 anglePair = new Vec2();
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        short[] pixelBuffer = new short[3];
        int row = sourceLeft.y;
        while (row <= sourceRight.y) {
            for (int col = sourceLeft.x; col <= sourceRight.x; col++) {
                anglePair = mapPixelToAngles(col, row);
                // With angleScale = 2·height/π, polar in [0, π) indexes below 2·height and azimuth
                // in [0, 2π) indexes below 4·height. For example, height 1000 with azimuth π gives
                // index 2000.
                double polarIndex = anglePair.getX() * angleScale;
                double azimuthIndex = anglePair.getY() * angleScale;
                // Truncating the index limits angular resolution to π/(2·height) per table step.
                double dirX = rotationTables.getSinTable()[(int) polarIndex] * rotationTables.getCosTable()[(int) azimuthIndex];
                double dirY = rotationTables.getSinTable()[(int) polarIndex] * rotationTables.getSinTable()[(int) azimuthIndex];
                double dirZ = rotationTables.getCosTable()[(int) polarIndex];
                double projX = transformMatrix[0] * dirX + transformMatrix[1] * dirY + transformMatrix[2] * dirZ;
                double projY = transformMatrix[3] * dirX + transformMatrix[4] * dirY + transformMatrix[5] * dirZ;
                double radius = EquationSolver.solveCubicRoot(Math.acos(transformMatrix[6] * dirX + transformMatrix[7] * dirY
                        + transformMatrix[8] * dirZ), centerX, centerY, centerZ) / focalY / focalX;
                double angle = Math.atan2(projY, projX);
                if (debugMode) {
                    return;
                }
                if (radius >= maxRadius) {
                    continue;
                }
                projX = radius * Math.cos(angle) + offset.getX();
                projY = radius * Math.sin(angle) + offset.getY();
                if (projX < 0.0) {
                    continue;
                }
                if (projY < 0.0) {
                    continue;
                }
                if (projX > inputWidth) {
                    continue;
                }
                if (projY > inputHeight) {
                    continue;
                }

                short[] pixel = PixelSampler.sample(input, projX, projY);
                output.setPixel(col - sourceLeft.x + outputOffset.x, row - sourceLeft.y + outputOffset.y, pixel);
            }

            row++;
            if (debugMode) {
                return;
            }
        }
    }

    private static final double QUARTER_PI = 0.7853981633974483;
    private static final double PI = Math.PI;
    private static String[] labels;
    private static boolean blendInts;

    private int blendRadius;
    private double radiusScale;
    private Vec2 offset;
    private double maxRadius;
    private double centerX;
    private double centerY;
    private double centerZ;
    private double focalX;
    private double focalY;
}
