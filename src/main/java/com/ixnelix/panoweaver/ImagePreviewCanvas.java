/*
 * Panel that shows a source image scaled to fit inside its current size while keeping the aspect
 * ratio, centred along the axis with spare room. The scaled copy is made once, on demand, and
 * cached.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.imagefx.ImageScaler;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePreviewCanvas extends JPanel {

    int offsetX = 0;
    int offsetY = 0;
    BufferedImage scaledImage;
    BufferedImage sourceImage;

    public ImagePreviewCanvas(BufferedImage _source) {
        sourceImage = _source;
    }

    public void paintComponent(Graphics g) {
        g.drawImage(scaledImage, offsetX, offsetY, this);
    }

    public BufferedImage getScaledImage() {
        BufferedImage scaledimage = scaledImage;
        int inIntBool = Config.mode;

        // A missing scaled copy is created only when Config.mode is 0; in any other mode the
        // cached value, possibly null, is returned.
        if (inIntBool == 0) {
            if (scaledimage == null) {
                scaleImage(sourceImage);
            }
            scaledimage = scaledImage;
        }
        return scaledimage;
    }

    private void scaleImage(BufferedImage image) {

        int w = image.getWidth();
        int h = image.getHeight();
        int dw = 0;
        int dh = 0;

        // Before layout the size is 0 by 0, which gives a 0 by 0 target.
        int sw = getSize().width;
        int sh = getSize().height;
        // Cross-multiplying compares aspect ratios without division: a 400x300 panel and an
        // 800x400 image give sd 160000 <= dd 240000, so width binds: dw 400, dh 200, offsetY 50.
        int sd = sw * h;
        int dd = w * sh;

        if (sd <= dd) {
            dw = sw;
            dh = (dw * h) / w;
            offsetX = 0;
            offsetY = (sh - dh) / 2;
        } else {
            dh = sh;
            dw = (dh * w) / h;
            offsetX = (sw - dw) / 2;
            offsetY = 0;
        }

        ImageScaler scaler = new ImageScaler();
        scaledImage = scaler.scaleImage(image, dw, dh);
    }

}
