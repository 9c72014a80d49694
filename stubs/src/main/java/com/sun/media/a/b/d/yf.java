/*
 * Stand-in for the write parameters of the bundled Image I/O plug-in copy, under the name the
 * product calls: the JDK's default ImageWriteParam for the given locale, which lets the writer
 * ask for its compression, tiling and progressive modes (each left to the writer's default).
 */
package com.sun.media.a.b.d;

import java.util.Locale;

import javax.imageio.ImageWriteParam;

public class yf extends ImageWriteParam {

    public yf(Locale locale) {
        super(locale);
        canWriteCompressed = canWriteTiles = canWriteProgressive = true;
    }
}
