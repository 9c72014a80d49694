/*
 * Stand-in for JAI's com.sun.media.jai.codec.ImageCodec and the ImageEncoder it makes,
 * under the name the product calls: a(name, out, param) gives an encoder that writes an
 * image through javax.imageio in the format of that name (TIFF where javax.imageio knows
 * no such format; it keeps 16-bit samples).
 */
package com.sun.media.jai.e;

import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.media.jai.ld;

public class k {

    private final String name;
    private final OutputStream out;

    private k(String name, OutputStream out) {
        this.name = name;
        this.out = out;
    }

    public static k a(String name, OutputStream out, hb param) {
        return new k(ImageIO.getImageWritersByFormatName(name).hasNext() ? name : "tiff", out);
    }

    public void a(ld image) throws IOException {
        if (!ImageIO.write(image.getAsBufferedImage(), name, out)) {
            throw new IOException(name);
        }
    }
}
