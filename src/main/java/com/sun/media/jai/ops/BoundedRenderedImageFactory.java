package com.sun.media.jai.ops;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

public class BoundedRenderedImageFactory implements RenderedImageFactory {

    public BoundedRenderedImageFactory() {}

    public RenderedImage create(ParameterBlock pb, RenderingHints hints) {
      RenderedImage dst;
      if (!MediaLibAccessor.isMediaLibCompatible(pb))
            return null;

      // Get the source image.
      RenderedImage src = pb.getRenderedSource(0);

      // Get the ROI.
      javax.media.jai.ROI roi = (javax.media.jai.ROI)pb.getObjectParameter(0);

      //get other parameters
      int Op0 = pb.getIntParameter(1);
      int Op1 = pb.getIntParameter(2);
      boolean Op2 = ((Boolean)pb.getObjectParameter(3)).booleanValue();
      int Op3 = pb.getIntParameter(4);

      // Get the bounds of the image.
      int minX = src.getMinX();
      int minY = src.getMinY();
      int width = src.getWidth();
      int height = src.getHeight();

      // Give up if a ROI is given and it fails the check against
      // the bounds of the image.
      if (roi != null &&
            !roi.contains(minX, minY, width, height)) {
            return null;
      }

      // Return the ROIImage.
        dst = new ROIOpImage(src, roi, minX, minY, Op0, Op1, Op2, Op3);
        return dst;
    }
}
