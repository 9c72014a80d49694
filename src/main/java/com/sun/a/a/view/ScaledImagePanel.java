/*
 * A display that rebuilds a scaled copy of its picture on every refresh, sized to fit the canvas
 * without distortion. Because the inherited constructor registers the resize listener, each resize
 * produces a new scaled copy.
 */
package com.sun.a.a.view;

import com.sun.imaging.core.data.EncodedImage;
import java.awt.image.ReplicateScaleFilter;
import com.sun.image.codec.ImageTracker;

import java.awt.Toolkit;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;

public class ScaledImagePanel extends ImageDisplay {

    public ScaledImagePanel(ImageCanvas imagecanvas) {
        view = imagecanvas;
    }

    public void refresh() {
        // With no source and no producer there is nothing to scale, so the current image stays as
        // it is.
        EncodedImage encoded = getSource();
        if(encoded == null)
            return;
        int imageWidth = encoded.getWidth();
        int imageHeight = encoded.getHeight();
        int width = view.size().width;
        int height = view.size().height;
        float scaleX = (float) width / (float) imageWidth;
        float scaleY = (float) height / (float) imageHeight;
        int comparison;
        if(scaleX < scaleY)
            comparison = -1;
        else
            comparison = scaleX != scaleY ? 1 : 0;
        // Scale by the smaller factor so the whole image fits
        if(comparison < 0) {
            // Example: a 300x200 view and a 600x200 image give scaleX 0.5 and scaleY 1.0, so the
            // image becomes 300x100.
            width = (int) (imageWidth * scaleX);
            height = (int) (imageHeight * scaleX);
        } else {
            width = (int) (imageWidth * scaleY);
            height = (int) (imageHeight * scaleY);
        }
        ImageFilter imagefilter;
        // Style 0 selects area averaging; any other style uses pixel replication.
        if(view.getStyle() == 0)
            imagefilter = new AreaAveragingScaleFilter(width, height);
        else
            imagefilter = new ReplicateScaleFilter(width, height);
        FilteredImageSource filteredimagesource = new FilteredImageSource(encoded.getImageProducer(), imagefilter);
        // The scaled image is stored before repainting, so paint's getImage returns the scaled
        // copy instead of building one from the producer.
        image = Toolkit.getDefaultToolkit().createImage(filteredimagesource);
        ImageTracker.track(image);
        super.refresh();
    }
}
