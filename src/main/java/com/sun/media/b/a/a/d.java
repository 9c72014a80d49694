/*
 * Supplies image write parameters that report tile writing as supported from construction.
 */
package com.sun.media.b.a.a;

import java.util.Locale;

import javax.imageio.ImageWriteParam;

public class d extends ImageWriteParam {
    public d(Locale locale) {
        super(locale);
        this.canWriteTiles = true;
    }
}
