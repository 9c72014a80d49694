package com.ixnelix.projection.cubemap;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Puts six cube faces side by side and turns that strip into a panorama of the given height. */
public class ImageBlender {
    private int height;

    public ImageBlender(int height) {
        this.height = height;
    }

    public BufferedImage blend(BufferedImage[] faces) {
        int size = faces[0].getHeight();
        BufferedImage strip = new BufferedImage(6 * size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = strip.createGraphics();
        for (int i = 0; i < 6; i++)
            g.drawImage(faces[i], i * size, 0, size, size, null);
        g.dispose();
        return new CubeMapConverter(height).convert(strip);
    }
}
