package com.sun.media.jai.ops;

import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ComponentSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.util.Iterator;
import java.util.TreeMap;

final class HistogramOpImage extends javax.media.jai.StatisticsOpImage {

    /** The number of bins for each band. */
    private int[] numBins;

    /** The lower bound for each band. */
    private double[] lowBounds;

    /** The upper bound for each band. */
    private double[] highBounds;

    /** The integer-valued lower bounds for each band. */
    private int[] lowBins;

    /** The integer-valued upper bounds for each band. */
    private int[] highBins;

    /** The number of bands in the source image. */
    private int numBands;

    /** Band remapping array, ordered by bank index or band offset. */
    private int[] bandRemap;

    /**
     * A boolean indicating whether the bands of the raster are stored
     * in a different order than the image bands. */
    private boolean remapped = false;

    /** The property name. */
    private static String propertyName;

    static {
        // Decode the property name with a rotating XOR key.
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        propertyName = new String(chars).intern();
    }

    /**
     * Constructs a HistogramOpImage.  The image bounds are derived from
     * the provided image.  The horizontal and vertical subsampling
     * periods must be specified.
     *
     * @param image The source image.
     * @param numBins The number of bins for each band.
     * @param lowBounds The lower bound for each band.
     * @param highBounds The upper bound for each band.
     */
    public HistogramOpImage(RenderedImage image,
                            int xPeriod, int yPeriod,
                            int[] numBins,
                            double[] lowBounds,
                            double[] highBounds) {
        super(image, null,
              image.getMinX(), image.getMinY(),
              xPeriod, yPeriod);

        // Set the number of bands.
        numBands = this.sampleModel.getNumBands();

        // Initialize the numBins array.
        this.numBins = new int[numBands];
        for (int i = 0; i < numBands; i++) {
            this.numBins[i] = numBins.length == 1 ?
                numBins[0] : numBins[i];
        }

        // Initialize the lowBounds array.
        this.lowBounds = new double[numBands];
        for (int i = 0; i < this.lowBounds.length;i++) {
            this.lowBounds[i] = lowBounds.length == 1 ?
                lowBounds[0] : lowBounds[i];
        }

        // Initialize the highBounds array.
        this.highBounds = new double[numBands];
        for (int i = 0; i < this.highBounds.length;i++) {
            this.highBounds[i] = highBounds.length == 1 ?
                highBounds[0] : highBounds[i];
        }

        // Initialize the lowBins array.
        lowBins = new int[this.lowBounds.length];
        for (int i = 0; i < this.lowBounds.length; i++) {
            lowBins[i] = (int)Math.ceil(this.lowBounds[i]);
        }

        // Initialize the highBins array.
        highBins = new int[this.highBounds.length];
        for (int i = 0; i < this.highBounds.length; i++) {
            highBins[i] = (int)Math.ceil(this.highBounds[i]);
        }

        //
        // Compute any band remapping as necessary.
        //
        if (numBands > 1) {
            ComponentSampleModel csm =
                (ComponentSampleModel)this.sampleModel;

            TreeMap hash = new TreeMap();

            // Archetypal bank indices.
            int[] bankIndices = csm.getBankIndices();

            // Check for bank indirect data.
            boolean bankDirect = true;
            for(int i = 1; i < numBands; i++) {
                if (bankIndices[i] != bankIndices[i-1]) {
                    bankDirect = false;
                    break;
                }
            }

            if(!bankDirect) {
                // Create a map of the banks to band numbers.
                for(int i = 0; i < numBands; i++) {
                    hash.put(new Integer(bankIndices[i]),
                             new Integer(i));
                }

                // Remap the bands.
                this.bandRemap = new int[numBands];
                Iterator indices = hash.keySet().iterator();
                for(int i = 0; indices.hasNext(); i++) {
                    Integer bank = (Integer)indices.next();
                    int band = ((Integer)hash.get(bank)).intValue();
                    if(band != i) { remapped = true; }
                    bandRemap[i] = band;
                }
            }

            // If the banks did not reorder the bands, check the band offsets.
            if(!remapped) {
                hash.clear();

                if (bandRemap == null)
                    bandRemap = new int[numBands];

                // Create a map of the band offsets to band numbers.
                int[] bandOffsets = csm.getBandOffsets();
                for(int i = 0; i < numBands; i++) {
                    hash.put(new Integer(bandOffsets[i]),
                             new Integer(i));
                }

                // Remap the bands.
                Iterator indices = hash.keySet().iterator();
                for(int i = 0; indices.hasNext(); i++) {
                    Integer offset = (Integer)indices.next();
                    int band = ((Integer)hash.get(offset)).intValue();
                    if(band != i) { remapped = true; }
                    bandRemap[i] = band;
                }
            }
        }
    }

    /**
     * Returns the names of recognized properties.
     *
     * @return The property names.
     */
    protected String[] getStatisticsNames() {
        String[] properties = new String[1];
        properties[0] = propertyName;

        return properties;
    }

    /**
     * Retrieves a property by name.
     *
     * <p> If the name matches the histogram property name, ignoring case,
     * a histogram object is constructed from the values passed into the
     * constructor. Otherwise <code>Image.UndefinedProperty</code> is
     * returned.
     *
     * @param name Property name.
     */
    protected Object createStatistics(String name) {
        // Return the Histogram.
        if (name.equalsIgnoreCase(propertyName)) {
            return new javax.media.jai.vb(numBins,
                                  lowBounds,
                                  highBounds);
        } else {
            return Image.UndefinedProperty;
        }
    }

    protected void accumulateStatistics(String statsName,
                     Raster source,
                     Object stats) {
        // Cast the statistics object.
        javax.media.jai.vb hist = (javax.media.jai.vb)stats;

        // Get the number of bands and bins.
        int numBands       = hist.d();
        int[][] histo = hist.e();

        // Determine whether the region is the entire image.
        Rectangle subRegion = source.getBounds();
        boolean entireImage = !remapped && subRegion.equals(getBounds());

        // Accumulate directly into the histogram for the entire image,
        // otherwise into a separate sum.
        int[][] sum;
        if (entireImage) {
            sum = histo;
        } else {
            sum = new int[numBands][];
            for(int band = 0; band < numBands; band++) {
              sum[band] = new int[hist.a(band)];
            }
        }

        // transform the source
        int formatTag = MediaLibAccessor.findCompatibleTag(null, source);
        MediaLibAccessor tmpBuf =
            new MediaLibAccessor(source, subRegion, formatTag);
        mediaLibImage srcs[] = tmpBuf.getMediaLibImages();

        // Compute X mod subsample and Y mod subsample.
        int xRemainder = (xPeriod - (subRegion.x - xStart) % xPeriod) % xPeriod;
        int yRemainder = (yPeriod - (subRegion.y - yStart) % yPeriod) % yPeriod;

        // accumulate histogram.
        if (entireImage) {
          // lock the VB while we accumulate the statistics.
          synchronized (hist) {
            com.sun.medialib.mlib.Image.Histogram2(sum,
                               srcs[0],
                               lowBins,
                               highBins,
                               xRemainder,
                               yRemainder,
                               xPeriod,
                               yPeriod);
          }
          return;
        }
        com.sun.medialib.mlib.Image.Histogram2(sum,
                           srcs[0],
                           lowBins,
                           highBins,
                           xRemainder,
                           yRemainder,
                           xPeriod, yPeriod);

        // accumulate into the VB; synchronize on the VB lock to minimize
        // the overhead of sending the update.
        synchronized (hist) {
          for (int band = 0; band < numBands; band++) {
            int lim = sum[band].length;
            int[] global = remapped ?
              histo[bandRemap[band]] : histo[band];
            int[] local = sum[band];
            for (int j = 0; j < lim; j++) {
              global[j] = global[j] + local[j];
            }
          }
        }
    }
}
