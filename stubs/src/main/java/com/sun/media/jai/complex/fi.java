/*
 * Stand-in for JAI's extrema op image (com.sun.media.jai.opimage.ExtremaOpImage, which the
 * bundled copy calls fi): the least and greatest sample of each band (R[0], R[1]) and,
 * when W (save locations) is set, their places (S, T), at most X runs a row. Its names
 * are hidden strings and stay empty; the subclass accumulates, and b(tile) takes a tile.
 */
package com.sun.media.jai.complex;

import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.util.ArrayList;

import javax.media.jai.ROI;
import javax.media.jai.StatisticsOpImage;

public abstract class fi extends StatisticsOpImage {

    protected double[][] R;

    protected ArrayList[] S;

    protected ArrayList[] T;

    protected boolean W;

    protected int X;

    public fi(RenderedImage source, ROI roi, int xStart, int yStart, int xPeriod, int yPeriod,
            boolean saveLocations, int maxRuns) {
        super(source, roi, xStart, yStart, xPeriod, yPeriod);
        W = saveLocations;
        X = maxRuns;
        int bands = sampleModel.getNumBands();
        R = new double[2][bands];
        S = new ArrayList[bands];
        T = new ArrayList[bands];
        for (int b = 0; b < bands; b++) {
            R[0][b] = Double.MAX_VALUE;
            R[1][b] = -Double.MAX_VALUE;
            S[b] = new ArrayList();
            T[b] = new ArrayList();
        }
    }

    protected String[] getStatisticsNames() {
        return new String[] {""};
    }

    protected Object createStatistics(String name) {
        return R;
    }

    protected void b(Raster tile) {
    }
}
