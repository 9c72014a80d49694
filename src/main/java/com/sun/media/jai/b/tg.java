/*
 * Trains a one-dimensional network of bb entries on RGB samples and turns the trained entries into
 * a three-row byte colour map. The samples are read one per step of a strided walk over the tiles
 * that cover the source bounds, or eb's bounds when eb is set. j() drives the process. It seeds
 * Ib, then for each sample picks a winner with h() and pulls the winner toward the sample with b()
 * and its neighbours with a(). It then calls H(), G() and k() in that order to scale, sort, index
 * and publish the result, and g() later answers nearest-entry queries from the sorted table.
 */
package com.sun.media.jai.b;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.util.Map;

/**
 * Builds a colour map by training a neural network on pixels sampled from the
 * source image, one pixel per tile.
 */
public class tg extends rg {
    protected static final int hb = 499;
    protected static final int ib = 491;
    protected static final int jb = 487;
    protected static final int kb = 503;
    protected static final int lb = 1509;

    /**
     * Divisor of the tile count in j(): learning rate and radius decay every count / mb samples,
     * so 1000 tiles with mb 10 decay every 100 samples.
     */
    private int mb;

    private final int nb = bb - 1;
    private final int ob = 4;
    private final int pb_2 = 16;
    private final int qb = 65536;
    private final int rb = 10;
    private final int sb = 1024;
    private final int tb = 10;
    private final int ub = 64;
    private final int vb = 65536;
    private final int wb = bb >> 3;
    private final int xb = 6;
    private final int yb = 64;
    /**
     * Starting radius scaled by 64, so zb >> 6 gives an initial radius of wb.
     */
    private final int zb = wb * 64;
    private final int Ab = 30;
    private final int Bb = 10;
    private final int Cb = 1024;

    /**
     * Rate decay divisor set in j() as 30 + (tilePixels - 1) / 3, which is exactly 30 when
     * tilePixels is forced to 1.
     */
    private int Db;

    private final int Eb = 8;
    private final int Fb = 256;
    private final int Gb = 18;
    private final int Hb = 262144;

    /**
     * Rows of four ints: [0], [1], [2] are trained against the b, g, r arguments, and [3] holds
     * the row's original index once H() runs.
     */
    private int[][] Ib;
    /**
     * For each component-1 value 0 to 255, the sorted-table position where g() starts searching;
     * filled by G().
     */
    private int[] Jb = new int[256];
    /**
     * Kb (bias) and Lb (frequency) are adjusted per entry in h() so that entries that rarely win
     * become easier to pick.
     */
    private int[] Kb = new int[bb];
    private int[] Lb = new int[bb];
    /**
     * Mb[m] is the neighbour strength at distance m, alpha * (r*r - m*m) * 256 / (r*r), later
     * divided by Hb in a().
     */
    private int[] Mb = new int[wb];

    private static String Nb;

    // XOR-decoded at class initialisation
    static {
        // The key cycles with position modulo 5; the interned result is the property name under
        // which j() publishes ab.
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        Nb = new String(chars).intern();
    }

    public tg(RenderedImage source, Map map,
            javax.media.jai.ImageLayout layout, int b,
            int sampleFactor,
            javax.media.jai.ROI roi,
            int xPeriod,
            int yPeriod) {
        super(source, map, layout, b, roi, xPeriod, yPeriod);
        // ab stays null until k() builds the map at the end of j().
        ab = null;
        this.mb = sampleFactor;
    }

    protected synchronized void j() {
        // Entry i starts as a grey ramp (i << 12) / bb on the same << 4 scale as the samples; with
        // bb 256, entry 128 starts at 2048 in all three components.
        Ib = new int[bb][];

        for (int i = 0; i < bb; i++) {
            Ib[i] = new int[4];
            int[] neti = Ib[i];

            int j = (i << 12) / bb;

            neti[2] = neti[1] = neti[0] = j;
            Lb[i] = 65536 / bb;
            Kb[i] = 0;
        }

        javax.media.jai.PlanarImage src = getSourceImage(0);
        Rectangle bounds = src.getBounds();
        if (eb != null) {
            bounds = eb.getBounds();
        }
        javax.media.jai.e.b_2 pixelAccessor = javax.media.jai.e.c.a(src, bounds);
        int tilePixels = cb * db;
        int tileOriginX = bounds.x / cb;
        int tileOriginY = bounds.y / db;
        int tileAreaInitialOffsetX = bounds.x % cb;
        int tileAreaInitialOffsetY = bounds.y % db;
        // Ceiling division: a width of 100 with cb 64 gives 99 / 64 + 1 = 2 columns.
        int numberOfTileColumns = (bounds.width - 1) / cb + 1;
        int tileAreaHeight = (bounds.height - 1) / db + 1;
        int tileAreaNumberOfTiles = numberOfTileColumns * tileAreaHeight;

        // With fewer than lb tiles, tilePixels becomes 1, which makes Db 30.
        if (tileAreaNumberOfTiles < lb) {
            tilePixels = 1;
        }

        Db = 30 + (tilePixels - 1) / 3;

        int tilePos = 0;
        int tileAreasToProcess = tileAreaNumberOfTiles / mb;

        int alpha = 1024;

        int maxRadiusSquared = zb;
        int radius = maxRadiusSquared >> 6;
        if (radius <= 1) { // a radius of 1 or less disables neighbour updates
            radius = 0;
        }
        // With alpha 1024, Mb[0] = 1024 * 256, which equals Hb and so is full weight.
        for (int i = 0; i < radius; i++) {
            Mb[i] = alpha * ((radius * radius - i * i) * 256 / (radius * radius));
        }

        // Step size for walking tile positions modulo the tile count. Small counts use 3. Larger
        // counts use 3 * hb, 3 * ib or 3 * jb (1497, 1473, 1461), whichever first fails to divide
        // the count, and otherwise 1509 = 3 * kb.
        int incr;
        if (tileAreaNumberOfTiles < lb) {
            incr = 3;
        } else if ((tileAreaNumberOfTiles % hb) != 0) {
            incr = 1497;
        } else if ((tileAreaNumberOfTiles % ib) != 0) {
            incr = 1473;
        } else if ((tileAreaNumberOfTiles % jb) != 0) {
            incr = 1461;
        } else {
            incr = 1509;
        }

        int tiles[] = new int[3];
        for (int i = 0; i < tileAreaNumberOfTiles;) {
            // tilePos splits into a tile row (quotient) and column (remainder), shifted by the
            // tile origin and scaled by db and cb, plus the bounds' leftover offset.
            int rowPixelOffset = (tilePos / numberOfTileColumns + tileOriginY) * db + tileAreaInitialOffsetY;
            int colPixelOffset = (tilePos % numberOfTileColumns + tileOriginX) * cb + tileAreaInitialOffsetX;

            try {
                pixelAccessor.a(colPixelOffset, rowPixelOffset, tiles);
            } catch (Exception e) {
                continue;
            }

            // Samples are shifted left by 4 so that integer updates keep fractional precision; H()
            // shifts the entries back afterwards.
            int r = tiles[0] << 4;
            int g = tiles[1] << 4;
            int b = tiles[2] << 4;

            int j = h(b, g, r);

            b(alpha, j, b, g, r);
            if (radius != 0) {
                a(radius, j, b, g, r); // alter neighbours
            }

            tilePos += incr;
            // Wraps tilePos back into the tile count after each stride.
            if (tilePos >= tileAreaNumberOfTiles) {
                tilePos -= tileAreaNumberOfTiles;
            }
            i++;
            // Every tileAreasToProcess samples with Db 30, alpha falls from 1024 to 1024 - 34 =
            // 990. The scaled radius also loses a thirtieth, and Mb is refilled for the new
            // radius.
            if (i % tileAreasToProcess == 0) {
                alpha -= alpha / Db;
                maxRadiusSquared -= maxRadiusSquared / 30;
                radius = maxRadiusSquared >> 6;
                if (radius <= 1) {
                    radius = 0;
                }
                for (int k = 0; k < radius; k++) {
                    Mb[k] = alpha * ((radius * radius - k * k) * 256 / (radius * radius));
                }
            }
        }
        // Order matters: H() must tag [3] before G() moves rows, and k() reads [3] to place each
        // row.
        H();
        G();
        k();
        setProperty(Nb, ab);
    }

    private void k() {
        // Inverts [3] so that map column n gets the row whose original index is n, the same value
        // g() returns. Map row 0 takes component 2 (trained on tiles[0]) and row 2 takes component
        // 0.
        ab = new javax.media.jai.lc(new byte[3][bb]);
        byte[][] map = ab.b();

        int indexArray[] = new int[bb];
        int i2j[] = indexArray;
        for (int i = 0; i < bb; i++) {
            i2j[Ib[i][3]] = i;
        }
        for (int i = 0, j = 0; i < bb; i++) {
            j = i2j[i];
            map[2][i] = (byte) (Ib[j][0]);
            map[1][i] = (byte) (Ib[j][1]);
            map[0][i] = (byte) (Ib[j][2]);
        }
    }

    private void G() {
        // Selection sort ascending on component 1, swapping whole rows so that [3] moves with its
        // colour.
        int previousCol = 0;
        int startPos = 0;
        for (int i = 0; i < bb; i++) {
            int[] p = Ib[i];
            int smallpos = i;
            int smallval = p[1];
            for (int j = i + 1; j < bb; j++) {
                int[] q = Ib[j];
                if (q[1] < smallval) {
                    smallpos = j;
                    smallval = q[1]; /* index on col */
                }
            }
            int[] q = Ib[smallpos];
            if (i != smallpos) {
                int temp = q[0];
                q[0] = p[0];
                p[0] = temp; /* Swap p (i) and q (smallpos) entries */
                temp = q[1];
                q[1] = p[1];
                p[1] = temp;
                temp = q[2];
                q[2] = p[2];
                p[2] = temp;
                temp = q[3];
                q[3] = p[3];
                p[3] = temp;
            }
            // When the component-1 value changes, the previous value gets the midpoint of its run
            // and skipped values get i. For a run of value 10 at positions 4 to 9 followed by
            // value 13 at 10: Jb[10] = (4 + 10) >> 1 = 7, and Jb[11] = Jb[12] = 10.
            if (smallval != previousCol) {
                Jb[previousCol] = (startPos + i) >> 1;
                for (int j = previousCol + 1; j < smallval; j++) {
                    Jb[j] = i;
                }
                previousCol = smallval;
                startPos = i;
            }
        }
        // The last run ends at nb, and every value above it maps to nb; component 1 must lie in 0
        // to 255 because Jb has 256 slots.
        Jb[previousCol] = (startPos + nb) >> 1;
        for (int j = previousCol + 1; j < 256; j++) {
            Jb[j] = nb;
        }
    }

    /**
     * Searches outward both ways from Jb[g] using L1 distance, dropping partial sums once they
     * reach bestd. Because rows are sorted on component 1, each direction stops when the
     * component-1 difference alone reaches bestd. Returns [3], the original index that k() used as
     * the map position.
     */
    protected byte g(int r, int g, int b) {
        int bestd = 1000;
        int best = -1;
        int i = Jb[g];
        int j = i - 1;
        while ((i < bb) || (j >= 0)) {
            if (i < bb) {
                int[] p = Ib[i];
                int dist = p[1] - g;
                if (dist >= bestd) {
                    i = bb;
                } else {
                    i++;
                    if (dist < 0) {
                        dist = -dist;
                    }
                    int a = p[0] - b;
                    if (a < 0) {
                        a = -a;
                    }
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - r;
                        if (a < 0) {
                            a = -a;
                        }
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                int[] p = Ib[j];
                int dist = g - p[1];
                if (dist >= bestd) {
                    j = -1; /* stop iter */
                } else {
                    j--;
                    if (dist < 0) {
                        dist = -dist;
                    }
                    int a = p[0] - b;
                    if (a < 0) {
                        a = -a;
                    }
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - r;
                        if (a < 0) {
                            a = -a;
                        }
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
        }
        return ((byte) best);
    }

    /**
     * Divides components by 16 back to sample scale (4080 becomes 255) and records each row's
     * current index before sorting.
     */
    private void H() {
        for (int i = 0; i < bb; i++) {
            Ib[i][0] >>= 4;
            Ib[i][1] >>= 4;
            Ib[i][2] >>= 4;
            Ib[i][3] = i; /* record colour no */
        }
    }

    /**
     * lo and hi are exclusive bounds clamped to -1 and bb. The entry at distance m is moved by
     * Mb[m] / Hb of its difference; with radius 4 and alpha 1024, Mb[1] = 1024 * 240 = 245760,
     * about 94% of Hb.
     */
    private void a(int radius, int i, int b, int g, int r) {
        int lo = i - radius;
        if (lo < -1) {
            lo = -1;
        }
        int hi = i + radius;
        if (hi > bb) {
            hi = bb;
        }

        int j = i + 1;
        int k = i - 1;
        int m = 1;

        while ((j < hi) || (k > lo)) {
            int alpha = Mb[m++];
            if (j < hi) {
                int[] p = Ib[j++];
                p[0] -= (alpha * (p[0] - b)) / Hb;
                p[1] -= (alpha * (p[1] - g)) / Hb;
                p[2] -= (alpha * (p[2] - r)) / Hb;
            }
            if (k > lo) {
                int[] p = Ib[k--];
                p[0] -= (alpha * (p[0] - b)) / Hb;
                p[1] -= (alpha * (p[1] - g)) / Hb;
                p[2] -= (alpha * (p[2] - r)) / Hb;
            }
        }
    }

    /**
     * Moves the entry alpha / 1024 of the way to the sample: alpha 1024 lands on it, and alpha 512
     * takes 1000 toward 2000 to 1500.
     */
    private void b(int alpha, int i, int b, int g, int r) {
        int n[] = Ib[i];
        n[0] -= (alpha * (n[0] - b)) / sb;
        n[1] -= (alpha * (n[1] - g)) / sb;
        n[2] -= (alpha * (n[2] - r)) / sb;
    }

    /**
     * Scans every entry by L1 distance, tracking both the plain nearest and the nearest after
     * subtracting Kb >> 12. Every entry's Lb loses 1/1024, which is added to Kb scaled by 1024.
     * The plain winner then gains 64 in Lb and loses 65536 in Kb, 16 units of biased distance. The
     * biased winner is returned so that frequent winners give way.
     */
    private int h(int b, int g, int r) {
        // Equals Integer.MAX_VALUE, so entry 0 always replaces it.
        int bestd = ~(1 << 31);
        int bestbiasd = bestd;
        int bestpos = -1;
        int bestbiaspos = bestpos;

        for (int i = 0; i < bb; i++) {
            int n[] = Ib[i];
            int dist = n[0] - b;
            if (dist < 0) {
                dist = -dist;
            }
            int a = n[1] - g;
            if (a < 0) {
                a = -a;
            }
            dist += a;
            a = n[2] - r;
            if (a < 0) {
                a = -a;
            }
            dist += a;
            if (dist < bestd) {
                bestd = dist;
                bestpos = i;
            }
            int biasdist = dist - (Kb[i] >> 12);
            if (biasdist < bestbiasd) {
                bestbiasd = biasdist;
                bestbiaspos = i;
            }
            int betafreq = Lb[i] >> 10;
            Lb[i] -= betafreq;
            Kb[i] += betafreq << 10;
        }
        Lb[bestpos] += 64;
        Kb[bestpos] -= 65536;
        return bestbiaspos;
    }
}
