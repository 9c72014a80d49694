package com.ixnelix.projection3;

import com.ixnelix.projection.Settings;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.color.transform.ColorMath;

import java.awt.Point;
import java.util.Vector;

/**
 * Builds two seam areas of the output from three tiles each. Each tile's share is copied, and the
 * places where shares meet are cross-faded. With enabled set, the work reads three-short pixels
 * and writes maskBuffer; otherwise it reads packed int pixels and writes frontBuffer.
 */
public class SeamBlender {

    private int width;
    private int height;
    private int bandSize;
    private int borderWidth;
    private Vector tiles;
    private IntImage frontBuffer;
    private ShortImage maskBuffer;
    private int blendRadius;
    private RegionBlender blender;
    private static final Point origin;
    private static final double QUARTER_PI = Math.PI / 4D;
    private static final double PI = 3.1415926535897931D;
    /**
     * Static, so one setting applies to every instance. It selects the short-triple path over the
     * packed int path in blend.
     */
    private static boolean enabled;
    private int mapSpan;
    private int progress;

    /**
     * Fills the first seam area from column borderWidth and the second from column mapSpan. Two
     * lines of slope tan 60° split each area and meet at row height/2, where y + height/3 equals
     * 4*height/3 - y. A horizontal band of rows [bandStart, bandEnd) splits it further. Plain
     * copies stop blendRadius short of each line, leaving gaps that the later cross-fades fill.
     * Keep the stages in this order: the cross-fades run last and overwrite whatever the copies
     * and the vertical blend left in their bands. If Settings.stopRequested is seen between
     * stages, the method returns with the areas partly written and progress not advanced.
     */
    private void blend() {
        // Integer halving, so with blendRadius 5 and bandSize 100 the band covers rows 98 to 101,
        // since bandEnd 102 is exclusive.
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
        if (enabled) {
            ShortImage image = ((BufferHolder) tiles.get(0)).getTertiaryImage();
            short pixel[] = new short[3];
            for (int y = 0; y < height; y++) {
                // Left wedge. Both conditions keep x at least blendRadius short of the lower and
                // upper diagonals.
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
                    // Zero counts as empty and leaves the destination pixel as it was.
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
        if (enabled) {
            ShortImage image = ((BufferHolder) tiles.get(1)).getTertiaryImage();
            short pixel[] = new short[3];
            for (int y = bandEnd; y < height; y++) {
                // Starts blendRadius past the lower diagonal. The cast truncates, and the value is
                // never negative because y < height. x runs up to height, so the tile is read as a
                // height-wide square.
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
        if (enabled) {
            ShortImage image = ((BufferHolder) tiles.get(2)).getTertiaryImage();
            short pixel[] = new short[3];
            for (int y = 0; y < bandStart; y++) {
                // Starts blendRadius past the upper diagonal, leaving the gap next to tile 0's
                // wedge for the cross-fade.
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

        // The band rows the copies skipped are filled by a vertical blend of tile 2 (above) and
        // tile 1 (below), up to column mapSpan - 1.
        Point regionStart = new Point(borderWidth + bandStart, bandStart);
        Point regionEnd = new Point(mapSpan - 1, bandEnd);
        Point sourceStart = new Point(bandStart, bandStart);
        if (enabled) {
            blender.blendShortVertical(((BufferHolder) tiles.get(2)).getTertiaryImage(), sourceStart,
                    ((BufferHolder) tiles.get(1)).getTertiaryImage(), regionStart, maskBuffer, regionStart,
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
        if (enabled) {
            short first[] = new short[3];
            short second[] = new short[3];
            short blended[] = new short[3];
            for (int y = 0; y < height; y++) {
                for (int x = borderWidth; x <= borderWidth + bandStart; x++) {
                    int offset = x - borderWidth;
                    // The blend weight is 0 on the tile 0 side of the upper diagonal and rises to
                    // 2r/(2r+1) on the far side, with r being blendRadius. For blendRadius 4, a
                    // pixel exactly on the line gets 4/9.
                    if (slope * offset <= y + height / 3D + blendRadius
                            && slope * offset >= y + height / 3D - blendRadius) {
                        first = ((BufferHolder) tiles.get(0)).getTertiaryImage().getPixel(offset, y);
                        second = ((BufferHolder) tiles.get(2)).getTertiaryImage().getPixel(offset, y);
                        blended = ColorMath.blendShorts(first, second,
                                (slope * offset + blendRadius - height / 3D - y) / (blendRadius * 2 + 1));
                        maskBuffer.setPixel(x, y, blended);
                    }
                    // Lower diagonal. The weight is 0 where slope * offset equals 4*height/3 - y +
                    // blendRadius, the tile 1 side, and it grows toward tile 0.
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
                    // The columns scanned reach only bandStart past the seam start, so the
                    // diagonal bands are blended only within that width.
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
        // Each finished seam adds 15 to progress. An early return skips the increment.
        reportProgress(progress += 15);

        // tile 0 into the second seam area
        if (enabled) {
            // Same layout as the first seam, with three differences: it reads the quaternary
            // images, it is shifted to column mapSpan, and tiles 1 and 2 swap places, with tile 1
            // filling above the band and tile 2 below.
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
        if (enabled) {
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
        if (enabled) {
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

        // Here the vertical blend runs to the last column, width - 1.
        regionStart = new Point(mapSpan + bandStart, bandStart);
        regionEnd = new Point(width - 1, bandEnd);
        sourceStart = new Point(bandStart, bandStart);
        if (enabled) {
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
        if (enabled) {
            short first[] = new short[3];
            short second[] = new short[3];
            short blended[] = new short[3];
            for (int y = 0; y < height; y++) {
                for (int x = mapSpan; x <= mapSpan + bandStart; x++) {
                    int offset = x - mapSpan;
                    // The upper diagonal now fades tile 0 into tile 1, matching tile 1's place
                    // above the band.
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
}
