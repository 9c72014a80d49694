/*
 * Builds an output strip six faces wide and one face high from several source images. The first
 * four faces form a ring that is filled column by column from the ring images, and the last two
 * faces are square areas composed from each image's own view of them. The constructor fixes the
 * geometry from maxSize and the pixel format from the first source. render() then creates one
 * transform per source and computes each ring image's owned columns and seam band. It resamples
 * every image into the strip, cross-fades the bands and picks a square-composition routine from
 * the cursor's type and count. Intermediate views live in one BufferHolder per source, Settings
 * flags are polled between steps to stop early, and getOutputImage hands back the result after
 * render().
 */
package com.ixnelix.projection3;

import com.ixnelix.imaging.ImageUtils;
import com.ixnelix.color.transform.Transform;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Settings;
import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.ViewState;
import com.ixnelix.projection.MessageListener;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.color.transform.ColorMath;
import com.ixnelix.pano.io.DefaultCursor;
import com.ixnelix.pano.io.FileRenderOptions;
import com.ixnelix.pano.io.RotationStateReader;
import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.rotation.EquationSolver;
import com.ixnelix.rotation.RotationTable;
import com.ixnelix.image.interpolation.ImageInterpolator;
import com.ixnelix.color.transform.Rotate270;
import com.ixnelix.color.transform.Rotate90;
import com.ixnelix.color.transform.RotateMirror270;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

/**
 * Instance state is filled by the constructor and by render(); getOutputImage is meaningful only
 * after render() has run.
 */
public class SeamBlender {

    /**
     * True selects the three-short-per-pixel path (ShortImage, maskBuffer, altImage); false
     * selects packed int pixels (IntImage, frontBuffer, primaryImage). It is static and each
     * constructor that passes its first halted check overwrites it, so the most recently
     * constructed instance decides the path for all of them.
     */
    private static boolean blendInts;
    /**
     * Angle constants in radians; QUARTER_PI is the offset that computeRingRanges and
     * computeEdgeRanges add to each view angle.
     */
    private static final double QUARTER_PI = 0.7853981633974483;
    private static final double HALF_PI = 1.5707963267948966;
    private static final double PI = 3.141592653589793;
    private static final double THREE_HALF_PI = 4.71238898038469;
    private static final double TWO_PI = 6.283185307179586;
    /**
     * Shared (0, 0) offset, passed wherever a buffer is read or written from its top-left corner.
     */
    private static final Point origin;
    /**
     * Output for the int path: getOutputImage returns it when blendInts is false, and frontBuffer
     * is constructed over it in the constructor and receives all int-path writes.
     */
    private BufferedImage primaryImage;
    private IntImage frontBuffer;
    /**
     * Output for the short path, created from maskBuffer's banks at the end of render(); it stays
     * null if render() returns early or blendInts is false.
     */
    private BufferedImage altImage;
    private ShortImage maskBuffer;
    /**
     * Face size in pixels (maxSize). The strip is six faces wide: with maxSize 1000, width is
     * 6000, borderWidth 4000 (the four ring faces), mapSpan 5000 (start of the second square),
     * bandSize 500 and curlPosition 333.
     */
    private int height;
    private int width;
    private int borderWidth;
    private int mapSpan;
    /**
     * Half a face: the centre row and column of each square used by blend, drawSeams, blendTiles2
     * and renderCurl.
     */
    private int bandSize;
    /**
     * Radius in pixels of the pole disk pasted by blendTiles2 and renderCurl; the disk is copied
     * solid out to curlPosition - blendRadius and faded out to curlPosition + blendRadius.
     */
    private int curlPosition;
    /**
     * Pixels per radian around the ring: 4*height/π/2 = 2*height/π, so a full turn of 2π spans
     * 4*height = borderWidth columns. With height 1000 it is about 636.6.
     */
    private double radiusScale;
    /**
     * RenderOptions per input image: ring images at 0..count-1, then the optional start pole at
     * index count and the end pole last, matching createTileRenderers.
     */
    private Vector sources;
    /**
     * One BufferHolder per source, same index; renderTiles fills their side buffers and the
     * composition steps read and clear them.
     */
    private Vector tiles;
    /**
     * Supplies count (ring images), start and end modes (pole images) and type, which render()
     * uses to pick the square-composition routine.
     */
    private RenderConfig cursor;
    /**
     * Position added to each projected point when resampling; its x coordinate is also the value
     * computeRingRanges passes to computeAngularSpan.
     */
    private Vec2 offset;
    /**
     * Cut-off radius from the first source's view state: resampling skips directions whose radius
     * reaches it, and computeAngularSpan clamps its input to it.
     */
    private double maxRadius;
    /**
     * Coefficients of the cubic in computeAngularSpan (linear, square and cube terms) and the
     * coefficients handed to EquationSolver.solveCubicRoot when resampling.
     */
    private double centerX;
    private double centerY;
    private double centerZ;
    /**
     * Scale applied with maxRadius in computeAngularSpan and divided out of each solved radius
     * during resampling.
     */
    private double focalX;
    /**
     * Set to 0.5 / maxRadius; dividing by it in resampling multiplies the solved radius by 2 *
     * maxRadius.
     */
    private double focalY;
    /**
     * Number of transform slots: ring images plus one per enabled pole mode.
     */
    private int tileCount;
    /**
     * Per-source transform from createTileRenderers; its matrix maps a sphere direction into that
     * source's frame.
     */
    private Transform[] tileOffsets;
    /**
     * Per ring image, inclusive [start, end] columns of the blend band between it and the next
     * image, taken modulo borderWidth; start > end means the band wraps from column borderWidth -
     * 1 round to 0. In blendTiles these hold row ranges instead.
     */
    private int[][] bottomRanges;
    /**
     * Per image, inclusive [start, end] range that the image fills alone, with the same wrap rule
     * as bottomRanges.
     */
    private int[][] bounds;
    /**
     * Width in pixels of the seam kernel derived from the crop angle; blendRadius, half of it, is
     * what the blend steps use.
     */
    private int kernelSize;
    /**
     * Half-width of each seam band; a band covers 2 * blendRadius + 1 pixels and every blend
     * weight is divided by that count.
     */
    private int blendRadius;
    /**
     * Performs the rectangular copies and the horizontal, vertical and radial cross-fades.
     */
    private RegionBlender blender;
    /**
     * Running progress total; each step adds to it and passes the new value to reportProgress.
     */
    private int progress;
    /**
     * Share of progress per ring image, 60 / count; with four ring images each gets 15.
     */
    private int pass;
    /**
     * Reused result of mapPixelToAngles; every call overwrites it, so callers read both values
     * before the next call.
     */
    private Vec2 angleOut;
    /**
     * Strings decoded once in the static block; reportProgress sends labels[4] with every progress
     * message.
     */
    private static String[] labels;

    static {
        // Each entry is decoded by XOR-ing its characters with a key that repeats every five
        // characters, and the result is interned into labels.
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[5];
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int index = 0;
            // XOR with a five-value key
            while (index < chars.length) {
                int key;
                // index % 5 picks the key, so characters 0, 5, 10 and so on share one key value.
                switch (index % 5) {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            // Interning makes equal decoded labels share one String instance.
            decoded[slot] = new String(chars).intern();
        }
        labels = decoded;
        // Default until a constructor reads the first source's readiness flag.
        blendInts = false;
        origin = new Point(0, 0);
    }

    /**
     * maxSize is the face size in pixels and cropRadius an angle in degrees that sets the seam
     * width; sources must hold at least one RenderOptions, and the first one supplies the lens
     * parameters used for every image.
     */
    public SeamBlender(Vector sources, int maxSize, double cropRadius, RenderConfig cursor) {
        tileOffsets = null;
        angleOut = new Vec2();
        // If processing is already halted the object is left mostly empty; render() checks the
        // same flag and returns before touching it.
        if (Settings.halted) {
            return;
        }
        height = maxSize;
        width = 6 * height;
        borderWidth = 4 * height;
        mapSpan = 5 * height;
        bandSize = height / 2;
        curlPosition = height / 3;
        radiusScale = 4 * height / 3.141592653589793 / 2.0;
        // The first source's readiness flag picks the pixel format for the whole render.
        blendInts = ((RenderOptions) sources.get(0)).isReady();
        // Only the output buffer of the chosen format is allocated, width × height.
        if (blendInts) {
            maskBuffer = new ShortImage(width, height);
        } else {
            primaryImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            frontBuffer = new IntImage(primaryImage);
        }
        this.cursor = cursor;
        // Each pole mode adds one slot, so with count 4 and both modes set to 1 there are six.
        tileCount = this.cursor.getCount() + this.cursor.getStartMode() + this.cursor.getEndMode();
        if (Settings.halted) {
            return;
        }
        // crop angle in degrees converted to a pixel width
        kernelSize = (int) (cropRadius * 2.0 * height / 180.0) + 1;
        // A negative cropRadius can make the width negative; it is raised to one pixel, which
        // gives blendRadius 0.
        if (kernelSize < 0) {
            kernelSize = 1;
        }
        // With cropRadius 5 and height 1000, kernelSize = (int) 55.6 + 1 = 56 and blendRadius =
        // 28, so each seam band spans 57 pixels.
        blendRadius = kernelSize / 2;
        blender = new RegionBlender();
        this.sources = sources;
        ViewState viewState = ((RenderOptions) sources.get(0)).getViewState();
        // fov, scaleX and scaleY become the cubic coefficients, offset the scale, position the
        // image-plane shift and yaw the cut-off radius.
        centerX = viewState.getFov();
        centerY = viewState.getScaleX();
        centerZ = viewState.getScaleY();
        focalX = viewState.getOffset();
        offset = viewState.getPosition();
        maxRadius = viewState.getYaw();
        focalY = 0.5 / maxRadius;
        // Filling by index keeps tiles.get(i) aligned with sources.get(i).
        tiles = new Vector<>(sources.size());
        for (int i = 0; i < sources.size(); i++) {
            tiles.add(i, new BufferHolder());
        }
        progress = 0;
    }

    /**
     * Stage order matters: renderTiles needs both tileOffsets and the ranges from
     * computeRingRanges, and every composition routine reads the side buffers that renderTiles
     * leaves in tiles.
     */
    public void render() {
        if (Settings.halted) {
            return;
        }
        createTileRenderers();
        if (Settings.halted) {
            return;
        }
        computeRingRanges();
        if (Settings.halted) {
            return;
        }
        // With ring images, their columns are filled first and the two squares are then composed
        // according to cursor type and count.
        if (cursor.getCount() > 0) {
            renderTiles();
            if (Settings.halted) {
                return;
            }
            // Types 10 and 14 handle two ring images with drawSeams and three with blend; other
            // counts add nothing to the squares.
            if (cursor.getType() == 10 || cursor.getType() == 14) {
                if (cursor.getCount() == 2) {
                    drawSeams();
                    if (Settings.halted) {
                        return;
                    }
                } else if (cursor.getCount() == 3) {
                    blend();
                    if (Settings.halted) {
                        return;
                    }
                }
            } else if (cursor.getType() == 11) {
                // Type 11 reads tiles 0 through 3, so it needs at least four sources.
                blendTiles2();
                if (Settings.halted) {
                    return;
                }
            } else if (cursor.getType() == 12 && cursor.getCount() == 4) {
                // Type 12 with exactly four ring images goes to dither; type 12 with any other
                // count, and type 13, go to renderCurl, which reads tiles 0 through 5.
                dither();
                if (Settings.halted) {
                    return;
                }
            } else if (cursor.getType() == 12 || cursor.getType() == 13) {
                renderCurl();
                if (Settings.halted) {
                    return;
                }
            }
            // Only the secondary buffers are cleared here; the primaries were cleared at the end
            // of renderTiles.
            for (int i = 0; i < cursor.getCount(); i++) {
                ((BufferHolder) tiles.get(i)).clearSecondary();
            }
            if (Settings.halted) {
                return;
            }
        } else if (cursor.getCount() == 0) {
            // Without ring images, only the case of both pole modes equal to 1 produces output,
            // via blendTiles; anything else leaves the buffer as allocated.
            if (cursor.getStartMode() == 1 && cursor.getEndMode() == 1) {
                blendTiles();
                if (Settings.halted) {
                    return;
                }
            }
        }
        if (blendInts) {
            // The short path gets a BufferedImage only here, so altImage exists only if render()
            // reaches this line.
            altImage = ImageUtils.createBandedShortImage(maskBuffer.getBanks(), width, height);
        }
        if (Settings.halted) {
            return;
        }
        // Requests collection once the large side buffers are no longer referenced by the routine
        // that used them.
        System.gc();
    }

    /**
     * For each ring image it resamples the columns that image owns straight into the output and
     * fills four side buffers in its BufferHolder: secondary (its own band), primary (the previous
     * image's band seen through this image), tertiary and quaternary (the two squares). A second
     * loop then cross-fades each band between image i and image i + 1.
     */
    private void renderTiles() {
        boolean debugGlitch = PanoramaProjector.debugMode;

        int i, j, l;
        int first = 0;
        boolean stoppedEarly = false;
        IntImage sideBuffer, bottomBuffer, seamBuffer;
        ShortImage sideImage, bottomImage, seamImage;
        Point p1, p2, p3;

        // tell the user about work to be done
        pass = 60 / cursor.getCount();
        reportProgress(progress += 5);

        for (i = 0; i < cursor.getCount(); i++) {
            int stepProgress = progress;
            // The source image is wrapped once per ring image and reused for all five resampling
            // calls below.
            BufferedImage image = ((RenderOptions) sources.get(i)).getImage();

            sideBuffer = null;
            sideImage = null;

            // with the debug flag set, the tiles are not rendered and blending starts at this index
            if (debugGlitch) {
                first = blendInts ? 1 : 0;
                stoppedEarly = true;
                break;
            }

            if (blendInts)
                sideImage = new ShortImage(image);
            else
                sideBuffer = new IntImage(image);
            if (Settings.aborted) return;

            stepProgress = (int) (stepProgress + pass / 5.0);
            reportProgress(stepProgress);

            // Example: borderWidth 4000 and bounds [3900, 100] resample columns 3900..3999 and
            // then 0..100; both halves write at their own column because p1 is also the output
            // offset.
            if (bounds[i][0] > bounds[i][1]) {
                // tile range wraps around the map seam
                p1 = new Point(bounds[i][0], 0);
                p2 = new Point(borderWidth - 1, height - 1);
                if (!blendInts)
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, frontBuffer, p1);
                else
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, maskBuffer, p1);
                if (Settings.aborted) return;

                p1 = new Point(0, 0);
                p2 = new Point(bounds[i][1], height - 1);
                if (!blendInts)
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, frontBuffer, p1);
                else
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, maskBuffer, p1);
                if (Settings.aborted) return;
            } else {
                // all one piece of side buffer
                p1 = new Point(bounds[i][0], 0);
                p2 = new Point(bounds[i][1], height - 1);
                if (!blendInts)
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, frontBuffer, p1);
                else
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, maskBuffer, p1);
                if (Settings.aborted) return;
            }

            stepProgress = (int) (stepProgress + pass * 2.0 / 5.0);
            reportProgress(stepProgress);

            bottomBuffer = null;
            bottomImage = null;
            // Each band buffer is exactly as wide as the band, so both halves of a wrapped band
            // must be shifted into it.
            if (bottomRanges[i][0] > bottomRanges[i][1]) {
                // bottom range wraps around the map seam
                j = bottomRanges[i][1] + borderWidth - bottomRanges[i][0] + 1;
                if (blendInts)
                    bottomImage = new ShortImage(j, height);
                else
                    bottomBuffer = new IntImage(j, height);
                if (Settings.aborted) return;

                // The first half, columns 3980..3999 in the example, lands at buffer columns
                // 0..19.
                p1 = new Point(bottomRanges[i][0], 0);
                p2 = new Point(borderWidth - 1, height - 1);
                if (!blendInts)
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, bottomBuffer, origin);
                else
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, bottomImage, origin);
                if (Settings.aborted) return;

                p1 = new Point(0, 0);
                p2 = new Point(bottomRanges[i][1], height - 1);
                // The second half starts at borderWidth - start = 20, so columns 0..20 land at
                // 20..40, right after the first half.
                p3 = new Point(borderWidth - bottomRanges[i][0], 0);
                if (blendInts) {
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, bottomImage, p3);
                    ((BufferHolder) tiles.get(i)).setSecondaryImage(bottomImage);
                } else {
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, bottomBuffer, p3);
                    ((BufferHolder) tiles.get(i)).setSecondaryBuffer(bottomBuffer);
                }
            } else {
                // all one piece of bottom buffer
                j = bottomRanges[i][1] - bottomRanges[i][0] + 1;
                if (blendInts)
                    bottomImage = new ShortImage(j, height);
                else
                    bottomBuffer = new IntImage(j, height);
                p1 = new Point(bottomRanges[i][0], 0);
                p2 = new Point(bottomRanges[i][1], height - 1);
                if (blendInts) {
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, bottomImage, origin);
                    ((BufferHolder) tiles.get(i)).setSecondaryImage(bottomImage);
                } else {
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, bottomBuffer, origin);
                    ((BufferHolder) tiles.get(i)).setSecondaryBuffer(bottomBuffer);
                }
            }
            if (Settings.aborted) return;

            stepProgress = (int) (stepProgress + pass / 10.0);
            reportProgress(stepProgress);

            // bottom range of the previous tile, sampled from this tile's image
            l = Coordinates.floorMod(i - 1, cursor.getCount());
            seamBuffer = null;
            seamImage = null;
            // Same wrap handling as above, applied to the previous image's band.
            if (bottomRanges[l][0] > bottomRanges[l][1]) {
                // range wraps around the map seam
                j = bottomRanges[l][1] + borderWidth - bottomRanges[l][0] + 1;
                if (blendInts)
                    seamImage = new ShortImage(j, height);
                else
                    seamBuffer = new IntImage(j, height);

                p1 = new Point(bottomRanges[l][0], 0);
                p2 = new Point(borderWidth - 1, height - 1);
                if (!blendInts)
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, seamBuffer, origin);
                else
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, seamImage, origin);
                if (Settings.aborted) return;

                p1 = new Point(0, 0);
                p2 = new Point(bottomRanges[l][1], height - 1);
                p3 = new Point(borderWidth - bottomRanges[l][0], 0);
                // The previous image's band, seen through image i, becomes i's primary buffer; the
                // blend loop pairs it with tile i - 1's secondary buffer.
                if (blendInts) {
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, seamImage, p3);
                    ((BufferHolder) tiles.get(i)).setPrimaryImage(seamImage);
                } else {
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, seamBuffer, p3);
                    ((BufferHolder) tiles.get(i)).setPrimaryBuffer(seamBuffer);
                }
            } else {
                // all one piece of seam buffer
                j = bottomRanges[l][1] - bottomRanges[l][0] + 1;
                if (blendInts)
                    seamImage = new ShortImage(j, height);
                else
                    seamBuffer = new IntImage(j, height);

                p1 = new Point(bottomRanges[l][0], 0);
                p2 = new Point(bottomRanges[l][1], height - 1);
                if (blendInts) {
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, seamImage, origin);
                    ((BufferHolder) tiles.get(i)).setPrimaryImage(seamImage);
                } else {
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, seamBuffer, origin);
                    ((BufferHolder) tiles.get(i)).setPrimaryBuffer(seamBuffer);
                }
            }
            if (Settings.aborted) return;

            stepProgress = (int) (stepProgress + pass / 10.0);
            reportProgress(stepProgress);

            seamBuffer = null;
            seamImage = null;
            // Columns borderWidth..mapSpan-1 are exactly height wide, so the tertiary buffer is a
            // height × height square holding image i's view of the first square.
            if (blendInts)
                seamImage = new ShortImage(height, height);
            else
                seamBuffer = new IntImage(height, height);

            p1 = new Point(borderWidth, 0);
            p2 = new Point(mapSpan - 1, height - 1);
            if (blendInts) {
                resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, seamImage, origin);
                ((BufferHolder) tiles.get(i)).setTertiaryImage(seamImage);
            } else {
                resampleSphere(sideBuffer, tileOffsets[i], p1, p2, seamBuffer, origin);
                ((BufferHolder) tiles.get(i)).setTertiaryBuffer(seamBuffer);
            }
            if (Settings.aborted) return;

            stepProgress = (int) (stepProgress + pass / 10.0);
            reportProgress(stepProgress);

            seamBuffer = null;
            seamImage = null;
            if (blendInts)
                seamImage = new ShortImage(height, height);
            else
                seamBuffer = new IntImage(height, height);

            // The quaternary buffer holds image i's view of the second square, columns
            // mapSpan..width-1.
            p1 = new Point(mapSpan, 0);
            p2 = new Point(width - 1, height - 1);
            if (blendInts) {
                resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, seamImage, origin);
                ((BufferHolder) tiles.get(i)).setQuaternaryImage(seamImage);
            } else {
                resampleSphere(sideBuffer, tileOffsets[i], p1, p2, seamBuffer, origin);
                ((BufferHolder) tiles.get(i)).setQuaternaryBuffer(seamBuffer);
            }
            if (Settings.aborted) return;

            // The stepProgress values were only reported; the shared total moves by a full pass
            // here.
            reportProgress(progress += pass);
        }

        if (!stoppedEarly)
            System.gc();

        // This loop runs only after every tile's buffers exist, because band i needs tile i + 1's
        // primary buffer.
        for (i = first; i < cursor.getCount(); i++) {
            // ****** blend, step 1 ******
            j = Coordinates.floorMod(i + 1, cursor.getCount());
            // start and end are band i's columns; tile j supplies the other side of the
            // cross-fade.
            int start = bottomRanges[i][0];
            int end = bottomRanges[i][1];

            if (debugGlitch) {
                if (start < end) {
                    ((BufferHolder) tiles.get(i)).clearPrimary();
                    return;
                }
                if (Settings.aborted) return;
                reportProgress(progress += 5);
                System.gc();
                return;
            }

            // A wrapped band is blended in two parts, with the same buffer offsets (0 and
            // borderWidth - start) that were used when the buffers were filled.
            if (start > end) {
                p1 = new Point(bottomRanges[i][0], 0);
                p2 = new Point(borderWidth - 1, height - 1);
                if (blendInts)
                    blender.blendShortHorizontal(((BufferHolder) tiles.get(i)).getSecondaryImage(), origin,
                            ((BufferHolder) tiles.get(j)).getPrimaryImage(), origin, maskBuffer, p1, p2);
                else
                    blender.blendHorizontal(((BufferHolder) tiles.get(i)).getSecondaryBuffer(), origin,
                            ((BufferHolder) tiles.get(j)).getPrimaryBuffer(), origin, frontBuffer, p1, p2);
                if (Settings.aborted) return;

                p1 = new Point(0, 0);
                p2 = new Point(bottomRanges[i][1], height - 1);
                p3 = new Point(borderWidth - bottomRanges[i][0], 0);
                if (blendInts)
                    blender.blendShortHorizontal(((BufferHolder) tiles.get(i)).getSecondaryImage(), p3,
                            ((BufferHolder) tiles.get(j)).getPrimaryImage(), p3, maskBuffer, p1, p2);
                else
                    blender.blendHorizontal(((BufferHolder) tiles.get(i)).getSecondaryBuffer(), p3,
                            ((BufferHolder) tiles.get(j)).getPrimaryBuffer(), p3, frontBuffer, p1, p2);
                if (Settings.aborted) return;
            } else {
                p1 = new Point(bottomRanges[i][0], 0);
                p2 = new Point(bottomRanges[i][1], height - 1);
                if (blendInts)
                    blender.blendShortHorizontal(((BufferHolder) tiles.get(i)).getSecondaryImage(), origin,
                            ((BufferHolder) tiles.get(j)).getPrimaryImage(), origin, maskBuffer, p1, p2);
                else
                    blender.blendHorizontal(((BufferHolder) tiles.get(i)).getSecondaryBuffer(), origin,
                            ((BufferHolder) tiles.get(j)).getPrimaryBuffer(), origin, frontBuffer, p1, p2);
                if (Settings.aborted) return;
            }
        }

        // The primary buffers are not needed once every band has been blended.
        for (i = 0; i < cursor.getCount(); i++) {
            ((BufferHolder) tiles.get(i)).clearPrimary();
            if (debugGlitch) return;
        }

        if (Settings.aborted) return;

        reportProgress(progress += 5);

        System.gc();
    }

    /**
     * Sends the value with labels[4] and code 3 to Settings.listener; outside debug mode a missing
     * listener makes the call do nothing.
     */
    private void reportProgress(int progress) {
        MessageListener meter = Settings.listener;
        if (!PanoramaProjector.debugMode) {
            if (meter == null) return;
            meter = Settings.listener;
        }
        meter.onMessage(progress, labels[4], 3);
    }

    /*
     * Builds two seam areas of the output from three tiles each. Each tile's share is copied, and the
     * places where shares meet are cross-faded. With blendInts set, the work reads three-short pixels
     * and writes maskBuffer; otherwise it reads packed int pixels and writes frontBuffer.
     */

    private void blend() {
        // The horizontal band is bandSize ± blendRadius/2; with bandSize 500 and blendRadius 28 it
        // covers rows 486..514.
        int half = blendRadius / 2;
        int bandStart = bandSize - half;
        int bandEnd = bandSize + half;
        int firstSeam = borderWidth + bandSize;
        int secondSeam = mapSpan + bandSize;
        short blank[] = {
            0, 0, 0
        };
        // tangent of 60 degrees
        double slope = Math.tan(1.0471975511965976);

        // tile 0 into the first seam area
        if (blendInts) {
            ShortImage image = ((BufferHolder) tiles.get(0)).getTertiaryImage();
            short pixel[] = new short[3];
            for (int y = 0; y < height; y++) {
                // Tile 0's wedge stops blendRadius short of both lines; with height 1000 and
                // blendRadius 28, row 0 keeps x up to 176 and row 500 keeps x up to 464.
                for (int x = 0; x * slope <= 4D * height / 3D - y - blendRadius; x++) {
                    if (x * slope > height / 3D + y - blendRadius) {
                        break;
                    }
                    pixel = image.getPixel(x, y);
                    if (pixel != null && pixel != blank) {
                        maskBuffer.setPixel(x + borderWidth, y, pixel);
                    }
                }
            }
        } else {
            IntImage buffer = ((BufferHolder) tiles.get(0)).getTertiaryBuffer();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x * slope <= 4D * height / 3D - y - blendRadius; x++) {
                    if (x * slope > height / 3D + y - blendRadius) {
                        break;
                    }
                    int color = buffer.getPixel(x, y);
                    // A zero colour counts as empty and is not copied, so the value already in the
                    // output stays.
                    if (color != 0) {
                        frontBuffer.setPixel(x + borderWidth, y, color);
                    }
                }
            }
        }
        if (Settings.stopRequested) {
            return;
        }

        // tile 1, rows below the band
        if (blendInts) {
            ShortImage image = ((BufferHolder) tiles.get(1)).getTertiaryImage();
            short pixel[] = new short[3];
            for (int y = bandEnd; y < height; y++) {
                // Starts blendRadius past the lower line; for row 600 with height 1000 and
                // blendRadius 28 that is x = (1333.3 - 600 + 28) / 1.732 ≈ 439.
                for (int x = (int) ((4D * height / 3D - y + blendRadius) / slope); x < height; x++) {
                    pixel = image.getPixel(x, y);
                    if (pixel != null && pixel != blank) {
                        maskBuffer.setPixel(x + borderWidth, y, pixel);
                    }
                }
            }
        } else {
            IntImage buffer = ((BufferHolder) tiles.get(1)).getTertiaryBuffer();
            for (int y = bandEnd; y < height; y++) {
                for (int x = (int) ((4D * height / 3D - y + blendRadius) / slope); x < height; x++) {
                    int color = buffer.getPixel(x, y);
                    if (color != 0) {
                        frontBuffer.setPixel(x + borderWidth, y, color);
                    }
                }
            }
        }
        if (Settings.stopRequested) {
            return;
        }

        // tile 2, rows above the band
        if (blendInts) {
            ShortImage image = ((BufferHolder) tiles.get(2)).getTertiaryImage();
            short pixel[] = new short[3];
            for (int y = 0; y < bandStart; y++) {
                // Starts blendRadius past the upper line; row 0 starts at (333.3 + 28) / 1.732 ≈
                // 208.
                for (int x = (int) ((y + height / 3D + blendRadius) / slope); x < height; x++) {
                    pixel = image.getPixel(x, y);
                    if (pixel != null && pixel != blank) {
                        maskBuffer.setPixel(x + borderWidth, y, pixel);
                    }
                }
            }
        } else {
            IntImage buffer = ((BufferHolder) tiles.get(2)).getTertiaryBuffer();
            for (int y = 0; y < bandStart; y++) {
                for (int x = (int) ((y + height / 3D + blendRadius) / slope); x < height; x++) {
                    int color = buffer.getPixel(x, y);
                    if (color != 0) {
                        frontBuffer.setPixel(x + borderWidth, y, color);
                    }
                }
            }
        }
        if (Settings.stopRequested) {
            return;
        }

        // The band rows are cross-faded between tile 2 above and tile 1 below, from column
        // bandStart of the square to its right edge; the source offset (bandStart, bandStart)
        // keeps tile pixels aligned with output pixels.
        Point regionStart = new Point(borderWidth + bandStart, bandStart);
        Point regionEnd = new Point(mapSpan - 1, bandEnd);
        Point sourceStart = new Point(bandStart, bandStart);
        if (blendInts) {
            blender.blendShortVertical(((BufferHolder) tiles.get(2)).getTertiaryImage(), sourceStart,
                    ((BufferHolder) tiles.get(1)).getTertiaryImage(), sourceStart, maskBuffer, regionStart,
                    regionEnd);
        } else {
            blender.blendVertical(((BufferHolder) tiles.get(2)).getTertiaryBuffer(), sourceStart,
                    ((BufferHolder) tiles.get(1)).getTertiaryBuffer(), sourceStart, frontBuffer, regionStart,
                    regionEnd);
        }
        if (Settings.stopRequested) {
            return;
        }

        // diagonal transitions across the first seam
        if (blendInts) {
            // Pixels within blendRadius of either line, in the first bandStart + 1 columns of the
            // square, are overwritten by a cross-fade of the two tiles that meet there.
            short first[] = new short[3];
            short second[] = new short[3];
            short blended[] = new short[3];
            for (int y = 0; y < height; y++) {
                for (int x = borderWidth; x <= borderWidth + bandStart; x++) {
                    int offset = x - borderWidth;
                    // The weight ramps from 0 at slope*offset = y + height/3 - blendRadius up to
                    // 2*blendRadius/(2*blendRadius + 1), 56/57 when blendRadius is 28, at the far
                    // edge.
                    if (slope * offset <= y + height / 3D + blendRadius
                            && slope * offset >= y + height / 3D - blendRadius) {
                        first = ((BufferHolder) tiles.get(0)).getTertiaryImage().getPixel(offset, y);
                        second = ((BufferHolder) tiles.get(2)).getTertiaryImage().getPixel(offset, y);
                        blended = ColorMath.blendShorts(first, second,
                                (slope * offset + blendRadius - height / 3D - y) / (blendRadius * 2 + 1));
                        maskBuffer.setPixel(x, y, blended);
                    }
                    // Same ramp for the lower line, running from 0 at slope*offset = 4*height/3 -
                    // y + blendRadius toward the other edge.
                    if (slope * offset <= 4D * height / 3D - y + blendRadius
                            && slope * offset >= 4D * height / 3D - y - blendRadius) {
                        first = ((BufferHolder) tiles.get(1)).getTertiaryImage().getPixel(offset, y);
                        second = ((BufferHolder) tiles.get(0)).getTertiaryImage().getPixel(offset, y);
                        blended = ColorMath.blendShorts(first, second,
                                (height * 4D / 3D + blendRadius - slope * offset - y) / (blendRadius * 2 + 1));
                        maskBuffer.setPixel(x, y, blended);
                    }
                }
            }
        } else {
            for (int y = 0; y < height; y++) {
                for (int x = borderWidth; x <= borderWidth + bandStart; x++) {
                    int offset = x - borderWidth;
                    if (slope * offset <= y + height / 3D + blendRadius
                            && slope * offset >= y + height / 3D - blendRadius) {
                        int first = ((BufferHolder) tiles.get(0)).getTertiaryBuffer().getPixel(offset, y);
                        int blended = ColorMath.blendColors(first,
                                ((BufferHolder) tiles.get(2)).getTertiaryBuffer().getPixel(offset, y),
                                (slope * offset + blendRadius - height / 3D - y) / (blendRadius * 2 + 1));
                        frontBuffer.setPixel(x, y, blended);
                    }
                    if (slope * offset <= 4D * height / 3D - y + blendRadius
                            && slope * offset >= 4D * height / 3D - y - blendRadius) {
                        int first = ((BufferHolder) tiles.get(1)).getTertiaryBuffer().getPixel(offset, y);
                        int second = ((BufferHolder) tiles.get(0)).getTertiaryBuffer().getPixel(offset, y);
                        int blended = ColorMath.blendColors(first, second,
                                (height * 4D / 3D + blendRadius - slope * offset - y) / (blendRadius * 2 + 1));
                        frontBuffer.setPixel(x, y, blended);
                    }
                }
            }
        }
        if (Settings.stopRequested) {
            return;
        }
        // Half of this routine's progress share.
        reportProgress(progress += 15);

        // tile 0 into the second seam area
        if (blendInts) {
            // The second square repeats the pattern with quaternary buffers, but tile 1 takes the
            // rows above the band and tile 2 the rows below.
            ShortImage image = ((BufferHolder) tiles.get(0)).getQuaternaryImage();
            short pixel[] = new short[3];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x * slope <= 4D * height / 3D - y - blendRadius; x++) {
                    if (x * slope > height / 3D + y - blendRadius) {
                        break;
                    }
                    pixel = image.getPixel(x, y);
                    if (pixel != null && pixel != blank) {
                        maskBuffer.setPixel(x + mapSpan, y, pixel);
                    }
                }
            }
        } else {
            IntImage buffer = ((BufferHolder) tiles.get(0)).getQuaternaryBuffer();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x * slope <= 4D * height / 3D - y - blendRadius; x++) {
                    if (x * slope > height / 3D + y - blendRadius) {
                        break;
                    }
                    int color = buffer.getPixel(x, y);
                    if (color != 0) {
                        frontBuffer.setPixel(x + mapSpan, y, color);
                    }
                }
            }
        }
        if (Settings.stopRequested) {
            return;
        }

        // tile 1, rows above the band
        if (blendInts) {
            ShortImage image = ((BufferHolder) tiles.get(1)).getQuaternaryImage();
            short pixel[] = new short[3];
            for (int y = 0; y < bandStart; y++) {
                for (int x = (int) ((y + height / 3D + blendRadius) / slope); x < height; x++) {
                    pixel = image.getPixel(x, y);
                    if (pixel != null && pixel != blank) {
                        maskBuffer.setPixel(x + mapSpan, y, pixel);
                    }
                }
            }
        } else {
            IntImage buffer = ((BufferHolder) tiles.get(1)).getQuaternaryBuffer();
            for (int y = 0; y < bandStart; y++) {
                for (int x = (int) ((y + height / 3D + blendRadius) / slope); x < height; x++) {
                    int color = buffer.getPixel(x, y);
                    if (color != 0) {
                        frontBuffer.setPixel(x + mapSpan, y, color);
                    }
                }
            }
        }
        if (Settings.stopRequested) {
            return;
        }

        // tile 2, rows below the band
        if (blendInts) {
            ShortImage image = ((BufferHolder) tiles.get(2)).getQuaternaryImage();
            short pixel[] = new short[3];
            for (int y = bandEnd; y < height; y++) {
                for (int x = (int) ((4D * height / 3D - y + blendRadius) / slope); x < height; x++) {
                    pixel = image.getPixel(x, y);
                    if (pixel != null && pixel != blank) {
                        maskBuffer.setPixel(x + mapSpan, y, pixel);
                    }
                }
            }
        } else {
            IntImage buffer = ((BufferHolder) tiles.get(2)).getQuaternaryBuffer();
            for (int y = bandEnd; y < height; y++) {
                for (int x = (int) ((4D * height / 3D - y + blendRadius) / slope); x < height; x++) {
                    int color = buffer.getPixel(x, y);
                    if (color != 0) {
                        frontBuffer.setPixel(x + mapSpan, y, color);
                    }
                }
            }
        }
        if (Settings.stopRequested) {
            return;
        }

        // Here tile 1 is above the band and tile 2 below it, mirroring the first square.
        regionStart = new Point(mapSpan + bandStart, bandStart);
        regionEnd = new Point(width - 1, bandEnd);
        sourceStart = new Point(bandStart, bandStart);
        if (blendInts) {
            blender.blendShortVertical(((BufferHolder) tiles.get(1)).getQuaternaryImage(), sourceStart,
                    ((BufferHolder) tiles.get(2)).getQuaternaryImage(), sourceStart, maskBuffer, regionStart,
                    regionEnd);
        } else {
            blender.blendVertical(((BufferHolder) tiles.get(1)).getQuaternaryBuffer(), sourceStart,
                    ((BufferHolder) tiles.get(2)).getQuaternaryBuffer(), sourceStart, frontBuffer, regionStart,
                    regionEnd);
        }
        if (Settings.stopRequested) {
            return;
        }

        // diagonal transitions across the second seam
        if (blendInts) {
            // The upper line pairs tile 0 with tile 1 and the lower line pairs tile 2 with tile 0,
            // matching the swapped roles.
            short first[] = new short[3];
            short second[] = new short[3];
            short blended[] = new short[3];
            for (int y = 0; y < height; y++) {
                for (int x = mapSpan; x <= mapSpan + bandStart; x++) {
                    int offset = x - mapSpan;
                    if (slope * offset <= y + height / 3D + blendRadius
                            && slope * offset >= y + height / 3D - blendRadius) {
                        first = ((BufferHolder) tiles.get(0)).getQuaternaryImage().getPixel(offset, y);
                        second = ((BufferHolder) tiles.get(1)).getQuaternaryImage().getPixel(offset, y);
                        blended = ColorMath.blendShorts(first, second,
                                (slope * offset + blendRadius - height / 3D - y) / (blendRadius * 2 + 1));
                        maskBuffer.setPixel(x, y, blended);
                    }
                    if (slope * offset <= 4D * height / 3D - y + blendRadius
                            && slope * offset >= 4D * height / 3D - y - blendRadius) {
                        first = ((BufferHolder) tiles.get(2)).getQuaternaryImage().getPixel(offset, y);
                        second = ((BufferHolder) tiles.get(0)).getQuaternaryImage().getPixel(offset, y);
                        blended = ColorMath.blendShorts(first, second,
                                (height * 4D / 3D + blendRadius - slope * offset - y) / (blendRadius * 2 + 1));
                        maskBuffer.setPixel(x, y, blended);
                    }
                }
            }
        } else {
            for (int y = 0; y < height; y++) {
                for (int x = mapSpan; x <= mapSpan + bandStart; x++) {
                    int offset = x - mapSpan;
                    if (slope * offset <= y + height / 3D + blendRadius
                            && slope * offset >= y + height / 3D - blendRadius) {
                        int blended = ColorMath.blendColors(
                                ((BufferHolder) tiles.get(0)).getQuaternaryBuffer().getPixel(offset, y),
                                ((BufferHolder) tiles.get(1)).getQuaternaryBuffer().getPixel(offset, y),
                                (slope * offset + blendRadius - height / 3D - y) / (blendRadius * 2 + 1));
                        frontBuffer.setPixel(x, y, blended);
                    }
                    if (slope * offset <= 4D * height / 3D - y + blendRadius
                            && slope * offset >= 4D * height / 3D - y - blendRadius) {
                        int first = ((BufferHolder) tiles.get(2)).getQuaternaryBuffer().getPixel(offset, y);
                        int blended = ColorMath.blendColors(first,
                                ((BufferHolder) tiles.get(0)).getQuaternaryBuffer().getPixel(offset, y),
                                (height * 4D / 3D + blendRadius - slope * offset - y) / (blendRadius * 2 + 1));
                        frontBuffer.setPixel(x, y, blended);
                    }
                }
            }
        }
        if (Settings.stopRequested) {
            return;
        }
        reportProgress(progress += 15);
    }

    /* Blends edges of sides into seams */

    /**
     * Draws the seams
     */
    private void drawSeams() {
        boolean debug = PanoramaProjector.debugMode;
        // Each square is split at row bandSize: rows up to bottomOfTop come from one tile, rows
        // from topOfBottom from the other, and the 2*blendRadius + 1 rows between are cross-faded;
        // with bandSize 500 and blendRadius 28 these are rows 472 and 528.
        int bottomOfTop = bandSize - blendRadius;
        int topOfBottom = bandSize + blendRadius;
        int bandHeight = blendRadius * 2 + 1;
        Point regionStart = new Point(borderWidth, topOfBottom);
        Point regionEnd = new Point(mapSpan - 1, height - 1);

        // copies the lower part of the left region from the first tile
        if (!debug && blendInts) {
            // The source point (0, topOfBottom) makes tile row topOfBottom land on output row
            // topOfBottom.
            blender.copyShortRegion(((BufferHolder) tiles.get(0)).getTertiaryImage(), new Point(
                    0, topOfBottom), maskBuffer, regionStart, regionEnd);
        } else {
            blender.copyRegion(((BufferHolder) tiles.get(0)).getTertiaryBuffer(), new Point(
                    0, topOfBottom), frontBuffer, regionStart, regionEnd);
        }

        // copies the upper part of the left region from the second tile;
        // in debug mode the cancel flag picks the buffer kind
        boolean useShorts = Settings.cancelled;
        // Outside debug mode a cancel stops here; otherwise the next region, rows 0..bottomOfTop
        // of the first square, is set up.
        if (!debug) {
            if (useShorts) {
                return;
            }
            reportProgress(progress += 6);
            regionStart = new Point(borderWidth, 0);
            regionEnd = new Point(mapSpan - 1, bottomOfTop);
            useShorts = blendInts;
        }
        if (useShorts) {
            blender.copyShortRegion(((BufferHolder) tiles.get(1)).getTertiaryImage(), origin, maskBuffer, regionStart, regionEnd);
            if (debug) {
                blender.copyRegion(((BufferHolder) tiles.get(1)).getTertiaryBuffer(), origin, frontBuffer, regionStart, regionEnd);
            }
        } else {
            blender.copyRegion(((BufferHolder) tiles.get(1)).getTertiaryBuffer(), origin, frontBuffer, regionStart, regionEnd);
        }

        // copies the upper part of the right region from the first tile
        useShorts = Settings.cancelled;
        if (!debug) {
            if (useShorts) {
                return;
            }
            reportProgress(progress += 6);
            // Rows 0..bottomOfTop of the second square come from tile 0, the reverse of the first
            // square.
            regionStart = new Point(mapSpan, 0);
            regionEnd = new Point(width - 1, bottomOfTop);
            useShorts = blendInts;
        }
        if (useShorts) {
            blender.copyShortRegion(((BufferHolder) tiles.get(0)).getQuaternaryImage(), origin, maskBuffer, regionStart, regionEnd);
            if (debug) {
                blender.copyRegion(((BufferHolder) tiles.get(0)).getQuaternaryBuffer(), origin, frontBuffer, regionStart, regionEnd);
            }
        } else {
            blender.copyRegion(((BufferHolder) tiles.get(0)).getQuaternaryBuffer(), origin, frontBuffer, regionStart, regionEnd);
        }

        // copies the lower part of the right region from the second tile
        useShorts = Settings.cancelled;
        if (!debug) {
            if (useShorts) {
                return;
            }
            reportProgress(progress += 6);
            regionStart = new Point(mapSpan, topOfBottom);
            regionEnd = new Point(width - 1, height - 1);
            useShorts = blendInts;
        }
        if (useShorts) {
            blender.copyShortRegion(((BufferHolder) tiles.get(1)).getQuaternaryImage(), new Point(
                    0, topOfBottom), maskBuffer, regionStart, regionEnd);
            if (debug) {
                blender.copyRegion(((BufferHolder) tiles.get(1)).getQuaternaryBuffer(), new Point(
                        0, topOfBottom), frontBuffer, regionStart, regionEnd);
            }
        } else {
            blender.copyRegion(((BufferHolder) tiles.get(1)).getQuaternaryBuffer(), new Point(
                    0, topOfBottom), frontBuffer, regionStart, regionEnd);
        }

        if (Settings.cancelled) {
            return;
        }
        reportProgress(progress += 6);

        // blends the band between the two tiles in the left region
        Point blendStart = new Point(borderWidth, bottomOfTop);
        Point blendEnd = new Point(mapSpan - 1, topOfBottom);
        Point offset = new Point(0, bottomOfTop);
        if (!debug && blendInts) {
            blender.blendShortVertical(((BufferHolder) tiles.get(1)).getTertiaryImage(),
                    offset, ((BufferHolder) tiles.get(0)).getTertiaryImage(),
                    offset, maskBuffer, blendStart, blendEnd);
        } else {
            blender.blendVertical(((BufferHolder) tiles.get(1)).getTertiaryBuffer(), offset,
                    ((BufferHolder) tiles.get(0)).getTertiaryBuffer(), offset, frontBuffer,
                    blendStart, blendEnd);
        }

        // blends the band between the two tiles in the right region
        useShorts = Settings.cancelled;
        if (!debug) {
            if (useShorts) {
                return;
            }
            reportProgress(progress += 3);
            // In the second square the order flips to tile 0 on top and tile 1 below.
            blendStart = new Point(mapSpan, bottomOfTop);
            blendEnd = new Point(width - 1, topOfBottom);
            useShorts = blendInts;
        }
        if (useShorts) {
            blender.blendShortVertical(((BufferHolder) tiles.get(0)).getQuaternaryImage(),
                    offset, ((BufferHolder) tiles.get(1)).getQuaternaryImage(),
                    offset, maskBuffer, blendStart, blendEnd);
            if (debug) {
                blender.blendVertical(((BufferHolder) tiles.get(0)).getQuaternaryBuffer(), offset,
                        ((BufferHolder) tiles.get(1)).getQuaternaryBuffer(), offset, frontBuffer,
                        blendStart, blendEnd);
            }
        } else {
            blender.blendVertical(((BufferHolder) tiles.get(0)).getQuaternaryBuffer(), offset,
                    ((BufferHolder) tiles.get(1)).getQuaternaryBuffer(), offset, frontBuffer,
                    blendStart, blendEnd);
        }

        if (Settings.cancelled) {
            return;
        }
        reportProgress(progress += 3);
    }

    /**
     * Blends the tiles into a single image
     */
    private void blendTiles() {
        // Handles two pole images and no ring images. computeEdgeRanges turns bounds and
        // bottomRanges into row ranges, so each image fills a horizontal strip across the ring
        // columns, and the seam band between the strips is cross-faded at the end.
        boolean debug = PanoramaProjector.debugMode;
        // calculates the blending positions
        computeEdgeRanges();
        Point regionStart = null;
        Point regionEnd = null;
        for (int n = 0; n < 2; ++n) {
            BufferedImage image = ((RenderOptions) sources.get(n)).getImage();
            IntImage intSource = null;
            ShortImage shortSource = null;
            // Rows bounds[n] across all ring columns; image 0 takes the rows above the band and
            // image 1 the rows below it.
            regionStart = new Point(0, bounds[n][0]);
            regionEnd = new Point(borderWidth - 1, bounds[n][1]);
            if (debug) {
                break;
            }
            if (blendInts) {
                shortSource = new ShortImage(image);
                resampleSphereShorts(shortSource, tileOffsets[n], regionStart,
                        regionEnd, maskBuffer, regionStart);
            } else {
                intSource = new IntImage(image);
                resampleSphere(intSource, tileOffsets[n], regionStart,
                        regionEnd, frontBuffer, regionStart);
            }
            if (Settings.cancelled) {
                return;
            }
            // resamples the band into a buffer of its own
            Point bandStart = new Point(0, bottomRanges[n][0]);
            Point bandEnd = new Point(borderWidth - 1, bottomRanges[n][1]);
            // bandHeight is 2 * blendRadius + 1, 57 rows with blendRadius 28.
            int bandHeight = bottomRanges[n][1] - bottomRanges[n][0] + 1;
            IntImage intBand = null;
            ShortImage shortBand = null;
            if (blendInts) {
                shortBand = new ShortImage(borderWidth, bandHeight);
                resampleSphereShorts(shortSource, tileOffsets[n],
                        bandStart, bandEnd, shortBand, origin);
            } else {
                intBand = new IntImage(borderWidth, bandHeight);
                resampleSphere(intSource, tileOffsets[n],
                        bandStart, bandEnd, intBand, origin);
            }
            if (Settings.cancelled) {
                return;
            }
            // Image 0 also fills the first square and keeps its band as secondary; image 1 fills
            // the second square and keeps its band as primary, the pair that the final vertical
            // blend reads.
            if (n == 0) {
                if (blendInts) {
                    ((BufferHolder) tiles.get(n)).setSecondaryImage(shortBand);
                } else {
                    ((BufferHolder) tiles.get(n)).setSecondaryBuffer(intBand);
                }
                Point sideStart = new Point(borderWidth, 0);
                Point sideEnd = new Point(mapSpan - 1, height - 1);
                if (blendInts) {
                    resampleSphereShorts(shortSource, tileOffsets[n],
                            sideStart, sideEnd, maskBuffer, sideStart);
                } else {
                    resampleSphere(intSource, tileOffsets[n],
                            sideStart, sideEnd, frontBuffer, sideStart);
                }
            } else if (n == 1) {
                if (blendInts) {
                    ((BufferHolder) tiles.get(n)).setPrimaryImage(shortBand);
                } else {
                    ((BufferHolder) tiles.get(n)).setPrimaryBuffer(intBand);
                }
                Point sideStart = new Point(mapSpan, 0);
                Point sideEnd = new Point(width - 1, height - 1);
                if (!blendInts) {
                    resampleSphere(intSource, tileOffsets[n],
                            sideStart, sideEnd, frontBuffer, sideStart);
                } else {
                    resampleSphereShorts(shortSource, tileOffsets[n],
                            sideStart, sideEnd, maskBuffer, sideStart);
                }
            }
            if (Settings.cancelled) {
                return;
            }
            // Each of the two images adds 40.
            reportProgress(progress += 40);
        }
        if (!debug) {
            // The blend region is the band rows across ring columns 0..borderWidth - 1.
            regionStart = new Point(0, bottomRanges[0][0]);
            regionEnd = new Point(borderWidth - 1, bottomRanges[0][1]);
        }
        // blends the bands of the two tiles
        if (blendInts) {
            blender.blendShortVertical(((BufferHolder) tiles.get(0)).getSecondaryImage(),
                    origin, ((BufferHolder) tiles.get(1)).getPrimaryImage(),
                    origin, maskBuffer, regionStart, regionEnd);
            if (debug) {
                blender.blendVertical(((BufferHolder) tiles.get(0)).getSecondaryBuffer(), origin,
                        ((BufferHolder) tiles.get(1)).getPrimaryBuffer(), origin, frontBuffer,
                        regionStart, regionEnd);
            }
        } else {
            blender.blendVertical(((BufferHolder) tiles.get(0)).getSecondaryBuffer(), origin,
                    ((BufferHolder) tiles.get(1)).getPrimaryBuffer(), origin, frontBuffer,
                    regionStart, regionEnd);
        }
        // Both holders are cleared once the band is blended.
        for (int n = 0; n < 2; ++n) {
            ((BufferHolder) tiles.get(n)).clearAll();
            if (debug) {
                return;
            }
            if (debug) {
                break;
            }
        }
        if (Settings.cancelled) {
            return;
        }
        reportProgress(progress += 20);
    }


    /**
     * Composes each square from four ring tiles split along its two diagonals. With square-local
     * column t and row y, the side with y ≥ t - blendRadius goes to the output and the side with y
     * ≤ t + blendRadius to a scratch square; the two are then merged across the main diagonal.
     * Each enabled pole image is afterwards pasted as a disk in the middle of its square.
     */
    private void blendTiles2() {
        ShortImage image1 = null;
        IntImage image2 = null;

        // One scratch square in the active pixel format, reused for both squares and for the pole
        // resampling.
        if (blendInts)
            image1 = new ShortImage(height, height);
        else
            image2 = new IntImage(height, height);

        if (Settings.cancelled)
            return;

        // First span: tiles 0/1 go to the output on and above the diagonal,
        // tiles 3/2 go to the scratch tile on and below it.
        for (int x = borderWidth; x < mapSpan; x++) {
            int tileX = x - borderWidth;
            for (int y = 0; y < height; y++) {
                // Output side: tile 0 where t + y < height - blendRadius, tile 1 where t + y >
                // height + blendRadius, and a cross-fade across the anti-diagonal between them.
                if (y + blendRadius >= tileX) {
                    if (y + blendRadius < height - tileX) {
                        if (blendInts)
                            maskBuffer.setPixel(x, y, ((BufferHolder) tiles.get(0))
                            .getTertiaryImage().getPixel(tileX, y));
                        else
                            frontBuffer.setPixel(x, y, ((BufferHolder) tiles.get(0))
                            .getTertiaryBuffer().getPixel(tileX, y));
                    } else if (y - blendRadius > height - tileX) {
                        if (blendInts)
                            maskBuffer.setPixel(x, y, ((BufferHolder) tiles.get(1))
                            .getTertiaryImage().getPixel(tileX, y));
                        else
                            frontBuffer.setPixel(x, y, ((BufferHolder) tiles.get(1))
                            .getTertiaryBuffer().getPixel(tileX, y));
                    } else if (blendInts) {
                        // Example with height 1000 and blendRadius 28: at t = 480 and y = 510, t +
                        // y = 990 lies in the 972..1028 zone, so blendShorts uses weight (1000 +
                        // 28 - 990) / 57 ≈ 0.67.
                        blendShorts(
                                ((BufferHolder) tiles.get(1)).getTertiaryImage(),
                                tileX,
                                y,
                                ((BufferHolder) tiles.get(0)).getTertiaryImage(),
                                tileX,
                                y,
                                maskBuffer, x, y);
                    } else {
                        blendInts(
                                ((BufferHolder) tiles.get(1)).getTertiaryBuffer(),
                                tileX,
                                y,
                                ((BufferHolder) tiles.get(0)).getTertiaryBuffer(),
                                tileX,
                                y,
                        frontBuffer, x, y);
                    }
                }
                // Scratch side: tile 3 before the anti-diagonal zone, tile 2 past it, and a
                // cross-fade between them.
                if (y - blendRadius <= tileX) {
                    if (y + blendRadius < height - tileX) {
                        if (blendInts)
                            image1.setPixel(tileX, y, ((BufferHolder) tiles.get(3))
                            .getTertiaryImage().getPixel(tileX, y));
                        else
                            image2.setPixel(tileX, y, ((BufferHolder) tiles.get(3))
                            .getTertiaryBuffer().getPixel(tileX, y));
                    } else if (y - blendRadius > height - tileX) {
                        if (blendInts)
                            image1.setPixel(tileX, y, ((BufferHolder) tiles.get(2))
                            .getTertiaryImage().getPixel(tileX, y));
                        else
                            image2.setPixel(tileX, y, ((BufferHolder) tiles.get(2))
                            .getTertiaryBuffer().getPixel(tileX, y));
                    } else if (blendInts) {
                        blendShorts(
                                ((BufferHolder) tiles.get(2)).getTertiaryImage(),
                                tileX,
                                y,
                                ((BufferHolder) tiles.get(3)).getTertiaryImage(),
                                tileX,
                                y,
                                image1,
                                tileX,
                                y);
                    } else {
                        blendInts(
                                ((BufferHolder) tiles.get(2)).getTertiaryBuffer(),
                                tileX,
                                y,
                                ((BufferHolder) tiles.get(3)).getTertiaryBuffer(),
                                tileX,
                                y,
                        image2, tileX, y);
                    }
                }
            }
        }

        if (Settings.cancelled)
            return;

        // Merge the scratch tile back into the output below the diagonal.
        for (int x = borderWidth; x < mapSpan; x++) {
            int tileX = x - borderWidth;
            for (int y = 0; y < height; y++) {
                // Beyond the main-diagonal zone only the scratch value is used; inside it
                // spreadShorts or spreadInts mix the output value with the scratch value. Rows
                // with y > t + blendRadius keep what the split loop wrote.
                if (y + blendRadius < tileX) {
                    if (blendInts)
                        maskBuffer.setPixel(x, y, image1.getPixel(tileX, y));
                    else
                        frontBuffer.setPixel(x, y, image2.getPixel(tileX, y));
                } else if (y - blendRadius <= tileX) {
                    if (blendInts)
                        spreadShorts(maskBuffer, x, y, image1, tileX, y, maskBuffer, x, y);
                    else
                        spreadInts(frontBuffer, x, y, image2, tileX, y, frontBuffer, x, y);
                }
            }
        }

        if (Settings.cancelled)
            return;

        // The start pole image is resampled into the scratch square, copied as a solid disk of
        // radius curlPosition - blendRadius around the square's centre, then radially faded out to
        // curlPosition + blendRadius; with height 1000 and blendRadius 28 that is 305 and 361
        // pixels. It runs after the merge because it overwrites the scratch square.
        if (cursor.getStartMode() == 1) {
            Point point1 = new Point(borderWidth, 0);
            Point point2 = new Point(mapSpan - 1, height - 1);
            Point point3 = new Point(bandSize, bandSize);
            Point point4 = new Point(borderWidth + bandSize, bandSize);
            // Index count is where createTileRenderers stores the start pole's transform.
            BufferedImage rawImage = ((RenderOptions) sources
                    .get(cursor.getCount())).getImage();
            if (blendInts) {
                ShortImage image3 = new ShortImage(rawImage);
                resampleSphereShorts(image3, tileOffsets[cursor.getCount()], point1, point2, image1, origin);
                // The solid disk goes in first; blendShortRadial then reads the output and the
                // scratch square at matching centres and writes back into the output.
                copyDiskShorts(image1, point3, curlPosition - blendRadius, maskBuffer, point4);
                blender.blendShortRadial(maskBuffer, point4, image1, point3,
                        maskBuffer, point4, curlPosition + blendRadius,
                        curlPosition - blendRadius);
            } else {
                IntImage image4 = new IntImage(rawImage);
                resampleSphere(image4, tileOffsets[cursor.getCount()], point1, point2,
                        image2, origin);
                copyDiskPixels(image2, point3, curlPosition - blendRadius,
                        frontBuffer, point4);
                blender.blendRadial(frontBuffer, point4, image2, point3,
                        frontBuffer, point4, curlPosition + blendRadius,
                        curlPosition - blendRadius);
            }
        }

        if (Settings.cancelled)
            return;

        reportProgress(progress += 15);

        // Second span: tiles 0/3 go to the output on and above the diagonal,
        // tiles 1/2 go to the scratch tile on and below it.
        for (int x = mapSpan; x < width; x++) {
            int tileX = x - mapSpan;
            for (int y = 0; y < height; y++) {
                // Second square: the anti-diagonal separates tile 0 from tile 3 on the output side
                // and tile 1 from tile 2 on the scratch side.
                if (y + blendRadius >= tileX) {
                    if (y + blendRadius < height - tileX) {
                        if (blendInts)
                            maskBuffer.setPixel(x, y, ((BufferHolder) tiles.get(0)).getQuaternaryImage().getPixel(tileX, y));
                        else
                            frontBuffer.setPixel(x, y, ((BufferHolder) tiles.get(0)).getQuaternaryBuffer().getPixel(tileX, y));
                    } else if (y - blendRadius > height - tileX) {
                        if (blendInts)
                            maskBuffer.setPixel(x, y, ((BufferHolder) tiles.get(3)).getQuaternaryImage().getPixel(tileX, y));
                        else
                            frontBuffer.setPixel(x, y, ((BufferHolder) tiles.get(3)).getQuaternaryBuffer().getPixel(tileX, y));
                    } else if (blendInts) {
                        blendShorts(
                                ((BufferHolder) tiles.get(3))
                                        .getQuaternaryImage(), tileX, y,
                                ((BufferHolder) tiles.get(0))
                                        .getQuaternaryImage(), tileX, y,
                                                                maskBuffer, x, y);
                    } else {
                        blendInts(((BufferHolder) tiles.get(3))
                                .getQuaternaryBuffer(), tileX, y,
                                ((BufferHolder) tiles.get(0)).getQuaternaryBuffer(),
                                tileX, y, frontBuffer, x, y);
                    }
                }
                if (y - blendRadius <= tileX) {
                    if (y + blendRadius < height - tileX) {
                        if (blendInts)
                            image1.setPixel(tileX, y, ((BufferHolder) tiles.get(1)).getQuaternaryImage().getPixel(tileX, y));
                        else
                            image2.setPixel(tileX, y, ((BufferHolder) tiles.get(1)).getQuaternaryBuffer().getPixel(tileX, y));
                    } else if (y - blendRadius > height - tileX) {
                        if (blendInts)
                            image1.setPixel(tileX, y, ((BufferHolder) tiles.get(2)).getQuaternaryImage().getPixel(tileX, y));
                        else
                            image2.setPixel(tileX, y, ((BufferHolder) tiles.get(2)).getQuaternaryBuffer().getPixel(tileX, y));
                    } else if (blendInts) {
                        blendShorts(
                                ((BufferHolder) tiles.get(2))
                                        .getQuaternaryImage(), tileX, y,
                                ((BufferHolder) tiles.get(1))
                                        .getQuaternaryImage(), tileX, y,
                                                                image1, tileX, y);
                    } else {
                        blendInts(((BufferHolder) tiles.get(2))
                                .getQuaternaryBuffer(), tileX, y,
                                ((BufferHolder) tiles.get(1)).getQuaternaryBuffer(),
                                tileX, y, image2, tileX, y);
                    }
                }
            }
        }

        if (Settings.cancelled)
            return;

        // Merge the scratch tile back into the output below the diagonal.
        for (int x = mapSpan; x < width; x++) {
            int tileX = x - mapSpan;
            for (int y = 0; y < height; y++) {
                // Same merge as for the first square, reading the scratch square that now holds
                // tiles 1 and 2.
                if (y + blendRadius < tileX) {
                    if (blendInts)
                        maskBuffer.setPixel(x, y, image1.getPixel(tileX, y));
                    else
                        frontBuffer.setPixel(x, y, image2.getPixel(tileX, y));
                } else if (y - blendRadius <= tileX) {
                    if (blendInts)
                        spreadShorts(maskBuffer, x, y, image1, tileX, y, maskBuffer, x, y);
                    else
                        spreadInts(frontBuffer, x, y, image2, tileX, y, frontBuffer, x, y);
                }
            }
        }

        if (Settings.cancelled)
            return;

        // The end disk always uses the last source and its offset. tileOffsets must therefore have
        // an entry at sources.size() - 1. The start disk, by contrast, follows cursor.getCount().
        if (cursor.getEndMode() == 1) {
            Point point1 = new Point(mapSpan, 0);
            Point point2 = new Point(width - 1, height - 1);
            Point point3 = new Point(bandSize, bandSize);
            Point point4 = new Point(mapSpan + bandSize, bandSize);
            BufferedImage rawImage = ((RenderOptions) sources
                    .lastElement()).getImage();

            if (blendInts) {
                ShortImage image3 = new ShortImage(rawImage);
                // The end pole's transform is read from slot sources.size() - 1, the same position
                // as sources.lastElement().
                resampleSphereShorts(image3, tileOffsets[sources.size() - 1], point1, point2, image1, origin);
                copyDiskShorts(image1, point3, curlPosition - blendRadius, maskBuffer, point4);
                blender.blendShortRadial(maskBuffer, point4, image1, point3,
                        maskBuffer, point4, curlPosition + blendRadius,
                        curlPosition - blendRadius);
            } else {
                IntImage image4 = new IntImage(rawImage);
                resampleSphere(image4, tileOffsets[sources.size() - 1], point1, point2, image2, origin);
                copyDiskPixels(image2, point3, curlPosition - blendRadius, frontBuffer, point4);
                blender.blendRadial(frontBuffer, point4, image2, point3,
                        frontBuffer, point4, curlPosition + blendRadius,
                        curlPosition - blendRadius);
            }
        }

        if (Settings.cancelled)
            return;

        reportProgress(progress += 15);
    }

    /**
     * Same diagonal split and merge as blendTiles2 without the pole disks, stopping on
     * Settings.aborted instead of Settings.cancelled.
     */
    private void dither() {
        // Scratch buffer for the triangles below the main diagonal
        IntImage tileShort = null;   // int pixels, used when blendInts is false
        ShortImage tileInt = null;   // short[] pixels, used when blendInts is true
        if (blendInts)  tileInt = new ShortImage(height, height);
        else            tileShort = new IntImage(height, height);

        if (Settings.aborted)
            return;

        int x, y, col;

        // First half: split each row along both diagonals
        for (x = borderWidth; x < mapSpan; x++)
        {
        	// Here y is the column within the square and col is the row, the reverse of the names
        	// in blendTiles2.
        	y = x - borderWidth;
            for (col = 0; col < height; col++)
            {
                // on and above the main diagonal: straight into the target
                if (col + blendRadius >= y)
                {
                    // Example with height 1000 and blendRadius 28: column 100, row 500 gives 528 ≥
                    // 100 and 528 < 900, so tile 0 is copied.
                    if (col + blendRadius < height - y)   // before the anti-diagonal blend zone
                    {
                    	if (blendInts) maskBuffer.setPixel(x, col, ((BufferHolder)tiles.get(0)).getTertiaryImage().getPixel(y, col));
                    	else           frontBuffer.setPixel(x, col, ((BufferHolder)tiles.get(0)).getTertiaryBuffer().getPixel(y, col));
                    }
                    else if (col - blendRadius > height - y)  // past the anti-diagonal blend zone
                    {
                    	if (blendInts) maskBuffer.setPixel(x, col, ((BufferHolder)tiles.get(1)).getTertiaryImage().getPixel(y, col));
                    	else           frontBuffer.setPixel(x, col, ((BufferHolder)tiles.get(1)).getTertiaryBuffer().getPixel(y, col));
                    }
                    else // anti-diagonal blend zone
                    {
                        if (blendInts) blendShorts(((BufferHolder)tiles.get(1)).getTertiaryImage(), y, col, ((BufferHolder)tiles.get(0)).getTertiaryImage(), y, col, maskBuffer, x, col);
                        else blendInts(((BufferHolder)tiles.get(1)).getTertiaryBuffer(), y, col, ((BufferHolder)tiles.get(0)).getTertiaryBuffer(), y, col, frontBuffer, x, col);
                    }
                }

                // on and below the main diagonal: into the scratch buffer
                if (col - blendRadius <= y)
                {
                	if (col + blendRadius < height - y) {   // before the anti-diagonal blend zone
                		if (blendInts) tileInt.setPixel(y, col, ((BufferHolder)tiles.get(3)).getTertiaryImage().getPixel(y, col));
                		else tileShort.setPixel(y, col, ((BufferHolder)tiles.get(3)).getTertiaryBuffer().getPixel(y, col));
                	}
                	else if (col - blendRadius > height - y) {  // past the anti-diagonal blend zone
                        if (blendInts) tileInt.setPixel(y, col, ((BufferHolder)tiles.get(2)).getTertiaryImage().getPixel(y, col));
                        else tileShort.setPixel(y, col, ((BufferHolder)tiles.get(2)).getTertiaryBuffer().getPixel(y, col));
                    }
                	else {
                        // anti-diagonal blend zone
                    	if (blendInts) blendShorts(((BufferHolder)tiles.get(2)).getTertiaryImage(), y, col, ((BufferHolder)tiles.get(3)).getTertiaryImage(), y, col, tileInt, y, col);
                        else blendInts(((BufferHolder)tiles.get(2)).getTertiaryBuffer(), y, col, ((BufferHolder)tiles.get(3)).getTertiaryBuffer(), y, col, tileShort, y, col);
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
                // Rows more than blendRadius past the diagonal take the scratch value outright;
                // rows within it mix output and scratch.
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

        // Fresh scratch buffer for the second half
        if (blendInts)
            tileInt = new ShortImage(height, height);
        else
            tileShort = new IntImage(height, height);

        // Second half: split each row along both diagonals
        for (x = mapSpan; x < width; x++)
        {
        	// Second square: tiles 0 and 3 on the output side, tiles 1 and 2 in a fresh scratch
        	// square, so a pixel that both tiles leave empty keeps nothing from the first half.
        	y = x - mapSpan;
            for (col = 0; col < height; col++)
            {
                // on and above the main diagonal: straight into the target
                if (col + blendRadius >= y)
                {
                    if (col + blendRadius < height - y) {   // before the anti-diagonal blend zone
                        if (blendInts) maskBuffer.setPixel(x, col, ((BufferHolder)tiles.get(0)).getQuaternaryImage().getPixel(y, col));
                        else frontBuffer.setPixel(x, col, ((BufferHolder)tiles.get(0)).getQuaternaryBuffer().getPixel(y, col));
                    } else if (col - blendRadius > height - y) {   // past the anti-diagonal blend zone
                        if (blendInts) maskBuffer.setPixel(x, col, ((BufferHolder)tiles.get(3)).getQuaternaryImage().getPixel(y, col));
                        else frontBuffer.setPixel(x, col, ((BufferHolder)tiles.get(3)).getQuaternaryBuffer().getPixel(y, col));
                    } else {
                        // anti-diagonal blend zone
                        if (blendInts) blendShorts(((BufferHolder)tiles.get(3)).getQuaternaryImage(), y, col, ((BufferHolder)tiles.get(0)).getQuaternaryImage(), y, col, maskBuffer, x, col);
                        else blendInts(((BufferHolder)tiles.get(3)).getQuaternaryBuffer(), y, col, ((BufferHolder)tiles.get(0)).getQuaternaryBuffer(), y, col, frontBuffer, x, col);
                    }
                }

                // on and below the main diagonal: into the scratch buffer
                if (col - blendRadius <= y)
                {
                    if (col + blendRadius < height - y) {   // before the anti-diagonal blend zone
                        if (blendInts) tileInt.setPixel(y, col, ((BufferHolder)tiles.get(1)).getQuaternaryImage().getPixel(y, col));
                        else tileShort.setPixel(y, col, ((BufferHolder)tiles.get(1)).getQuaternaryBuffer().getPixel(y, col));
                    } else if (col - blendRadius > height - y) {   // past the anti-diagonal blend zone
                        if (blendInts) tileInt.setPixel(y, col, ((BufferHolder)tiles.get(2)).getQuaternaryImage().getPixel(y, col));
                        else tileShort.setPixel(y, col, ((BufferHolder)tiles.get(2)).getQuaternaryBuffer().getPixel(y, col));
                    } else {
                        // anti-diagonal blend zone
                        if (blendInts) blendShorts(((BufferHolder)tiles.get(2)).getQuaternaryImage(), y, col, ((BufferHolder)tiles.get(1)).getQuaternaryImage(), y, col, tileInt, y, col);
                        else blendInts(((BufferHolder)tiles.get(2)).getQuaternaryBuffer(), y, col, ((BufferHolder)tiles.get(1)).getQuaternaryBuffer(), y, col, tileShort, y, col);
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
        // The weight falls by 1/(2*blendRadius + 1) per step of firstX + firstY: with height 1000
        // and blendRadius 28, a sum of 972 gives 56/57, 1000 gives 28/57 and 1028 gives 0.
        int span = blendRadius * 2 + 1;
        double weight = (double) (height + blendRadius - firstX - firstY) / span;
        int firstPixel = first.getPixel(firstX, firstY);
        int secondPixel = second.getPixel(secondX, secondY);
        // If only one pixel is non-zero it is copied unchanged; if both are zero the target keeps
        // its value.
        if (firstPixel != 0 && secondPixel != 0) {
            target.setPixel(targetX, targetY, ColorMath.blendColors(firstPixel, secondPixel, weight));
        } else if (firstPixel != 0) {
            target.setPixel(targetX, targetY, firstPixel);
        } else if (secondPixel != 0) {
            target.setPixel(targetX, targetY, secondPixel);
        }
    }

    // Blends two pixels across the anti-diagonal; an all-zero pixel counts as empty
    private void blendShorts(ShortImage first, int firstX, int firstY, ShortImage second, int secondX, int secondY,
            ShortImage target, int targetX, int targetY) {
        short[] blank = {0, 0, 0};
        int span = blendRadius * 2 + 1;
        double weight = (double) (height + blendRadius - firstX - firstY) / span;
        short[] firstPixel = first.getPixel(firstX, firstY);
        short[] secondPixel = second.getPixel(secondX, secondY);
        // Arrays.equals compares contents, so a pixel counts as empty only when all three channels
        // are zero.
        boolean firstEmpty = Arrays.equals(firstPixel, blank);
        boolean secondEmpty = Arrays.equals(secondPixel, blank);
        if (!firstEmpty && !secondEmpty) {
            target.setPixel(targetX, targetY, ColorMath.blendShorts(firstPixel, secondPixel, weight));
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
        // The weight uses the second buffer's coordinates: with blendRadius 28 it is 0 at secondY
        // = secondX + 28, 28/57 on the diagonal and 56/57 at secondY = secondX - 28.
        double weight = (double) (blendRadius + secondX - secondY) / span;
        int firstPixel = first.getPixel(firstX, firstY);
        int secondPixel = second.getPixel(secondX, secondY);
        if (firstPixel != 0 && secondPixel != 0) {
            target.setPixel(targetX, targetY, ColorMath.blendColors(firstPixel, secondPixel, weight));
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
        // Same weight as spreadInts, applied to three-short pixels with the all-zero empty test.
        double weight = (double) (blendRadius + secondX - secondY) / span;
        short[] firstPixel = first.getPixel(firstX, firstY);
        short[] secondPixel = second.getPixel(secondX, secondY);
        boolean firstEmpty = Arrays.equals(firstPixel, blank);
        boolean secondEmpty = Arrays.equals(secondPixel, blank);
        if (!firstEmpty && !secondEmpty) {
            target.setPixel(targetX, targetY, ColorMath.blendShorts(firstPixel, secondPixel, weight));
        } else if (!firstEmpty) {
            target.setPixel(targetX, targetY, firstPixel);
        } else if (!secondEmpty) {
            target.setPixel(targetX, targetY, secondPixel);
        }
    }


	/**
	 * Writes two square bands of 2 * bandSize pixels, rows 0 .. 2 * bandSize - 1. The first starts
	 * at column borderWidth, the second at column mapSpan. Tile buffers are read at 0 .. 2 * bandSize
	 * - 1, so they must be at least that size.
	 */
	private void renderCurl ()
		{
		// slopes of the two diagonal seams (-30 and -150 degrees)
		double
				m1	= Math.tan ( -0.5235987755982988 ),

				m2	= Math.tan ( -2.6179938779914944 );

		// source coordinate system origin (translation point for the current coordinate system)
		Point nativeOrigin = new Point ( this.bandSize, this.bandSize );

		// target point coordinates
		//	(offset from which this band should be rendered onto the dest buffer)
		Point destOrigin = new Point ( this.borderWidth + this.bandSize, this.bandSize );

		// # render the first band from the tiles' tertiary buffers:
		//   each pixel comes from one tile, or is blended between the two tiles
		//   whose seam lies within blendRadius of it
		for (int x = -this.bandSize; x < this.bandSize; x++)
			{
			// x and y run over -bandSize..bandSize-1 around the square's centre; m1 ≈ -0.577 and
			// m2 ≈ 0.577, so the lines y = m1*x, y = m2*x and x = 0 cut the square into six 60°
			// sectors, one per tile.
			for (int y = -this.bandSize; y < this.bandSize; y++)
				{
				// srcX and srcY address the tile square from its top-left corner; dstX and dstY
				// place the same offset around the square's centre in the output.
				int srcX = nativeOrigin.x + x;
				int srcY = nativeOrigin.y + y;
				int dstX = destOrigin.x + x;
				int dstY = destOrigin.y + y;

				// Tile 0 takes the sector around the negative x axis; at x = -200 with blendRadius
				// 28 that is rows -87 < y < 87.
				if ( y < (int) (m1 * x - this.blendRadius) && y > (int) (m2 * x + this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (0)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (0)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}

				// Above the centre, the left sector is tile 5 and the right one tile 4; the sector
				// around the positive x axis is tile 3; below the centre, right is tile 2 and left
				// tile 1. Each keeps blendRadius clear of its boundaries.
				if ( x < -this.blendRadius && y < (int) (m2 * x - this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (5)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (5)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x > this.blendRadius && y < (int) (m1 * x - this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (4)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (4)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( y > (int) (m1 * x + this.blendRadius) && y < (int) (m2 * x - this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (3)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (3)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x > this.blendRadius && y > (int) (m2 * x + this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (2)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (2)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x < -this.blendRadius && y > (int) (m1 * x + this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (1)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (1)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if (
						x <= -this.blendRadius
						&& y <= (int) (m1 * x + this.blendRadius)
						&& y >= (int) (m1 * x - this.blendRadius)
						)
					{
					// Across the m1 line left of the centre, tiles 0 and 1 are mixed; the weight
					// (blendRadius + 1 + y - m1*x)/(2*blendRadius + 1) runs from 1/57 at y = m1*x
					// - 28 to 1 at y = m1*x + 28 when blendRadius is 28.
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (0)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (1)).getTertiaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (0)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (1)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x <= -this.blendRadius
						&& y <= (int) (m2 * x + this.blendRadius)
						&& y >= (int) (m2 * x - this.blendRadius)
						)
					{
					// Across the m2 line on the left, tile 5 is mixed with tile 0 using the same
					// ramp.
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (5)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (0)).getTertiaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (5)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (0)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x >= this.blendRadius
						&& y <= (int) (m1 * x + this.blendRadius)
						&& y >= (int) (m1 * x - this.blendRadius)
						)
					{
					// On the right, tiles 4 and 3 meet at the m1 line, and tiles 3 and 2 at the m2
					// line in the next branch.
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (4)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (3)).getTertiaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (4)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (3)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x >= this.blendRadius
						&& y <= (int) (m2 * x + this.blendRadius)
						&& y >= (int) (m2 * x - this.blendRadius)
						)
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (3)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getTertiaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (3)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if ( y < 0 && x >= -this.blendRadius && x <= this.blendRadius )
					{
					// Within blendRadius of x = 0, rows above the centre mix tiles 5 and 4 and
					// rows from the centre down mix tiles 1 and 2, with weight (blendRadius + 1 +
					// x)/(2*blendRadius + 1) running from 1/57 to 1.
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (5)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getTertiaryImage().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (5)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if ( y >= 0 && x >= -this.blendRadius && x <= this.blendRadius )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (1)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getTertiaryImage().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (1)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					}
				}
			}

		// # give the caller a chance to cancel
		if (Settings.cancelled)
			{
			return;
			}

		// ... and blend the source image of the current cursor position into it
		if (this.cursor.getStartMode() == 1)
			{
			// Inclusive column range borderWidth .. mapSpan - 1 over the full height. The second band
			// uses mapSpan .. width - 1.
			Point sourceFrom = new Point ( this.borderWidth, 0 );
			Point sourceTo = new Point ( this.mapSpan - 1, this.height - 1 );
			Point diskOrigin = new Point ( this.bandSize, this.bandSize );
			Point maskOrigin = new Point ( this.borderWidth + this.bandSize, this.bandSize );

			BufferedImage
					bi	= ((RenderOptions) this.sources.get ( this.cursor.getCount() )).getImage();

			if (blendInts)
				{
				ShortImage
						tbi	= new ShortImage ( this.height, this.height );

				// The strip columns of the first square are resampled from the pole image into the
				// scratch square's origin, so its centre (bandSize, bandSize) lines up with output
				// column borderWidth + bandSize.
				this.resampleSphereShorts ( new ShortImage ( bi ), this.tileOffsets[this.cursor.getCount()], sourceFrom, sourceTo, tbi, origin );

				// Inside radius curlPosition - blendRadius the pole pixels replace the band; the
				// radial blend then fades between that radius and curlPosition + blendRadius.
				this.copyDiskShorts ( tbi, diskOrigin, this.curlPosition - this.blendRadius, this.maskBuffer, maskOrigin );

				this.blender.blendShortRadial
					(
						this.maskBuffer,	maskOrigin,

						tbi,	diskOrigin,

						this.maskBuffer,	maskOrigin,

						this.curlPosition + this.blendRadius,

						this.curlPosition - this.blendRadius
					);
				}
			else
				{
				IntImage ti = new IntImage ( this.height, this.height );

				this.resampleSphere ( new IntImage ( bi ), this.tileOffsets[this.cursor.getCount()], sourceFrom, sourceTo, ti, origin );

				this.copyDiskPixels ( ti, diskOrigin, this.curlPosition - this.blendRadius, this.frontBuffer, maskOrigin );

				this.blender.blendRadial
					(
						this.frontBuffer,	maskOrigin,

						ti,	diskOrigin,

						this.frontBuffer,	maskOrigin,

						this.curlPosition + this.blendRadius,

						this.curlPosition - this.blendRadius
					);
				}
			}

		// # give the caller a chance to cancel
		if (Settings.cancelled)
			{
			return;
			}

		// inc progress
		this.progress = this.progress + 15;

		this.reportProgress (this.progress);

		// # render the second band from the tiles' quaternary buffers
		nativeOrigin = new Point ( this.bandSize, this.bandSize );

		// Second band is centred bandSize past column mapSpan, next to the first band when mapSpan =
		// borderWidth + 2 * bandSize.
		destOrigin = new Point ( this.mapSpan + this.bandSize, this.bandSize );

		for (int x = -this.bandSize; x < this.bandSize; x++)
			{
			for (int y = -this.bandSize; y < this.bandSize; y++)
				{
				int srcX = nativeOrigin.x + x;
				int srcY = nativeOrigin.y + y;
				int dstX = destOrigin.x + x;
				int dstY = destOrigin.y + y;

				// The second band uses quaternary buffers with the tiles mirrored top to bottom:
				// tile 1 upper left, tile 5 lower left, tile 2 upper right, tile 4 lower right,
				// and tiles 0 and 3 still left and right.
				if ( y < (int) (m1 * x - this.blendRadius) && y > (int) (m2 * x + this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (0)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (0)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x < -this.blendRadius && y < (int) (m2 * x - this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (1)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (1)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x > this.blendRadius && y < (int) (m1 * x - this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (2)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (2)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( y > (int) (m1 * x + this.blendRadius) && y < (int) (m2 * x - this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (3)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (3)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x > this.blendRadius && y > (int) (m2 * x + this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (4)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (4)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x < -this.blendRadius && y > (int) (m1 * x + this.blendRadius) )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (5)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (5)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if (
						x <= -this.blendRadius
						&& y <= (int) (m1 * x + this.blendRadius)
						&& y >= (int) (m1 * x - this.blendRadius)
						)
					{
					// Seam pairs follow the mirrored layout: 0/5 and 1/0 on the left, 2/3 and 3/4
					// on the right, 1/2 above the centre and 5/4 below it.
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (0)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (5)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (0)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (5)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x <= -this.blendRadius
						&& y <= (int) (m2 * x + this.blendRadius)
						&& y >= (int) (m2 * x - this.blendRadius)
						)
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (1)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (0)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (1)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (0)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x >= this.blendRadius
						&& y <= (int) (m1 * x + this.blendRadius)
						&& y >= (int) (m1 * x - this.blendRadius)
						)
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (2)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (3)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (2)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (3)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x >= this.blendRadius
						&& y <= (int) (m2 * x + this.blendRadius)
						&& y >= (int) (m2 * x - this.blendRadius)
						)
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (3)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (3)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if ( y < 0 && x >= -this.blendRadius && x <= this.blendRadius )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (1)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (1)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if ( y >= 0 && x >= -this.blendRadius && x <= this.blendRadius )
					{
					if (blendInts)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (5)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (5)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					}
				}
			}

		// # give the caller a chance to cancel
		if (Settings.cancelled)
			{
			return;
			}

		// ... and blend the last source image into it
		if (this.cursor.getEndMode() == 1)
			{
			// Inclusive columns mapSpan .. width - 1, the remainder after the first band's range.
			Point sourceFrom = new Point ( this.mapSpan, 0 );
			Point sourceTo = new Point ( this.width - 1, this.height - 1 );
			Point diskOrigin = new Point ( this.bandSize, this.bandSize );
			Point maskOrigin = new Point ( this.mapSpan + this.bandSize, this.bandSize );

			// The end pole image is the last source, and its transform sits at slot sources.size()
			// - 1.
			BufferedImage
					bi	= ((RenderOptions) this.sources.lastElement()).getImage();

			if (blendInts)
				{
				ShortImage
						tbi	= new ShortImage ( this.height, this.height );

				this.resampleSphereShorts ( new ShortImage ( bi ), this.tileOffsets[this.sources.size() - 1], sourceFrom, sourceTo, tbi, origin );

				this.copyDiskShorts ( tbi, diskOrigin, this.curlPosition - this.blendRadius, this.maskBuffer, maskOrigin );

				this.blender.blendShortRadial
					(
						this.maskBuffer,	maskOrigin,

						tbi,	diskOrigin,

						this.maskBuffer,	maskOrigin,

						this.curlPosition + this.blendRadius,

						this.curlPosition - this.blendRadius
					);
				}
			else
				{
				IntImage ti = new IntImage ( this.height, this.height );

				this.resampleSphere ( new IntImage ( bi ), this.tileOffsets[this.sources.size() - 1], sourceFrom, sourceTo, ti, origin );

				this.copyDiskPixels ( ti, diskOrigin, this.curlPosition - this.blendRadius, this.frontBuffer, maskOrigin );

				this.blender.blendRadial
					(
						this.frontBuffer,	maskOrigin,

						ti,	diskOrigin,

						this.frontBuffer,	maskOrigin,

						this.curlPosition + this.blendRadius,

						this.curlPosition - this.blendRadius
					);
				}
			}

		// # give the caller a chance to cancel
		if (Settings.cancelled)
			{
			return;
			}

		// inc progress
		this.progress = this.progress + 15;

		this.reportProgress (this.progress);
		}

    // Re-projects the source images onto a strip of cube faces and computes the pixel ranges in
    // which neighbouring images are blended.
    // One transform per source image: the ring images first, then the optional two pole images.
    public void createTileRenderers() {
        // Sized for ring images plus pole modes; the end pole's slot is sources.size() - 1, which
        // must be below tileCount.
        tileOffsets = new Transform[tileCount];
        for (int i = 0; i < cursor.getCount(); i++) {
            ViewState state = ((RenderOptions) sources.get(i)).getViewState();
            // Ring images get Rotate270 of their view state, the start pole Rotate90 and the end
            // pole RotateMirror270.
            tileOffsets[i] = new Rotate270(state);
        }

        if (cursor.getStartMode() > 0) {
            // The start pole is the source right after the ring images.
            ViewState state = ((RenderOptions) sources.get(cursor.getCount())).getViewState();
            tileOffsets[cursor.getCount()] = new Rotate90(state);
        }

        if (cursor.getEndMode() > 0) {
            // With both modes set and sources.size() equal to tileCount, this is slot count + 1.
            ViewState state = ((RenderOptions) sources.get(sources.size() - 1)).getViewState();
            tileOffsets[sources.size() - 1] = new RotateMirror270(state);
        }
    }

    /**
     * Called only from blendTiles, for two pole images; it finds one seam angle between them and
     * turns it into rows, so bottomRanges and bounds become row ranges across the ring columns.
     */
    private void computeEdgeRanges() {
        int total = cursor.getStartMode() + cursor.getEndMode();
        double[] startYaw = new double[total];
        double[] endYaw = new double[total];
        int[] pixelCenter = new int[1];
        bottomRanges = new int[total][2];
        bounds = new int[total][2];

        // Passing maxRadius as the value leaves it unclamped, so the scaled input is focalX / 2.
        double radius = computeAngularSpan(maxRadius, centerX, centerY,
                centerZ, focalX, maxRadius);

        double PI_QUARTER = QUARTER_PI;
        double TWO_PI = 2.0 * Math.PI;

        // Start angles are π/4 plus image 0's pitch and 3π/4 plus image 1's pitch, each reduced
        // into [0, 2π).
        startYaw[0] = Coordinates.floorModDouble(PI_QUARTER
                + ((RenderOptions) sources.get(0)).getViewState().getPitch(), TWO_PI);

        double pitch1 = ((RenderOptions) sources.get(1)).getViewState().getPitch();
        startYaw[1] = Coordinates.floorModDouble(PI_QUARTER + PI_QUARTER + PI_QUARTER
                + pitch1, TWO_PI);

        // Each edge moves half the angular span toward the other image and is reduced modulo π.
        endYaw[0] = Coordinates.floorModDouble(startYaw[0] + radius / 2.0, Math.PI);
        endYaw[1] = Coordinates.floorModDouble(startYaw[1] - radius / 2.0, Math.PI);

        // The seam is the midpoint of the two edges, stored back into startYaw[0].
        startYaw[0] = (endYaw[0] + endYaw[1]) / 2.0;
        // Scaling by radiusScale / 2 = height / π puts π at row height; a seam at π/2 with height
        // 1000 lands on row 500.
        pixelCenter[0] = (int) (startYaw[0] * radiusScale / 2.0);

        // Both images share one band, rows 472..528 in that example with blendRadius 28; image 0
        // then owns rows 0..471 and image 1 rows 529..height.
        bottomRanges[0][0] = pixelCenter[0] - blendRadius;
        bottomRanges[0][1] = pixelCenter[0] + blendRadius;

        bottomRanges[1][0] = bottomRanges[0][0];
        bottomRanges[1][1] = bottomRanges[0][1];

        bounds[0][0] = 0;
        bounds[0][1] = bottomRanges[0][0] - 1;

        bounds[1][0] = bottomRanges[0][1] + 1;
        bounds[1][1] = height;
    }

    private void computeRingRanges() {
        // For each ring image it finds the seam with the next image and turns it into column
        // ranges; only the first count entries are filled, and pole entries keep the array default
        // of zero.
        double[] ringAngleStart = new double[tileCount];
        double[][] ringAngleSpan = new double[tileCount][2];
        int[] pixelCenter = new int[tileCount];
        bottomRanges = new int[tileCount][2];
        bounds = new int[tileCount][2];

        // Half the angular coverage of one image, computed from the x coordinate of offset.
        double radius = computeAngularSpan(offset.getX(), centerX,
                centerY, centerZ, focalX, maxRadius);

        for (int j = 0; j < cursor.getCount(); j++) {
            double yaw = ((RenderOptions) sources.get(j)).getViewState().getStartAngle();
            // The centre angle is -yaw - π/4, and the covered span is that ± radius, all reduced
            // into [0, 2π).
            ringAngleStart[j] = Coordinates.floorModDouble(-yaw - QUARTER_PI,
                    2.0 * Math.PI);
            ringAngleSpan[j][0] = Coordinates.floorModDouble(ringAngleStart[j] - radius,
                    2.0 * Math.PI);
            ringAngleSpan[j][1] = Coordinates.floorModDouble(ringAngleStart[j] + radius,
                    2.0 * Math.PI);
        }

        // The seam lies midway between the end of one image and the start of the next.
        for (int j = 0; j < cursor.getCount(); j++) {
            int k = Coordinates.floorMod(j + 1, cursor.getCount());
            // The seam between image j and the next image k is the midpoint of j's end and k's
            // start: end 1.0 and start 0.8 give 0.9. When j's end is numerically below k's start
            // the overlap crosses zero, so 2π is added before halving: end 0.2 and start 6.2 give
            // 6.34, reduced to about 0.06.
            if (ringAngleSpan[j][1] < ringAngleSpan[k][0]) {
                ringAngleStart[j] = (ringAngleSpan[j][1] + 2.0 * Math.PI + ringAngleSpan[k][0]) / 2.0;
            } else {
                ringAngleStart[j] = (ringAngleSpan[j][1] + ringAngleSpan[k][0]) / 2.0;
            }
            ringAngleStart[j] = Coordinates.floorModDouble(ringAngleStart[j],
                    2.0 * Math.PI);
            // 0.9 rad × 636.6 ≈ 572 with height 1000.
            pixelCenter[j] = (int) (ringAngleStart[j] * radiusScale);
        }

        for (int j = 0; j < cursor.getCount(); j++) {
            // The band is centre ± blendRadius modulo borderWidth; a centre at 10 with blendRadius
            // 28 gives [3982, 38], which wraps.
            bottomRanges[j][0] = Coordinates.floorMod(pixelCenter[j]
                    - blendRadius, borderWidth);
            bottomRanges[j][1] = Coordinates.floorMod(pixelCenter[j]
                    + blendRadius, borderWidth);
        }

        for (int j = 0; j < cursor.getCount(); j++) {
            // Image j ends one column before its band and image k starts one column after it; with
            // band [544, 600], bounds[j][1] = 543 and bounds[k][0] = 601.
            int k = Coordinates.floorMod(j + 1, cursor.getCount());
            bounds[j][1] = Coordinates.floorMod(bottomRanges[j][0] - 1,
                    borderWidth);
            bounds[k][0] = Coordinates.floorMod(bottomRanges[j][1] + 1,
                    borderWidth);
        }
    }

    // Evaluates the lens polynomial on the clamped radius.
    private double computeAngularSpan(double value, double x0,
                                      double y0, double z0, double focal,
                                      double max) {
        // Outside debug mode the input is clamped to max.
        if (!PanoramaProjector.debugMode) {
            value = value > max ? max : value;
        }
        // scaled = value*focal/(2*max), and the result is x0*s + y0*s² + z0*s³ in Horner form;
        // with value = max and focal = 2, s is 1 and the result is x0 + y0 + z0.
        double scaled = value * focal / max / 2.0;
        return ((z0 * scaled + y0) * scaled + x0) * scaled;
    }

    // Maps a pixel of the cube-face strip to polar (x) and azimuth (y) angles.
    private Vec2 mapPixelToAngles(int px, int py) {
        // Works in half-pixel units so the pixel centre is used: pixel 0 becomes 1 and pixel 999
        // becomes 1999.
        int q = (px << 1) + 1;
        int r = (py << 1) + 1;
        int n2 = height * 2;
        // Each face is height pixels, 2*height half-units, wide, so quadrant 0..5 is the face
        // index and dx, dy run from -(height - 1) to height - 1 around the face centre; with
        // height 1000, px = 0 gives q = 1, quadrant 0 and dx = -999.
        int quadrant = q / n2;
        int modQ = q % n2;
        int modR = r % n2;
        int dx = modQ - height;
        int dy = modR - height;
        if (PanoramaProjector.debugMode) {
            return angleOut;
        }
        // Faces 0-3 form the ring: azimuth is atan2(dx, height) plus a quarter turn per face and
        // the polar angle is π/2 plus the elevation of dy. For px = 0 on face 0 the azimuth is
        // atan2(-999, 1000) ≈ -0.785. Faces 4 and 5 use π/2 minus and plus the elevation above the
        // face.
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
        // The polar angle is reduced into [0, π) and the azimuth negated, then reduced into [0,
        // 2π).
        angleOut.setX(Coordinates.floorModDouble(angleOut.getX(), Math.PI));
        angleOut.setY(Coordinates.floorModDouble(-angleOut.getY(), 2.0 * Math.PI));
        return angleOut;
    }

    public BufferedImage getOutputImage() {
        // The short-path image exists only after render() has completed its final steps.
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
        // args[0] is the rotation-state file, args[1] and args[2] the prefix and suffix of each
        // image name, and args[3] the output file.
        vector = RotationStateReader.load(args[0]);
        Vector vector1 = new Vector();
        // setSize fills the vector with nulls so setElementAt can place each entry by index.
        vector1.setSize(vector.size());
        RenderConfig cursor = new DefaultCursor();
        // One input image per transform slot.
        int tileTotal = cursor.getCount() + cursor.getStartMode() + cursor.getEndMode();

        for (int index = 0; index < tileTotal; index++) {
            // Each file name is args[1] + a 1-based index + args[2], and the file is paired
            // with the rotation state at the same position.
            String name = args[1] + (index + 1) + args[2];
            FileRenderOptions options = new FileRenderOptions(name);
            options.setViewState((ViewState) vector.get(index));
            vector1.setElementAt(options, index);
            Object pending = null;
            if (debugMode) {
                break;
            }
        }

        // Face size 1000 pixels and crop angle 5 degrees, so the output is 6000 × 1000.
        SeamBlender blender = new SeamBlender(vector1, 1000, 5.0, cursor);
        blender.render();
        ImageIoUtil.writeImage(blender.getOutputImage(), args[3]);
        System.out.println(new Date());
    }

    // Copies the pixels inside a disk of radius n from one buffer to another.
    private void copyDiskPixels(IntImage inputBuffer, Point inputPoint,
                                int n, IntImage outputBuffer, Point outputPoint) {
        boolean fixedBranch = PanoramaProjector.debugMode;
        // Scans the (2n + 1)² square around both centres and copies only offsets with i² + j² ≤
        // n², where j is the column offset and i the row offset; n = 0 copies just the centre
        // pixel and a negative n copies nothing.
        for (int i = -n; i <= n; i++) {
            for (int j = -n; j <= n; j++) {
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
        // Same disk test as copyDiskPixels, for three-short pixels.
        for (int i = -n; i <= n; i++) {
            for (int j = -n; j <= n; j++) {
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
        // Nine entries read row by row: rows 0 and 1 give the direction's position in the image
        // plane, and row 2 gives the cosine that acos turns into an angle.
        double[] transformMatrix = sphereTransformArg.getMatrix().getData();
        double angleScale = 2.0 * height / Math.PI;
        Vec2 anglePair = new Vec2();
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int row = sourceLeft.y;
        while (row <= sourceRight.y) {
            for (int col = sourceLeft.x; col <= sourceRight.x; col++) {
                // Angles of the strip pixel, then the unit direction (sin p cos a, sin p sin a,
                // cos p).
                anglePair = mapPixelToAngles(col, row);
                double polar = anglePair.getX();
                double azimuth = anglePair.getY();
                double dirX = Math.sin(polar) * Math.cos(azimuth);
                double dirY = Math.sin(polar) * Math.sin(azimuth);
                double dirZ = Math.cos(polar);
                double projX = transformMatrix[0] * dirX + transformMatrix[1] * dirY + transformMatrix[2] * dirZ;
                double projY = transformMatrix[3] * dirX + transformMatrix[4] * dirY + transformMatrix[5] * dirZ;
                // The dot product is clamped to [-1, 1] so rounding cannot push acos out of range;
                // the solved radius is then divided by focalY and focalX, i.e. multiplied by
                // 2*maxRadius/focalX.
                double radius = EquationSolver.solveCubicRoot(Math.acos(Math.max(-1.0, Math.min(1.0, transformMatrix[6] * dirX + transformMatrix[7] * dirY
                        + transformMatrix[8] * dirZ))), centerX, centerY, centerZ) / focalY / focalX;
                double angle = Math.atan2(projY, projX);
                if (debugMode) {
                    return;
                }
                // Directions at or beyond maxRadius, or landing outside 0..width × 0..height of
                // the input, are skipped and leave the output pixel unchanged.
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

                int pixel = ImageInterpolator.bicubicSampleGrid(input, projX, projY);
                // The output position is the pixel's offset within the source rectangle plus
                // outputOffset: with sourceLeft (3980, 0) and offset origin, column 3980 lands at
                // column 0.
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
        double[] transformMatrix = sphereTransformArg.getMatrix().getData();
        double angleScale = 2.0 * height / Math.PI;
        Vec2 anglePair = new Vec2();
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        short[] pixelBuffer = new short[3];
        int row = sourceLeft.y;
        while (row <= sourceRight.y) {
            for (int col = sourceLeft.x; col <= sourceRight.x; col++) {
                anglePair = mapPixelToAngles(col, row);
                // Angles become table indices at 2*height/π per radian: with height 1000 a polar
                // angle of π/2 is index 1000 and one step is about 0.00157 rad; indices are
                // truncated toward zero.
                double polarIndex = anglePair.getX() * angleScale;
                double azimuthIndex = anglePair.getY() * angleScale;
                // Table lookups take the place of Math.sin and Math.cos; the rest of the mapping
                // matches resampleSphere.
                double dirX = rotationTables.getSinTable()[(int) polarIndex] * rotationTables.getCosTable()[(int) azimuthIndex];
                double dirY = rotationTables.getSinTable()[(int) polarIndex] * rotationTables.getSinTable()[(int) azimuthIndex];
                double dirZ = rotationTables.getCosTable()[(int) polarIndex];
                double projX = transformMatrix[0] * dirX + transformMatrix[1] * dirY + transformMatrix[2] * dirZ;
                double projY = transformMatrix[3] * dirX + transformMatrix[4] * dirY + transformMatrix[5] * dirZ;
                double radius = EquationSolver.solveCubicRoot(Math.acos(Math.max(-1.0, Math.min(1.0, transformMatrix[6] * dirX + transformMatrix[7] * dirY
                        + transformMatrix[8] * dirZ))), centerX, centerY, centerZ) / focalY / focalX;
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

                // Samples three 16-bit channels instead of a packed int.
                short[] pixel = ImageInterpolator.bicubicSampleRgb16(input, projX, projY);
                output.setPixel(col - sourceLeft.x + outputOffset.x, row - sourceLeft.y + outputOffset.y, pixel);
            }

            row++;
            if (debugMode) {
                return;
            }
        }
    }
}
