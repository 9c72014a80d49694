/*
 * Checks how TileSplitter cuts an image into encoded tiles of at most a given size. The tiles must
 * cover the image exactly once, the first tile must come from the view position given by yaw and
 * pitch, and no tiles may be made once the writer is cancelled.
 */
package com.ixnelix.panoweaver.publish.format.tile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class TileSplitterTest {

    @Test
    void theTilesCoverTheImageOnceStartingAtTheViewCentre() throws Exception {
        BufferedImage image = new BufferedImage(1200, 700, BufferedImage.TYPE_INT_RGB);
        // A tile size of 500 over 1200 by 700 gives 3 columns and 2 rows, so 6 tiles. Yaw 0 and
        // pitch 0 put the first tile at x 500, the middle column.
        TileSplitter splitter = new TileSplitter(image, 500, 0, 0);
        assertEquals(3 * 2, splitter.tileCount);
        assertEquals(500, splitter.getTile(0).x);
        assertEquals(0, splitter.getTile(0).y);
        Set<String> seen = new HashSet<>();
        int area = 0;
        for (int i = 0; i < splitter.tileCount; i++) {
            Tile tile = splitter.getTile(i);
            // Each tile origin may occur only once. Edge tiles are cut short: the right column is
            // 1200 − 1000 = 200 wide and the lower row 700 − 500 = 200 high.
            assertTrue(seen.add(tile.x + "," + tile.y));
            assertEquals(Math.min(500, 1200 - tile.x), tile.width);
            assertEquals(Math.min(500, 700 - tile.y), tile.height);
            // tile.data holds an encoded image that ImageIO decodes back to the tile's own size.
            BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(tile.data));
            assertEquals(tile.width, decoded.getWidth());
            assertEquals(tile.height, decoded.getHeight());
            area += tile.width * tile.height;
        }
        // Distinct origins plus a total area equal to the image's area mean there are no gaps and
        // no overlaps.
        assertEquals(1200 * 700, area);
    }

    @Test
    void aViewAtTheLargestYawAndPitchStartsAtTheLastTile() {
        BufferedImage image = new BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB);
        // Over 1000 by 500 there are two tiles in one row. Yaw 180 and pitch 90 put the first one
        // at x 500, and the next one is back at x 0.
        TileSplitter splitter = new TileSplitter(image, 500, 180, 90);
        assertEquals(500, splitter.getTile(0).x);
        assertEquals(0, splitter.getTile(0).y);
        assertEquals(0, splitter.getTile(1).x);
    }

    @Test
    void aCancelledWriterStopsTheSplit() {
        // The cancelled flag is static and shared, so cancelling any writer stops this split and
        // leaves tileList null. The finally block clears the flag so later tests can still split.
        new PanoWriter().cancel();
        try {
            TileSplitter splitter = new TileSplitter(new BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB), 500, 0, 0);
            assertNull(splitter.tileList);
        } finally {
            PanoWriter.cancelled = false;
        }
    }
}
