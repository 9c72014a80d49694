/*
 * Stand-in for JAI's mean op image (com.sun.media.jai.opimage.MeanOpImage, which the
 * bundled copy calls StatisticsImage): its one statistic, the mean, is one value a band,
 * accumulated by the subclass.
 */
package com.sun.media.jai.complex;

import java.awt.image.RenderedImage;

import javax.media.jai.ROI;
import javax.media.jai.StatisticsOpImage;

public abstract class StatisticsImage extends StatisticsOpImage {

    // the statistic's name is one of the hidden strings: it stays empty
    private static final String[] NAMES = {""};

    public StatisticsImage(RenderedImage source, ROI roi, int xStart, int yStart, int xPeriod, int yPeriod) {
        super(source, roi, xStart, yStart, xPeriod, yPeriod);
    }

    protected String[] getStatisticsNames() {
        return NAMES;
    }

    protected Object createStatistics(String name) {
        return new double[sampleModel.getNumBands()];
    }
}
