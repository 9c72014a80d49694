/*
 * Tests the cube face exporter on a spherical image twice as wide as high. It covers the split
 * into six square faces as high as the image, the size left behind by a sized split, the sampler's
 * blending between columns, the command-line entry point and an image that fails to load. The test
 * image has four coloured bands around the horizon, a sky cap on the top eighth and a ground cap
 * on the bottom eighth. This lets each face's colour be checked at chosen points within a
 * tolerance.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CubeTileExporterTest {

    /**
     * The colours are far apart, so the tolerance in assertColour, under 40 per channel, cannot
     * mistake one for another.
     */
    static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, YELLOW = 0xffff00;
    static final int SKY = 0xffffff, GROUND = 0x808080;

    // four bands round the horizon (red centred on the left and right edge), a cap at each pole
    static BufferedImage sphericalImage(int w, int h) {
        int[] bands = {RED, GREEN, BLUE, YELLOW};
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // For w = 400 the band index is (x + 50) / 100 % 4. So x 0 to 49 and 350 to 399
                // give red, 50 to 149 green, 150 to 249 blue and 250 to 349 yellow. For h = 200,
                // rows below 25 are sky and rows from 175 on are ground.
                image.setRGB(x, y, y < h / 8 ? SKY : y >= h - h / 8 ? GROUND : bands[(x + w / 8) / (w / 4) % 4]);
            }
        }
        return image;
    }

    @Test
    void aSphericalImageBecomesSixSquareFacesSampledFromTheirDirections() throws Exception {
        int h = 200;
        BufferedImage image = sphericalImage(2 * h, h);
        Image[] faces = CubeTileExporter.splitCubeFaces(image);
        assertEquals(6, faces.length);
        // Expected centre colour for each face in array order. The value -1 marks the two pole
        // faces, 1 and 3, which are checked separately below.
        int[] sides = {RED, -1, BLUE, -1, GREEN, YELLOW};
        for (int i = 0; i < 6; i++) {
            BufferedImage face = toBuffered(faces[i]);
            // Every face is square with the source height as its side: 200 for a 400 by 200 image.
            assertEquals(h, face.getWidth());
            assertEquals(h, face.getHeight());
            if (sides[i] != -1) {
                assertColour(sides[i], face, h / 2, h / 2);
            }
        }
        // the pole faces: their cap near the centre, the side faces along their edges
        BufferedImage top = toBuffered(faces[1]);
        BufferedImage bottom = toBuffered(faces[3]);
        // The pole faces are sampled h/8 = 25 pixels right of centre, where the cap colour shows.
        assertColour(SKY, top, h / 2 + h / 8, h / 2);
        assertColour(GROUND, bottom, h / 2 + h / 8, h / 2);
        // near the nadir the sampler's window reaches the source's last rows
        assertColour(GROUND, bottom, h / 2 + 3, h / 2);
        // Five pixels in from each edge of the top face lies the side face that meets it: red on
        // the left, blue on the right, green at the top and yellow at the bottom. On the bottom
        // face left and right swap.
        assertColour(RED, top, 5, h / 2);
        assertColour(BLUE, top, h - 5, h / 2);
        assertColour(GREEN, top, h / 2, 5);
        assertColour(YELLOW, top, h / 2, h - 5);
        assertColour(BLUE, bottom, 5, h / 2);
        assertColour(RED, bottom, h - 5, h / 2);
    }

    @Test
    void aSizedSplitThatNeedsNoScalingOrIsRefusedLeavesNoSizeForTheNextSplit() throws Exception {
        // The target 100 equals the height of this 200 by 100 image, so no scaling is needed. The
        // next plain split of a 100 by 50 image must still give faces 50 wide, so no size may have
        // stayed behind.
        CubeTileExporter.splitWithSize(sphericalImage(200, 100), 100);
        assertEquals(50, CubeTileExporter.splitCubeFaces(sphericalImage(100, 50))[0].getWidth(null));
        // A 300 by 100 image is refused with an exception, and the split that follows must still
        // give 50-pixel faces.
        assertThrows(RuntimeException.class, () -> CubeTileExporter.splitWithSize(sphericalImage(300, 100), 80));
        assertEquals(50, CubeTileExporter.splitCubeFaces(sphericalImage(100, 50))[0].getWidth(null));
    }

    @Test
    void aPointBetweenTwoSourceColumnsTakesAColourBetweenTheirs() {
        int[] pixels = new int[40 * 20];
        for (int i = 0; i < pixels.length; i++) {
            // Every row is the same ramp: red, green and blue each equal 5 times the column index,
            // from 0 to 195.
            pixels[i] = 0x010101 * (i % 40 * 5);
        }
        // halfway between column 20 (grey 100) and column 21 (grey 105), on the middle row
        int c = new EquirectSampler(pixels, 40, 20).project(2 * Math.PI * (1 - 20.5 / 40), Math.PI / 2) & 0xff;
        // The bounds are strict: a value of exactly 100 or 105 would mean one column was taken as
        // it is.
        assertTrue(c > 100 && c < 105, String.valueOf(c));
    }

    @Test
    void theMainWritesTheSixFacesUnderItsSecondArgumentAndRefusesAnImageNotTwiceAsWideAsHigh(@TempDir Path dir) throws Exception {
        File image = dir.resolve("sphere.png").toFile();
        ImageIO.write(sphericalImage(400, 200), "png", image);
        // The main runs in a child program and writes files face1 to face6, with no extension,
        // from the given prefix.
        assertEquals(0, runMain(image.getPath(), dir.resolve("face").toString()));
        // The written files are in a different order from the array of splitCubeFaces: faces 1 to
        // 4 have red, yellow, blue and green centres. Faces 5 and 6 are sky and ground, checked 25
        // pixels off centre.
        int[] centres = {RED, YELLOW, BLUE, GREEN};
        for (int i = 1; i <= 6; i++) {
            BufferedImage face = ImageIO.read(dir.resolve("face" + i).toFile());
            assertEquals(200, face.getWidth());
            assertEquals(200, face.getHeight());
            assertColour(i <= 4 ? centres[i - 1] : i == 5 ? SKY : GROUND, face, i <= 4 ? 100 : 125, 100);
        }
        ImageIO.write(new BufferedImage(600, 100, BufferedImage.TYPE_INT_RGB), "png", image);
        // A 600 by 100 image is not twice as wide as high, so the main exits with status 1 and
        // writes no face file.
        assertEquals(1, runMain(image.getPath(), dir.resolve("strip").toString()));
        assertFalse(dir.resolve("strip1").toFile().exists());
    }

    @Test
    void anImageFileThatFailsToLoadIsRefusedInsteadOfAwaitedForever(@TempDir Path dir) {
        // Loading through the toolkit happens in the background, and for a missing file it ends in
        // an error rather than in pixels. The split must throw, and the preemptive 20-second
        // timeout turns a hang into a failure.
        Image missing = Toolkit.getDefaultToolkit().getImage(dir.resolve("none.png").toString());
        assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> assertThrows(RuntimeException.class, () -> CubeTileExporter.splitCubeFaces(missing)));
    }

    // the main ends the program, so it runs in a program of its own
    static int runMain(String... args) throws Exception {
        // The child uses the java launcher of the running runtime and this test's class path.
        String java = System.getProperty("java.home") + "/bin/java";
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                CubeTileExporter.class.getName(), args[0], args[1]);
        // The child's combined output is discarded, and its exit code is returned.
        return builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
    }

    static void assertColour(int expected, BufferedImage face, int x, int y) {
        int rgb = face.getRGB(x, y);
        for (int shift = 0; shift <= 16; shift += 8) {
            // Integer division gives 0 for any difference from -39 to 39. For example, 150 against
            // 128 passes, while 200 against 128 gives 72 / 40 = 1 and fails.
            int difference = ((rgb >> shift) & 0xff) - ((expected >> shift) & 0xff);
            assertEquals(0, difference / 40, String.format("%06x at %d,%d", rgb & 0xffffff, x, y));
        }
    }

    static BufferedImage toBuffered(Image image) {
        // The faces come back as plain Image objects, so each is drawn into an RGB buffer to read
        // its pixels.
        BufferedImage buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        buffered.getGraphics().drawImage(image, 0, 0, null);
        return buffered;
    }
}
