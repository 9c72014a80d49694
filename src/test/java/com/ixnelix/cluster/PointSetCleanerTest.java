/*
 * Tests three things. PointSetCleaner's main must clean a file of point pairs. PointSetCleaner's
 * ordering of extreme pairs must agree with PairFilter's on the same x values. WeightMap.reset
 * must rebuild a map the same way a new WeightMap does. The main test writes pairs in a
 * fixed-width text layout and reads the output in that same layout.
 */
package com.ixnelix.cluster;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnelix.board.Camera;
import com.ixnelix.board.Orientation;
import com.ixnelix.board.PanoSource;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.Vec2;
import com.ixnelix.board.VecPair;
import com.ixnelix.board.ViewParams;
import com.ixnelix.geometry.ZenithAlignedProjection;
import com.ixnelix.matching.PairFilter;
import com.ixnelix.projection.Vec2Pair;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointSetCleanerTest {

    @Test
    void theMainKeepsTheDensestClusterOfPairsOnceAndWritesItBack(@TempDir Path dir) throws Exception {
        // x1 y1 x2 y2, 16 characters each; most pairs move by about (-3, 300), one twice
        double[][] pairs = {{100, 400, 103, 100}, {100, 400, 103, 100}, {200, 410, 202, 111}, {300, 420, 304, 118},
                {150, 405, 152, 104}, {250, 415, 280, 100}, {400, 430, 403, 200}, {120, 200, 123, 100}};
        StringBuilder text = new StringBuilder();
        for (double[] pair : pairs) {
            for (double value : pair) {
                // Each number is left-justified in 16 characters, so one pair takes 64 characters
                // with no separators; e.g. 100.0 becomes "100.0" followed by 11 spaces.
                text.append(String.format("%-16s", value));
            }
        }
        Path in = dir.resolve("pairs"), out = dir.resolve("cleaned");
        Files.writeString(in, text);
        // The arguments are the input path, then the output path.
        PointSetCleaner.main(new String[] {in.toString(), out.toString()});

        String written = Files.readString(out);
        // Four pairs remain. The repeated first pair is kept once, and three are dropped whose
        // first-minus-second shifts are far from the common one: (-30, 315), (-3, 230) and (-3,
        // 100).
        assertEquals(4 * 64, written.length());
        List<Double> firstXs = new ArrayList<>();
        for (int i = 0; i < written.length(); i += 64) {
            // each pair is written back with its ends swapped
            firstXs.add(Double.valueOf(written.substring(i + 32, i + 48).trim()));
        }
        // Sorted because the order of the output is not part of the check.
        firstXs.sort(null);
        assertEquals(List.of(100.0, 150.0, 200.0, 300.0), firstXs);
    }

    @Test
    void theSmallestMedianAndLargestXComeFirstWhereverTheyStood() {
        // the largest first; the median first; the largest first and the smallest second
        double[][] orders = {{400, 200, 100, 300, 250}, {250, 400, 100, 300, 200}, {400, 100, 250, 300, 200}};
        for (double[] xs : orders) {
            Vector<VecPair> pairs = new Vector<>();
            Vector<Vec2Pair> anchors = new Vector<>();
            for (double x : xs) {
                pairs.add(new VecPair(new Vec2(x, 0), new Vec2(x, 0)));
                anchors.add(new Vec2Pair(new com.ixnelix.projection.Vec2(x, 0), new com.ixnelix.projection.Vec2(x, 0)));
            }
            // Both orderers must move the smallest, the median and the largest x of the five (100,
            // 250, 400) into slots 0, 1 and 2, whatever order they started in.
            new PointSetCleaner().placeExtremesFirst(pairs);
            new PairFilter().arrangeAnchors(anchors);
            for (int i = 0; i < 3; i++) {
                assertEquals(new double[] {100, 250, 400}[i], pairs.get(i).getFirst().getX());
                assertEquals(new double[] {100, 250, 400}[i], anchors.get(i).getFirst().getX());
            }
        }
    }

    @Test
    void aMapResetToAnotherSizeHoldsWhatAMapBuiltAtThatSizeHolds() {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                // Red 2 * x and green 2 * y give every pixel its own colour; at most 198 each, so
                // neither channel overflows into the next.
                image.setRGB(x, y, x * 0x020000 + y * 0x0200);
            }
        }
        Camera camera = new Camera(new Orientation());
        camera.setOrigin(new Vec2(50, 50));
        PanoSource source = new PanoSource() {
            public ViewParams getViewParams() { return camera; }
            public BufferedImage getImage() { return image; }
            public String getLabel() { return null; }
            public int getCount() { return 1; }
        };
        ZenithAlignedProjection filter = new ZenithAlignedProjection(40, new Vec2());
        // The static listener is set before any WeightMap is built, with a callback that ignores
        // its arguments.
        RenderEngine.listener = (percent, text, errorCode) -> { };

        // Built at 4, then reset to 8. The values, one cell and the block read by getBlock(5, 3,
        // 4, 4) must all equal those of a map built directly at 8, so reset leaves nothing of the
        // first size behind.
        WeightMap map = new WeightMap(source, filter, 4);
        map.reset(source, filter, 8);
        WeightMap built = new WeightMap(source, filter, 8);
        assertArrayEquals(built.getValues(), map.getValues());
        assertEquals(built.get(7, 6), map.get(7, 6));
        assertArrayEquals(built.getBlock(5, 3, 4, 4), map.getBlock(5, 3, 4, 4));
    }
}
