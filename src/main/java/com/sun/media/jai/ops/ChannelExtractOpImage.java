package com.sun.media.jai.ops;

import com.sun.media.jai.util.ImageUtil;
import com.sun.media.jai.util.JDKWorkarounds;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

/**
 * An <code>OpImage</code> implementing the channel extract operation
 * with mediaLib.
 *
 * @see javax.media.jai.PointOpImage
 */
final class ChannelExtractOpImage extends javax.media.jai.PointOpImage {

    /** The channel bit mask. */
    private int channelMask = 0;

    /**
     * Creates the channel extract image.
     *
     * @param source      The source image.
     * @param config      Configuration localHints for this operation.
     * @param layout  The destination image layout.
     * @param bandIndices An array specifying the list of bands to be
     *                    extracted from the source in that specific order.
     */
    public ChannelExtractOpImage(RenderedImage source,
                                 Map config,
                                 javax.media.jai.ImageLayout layout,
                                 int[] bandIndices) {
        super(source, layout, config, true);

        int bandIndicesLength = bandIndices.length;
        int numBands = getSampleModel().getNumBands();
        int lastSourceBand;

        // The destination needs one band per extracted band.
        if (numBands != bandIndicesLength) {
            sampleModel = javax.media.jai.ne.a(sampleModel, sampleModel.getDataType(), this.tileWidth, tileHeight, bandIndicesLength);
            if (colorModel != null && !JDKWorkarounds.areCompatibleDataModels(sampleModel, colorModel)) {
                colorModel = ImageUtil.getCompatibleColorModel(sampleModel, config);
            }
        }

        lastSourceBand = source.getSampleModel().getNumBands() - 1;

	for (int i = 0; i < bandIndices.length; ++i) {
	    channelMask |= 1 << (lastSourceBand - bandIndices[i]);
	}
    }

    /**
     * Extracts the selected channels of a rectangle of the input data
     * into a rectangle of output image data.
     *
     * @param sources      an array whose first element is the source
     *                     Raster.
     * @param dest         the WritableRaster where computed output data
     *                     is written.
     * @param destRect     the Rectangle within the destination where the
     *                     output data is to be written.
     */
    protected void computeRect(Raster[] sources,
			       WritableRaster dest,
			       Rectangle destRect) {
	// Retrieve the single source Raster.
	Raster source = sources[0];

	// Retrieve the required source bounding box.
	Rectangle srcRect = mapDestRect(destRect, 0);

	int formatTag = MediaLibAccessor.findCompatibleTag(sources, dest);

	// Wrap the source and destination rasters as mediaLib images
	MediaLibAccessor sourceWrapper =
	    new MediaLibAccessor(source, srcRect,
						formatTag);
	MediaLibAccessor destRectWrapper =
	    new MediaLibAccessor(dest, destRect,
						formatTag);
	
	mediaLibImage[] sourceML = sourceWrapper.getMediaLibImages();
	mediaLibImage[] destRectML = destRectWrapper.getMediaLibImages();

	// Do channel extraction for each image
	for (int i=0; i<destRectML.length; i++) {
	    Image.ChannelExtract(destRectML[i],
				   sourceML[i],
				   channelMask);
	}

	if( destRectWrapper.isDataCopy() ) {
	    destRectWrapper.clampDataArrays();
	    destRectWrapper.copyDataToRaster();
	}
    }
}
