/*
 * Stand-in for JAI's rendered-image-factory helper (com.sun.media.jai.opimage.RIFUtil;
 * the bundled copy also calls it HintsUtil, RenderingHintsUtil and com.sun.media.jai.b.pb):
 * the image layout, border extender and interpolation hints of a set of rendering hints.
 * Holds the obfuscator's flow flag a.
 */
package com.sun.media.jai.complex;

import java.awt.RenderingHints;

import javax.media.jai.BorderExtender;
import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;

public class RIFUtil {

    public static boolean a;

    public static ImageLayout getImageLayoutHint(RenderingHints hints) {
        return hints == null ? null : (ImageLayout) hints.get(JAI.KEY_IMAGE_LAYOUT);
    }

    public static BorderExtender getBorderExtenderHint(RenderingHints hints) {
        return hints == null ? null : (BorderExtender) hints.get(JAI.KEY_BORDER_EXTENDER);
    }

    public static Interpolation getInterpolationHint(RenderingHints hints) {
        return hints == null ? null : (Interpolation) hints.get(JAI.KEY_INTERPOLATION);
    }
}
