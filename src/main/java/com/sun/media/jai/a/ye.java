/*
 * Finds per-band minimum and maximum sample values over a sampled grid of image tiles, using
 * mediaLib through MediaLibAccessor, and can also gather where those extremes occur. For each
 * tile, accumulateStatistics first calls b to set up buffers, then works out the first sampled
 * pixel and merges the tile's result into the two rows of R. It then copies values or list
 * references into statsObj according to the requested mode. When W is set, locations are added to
 * the per-band lists in S and T, and a new extreme clears that band's list first.
 */
package com.sun.media.jai.a;

import com.sun.media.jai.ops.MediaLibAccessor;
import com.sun.media.jai.complex.fi;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.util.ArrayList;

import javax.media.jai.ROI;

/**
 * The four location fields are allocated once in b and are then reused for every tile.
 */
final class ye extends fi {

	/**
	 * Five mode names built by decode; accumulateStatistics compares the mode against entries 3,
	 * 1, 4, 0 and 2 in that order, ignoring case.
	 */
	private static String[] modes = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };

	// mediaLib counts of minimum and maximum locations, and the locations themselves

	private int[] minCounts;

	private int[] maxCounts;

	/**
	 * Each row holds triples of ints: x and y relative to the tile, followed by a third value that
	 * is copied as is.
	 */
	private int[][] minLocs;

	private int[][] maxLocs;

	/**
	 * Creates the operation; all arguments are passed on to the superclass.
	 * 
	 * @param image
	 *            the source image.
	 * @param layout
	 *            passed on to the superclass.
	 * @param xStart
	 *            passed on to the superclass.
	 * @param yStart
	 *            passed on to the superclass.
	 * @param samplingRatioX
	 *            passed on to the superclass.
	 * @param samplingRatioY
	 *            passed on to the superclass.
	 * @param useROIAccessor
	 *            passed on to the superclass.
	 * @param movingScanners
	 *            passed on to the superclass.
	 */
	public ye(RenderedImage image, ROI layout,

	int xStart,

	int yStart,

	int samplingRatioX,

	int samplingRatioY,

	boolean useROIAccessor,

	int movingScanners) {

		super(image, layout, xStart, yStart, samplingRatioX, samplingRatioY, useROIAccessor, movingScanners);

	}

	// Reverses the XOR encoding of the mode names
	private static String decode(String encoded) {

		char[] chars = encoded.toCharArray();

		// Each char is XORed with one of five keys chosen by its position mod 5, so position 7
		// uses the case-2 key; XOR undoes itself, so the same loop both encodes and decodes.
		for (int i = 0; i < chars.length; i++) {

			int key;

			switch (i % 5) {

			case 0:

				key = 91;

				break;

			case 1:

				key = 122;

				break;

			case 2:

				key = 36;

				break;

			case 3:

				key = 89;

				break;

			default:

				key = 13;

				break;

			}

			chars[i] = (char) (chars[i] ^ key);

		}

		return new String(chars).intern();

	}

	protected void accumulateStatistics(String mode,

	Raster tile,

	Object statsObj) {

		int numBands = sampleModel.getNumBands();

		// Must run before any mediaLib call so the count and location arrays exist; b does nothing
		// once R is non-null.
		b(tile);

		// Offsets of the first sampled pixel within the tile
		Rectangle isect = tile.getBounds();
		// This is the distance to the next grid column. Example: xStart 0, xPeriod 3, tile x 64
		// gives 64 % 3 = 1, then (3 - 1) % 3 = 2, so sampling starts at tile column 2 (image
		// column 66). An aligned tile gives 0.
		int hstart = (xPeriod - (isect.x - xStart) % xPeriod) % xPeriod;
		int vstart = (yPeriod - (isect.y - yStart) % yPeriod) % yPeriod;

		// No grid pixel lies inside this tile, so nothing is merged and statsObj is not written
		// for this call.
		if (hstart >= isect.width || vstart >= isect.height) {

			return;

		}

		int dm = MediaLibAccessor.findCompatibleTag(null, tile);

		MediaLibAccessor psrc0 = new MediaLibAccessor(tile, isect, dm);

		mediaLibImage[] mSrc0 = psrc0.getMediaLibImages();

		// Without W only the extreme values are computed; the else branch also collects their
		// locations.
		if (!W) {

			int dataType = psrc0.getDataType();

			if (dataType == DataBuffer.TYPE_BYTE || dataType == DataBuffer.TYPE_USHORT

					|| dataType == DataBuffer.TYPE_SHORT || dataType == DataBuffer.TYPE_INT) {

				int[] mins = new int[numBands];

				int[] maxs = new int[numBands];

				for (int index = 0; index < mSrc0.length; index++) {

					Image.Extrema2(mins, maxs, mSrc0[index], hstart, vstart, xPeriod, yPeriod);

				}

				// The arrays returned by the accessor replace the raw mediaLib results before they
				// are merged.
				mins = psrc0.getIntParameters(0, mins);

				maxs = psrc0.getIntParameters(0, maxs);

				for (int band = 0; band < numBands; band++) {

					// Merge keeps the overall extremes: R[0] 10 with a tile minimum of 4 becomes
					// 4; R[1] only grows.
					R[0][band] = Math.min(mins[band], R[0][band]);

					R[1][band] = Math.max(maxs[band], R[1][band]);

				}

			} else if (dataType == DataBuffer.TYPE_FLOAT

					|| dataType == DataBuffer.TYPE_DOUBLE) {

				double[] mins = new double[numBands];

				double[] maxs = new double[numBands];

				for (int index = 0; index < mSrc0.length; index++) {

					Image.Extrema2_Fp(mins, maxs, mSrc0[index], hstart, vstart, xPeriod, yPeriod);

				}

				mins = psrc0.getDoubleParameters(0, mins);

				maxs = psrc0.getDoubleParameters(0, maxs);

				for (int band = 0; band < numBands; band++) {

					R[0][band] = Math.min(mins[band], R[0][band]);

					R[1][band] = Math.max(maxs[band], R[1][band]);

				}

			}

		} else {

			Rectangle bounds = tile.getBounds();

			int offsetX = bounds.x;

			int offsetY = bounds.y;

			// Despite its name, tbufferSize holds the accessor's data type; any type not listed
			// falls through the switch and collects nothing.
			int tbufferSize = psrc0.getDataType();

			switch (tbufferSize) {

			case DataBuffer.TYPE_BYTE:

			case DataBuffer.TYPE_USHORT:

			case DataBuffer.TYPE_SHORT:

			case DataBuffer.TYPE_INT:

				int[] np_min_count = new int[numBands];

				int[] np_max_count = new int[numBands];

				// Current extremes are passed in as starting values; the (int) cast truncates any
				// fraction held in R.
				for (int band = 0; band < numBands; band++) {

					np_min_count[band] = (int) R[0][band];

					np_max_count[band] = (int) R[1][band];

				}

				for (int index = 0; index < mSrc0.length; index++) {

					Image.ExtremaLocations(np_min_count, np_max_count, mSrc0[index], hstart, vstart, xPeriod, yPeriod,

					W, X, minCounts, maxCounts, minLocs, maxLocs);

				}

				np_min_count = psrc0.getIntParameters(0, np_min_count);

				np_max_count = psrc0.getIntParameters(0, np_max_count);

				minCounts = psrc0.getIntParameters(0, minCounts);

				maxCounts = psrc0.getIntParameters(0, maxCounts);

				minLocs = psrc0.getIntArrayParameters(0, minLocs);

				maxLocs = psrc0.getIntArrayParameters(0, maxLocs);

				for (int band = 0; band < numBands; band++) {

					ArrayList minList = S[band];

					ArrayList maxList = T[band];

					// A strictly smaller minimum replaces the list. Example: R[0] 5 with two
					// stored points and a tile minimum of 3 clears the list and sets R[0] to 3. An
					// equal minimum keeps the old points, and this tile's points are appended
					// either way.
					if (np_min_count[band] < R[0][band]) {

						minList.clear();

						R[0][band] = np_min_count[band];

					}

					int[] minloc = minLocs[band];

					int[] maxloc = maxLocs[band];

					int i = 0;

					for (int off = 0; off < minCounts[band]; off++) {

						// Java evaluates array initializers left to right, so i steps through one
						// triple per location, reading minCounts[band] times 3 ints. Adding the
						// tile origin turns x and y into image coordinates.
						minList.add(new int[] { minloc[i++] + offsetX, minloc[i++] + offsetY, minloc[i++] });

					}

					if (np_max_count[band] > R[1][band]) {

						maxList.clear();

						R[1][band] = np_max_count[band];

					}

					i = 0;

					for (int off = 0; off < maxCounts[band]; off++) {

						maxList.add(new int[] { maxloc[i++] + offsetX, maxloc[i++] + offsetY, maxloc[i++] });

					}

				}

				break;

			case DataBuffer.TYPE_FLOAT:

			case DataBuffer.TYPE_DOUBLE:

				// Same merge as the integer case, but in doubles, so no truncation happens when
				// seeding from R.
				double[] np_min_count_fp = new double[numBands];

				double[] np_max_count_fp = new double[numBands];

				for (int band = 0; band < numBands; band++) {

					np_min_count_fp[band] = R[0][band];

					np_max_count_fp[band] = R[1][band];

				}

				for (int index = 0; index < mSrc0.length; index++) {

					Image.ExtremaLocations_Fp(np_min_count_fp, np_max_count_fp, mSrc0[index], hstart, vstart, xPeriod, yPeriod,

					W, X, minCounts, maxCounts, minLocs, maxLocs);

				}

				np_min_count_fp = psrc0.getDoubleParameters(0, np_min_count_fp);

				np_max_count_fp = psrc0.getDoubleParameters(0, np_max_count_fp);

				minCounts = psrc0.getIntParameters(0, minCounts);

				maxCounts = psrc0.getIntParameters(0, maxCounts);

				minLocs = psrc0.getIntArrayParameters(0, minLocs);

				maxLocs = psrc0.getIntArrayParameters(0, maxLocs);

				for (int band = 0; band < numBands; band++) {

					ArrayList minList = S[band];

					ArrayList maxList = T[band];

					if (np_min_count_fp[band] < R[0][band]) {

						minList.clear();

						R[0][band] = np_min_count_fp[band];

					}

					int[] minloc = minLocs[band];

					int[] maxloc = maxLocs[band];

					int i = 0;

					for (int off = 0; off < minCounts[band]; off++) {

						minList.add(new int[] { minloc[i++] + offsetX, minloc[i++] + offsetY, minloc[i++] });

					}

					if (np_max_count_fp[band] > R[1][band]) {

						maxList.clear();

						R[1][band] = np_max_count_fp[band];

					}

					i = 0;

					for (int off = 0; off < maxCounts[band]; off++) {

						maxList.add(new int[] { maxloc[i++] + offsetX, maxloc[i++] + offsetY, maxloc[i++] });

					}

				}

				break;

			}

		}

		// statsObj must have the type each mode expects, or the cast throws ClassCastException; a
		// mode matching no entry leaves it untouched.
		if (mode.equalsIgnoreCase(modes[3])) {

			double[][] dList = (double[][]) statsObj;

			for (int band = 0; band < numBands; band++) {

				dList[0][band] = R[0][band];

				dList[1][band] = R[1][band];

			}

			return;

		}

		if (mode.equalsIgnoreCase(modes[1])) {

			double[] dList = (double[]) statsObj;

			for (int band = 0; band < numBands; band++) {

				dList[band] = R[0][band];

			}

			return;

		}

		if (mode.equalsIgnoreCase(modes[4])) {

			double[] dList = (double[]) statsObj;

			for (int band = 0; band < numBands; band++) {

				dList[band] = R[1][band];

			}

			return;

		}

		if (mode.equalsIgnoreCase(modes[0])) {

			ArrayList[] pList = (ArrayList[]) statsObj;

			for (int band = 0; band < numBands; band++) {

				// The lists themselves are stored, not copies, so later tiles' clear and add calls
				// show through pList.
				pList[band] = S[band];

			}

			return;

		}

		if (!mode.equalsIgnoreCase(modes[2])) {

			return;

		}

		ArrayList[] pList = (ArrayList[]) statsObj;

		for (int band = 0; band < numBands; band++) {

			pList[band] = T[band];

		}

	}

	protected void b(Raster tile) {

		// Guard so buffers are allocated only while R is still null.
		if (R != null) {

			return;

		}

		int numBands = sampleModel.getNumBands();

		minCounts = new int[numBands];

		maxCounts = new int[numBands];

		minLocs = new int[numBands][];

		maxLocs = new int[numBands][];

		// Integer division per row; a 5-by-4 tile gives (5 + 1) / 2 * 4 = 12 ints for each band's
		// location row.
		int actualSize = (getTileWidth() + 1) / 2 * getTileHeight();

		for (int band = 0; band < numBands; band++) {

			minLocs[band] = new int[actualSize];

			maxLocs[band] = new int[actualSize];

		}

		// Called after the location arrays are allocated, and only on the path where R was null.
		super.b(tile);

	}

}
