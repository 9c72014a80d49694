/*
 * Builds a list of corresponding point pairs between a source and a target view. trace takes a
 * view state and draws random angle samples in two bands half a turn apart. It maps each sample
 * into both views with projectPoint and keeps, through filterEdges, the pairs that land inside
 * both thumbnails; a band with no such pair gets two fallback pairs near the view positions.
 * Accepted pairs are appended to the shared points vector, with each band's end and middle pairs
 * first. projectPoint reads viewState, cosTilt and sinTilt, which only trace sets, so trace must
 * run before any direct call to projectPoint.
 */
package com.ixnelix.align;

import com.ixnelix.projection.MessageListener;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Settings;
import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.Vec2Pair;
import com.ixnelix.projection.ViewState;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;

import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Collects matching point pairs between two views by projecting random
 * samples into both images; the result is read through {@link #getPoints}.
 */
public class ContourTracer {

    /**
     * Used both to derive criticalAngle and as a factor in every radial distance computed by
     * projectPoint.
     */
    private double refIndex = 1.615;
    /**
     * Fraction of a right angle, set once in the constructor; with refIndex 1.615, asin(1/1.615)
     * is about 0.668 rad, giving about 0.425.
     */
    private double criticalAngle;
    /**
     * Samples per band; trace projects 2 * sampleCount samples in all.
     */
    private int sampleCount = 20;
    private RenderOptions sourceView;
    private RenderOptions targetView;
    private double scale;
    double baseOffset;
    /**
     * Set by trace and read by projectPoint for the offset and the roll; it is null until the
     * first trace.
     */
    private ViewState viewState;
    /**
     * Accumulates pairs across calls to trace and is never cleared in this class; getPoints
     * returns this same vector.
     */
    Vector points;
    private Boolean closed;
    /**
     * Fallback anchors for filterEdges: minX/minY hold the source view position, maxX/maxY the
     * target view position, and borderX/borderY the source and target yaw.
     */
    private double minX;
    private double minY;
    private double maxX;
    private double maxY;
    private double borderX;
    private double borderY;
    /**
     * Set from the pitch in trace; projectPoint uses both to rotate each sample's x and z
     * components.
     */
    double cosTilt;
    double sinTilt;
    private static String[] strings;

    static {
        // Index 1 is sent with each per-sample progress message and index 0 with the final one.
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    /** XOR-decodes an obfuscated string literal with a five-step key. */
    private static String decode(String encoded) {
        // Each character is XORed with one of five key values chosen by its index mod 5, so the
        // key repeats every five characters; applying the same step twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    public ContourTracer(RenderOptions source,
                         RenderOptions target,
                         double scale, Boolean closed) {
        viewState = null;
        points = new Vector();
        criticalAngle = Math.asin(1.0 / refIndex) / (Math.PI / 2);
        sourceView = source;
        targetView = target;
        this.scale = scale;
        this.closed = closed;
        // Positions and yaws are read once as primitives, so later changes to either view's state
        // do not reach the fallback pairs.
        minX = source.getViewState().getPosition().getX();
        minY = source.getViewState().getPosition().getY();
        maxX = target.getViewState().getPosition().getX();
        maxY = target.getViewState().getPosition().getY();
        borderX = source.getViewState().getYaw();
        borderY = target.getViewState().getYaw();
    }

    /**
     * Samples 2*count points as a 2xN matrix: the first half around
     * {@code alpha}, the second half around {@code alpha + pi}.
     */
    public Matrix randomSamples(int count, double alpha) {
        // Row 0 is stratified over [pi/4, 3pi/4): sample i lies in its own slot of width
        // pi/(2*count), so with count 20 sample 0 falls in [0.785, 0.864). Row 1 is alpha jittered
        // by up to 0.09 either way.
        Matrix samples = new Matrix(2, 2 * count);
        for (int i = 0; i < count; ++i) {
            samples.set(0, i,
                    Math.PI / 4.0 + (i + Math.random())
                    * (Math.PI / 2.0 / count));
            samples.set(1, i, alpha + (Math.random() - 0.5) * 0.18);
        }
        // The second band repeats the scheme half a turn away, filling columns count to 2*count-1.
        alpha += Math.PI;
        for (int i = 0; i < count; ++i) {
            samples.set(0, i + count,
                    Math.PI / 4.0 + (i + Math.random())
                    * (Math.PI / 2.0 / count));
            samples.set(1, i + count, alpha + (Math.random() - 0.5) * 0.18);
        }
        return samples;
    }

    public Vector getPoints() {
        return points;
    }

    /**
     * Projects both halves of the random samples into the source and target
     * views, keeps the pairs inside both images and appends them to
     * {@link #points}, reporting progress to the listener.
     */
    public void trace(ViewState state) {
        viewState = state;
        // cosTilt is negated: at pitch 0 it is -1 and sinTilt is 0, so projectPoint sets the new x
        // to minus the old z and the new z to the old x.
        cosTilt = -Math.cos(state.getPitch());
        sinTilt = Math.sin(state.getPitch());
        Matrix matrix = randomSamples(sampleCount,
                state.getStartAngle());
        // Target angles are shifted by twice the start angle, which mirrors each sample about
        // zero: with start angle 0.3, a sample at 0.32 is looked up at -0.28 in the target view.
        double angleOffset = 2.0 * state.getStartAngle();
        // Thumbnail sizes give the bounds that filterEdges checks for each view.
        BufferedImage bufferedImage
                = sourceView.getThumbnail();
        int sourceWidth = bufferedImage.getWidth();
        int sourceHeight = bufferedImage.getHeight();
        bufferedImage
                = targetView.getThumbnail();
        int targetWidth = bufferedImage.getWidth();
        int targetHeight = bufferedImage.getHeight();
        Vector candidates = new Vector();
        Vector upperPairs = new Vector();
        // First band. projectPoint receives row 1 as its first angle and row 0 as its second, and
        // a pair is formed only when both projections are non-null.
        for (int index = 0; index < sampleCount; index++) {
            Vec2 sourcePoint
                    = projectPoint(sourceView,
                            matrix.get(1, index),
                            matrix.get(0, index));
            if (sourcePoint != null) {
                Vec2 targetPoint
                        = projectPoint(targetView,
                                matrix.get(1, index) - angleOffset,
                                matrix.get(0, index));
                if (targetPoint != null) {
                    candidates.addElement(new Vec2Pair(sourcePoint, targetPoint));
                    // An abort returns before any pair reaches points, so points keeps what
                    // earlier calls left in it.
                    if (Settings.aborted) {
                        return;
                    }
                    MessageListener listener = Settings.listener;
                    if (listener != null) {
                        // Progress code 95 marks the first band, 99 the second, and 100 the end of
                        // trace.
                        Settings.listener.onMessage(95,
                                strings[1],
                                1);
                    }
                }
            }
        }
        // Fills upperPairs; if no pair from this band fits both images, it receives two fallback
        // pairs instead.
        filterEdges(candidates, upperPairs, sourceWidth, sourceHeight, targetWidth, targetHeight);
        Vector lowerPairs = new Vector();
        // Emptied so the second band is filtered on its own.
        candidates.removeAllElements();
        for (int index = sampleCount; index < 2 * sampleCount;
                index++) {
            Vec2 sourcePoint
                    = projectPoint(sourceView,
                            matrix.get(1, index),
                            matrix.get(0, index));
            if (sourcePoint != null) {
                Vec2 targetPoint
                        = projectPoint(targetView,
                                matrix.get(1, index) - angleOffset,
                                matrix.get(0, index));
                if (targetPoint != null) {
                    candidates.addElement(new Vec2Pair(sourcePoint, targetPoint));
                    if (Settings.aborted) {
                        return;
                    }
                    MessageListener listener = Settings.listener;
                    if (listener != null) {
                        Settings.listener.onMessage(99,
                                strings[1],
                                1);
                    }
                }
            }
        }
        filterEdges(candidates, lowerPairs, sourceWidth, sourceHeight, targetWidth, targetHeight);
        boolean splitUpper = false;
        boolean splitLower = false;
        // With more than three pairs, first, middle and last go in first.
        if (upperPairs.size() > 3) {
            splitUpper = true;
            points.addElement(upperPairs.firstElement());
            points
                    .addElement(upperPairs.get(upperPairs.size() >> 1));
            points.addElement(upperPairs.lastElement());
            // The middle pair is removed so the interior loop below does not add it twice. With
            // five pairs, indices 0, 2 and 4 are added, the list becomes 0, 1, 3, 4 and the loop
            // adds 1 and 3.
            upperPairs.remove(upperPairs.size() >> 1);
        } else {
            // Three or fewer pairs, including the two fallback pairs, are added in their filtered
            // order.
            points.addAll(upperPairs);
        }
        if (lowerPairs.size() > 3) {
            splitLower = true;
            points.addElement(lowerPairs.firstElement());
            points.addElement(lowerPairs.get(lowerPairs.size() >> 1));
            points.addElement(lowerPairs.lastElement());
            lowerPairs.remove(lowerPairs.size() >> 1);
        } else {
            points.addAll(lowerPairs);
        }
        // Interior pairs of both bands come after all anchor pairs, giving the order upper
        // anchors, lower anchors, upper interior, lower interior.
        if (splitUpper) {
            for (int index = 1;
                    index < upperPairs.size() - 1; index++) {
                points.addElement(upperPairs.get(index));
            }
        }
        if (splitLower) {
            for (int index = 1;
                    index < lowerPairs.size() - 1; index++) {
                points.addElement(lowerPairs.get(index));
            }
        }
        // The final progress message is sent only when a listener is registered.
        MessageListener listener = Settings.listener;
        if (listener == null) {
            return;
        }
        listener = Settings.listener;
        listener.onMessage(100,
                strings[0], 1);
    }

    /**
     * Appends to {@code accepted} every pair whose points lie inside both
     * images. When none is accepted, two fallback pairs around the view
     * centres are appended instead, vertical for a closed view and
     * horizontal otherwise.
     */
    private void filterEdges(Vector pairs, Vector accepted,
            int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        boolean found = false;
        for (int index = 0; index < pairs.size(); index++) {
            Vec2Pair pair
                    = (Vec2Pair) pairs.get(index);
            Vec2 first = pair.getFirst();
            Vec2 second = pair.getSecond();
            // Bounds are half-open: a coordinate of 0 is accepted, but one equal to the width or
            // height is rejected.
            if (first.getX() >= 0.0 && first.getX() < (double) sourceWidth) {
                if (first.getY() >= 0.0 && first.getY() < (double) sourceHeight) {
                    if (second.getX() >= 0.0
                            && second.getX() < (double) targetWidth) {
                        if (second.getY() >= 0.0
                                && second.getY() < (double) targetHeight) {
                            accepted.addElement(pair);
                            found = true;
                        }
                    }
                }
            }
        }
        // Returns only when some pair passed; an empty input, or one with no pair inside both
        // images, falls through to the fallbacks.
        if (found && pairs.size() != 0) {
            return;
        }
        // A closed view shifts along y, with source and target shifted in opposite directions. A
        // source position of (100, 80) with yaw 50 gives source y values of 35 and 125.
        if (closed.booleanValue()) {
            accepted
                    .addElement(new Vec2Pair
                            (new Vec2(minX,
                                    minY - 0.9 * borderX), new Vec2(maxX,
                                            maxY + 0.9 * borderY)));
            accepted
                    .addElement(new Vec2Pair
                            (new Vec2(minX,
                                    minY + 0.9 * borderX), new Vec2(maxX,
                                            maxY - 0.9 * borderY)));
            return;
        }
        // Otherwise the same offsets of 0.9 times the yaw are applied along x.
        accepted
                .addElement(new Vec2Pair
                        (new Vec2(minX - 0.9 * borderX,
                                minY), new Vec2(maxX + 0.9 * borderY,
                                        maxY)));
        accepted
                .addElement(new Vec2Pair
                        (new Vec2(minX + 0.9 * borderX,
                                minY), new Vec2(maxX - 0.9 * borderY,
                                        maxY)));
    }

    /**
     * Converts a sample to cartesian coordinates, tilts it for the view's
     * pitch, converts it back to spherical coordinates and maps it with the
     * lens formula into the given view's image; returns null when the
     * radial distance is not below the view's limit.
     */
    public Vec2 projectPoint(RenderOptions renderOptions,
            double lat, double lon) {
        double[] cartesian
                = Coordinates.unitVectorFromAngles(lon, lat);
        // Rotates the vector in the x-z plane by the pitch and leaves y unchanged.
        double x = cartesian[2] * cosTilt + cartesian[0] * sinTilt;
        double z = cartesian[2] * sinTilt - cartesian[0] * cosTilt;
        cartesian[0] = x;
        cartesian[2] = z;
        double[] spherical
                = Coordinates.cartesianToSphericalAngles
                (cartesian[0], cartesian[1], cartesian[2]);
        // A quarter-turn shift of the azimuth; closed views get a second one below, for a half
        // turn in all.
        spherical[1] += Math.PI / 2.0;
        // With scale/offset equal to 1 and spherical[0] equal to 1, this gives 1.615 * sin(0.425)
        // * pi, about 2.09.
        double radialDistance
                = scale / viewState.getOffset()
                * refIndex
                * Math.sin(criticalAngle * spherical[0])
                * Math.PI;
        // Samples at or beyond the view's yaw radius are rejected, which is why trace tests for
        // null.
        if (radialDistance
                       >= renderOptions.getViewState().getYaw()) {
            return null;
        }
        if (closed.booleanValue()) {
            spherical[1] += Math.PI / 2.0;
        }
        // Converts from polar form to image coordinates around the view position, rotated by the
        // roll from viewState.
        double xp = radialDistance
                * Math.cos(spherical[1] + viewState.getRoll());
        double yp = radialDistance
                * Math.sin(spherical[1] + viewState.getRoll());
        double xResult = xp
                + renderOptions.getViewState().getPosition()
                        .getX();
        double yResult = yp
                + renderOptions.getViewState().getPosition()
                        .getY();
        return new Vec2(xResult, yResult);
    }

}
