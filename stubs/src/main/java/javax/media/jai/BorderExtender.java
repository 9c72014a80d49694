/*
 * Stand-in for JAI's javax.media.jai.BorderExtender (the bundled copy also calls it
 * javax.media.jai.z): fills the part of a raster beyond an image. createInstance gives
 * the zero, copy, reflect and wrap extenders.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.WritableRaster;

/**
 * Any type but zero, reflect and wrap, BORDER_CONST and unknown values included, falls to clamping
 * and acts as the copy extender here, where JAI's createInstance rejects such types with an
 * IllegalArgumentException.
 */
public abstract class BorderExtender {

    public static final int BORDER_ZERO = 0;

    public static final int BORDER_CONST = 1;

    public static final int BORDER_COPY = 2;

    public static final int BORDER_REFLECT = 3;

    public static final int BORDER_WRAP = 4;

    public abstract void extend(WritableRaster raster, PlanarImage image);

    public static BorderExtender createInstance(int type) {
        return new BorderExtender() {
            public void extend(WritableRaster raster, PlanarImage image) {
                Rectangle bounds = image.getBounds();
                double[] pixel = new double[raster.getNumBands()];
                double[] zero = new double[pixel.length];
                for (int y = raster.getMinY(); y < raster.getMinY() + raster.getHeight(); y++) {
                    for (int x = raster.getMinX(); x < raster.getMinX() + raster.getWidth(); x++) {
                        if (bounds.contains(x, y)) {
                            continue;
                        }
                        if (type == BORDER_ZERO) {
                            raster.setPixel(x, y, zero);
                            continue;
                        }
                        int sx = map(x - bounds.x, bounds.width, type) + bounds.x;
                        int sy = map(y - bounds.y, bounds.height, type) + bounds.y;
                        image.getData(new Rectangle(sx, sy, 1, 1)).getPixel(sx, sy, pixel);
                        raster.setPixel(x, y, pixel);
                    }
                }
            }
        };
    }

    // A position beyond 0..size-1 taken back inside
    private static int map(int p, int size, int type) {
        if (type == BORDER_WRAP) {
            return Math.floorMod(p, size);
        }
        if (type == BORDER_REFLECT) {
            int q = Math.floorMod(p, 2 * size);
            return q < size ? q : 2 * size - 1 - q;
        }
        return Math.max(0, Math.min(size - 1, p));
    }
}
