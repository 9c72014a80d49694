package com.sun.image.codec;

import java.awt.image.ColorModel;

/**
 * An abstract color model that extracts the color components of a generic
 * pixel held in a {@code long}. Subclasses provide the extraction methods.
 *
 */
public abstract class PixelColorModel extends ColorModel {
    public PixelColorModel() {
        // Every subclass declares 32 bits per pixel to ColorModel, whatever it packs into the long
        // pixel handed to the extract methods.
        super(32);
    }

    /**
     * Extracts the red component from a pixel.
     * @param pixel the generic pixel used to hold a color.
     * @return the red component of the pixel.
     */
    abstract public int extractRed(long pixel);

    /**
     * Extracts the green component from a pixel.
     * @param pixel the generic pixel used to hold a color.
     * @return the green component of the pixel.
     */
    abstract public int extractGreen(long pixel);

    /**
     * Extracts the blue component from a pixel.
     * @param pixel the generic pixel used to hold a color.
     * @return the blue component of the pixel.
     */
    abstract public int extractBlue(long pixel);

    /**
     * Extracts the alpha component from a pixel.
     * @param pixel the generic pixel used to hold a color.
     * @return the alpha component of the pixel.
     */
    abstract public int extractAlpha(long pixel);


    /**
     * Extracts the color or palette index value from a pixel.
     * @param pixel the generic pixel used to hold a color.
     * @return the color or palette index value of the pixel.
     */
    abstract public int extractIndex(long pixel);
}
