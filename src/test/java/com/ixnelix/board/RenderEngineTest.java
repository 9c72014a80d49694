/*
 * Exercises RenderEngine's stages on synthetic images: matching two overlapping crops, aligning a
 * four-camera ring from matched point pairs, rendering an equirectangular panorama from fisheye
 * frames, blending cube faces, cutting one face from a strip, and scaling a custom-type image.
 * Before each test, ringOfFour builds a fresh engine with a count of 4 and a listener that ignores
 * its calls. The helpers wrap images as PanoSource views and build Camera objects with a given
 * image circle. seen and colour model the lens and a patterned world, so expected results are
 * computed apart from the engine.
 */
package com.ixnelix.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RenderEngineTest {

    /**
     * Rebuilt before every test, so no state carries from one test to the next.
     */
    private RenderEngine engine;

    @BeforeEach
    void ringOfFour() {
        engine = RenderEngine.create();
        engine.setConfig(new RenderConfig() {
            public int getType() { return 11; }
            // A count of 4 matches the four cameras the ring tests build.
            public int getCount() { return 4; }
            public int getStartMode() { return 0; }
            public int getEndMode() { return 0; }
        });
        engine.setListener((percent, text, code) -> { });
    }

    /**
     * Wraps an image and its view as a PanoSource with an empty label; count is the frame number
     * passed in.
     */
    private static PanoSource source(BufferedImage image, ViewParams view, int count) {
        return new PanoSource() {
            public ViewParams getViewParams() { return view; }
            public BufferedImage getImage() { return image; }
            public String getLabel() { return ""; }
            public int getCount() { return count; }
        };
    }

    /**
     * The first constructor argument matches the count 4 from setup; origin and radius set the
     * image circle.
     */
    private static Camera camera(int index, double x, double y, double radius) {
        Camera camera = new Camera(4, index);
        camera.setOrigin(new Vec2(x, y));
        camera.setRadius(radius);
        return camera;
    }

    private static BufferedImage cut(BufferedImage picture, int x, int y, int size) {
        BufferedImage part = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Drawing the subimage into a new TYPE_INT_RGB image copies the pixels, since getSubimage
        // alone shares the picture's raster.
        part.createGraphics().drawImage(picture.getSubimage(x, y, size, size), 0, 0, null);
        return part;
    }

    @Test
    void matchesTwoOverlappingCutsAtTheOffsetTheyWereCut() {
        BufferedImage picture = new BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        // The fixed seed 7 draws the same picture on every run; 350 random ovals and bars on grey
        // give non-repeating detail to match.
        Random random = new Random(7);
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 1000, 700);
        for (int i = 0; i < 350; i++) {
            g.setColor(new Color(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            int x = random.nextInt(1000), y = random.nextInt(700), s = 5 + random.nextInt(40);
            if (random.nextBoolean())
                g.fillOval(x, y, s, s * (1 + random.nextInt(2)));
            else
                g.fillRect(x, y, s, s / 2 + 3);
        }
        g.dispose();
        // the second picture stands to the right of the first, as its neighbour in the ring
        PanoSource left = source(cut(picture, 0, 20, 600), camera(1, 300, 300, 280), 1);
        // left is cut at (0, 20) and right at (300, 28). A picture point P therefore sits at P -
        // (0, 20) in left and P - (300, 28) in right, so first minus second is (300, 8), the value
        // the medians below expect.
        PanoSource right = source(cut(picture, 300, 28, 600), camera(2, 300, 300, 280), 2);

        Vector pairs = engine.renderPath(left, right, 280);

        // At least three pairs are needed before a median is worth checking.
        assertTrue(pairs.size() >= 3, "pairs: " + pairs.size());
        double[] dx = new double[pairs.size()], dy = new double[pairs.size()];
        for (int i = 0; i < pairs.size(); i++) {
            VecPair pair = (VecPair) pairs.get(i);
            dx[i] = pair.getFirst().getX() - pair.getSecond().getX();
            dy[i] = pair.getFirst().getY() - pair.getSecond().getY();
        }
        // Sorting and taking the middle element gives the median, so a few wrong matches cannot
        // move the result; 1.5 pixels allows sub-pixel error.
        Arrays.sort(dx);
        Arrays.sort(dy);
        assertEquals(300, dx[dx.length / 2], 1.5);
        assertEquals(8, dy[dy.length / 2], 1.5);
    }

    /* where a ring camera with the engine's default lens (zoom radius) sees the direction d */
    private static double[] seen(double yaw, double pitch, double radius, double[] d) {
        // The transpose of the pitch and yaw rotation is its inverse, so it turns the world
        // direction into camera coordinates. The camera looks along +y, t is the angle off that
        // axis and r = radius * tan(t / 2) places the point around the centre (500, 500); e.g. t =
        // 90 degrees with radius 500 gives r = 500.
        Matrix v = Coordinates.rotationXYZ(pitch, 0, yaw).transpose().multiply(new Matrix(3, 1, d));
        double t = Math.acos(v.get(1)), a = Math.atan2(-v.get(2), v.get(0)), r = radius * Math.tan(t / 2);
        return new double[] {500 + r * Math.cos(a), 500 + r * Math.sin(a)};
    }

    private static double[] direction(double longitude, double latitude) {
        // Unit vector for a longitude and latitude, with z up.
        return new double[] {Math.cos(latitude) * Math.cos(longitude), Math.cos(latitude) * Math.sin(longitude),
                Math.sin(latitude)};
    }

    @Test
    void alignsTheCamerasToTheirMatchedPairs() {
        // True yaws are quarter turns -i * 90 degrees plus offsets of 0, 3, -2 and 4 degrees, e.g.
        // camera 2 at -87 degrees. Pitches alternate 0, +1, 0, -1 degrees, so the solver must
        // recover small departures from the nominal ring.
        double[] yaw = new double[4], pitch = {0, Math.toRadians(1), 0, Math.toRadians(-1)};
        for (int i = 0; i < 4; i++)
            yaw[i] = -i * Math.PI / 2 + Math.toRadians(new double[] {0, 3, -2, 4}[i]);
        Hashtable<String, Vector> matches = new Hashtable<>();
        for (int i = 0; i < 4; i++) {
            // Each camera is paired with the next around the ring, and camera 4 wraps to 1.
            int j = (i + 1) % 4;
            Vector pairs = new Vector();
            for (int k = 0; k < 30; k++) {
                // 30 directions on a 5 by 6 grid, 0.05 rad apart in longitude and 0.15 rad in
                // latitude. They are centred on longitude yaw[i] + 45 degrees, halfway between
                // where camera i looks (yaw[i] + 90, along its turned +y) and where camera j looks
                // (about yaw[i]), so both see them.
                double[] d = direction(Math.PI / 4 + yaw[i] + (k % 5 - 2) * 0.05, (k / 5 - 2.5) * 0.15);
                double[] p = seen(yaw[i], pitch[i], 500, d), q = seen(yaw[j], pitch[j], 500, d);
                pairs.add(new VecPair(new Vec2(p[0], p[1]), new Vec2(q[0], q[1])));
            }
            // Keys join the two 1-based camera numbers, e.g. "12" and "41", which the lambda
            // passed to renderTiles rebuilds from the numbers it is handed.
            matches.put((i + 1) + "" + (j + 1), pairs);
        }
        Vector views = new Vector();
        for (int i = 1; i <= 4; i++)
            views.add(camera(i, 500, 500, 500));

        // renderTiles asks for the matches of each camera pair through the lambda and returns one
        // ViewParams per camera, in camera order.
        Vector aligned = engine.renderTiles(views, (first, second) -> matches.get(first + "" + second), 500);

        // the turn of the whole ring is free, the turns between the cameras are found
        double turn = ((ViewParams) aligned.get(0)).getYaw() - yaw[0];
        // Each yaw must equal the true yaw plus the one common turn within 0.05 degrees. Pitches
        // get no such offset and must come out absolute.
        for (int i = 0; i < 4; i++) {
            ViewParams view = (ViewParams) aligned.get(i);
            assertEquals(Math.toDegrees(yaw[i] + turn), Math.toDegrees(view.getYaw()), 0.05);
            assertEquals(Math.toDegrees(pitch[i]), Math.toDegrees(view.getPitch()), 0.05);
        }
    }

    private static int colour(double[] d) {
        // Cells are pi/8 (22.5 degrees) wide in longitude and latitude, and the clamp keeps
        // rounding from pushing asin past ±1. Blue is (a * 37 + b * 11) mod 256, green is 0xc8 on
        // every other cell and red is fixed at 0x40. Cells sharing an edge differ by one in a or
        // b, so they always differ in green, even across the wrap from a = 7 to -8.
        int a = (int) Math.floor(Math.atan2(d[1], d[0]) / (Math.PI / 8));
        int b = (int) Math.floor(Math.asin(Math.max(-1, Math.min(1, d[2]))) / (Math.PI / 8));
        return (a * 37 + b * 11) & 0xff | ((a + b) & 1) * 0xc800 | 0x400000;
    }

    @Test
    void rendersThePanoramaTheFramesSee() {
        // four fisheye frames of one coloured world, taken by the ring with the engine's lens
        Vector frames = new Vector();
        // One Orientation shared by all four cameras, so every frame uses the same lens.
        Orientation lens = Orientation.createDefault();
        for (int i = 1; i <= 4; i++) {
            Camera camera = new Camera(lens);
            // initAngles(4, i) sets the ring yaw of frame i. The frame is painted with the yaw
            // read back through getYaw, so the test does not depend on which yaws the ring uses.
            camera.initAngles(4, i);
            camera.setOrigin(new Vec2(200, 200));
            camera.setRadius(190);
            // A zoom of 190 matches the lens used in painting, where a pixel r from the centre
            // satisfies r = 190 * tan(t / 2).
            camera.setZoom(190);
            Matrix rotation = Coordinates.rotationXYZ(0, 0, camera.getYaw());
            BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 400; y++)
                for (int x = 0; x < 400; x++) {
                    // The lens run backwards: a pixel at distance r looks t = 2 * atan(r / 190)
                    // off the +y axis, so the rim r = 190 is 90 degrees off axis and each frame
                    // covers a hemisphere.
                    double r = Math.hypot(x - 200, y - 200), t = 2 * Math.atan(r / 190), a = Math.atan2(y - 200, x - 200);
                    // Same camera axes as seen: +y forward, image x toward +x, image y toward -z.
                    Matrix v = new Matrix(3, 1, new double[] {Math.sin(t) * Math.cos(a), Math.cos(t), -Math.sin(t) * Math.sin(a)});
                    // Pixels outside the circle stay black.
                    if (r <= 190)
                        image.setRGB(x, y, colour(rotation.multiply(v).getData()));
                }
            frames.add(source(image, camera, i));
        }

        // 150 is the output height; the asserts expect a width of twice that.
        Projection panorama = engine.renderProjection(frames, 150, 1.0);

        BufferedImage image = panorama.getImage();
        assertEquals(300, image.getWidth());
        assertEquals(150, image.getHeight());
        // One tile per frame.
        assertEquals(4, panorama.getTiles().length);
        int wrong = 0, seen = 0;
        // Samples every third pixel of rows 25 to 124, about 31 to 149 degrees from the pole.
        for (int row = 25; row < 125; row += 3)
            for (int column = 0; column < 300; column += 3) {
                // t is the angle from +z at 1.2 degrees per row. p runs down from 360 degrees, so
                // longitude falls from left to right, and 0.75 samples a point inside each pixel.
                double t = (row + 0.75) * Math.PI / 150, p = 2 * Math.PI - (column + 0.75) * Math.PI / 150;
                int expected = colour(new double[] {Math.sin(t) * Math.cos(p), Math.sin(t) * Math.sin(p), Math.cos(t)});
                seen++;
                if ((image.getRGB(column, row) & 0xffffff) != expected)
                    wrong++;
            }
        // only points on the borders of the coloured fields differ
        assertTrue(wrong < seen / 8, wrong + " of " + seen);
    }

    @Test
    void blendsSixCubeFacesIntoOnePanorama() {
        // Six solid colours, so the colour at any panorama point names the face it came from.
        int[] colours = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x00ffff, 0xff00ff};
        BufferedImage[] faces = new BufferedImage[6];
        for (int i = 0; i < 6; i++) {
            faces[i] = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = faces[i].createGraphics();
            g.setColor(new Color(colours[i]));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
        }

        // With 100 the result is 200 wide, twice the height passed in.
        BufferedImage panorama = engine.blendImages(faces, 100);

        assertEquals(200, panorama.getWidth());
        // The middle column's top row has the fifth face's colour and its bottom row the sixth's,
        // so faces 4 and 5 (0-based) cover the poles.
        assertEquals(0x00ffff, panorama.getRGB(100, 0) & 0xffffff);
        assertEquals(0xff00ff, panorama.getRGB(100, 99) & 0xffffff);
        // On the middle row, each of the first four colours appears at exactly one of columns 25,
        // 75, 125 and 175. Each side face thus fills a quarter of the width, in whatever order.
        for (int colour : Arrays.copyOf(colours, 4))
            assertEquals(1, Arrays.stream(new int[] {0, 50, 100, 150})
                    .filter(x -> (panorama.getRGB(x + 25, 50) & 0xffffff) == colour).count());
    }

    @Test
    void cutsOneCubeFaceAsTheWholeStripHasIt() {
        BufferedImage panorama = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++)
            for (int x = 0; x < 64; x++)
                panorama.setRGB(x, y, x * 4 << 16 | y * 8 << 8 | 0x80);

        // Face 2 must equal the strip's columns 16 to 23: with 8 the faces are 8 wide and lie side
        // by side from index 0.
        BufferedImage strip = engine.cropImage(panorama, 8);
        BufferedImage face = engine.cropImageRegion(panorama, 8, 2);

        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++)
                assertEquals(strip.getRGB(16 + x, y), face.getRGB(x, y), x + "," + y);
    }

    @Test
    void scalesAGreyAlphaImageOfCustomType() {
        // A grey image with an alpha band has no predefined BufferedImage type, so it is
        // TYPE_CUSTOM, the case scaleImage must still handle.
        ColorModel model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false,
                Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
        BufferedImage grey = new BufferedImage(model, model.createCompatibleWritableRaster(8, 6), false, null);
        Graphics2D g = grey.createGraphics();
        g.setColor(Color.WHITE);
        // The right half becomes opaque white; the left half keeps the zeroed raster.
        g.fillRect(4, 0, 4, 6);
        g.dispose();

        BufferedImage scaled = StripProjection.scaleImage(grey, 4, 3);

        assertEquals(4, scaled.getWidth());
        assertEquals(3, scaled.getHeight());
        // Halving both sides maps scaled (0, 0) to source (0, 0) in the empty half and scaled (3,
        // 2) to source (6, 4) in the white half.
        assertEquals(grey.getRGB(0, 0), scaled.getRGB(0, 0));
        assertEquals(grey.getRGB(6, 4), scaled.getRGB(3, 2));
    }
}
