/*
 * Stand-in for the bundled JAI copy's ChannelSelectOpImage, one of its mediaLib op images, which is not
 * in the files. Plain: it takes its layout from its source and computes nothing.
 */
package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;

import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.PointOpImage;

public class ChannelSelectOpImage extends PointOpImage {

    public ChannelSelectOpImage(RenderedImage p0, Interpolation p1, RenderingHints p2, ImageLayout p3, javax.media.jai.channel.ChannelOpType p4, int p5) {
        super(p0, p3, p2, true);
    }
}
