/*
 * Panorama that forwards image, refresh, segment, frame, rebuild and recalculate calls to a Config
 * built from the constructor arguments. It also offers a static helper that resizes an image with
 * nearest-neighbour sampling.
 */
package com.ixnelix.projection;

import com.ixnelix.viewer.rotation.Config;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class ScaledPanorama extends Panorama {
    Config delegate;

    public ScaledPanorama(Vector picts, int width, int height, double maxyaw, Cursor2 panos) {
        delegate = new Config(picts, width, height, maxyaw, panos);
    }

    @Override
    public BufferedImage getImage() {
        return delegate.getImage();
    }

    @Override
    public void setImage(BufferedImage img) {
        delegate.setImage(img);
    }

    /**
     * With Vec2.flag zero, a null image or any non-positive source or target dimension returns
     * null.
     */
    public static final BufferedImage scaleImage(BufferedImage img, int w, int h) {
        int flag = Vec2.flag;
        if (flag == 0) {
            if (img == null)
                return null;
        }
        int size = img.getWidth();
        if (flag == 0) {
            if (size <= 0)
                return null;
            size = img.getHeight();
        }
        if (flag == 0) {
            if (size <= 0)
                return null;
            size = w;
        }
        if (flag == 0) {
            if (size <= 0)
                return null;
            size = h;
        }
        // With flag zero, size holds h by this point; otherwise it still holds the image width.
        if (size > 0) {
            // For TYPE_CUSTOM a null destination lets AffineTransformOp create a compatible image
            // itself.
            BufferedImage buffImage = img.getType() == BufferedImage.TYPE_CUSTOM ? null : new BufferedImage(w, h, img.getType());
            // The scale factors map the source onto w×h, so 400×200 resized to 800×100 gives 2.0
            // and 0.5.
            AffineTransform tf = AffineTransform.getScaleInstance((double) w / img.getWidth(), (double) h / img.getHeight());
            AffineTransformOp ato = new AffineTransformOp(tf, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
            return ato.filter(img, buffImage);
        } else {
            return null;
        }
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

    @Override
    public Drawable[] getSegments() {
        return delegate.getSegments();
    }

    @Override
    public ImageFrame[] getFrames() {
        return delegate.getFrames();
    }

    public void rebuild() {
        delegate.rebuild();
    }

    public void recalculate() {
        delegate.recalculate();
    }
}
