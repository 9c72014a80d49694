/*
 * Copies the non-zero pixels of a fixed 124x63 tile, built from TileData.pixels, onto an image at
 * positions laid out either on a regular grid or along a single centred row, chosen from the
 * image's size. Each stamping method builds the tile itself, either as packed int pixels or split
 * into three short banks by toShortGrid. It then runs the same four nested loops: grid rows and
 * columns outside, tile rows and columns inside, skipping zero tile pixels. The constructor uses
 * fixed spacings, while resample and resampleInPlace choose a layout from the integer
 * width-to-height ratio and the height. The static interrupted flag is shared state that only
 * resampleInPlace writes.
 */
package com.ixnelix.scale;

import java.awt.image.BufferedImage;

import javax.media.jai.ld;

import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.imaging.ImageUtils;

/**
 * Stamps a 124x63 tile, built from {@link TileData#pixels}, repeatedly onto images.
 */
public class ImageScaler {

    // Size of the stamped tile
    private final static int BLOCK_WIDTH = 124;
    private final static int BLOCK_HEIGHT = 63;

    /**
     * Shared by every caller in the process; resampleInPlace may invert it at its end.
     */
    public static boolean interrupted;

    /**
     * All stamping happens in the constructor. Heights of 500 or more get a grid spaced 250 across
     * and 500 down. Heights from 63 to 499 get one row spaced 150 apart. Shorter images get
     * nothing. With deep set, the tile and image are handled as three short banks, otherwise as
     * packed int pixels.
     */
    public ImageScaler(BufferedImage image, boolean deep) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        if (height >= 500) {
            // Whole tiles per direction. A 1000x1200 image gives tx=4 and ty=2, so tiles land at x
            // 63, 313, 563, 813 and y 218, 718. Widths under 250 give no columns at all.
            int tx = width / 250;
            int ty = height / 500;

            if (deep) {
                // The tile is converted so its channel values use the same 16-bit bank layout as
                // the short image.
                final ShortImage c1 = toShortGrid(new IntImage(BLOCK_WIDTH, BLOCK_HEIGHT, TileData.pixels));
                final ShortImage c2 = new ShortImage(image);
                short[] r;
                for (int y = 0, dy = 218; y < ty; ++y, dy += 500) {
                    for (int x = 0, dx = 63; x < tx; ++x, dx += 250) {
                        for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                            for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                                r = c1.getPixel(bx, by);
                                // A tile pixel counts as transparent only when all three banks are
                                // zero, matching the pixels toShortGrid leaves unwritten.
                                if (r[2] != 0 || r[1] != 0 || r[0] != 0)
                                    c2.setPixel(dx + bx, dy + by, r);
                            }
                        }
                    }
                }
                // Builds a banded short image from c2's banks at the original width and height.
                image = ImageUtils.createBandedShortImage(c2.getBanks(), width, height);
            } else {
                final IntImage c1 = new IntImage(BLOCK_WIDTH, BLOCK_HEIGHT, TileData.pixels);
                final IntImage c2 = new IntImage(image);
                int c;
                for (int y = 0, dy = 218; y < ty; ++y, dy += 500) {
                    for (int x = 0, dx = 63; x < tx; ++x, dx += 250) {
                        for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                            for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                                c = c1.getPixel(bx, by);
                                // Only a packed value of exactly 0 is skipped; any other value,
                                // alpha bits included, is copied.
                                if (c != 0)
                                    c2.setPixel(dx + bx, dy + by, c);
                            }
                        }
                    }
                }
            }
            // Returning here means the single-row code below only ever sees heights under 500.
            return;
        }

        // The tile would not fit vertically, so nothing is stamped.
        if (height < BLOCK_HEIGHT) return;

        // A single row of tiles, centred vertically
        int tx = width / 150;
        // Centres the row: a height of 200 gives (200-63)/2 = 68, so tile rows 68 to 130.
        int dy = (height - BLOCK_HEIGHT) / 2;
        if (deep) {
            final ShortImage c1 = toShortGrid(new IntImage(BLOCK_WIDTH, BLOCK_HEIGHT, TileData.pixels));
            final ShortImage c2 = new ShortImage(image);
            short[] r;
            // A width of 500 gives tx=3, placing tiles at x 13, 163, 313.
            for (int x = 0, dx = 13; x < tx; ++x, dx += 150) {
                for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                    for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                        r = c1.getPixel(bx, by);
                        if (r[2] != 0 || r[1] != 0 || r[0] != 0)
                            c2.setPixel(dx + bx, dy + by, r);
                    }
                }
            }

            image = ImageUtils.createBandedShortImage(c2.getBanks(), width, height);
        } else {
            final IntImage c1 = new IntImage(BLOCK_WIDTH, BLOCK_HEIGHT, TileData.pixels);
            final IntImage c2 = new IntImage(image);
            int c;
            for (int x = 0, dx = 13; x < tx; ++x, dx += 150) {
                for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                    for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                        c = c1.getPixel(bx, by);
                        if (c != 0)
                            c2.setPixel(dx + bx, dy + by, c);
                    }
                }
            }
        }
    }

    /**
     * Stamps directly into the given image and returns that same object. Because the ratio uses
     * integer division, the first branch covers widths below four times the height. Widths from 4h
     * up to just under 5h are returned untouched, and wider images are laid out as if they were 4h
     * wide.
     */
    public static ShortImage resample(ShortImage image) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        final ShortImage c = toShortGrid(new IntImage(BLOCK_WIDTH, BLOCK_HEIGHT, TileData.pixels));
        short[] r = new short[3];
        if (width / height < 4) {
            if (height >= 500) {
                int tx = width / 400;
                int ty = height / 500;
                // Centres the columns by halving the leftover width. A width of 1000 gives tx=2
                // and startX = 100+138 = 238, so tiles sit at 238 and 638.
                int startX = width % 400 / 2 + 138;
                // Rows are centred the same way. A height of 1200 gives ty=2 and a first dy of
                // 100+218 = 318, then 818.
                for (int y = 0, dy = height % 500 / 2 + 218; y < ty; ++y, dy += 500) {
                    for (int x = 0, dx = startX; x < tx; ++x, dx += 400) {
                        for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                            for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                                r = c.getPixel(bx, by);
                                if (r[2] != 0 || r[1] != 0 || r[0] != 0)
                                    image.setPixel(dx + bx, dy + by, r);
                            }
                        }
                    }
                }
                return image;
            }

            // Heights below 100 are left alone. Heights 100 to 499 fall through to one centred
            // row.
            if (height < 100) return image;

            int tx = width / 200;
            int dy = (height - BLOCK_HEIGHT) / 2;
            // A width of 700 gives tx=3 and a start of 50+38 = 88, then 288 and 488.
            for (int x = 0, dx = width % 200 / 2 + 38; x < tx; ++x, dx += 200) {
                for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                    for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                        r = c.getPixel(bx, by);
                        if (r[2] != 0 || r[1] != 0 || r[0] != 0)
                            image.setPixel(dx + bx, dy + by, r);
                    }
                }
            }
            return image;
        }

        // Reached only when the quotient is at least 4, so this catches exactly quotient 4.
        if (width / height <= 4) return image;

        // Wide images: the layout is based on four times the height
        if (height >= 800) {
            // Uses 4*height as the width. A height of 800 gives tx=8, ty=2, startX=138 and dy 168
            // then 568. The tiles span x up to 2938+124, well inside an image at least 4000 wide.
            int tx = height * 4 / 400;
            int ty = height / 400;
            int startX = height * 4 % 400 / 2 + 138;
            for (int y = 0, dy = height % 400 / 2 + 168; y < ty; ++y, dy += 400) {
                for (int x = 0, dx = startX; x < tx; ++x, dx += 400) {
                    for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                        for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                            r = c.getPixel(bx, by);
                            if (r[2] != 0 || r[1] != 0 || r[0] != 0)
                                image.setPixel(dx + bx, dy + by, r);
                        }
                    }
                }
            }
            return image;
        }

        // Unlike the narrow branch, a height of exactly 100 is also skipped here.
        if (height <= 100) return image;

        // A height of 300 gives tx=6, a start of 0+38 = 38, and dy = (300-63)/2 = 118.
        int tx = height * 4 / 200;
        int dy = (height - BLOCK_HEIGHT) / 2;
        for (int x = 0, dx = height * 4 % 200 / 2 + 38; x < tx; ++x, dx += 200) {
            for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                    r = c.getPixel(bx, by);
                    if (r[2] != 0 || r[1] != 0 || r[0] != 0)
                        image.setPixel(dx + bx, dy + by, r);
                }
            }
        }
        return image;
    }

    /**
     * Uses the same layouts as resample, but on packed int pixels. Both single-row branches here
     * accept heights of 100 or more.
     */
    public static IntImage resampleInPlace(IntImage image) {
        // Captures interrupted before any stamping, so the final write depends only on its value
        // at entry.
        final boolean flag = interrupted;
        final int width = image.getWidth();
        final int height = image.getHeight();
        final IntImage c = new IntImage(BLOCK_WIDTH, BLOCK_HEIGHT, TileData.pixels);
        int p;
        if (width / height < 4) {
            if (height >= 500) {
                int tx = width / 400;
                int ty = height / 500;
                int startX = width % 400 / 2 + 138;
                for (int y = 0, dy = height % 500 / 2 + 218; y < ty; ++y, dy += 500) {
                    for (int x = 0, dx = startX; x < tx; ++x, dx += 400) {
                        for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                            for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                                p = c.getPixel(bx, by);
                                if (p != 0)
                                    image.setPixel(dx + bx, dy + by, p);
                            }
                        }
                    }
                }
            } else if (height >= 100) {
                int tx = width / 200;
                int dy = (height - BLOCK_HEIGHT) / 2;
                for (int x = 0, dx = width % 200 / 2 + 38; x < tx; ++x, dx += 200) {
                    for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                        for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                            p = c.getPixel(bx, by);
                            if (p != 0)
                                image.setPixel(dx + bx, dy + by, p);
                        }
                    }
                }
            }
        } else if (width / height > 4) {
            // Wide images: the layout is based on four times the height
            if (height >= 800) {
                int tx = height * 4 / 400;
                int ty = height / 400;
                int startX = height * 4 % 400 / 2 + 138;
                for (int y = 0, dy = height % 400 / 2 + 168; y < ty; ++y, dy += 400) {
                    for (int x = 0, dx = startX; x < tx; ++x, dx += 400) {
                        for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                            for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                                p = c.getPixel(bx, by);
                                if (p != 0)
                                    image.setPixel(dx + bx, dy + by, p);
                            }
                        }
                    }
                }
            } else if (height >= 100) {
                int tx = height * 4 / 200;
                int dy = (height - BLOCK_HEIGHT) / 2;
                for (int x = 0, dx = height * 4 % 200 / 2 + 38; x < tx; ++x, dx += 200) {
                    for (int by = 0; by < BLOCK_HEIGHT; ++by) {
                        for (int bx = 0; bx < BLOCK_WIDTH; ++bx) {
                            p = c.getPixel(bx, by);
                            if (p != 0)
                                image.setPixel(dx + bx, dy + by, p);
                        }
                    }
                }
            }
        }
        // When ld.w is non-zero, the flag ends up as the opposite of its value at entry; otherwise
        // it is left unchanged.
        if (ld.w != 0) interrupted = !flag;
        return image;
    }

    /**
     * Moves each 8-bit channel of a packed RGB pixel into the high byte of its own short bank. For
     * a=0x00123456, the banks get 0x1200, 0x3400 and 0x5600. Channel bytes of 0x80 or more become
     * negative shorts but stay non-zero. Alpha bits are ignored.
     */
    private static ShortImage toShortGrid(IntImage image) {
        ShortImage s = new ShortImage(image.getWidth(), image.getHeight());
        int[] pixels = image.getPixels();
        short[][] banks = s.getBanks();
        // The index i serves both arrays, so the int pixels and each bank must share the same
        // row-major order and length.
        for (int i = 0, a; i < pixels.length; ++i) {
            a = pixels[i];
            // Zero pixels are not written, leaving whatever the new ShortImage holds in all three
            // banks.
            if (a != 0) {
                banks[0][i] = (short) ((a & 0xff0000) >> 8);
                banks[1][i] = (short) (a & 0xff00);
                banks[2][i] = (short) ((a & 0xff) << 8);
            }
        }
        return s;
    }

    /* entry point */
    public static void main(String[] args) {
        // Expects an input path in args[0] and an output path in args[1]; fewer arguments throw
        // ArrayIndexOutOfBoundsException.
        BufferedImage image = ImageIoUtil.readImage(args[0]);
        // The returned IntImage is discarded; the BufferedImage read above is what gets written.
        resampleInPlace(new IntImage(image));
        ImageIoUtil.writeImage(image, args[1]);
    }

    /**
     * Filled once by the static initializer with two decoded entries.
     */
    private static String[] strings;

    static {
        // Runs once when the class loads, before any static method can execute.
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    // Reverses the XOR applied to the stored strings
    private static String decode(String text) {
        // XOR with a position-dependent key is its own inverse, so the same routine both encodes
        // and decodes. The result is interned, so equal results share one String instance.
        char[] cA = text.toCharArray();
        for (int cB = 0, cC = cA.length; cB < cC; cB++) cA[cB] ^= key(cB);
        return new String(cA).intern();
    }

    private static int key(int index) {
        // The key repeats every five character positions. Indices here are never negative, so the
        // remainder always falls between 0 and 4.
        switch (index % 5) {
            case 0:
                return 103;
            case 1:
                return 69;
            case 2:
                return 13;
            case 3:
                return 109;
            default:
                return 24;
        }
    }

}
