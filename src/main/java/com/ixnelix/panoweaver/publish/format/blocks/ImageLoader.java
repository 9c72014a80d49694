/*
 * Loads an image file from a stored path with ImageIO, reading it again on every getImage call.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ImageLoader {

    private String path;
    private BufferedImage image;

    /**
     * Sets the path of the image to load.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * On failure the stack trace is printed, and any image from an earlier successful load is
     * kept.
     */
    private void loadImage(String path) {
        try {
            image = ImageIO.read(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BufferedImage getImage() {
        loadImage(path);
        return image;
    }
}
