/*
 * Resamples a panorama into a strip of six square faces, each size pixels on a side: four around
 * the horizon, then two poles. project walks every output pixel, and projectTile walks only the
 * columns of one face. Both pass doubled pixel-centre coordinates to pixelToAngles, which picks
 * the face and turns the offset from its centre into yaw and pitch through fisheyeAngles or
 * polarAngles. Those angles are scaled by imageHeight/π into source coordinates and sampled
 * bicubically, either into an RGB BufferedImage or, for ushort sources, into a ShortImage that is
 * wrapped at the end. Both loops check Settings.cancelled after each row and report progress to
 * the listener in Settings.
 */
package com.ixnelix.projection3;

import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.MessageListener;
import com.ixnelix.projection.Settings;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.image.interpolation.ImageInterpolator;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.imaging.ImageUtils;

import java.awt.image.BufferedImage;

public class PanoramaProjector {
    /**
     * Edge of one output face in pixels; the strip is outputSize = 6 * size wide and size high.
     */
    private int size;
    private int outputSize;
    private int imageHeight;
    private int imageWidth;
    private static final double HALF_PI = 1.5707963267948966D;
    private static final double PI = 3.141592653589793D;
    private static final double THREE_HALF_PI = 4.71238898038469D;
    private static final double TWO_PI = 6.283185307179586D;
    /**
     * Set from isUShortImage on every call. Because it is static, it is shared by all instances,
     * and it selects the ShortImage path in both loops and in the final wrap.
     */
    private static boolean hasAlpha;
    /**
     * Source pixels per radian, imageHeight / π: pitch 0..π spans the source rows, and a full 2π
     * turn spans 2 * imageHeight columns.
     */
    private double scale;
    int[] xOffsets = new int[4];
    int[] yOffsets = new int[4];
    public static boolean debugMode = false;
    /**
     * Filled in the static block; reportProgress passes entry 0 with each message.
     */
    private static String[] stringTable;

    public PanoramaProjector(int size) {
        this.size = size;
        this.outputSize = 6 * this.size;
    }

    public BufferedImage project(BufferedImage sourceImage) {
        boolean debug = debugMode;
        BufferedImage outputImage = null;
        Settings.cancelled = false;
        // A ushort source takes the ShortImage path; any other source is sampled straight from the
        // BufferedImage into a TYPE_INT_RGB output (type 1).
        hasAlpha = ShortImage.isUShortImage(sourceImage);
        ShortImage originalImage = new ShortImage();
        ShortImage outputBuffer = new ShortImage();
        this.imageHeight = sourceImage.getHeight();
        this.imageWidth = sourceImage.getWidth();
        this.scale = (double) this.imageHeight / 3.141592653589793D;
        allocate:
        {
            if (!debug) {
                if (!hasAlpha) {
                    outputImage = new BufferedImage(this.outputSize, this.size, 1);
                    break allocate;
                }

                originalImage = new ShortImage(sourceImage);
            }

            // Once the pixels are copied into originalImage, the BufferedImage reference is
            // dropped before the 16-bit output buffer is allocated.
            sourceImage = null;
            outputBuffer = new ShortImage(this.outputSize, this.size);
        }

        int rowIndex = 0;
        while (true) {
            if (rowIndex < this.size) {
                if (debug) {
                    break;
                }

                for (int pixelIndex = 0; pixelIndex < this.outputSize; ++pixelIndex) {
                    // Coordinates are doubled to 2p+1 so pixel centres stay whole numbers; with
                    // size 345, pixel 0 becomes 1 and row 344 becomes 689.
                    Vec2 pixelAngles = this.pixelToAngles((pixelIndex << 1) + 1, (rowIndex << 1) + 1);
                    // Yaw runs opposite to the source columns and is shifted by one pixel: with
                    // imageHeight 1000 the scale is about 318.31, so yaw 0 maps to x 1999 and yaw
                    // π to 999.
                    double x = (TWO_PI - pixelAngles.getX()) * this.scale - 1.0D;
                    double y = pixelAngles.getY() * this.scale;
                    if (!debug) {
                        boolean useShortBuffer = hasAlpha | debug;
                        if (debug) {
                            break;
                        }

                        if (!useShortBuffer) {
                            outputImage.setRGB(pixelIndex, rowIndex, ImageInterpolator.bicubicSample(sourceImage, x, y));
                            if (!debug) {
                                continue;
                            }
                        }

                        outputBuffer.setPixel(pixelIndex, rowIndex, ImageInterpolator.bicubicSampleRgb16(originalImage, x, y));
                    }

                    if (debug) {
                        outputImage.setRGB(pixelIndex, rowIndex, ImageInterpolator.bicubicSample(sourceImage, x, y));
                    }
                }

                // Checked once per row, so a cancel finishes the current row, drops both buffers
                // and returns null.
                if (Settings.cancelled) {
                    originalImage = null;
                    outputBuffer = null;
                    System.gc();
                    return null;
                }

                // Integer percent of rows done before this one: with size 345, row 100 reports 28.
                this.reportProgress(rowIndex * 100 / this.size);
                ++rowIndex;
                if (!debug) {
                    continue;
                }
            }

            this.reportProgress(100);
            break;
        }

        originalImage = null;
        System.gc();
        // The 16-bit result becomes a banded short image only after all rows are written; the int
        // path already holds its pixels in outputImage.
        if (hasAlpha) {
            outputImage = ImageUtils.createBandedShortImage(outputBuffer.getBanks(), this.outputSize, this.size);
        }

        return outputImage;
    }

    public BufferedImage projectTile(BufferedImage image, int tileIndex) {
        boolean debug = debugMode;
        ShortImage originalImage;
        BufferedImage tileImage;
        ShortImage tileBuffer;
        allocate:
        {
            Settings.cancelled = false;
            hasAlpha = ShortImage.isUShortImage(image);
            this.imageHeight = image.getHeight();
            this.imageWidth = image.getWidth();
            this.scale = (double) this.imageHeight / 3.141592653589793D;
            originalImage = new ShortImage();
            tileImage = null;
            tileBuffer = new ShortImage();
            if (!debug) {
                if (!hasAlpha) {
                    tileImage = new BufferedImage(this.size, this.size, 1);
                    break allocate;
                }

                originalImage = new ShortImage(image);
            }

            image = null;
            tileBuffer = new ShortImage(this.size, this.size);
        }

        // Selects the columns of one face: with size 345, tileIndex 2 covers strip columns 690 to
        // 1034, whose doubled centres 1381..2069 all divide by 690 to face 2.
        int tileStart = tileIndex * this.size;
        int tileEnd = tileStart + this.size;

        int rowIndex = 0;
        while (true) {
            if (rowIndex < this.size) {
                if (debug) {
                    break;
                }

                for (int pixelIndex = tileStart; pixelIndex < tileEnd; ++pixelIndex) {
                    Vec2 pixelAngles = this.pixelToAngles((pixelIndex << 1) + 1, (rowIndex << 1) + 1);
                    double x = (TWO_PI - pixelAngles.getX()) * this.scale - 1.0D;
                    double y = pixelAngles.getY() * this.scale;
                    if (!debug) {
                        boolean useShortBuffer = hasAlpha | debug;
                        if (debug) {
                            break;
                        }

                        if (!useShortBuffer) {
                            // Columns are shifted by tileStart so the tile image starts at column
                            // 0.
                            tileImage.setRGB(pixelIndex - tileStart, rowIndex, ImageInterpolator.bicubicSample(image, x, y));
                            if (!debug) {
                                continue;
                            }
                        }

                        tileBuffer.setPixel(pixelIndex - tileStart, rowIndex, ImageInterpolator.bicubicSampleRgb16(originalImage, x, y));
                    }

                    if (debug) {
                        tileImage.setRGB(pixelIndex - tileStart, rowIndex, ImageInterpolator.bicubicSample(image, x, y));
                    }
                }

                if (Settings.cancelled) {
                    originalImage = null;
                    tileBuffer = null;
                    System.gc();
                    return null;
                }

                this.reportProgress(rowIndex * 100 / this.size);
                ++rowIndex;
                if (!debug) {
                    continue;
                }
            }

            this.reportProgress(100);
            break;
        }

        originalImage = null;
        System.gc();
        if (hasAlpha) {
            tileImage = ImageUtils.createBandedShortImage(tileBuffer.getBanks(), this.size, this.size);
        }

        return tileImage;
    }

    public Vec2 pixelToAngles(int column, int row) {
        boolean debug = debugMode;
        Vec2 angles = new Vec2();
        // column and row are doubled, so one face spans 2 * size units and its half-width equals
        // size; column - radius is the offset from the face centre.
        int faceSpan = this.size * 2;
        int face = column / faceSpan;
        column %= faceSpan;
        int y = row % faceSpan;
        double radius = (double) this.size;
        if (!debug) {
            // Faces 0-3 run around the horizon, faces 4 and 5 cover the poles.
            switch (face) {
                case 0:
                    angles = this.fisheyeAngles(radius, (double) column - radius, (double) y - radius);
                    // Faces 0 to 3 differ only in the yaw added (0, π/2, π, 3π/2); adding π/2 to
                    // pitch puts each face centre on the middle row of the source.
                    angles.setY(angles.getY() + 1.5707963267948966D);
                    // debug is false inside this block, so every case breaks and none falls
                    // through.
                    if (!debug) {
                        break;
                    }
                case 1:
                    angles = this.fisheyeAngles(radius, (double) column - radius, (double) y - radius);
                    angles.setX(angles.getX() + 1.5707963267948966D);
                    angles.setY(angles.getY() + 1.5707963267948966D);
                    if (!debug) {
                        break;
                    }
                case 2:
                    angles = this.fisheyeAngles(radius, (double) column - radius, (double) y - radius);
                    angles.setX(angles.getX() + 3.141592653589793D);
                    angles.setY(angles.getY() + 1.5707963267948966D);
                    if (!debug) {
                        break;
                    }
                case 3:
                    angles = this.fisheyeAngles(radius, (double) column - radius, (double) y - radius);
                    angles.setX(angles.getX() + 4.71238898038469D);
                    angles.setY(angles.getY() + 1.5707963267948966D);
                    if (!debug) {
                        break;
                    }
                case 4:
                    angles = this.polarAngles(radius, (double) column - radius, (double) y - radius);
                    // polarAngles gives π/2 at the face centre, so this face's centre maps to
                    // pitch 0 and its edge midpoints to π/4.
                    angles.setY(-angles.getY() + 1.5707963267948966D);
                    if (!debug) {
                        break;
                    }
                case 5:
                    // The vertical offset is negated and pitch is added rather than subtracted, so
                    // pitch runs from 3π/4 at the edge midpoints toward π at the centre.
                    angles = this.polarAngles(radius, (double) column - radius, radius - (double) y);
                    angles.setY(angles.getY() + 1.5707963267948966D);
                    break;
                default:
                    break;
            }

            // Yaw is negated and wrapped into [0, 2π), and pitch is wrapped into [0, π), the
            // ranges the scaling in project and projectTile works with.
            angles.setX(Coordinates.floorModDouble(-angles.getX(), 6.283185307179586D));
            angles.setY(Coordinates.floorModDouble(angles.getY(), 3.141592653589793D));
        }

        return angles;
    }

    private Vec2 fisheyeAngles(double r, double x, double y) {
        // Treats the face as a plane at distance r: yaw is the angle across it, and cos(yaw) * y /
        // r equals y / sqrt(x² + r²), the slope above that ray. For x = r, yaw is π/4.
        double yaw = Math.atan2(x, r);
        double pitch = Math.atan(Math.cos(yaw) * y / r);
        return new Vec2(yaw, pitch);
    }

    private Vec2 polarAngles(double r, double x, double y) {
        // Yaw is the bearing around the face centre; pitch falls from π/2 at the centre to π/4
        // where the distance equals r.
        double yaw = Math.atan2(x, y);
        double pitch = 1.5707963267948966D - Math.atan(Math.sqrt(x * x + y * y) / r);
        return new Vec2(yaw, pitch);
    }

    private void reportProgress(int percent) {
        MessageListener listener = Settings.listener;
        if (!debugMode) {
            // With no registered listener, nothing is reported.
            if (listener == null) {
                return;
            }
            listener = Settings.listener;
        }

        listener.onMessage(percent, stringTable[0], 4);
    }

    public static void main(String[] args) {
        // Projects the image named by args[0] into a 2070 by 345 strip and writes it to args[1].
        PanoramaProjector projector = new PanoramaProjector(345);
        BufferedImage image = ImageIoUtil.readImage(args[0]);
        BufferedImage projectedImage = projector.project(image);
        ImageIoUtil.writeImage(projectedImage, args[1]);
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // XORs each character with a key that repeats every five positions, then interns the
            // result.
            switch (index % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 85;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        return (new String(chars)).intern();
    }

    static {
        // Builds the table read by reportProgress and resets hasAlpha before any projection runs.
        String[] table = new String[3];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        stringTable = table;
        hasAlpha = false;
    }
}
