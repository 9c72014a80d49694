/*
 * Stand-in for JAI's javax.media.jai.PlanarImage, under the name the product calls
 * (javax.media.jai.ld): it wraps a BufferedImage (wrapRenderedImage) and holds the
 * obfuscator's flow counter w that the product reads.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class ld {

    public static int w;

    private final BufferedImage image;

    private ld(BufferedImage image) {
        this.image = image;
    }

    public static ld a(BufferedImage image) {
        return new ld(image);
    }

    public BufferedImage getAsBufferedImage() {
        return image;
    }
}
