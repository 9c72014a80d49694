/*
 * Renders a view of a panorama source, held either as one pixel array or as lazily loaded column
 * tiles, into an int buffer. Source columns follow the horizontal angle and source rows follow
 * zoomFactor times the tangent of the elevation, as on a cylinder around the viewer. The public
 * configure must run before setViewSize, which allocates the buffer, builds the strip tables and
 * fits yaw, pitch and field of view to the limits. The setters test each candidate view with
 * updateYawPitch and isVisible before keeping it; refreshPixels fills the buffer and the mapX/mapY
 * arrays that mapPoint reads.
 */
package com.c.a.projection;

import java.awt.Point;

public class SourceModel extends PlotRenderer {
	private double maxPitch;
	private double minPitch;
	/**
	 * Entry i holds sqrt(1 + (i/4096)^2) in 4.12 fixed point; it is built once in the constructor
	 * and flush keeps it.
	 */
	private int[] scaleTable;
	private int[] forwardIndex;
	private int[] reverseIndex;
	/**
	 * Output buffer, bufferWidth * bufferHeight pixels in row-major order, rewritten by each
	 * refreshPixels.
	 */
	private int[] pixels;
	/**
	 * Untiled source image, viewWidth * viewHeight pixels; it is null while tiles are used, which
	 * isBufferEmpty reports.
	 */
	private int[] frame;
	/**
	 * Render mode passed to renderTiles: 1 selects bilinear filtering, any other value nearest
	 * sampling.
	 */
	private int quality;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Number of source columns covering a full turn, round(2 * PI * zoomFactor); all column
	 * arithmetic wraps by this period.
	 */
	private int circumference;
	/**
	 * Height of a band centred on the horizon that holds the whole source, twice the larger
	 * distance of its top or bottom edge from the horizon.
	 */
	private int fullHeight;
	private int bufferWidth;
	private int bufferHeight;
	/**
	 * Column limits derived from minAngle and maxAngle; a gap between them smaller than
	 * circumference means the view may not wrap around.
	 */
	private int minCol;
	private int maxCol;
	private double maxAngle;
	private double minAngle;
	private double yaw;
	private double maxPitchLimit;
	private double minPitchLimit;
	private double pitch;
	private double maxFov;
	private double minFov;
	private double fieldOfView;
	private double targetPitch;
	private double fovWidth;
	/**
	 * Source column and row sampled for each buffer pixel during the last render, indexed like
	 * pixels.
	 */
	private int[] mapX;
	private int[] mapY;
	/**
	 * Six source columns from updateYawPitch: 0, 1, 2 are left edge, centre and right edge of the
	 * first buffer row, 3, 4, 5 the same for the last row.
	 */
	private int[] edgeSamples;
	/**
	 * Source rows matching edgeSamples; the two edge slots of each buffer row hold the same value
	 * because the left and right halves are mirrored.
	 */
	private int[] edgeRows;
	private int[] rowOffsets;

	double cosPitch;
	double sinPitch;
	double cosYaw;
	double focalDistance;
	double sinYaw;
	int halfBufferWidth;
	int sampleCount;
	int halfWidth;
	double angularStep;
	double angularStepY;
	double verticalOffset;
	double pixelScale;
	double extraOffset;
	/**
	 * Start index of each buffer row's right half (rowStartA) and left half (rowStartB) in pixels.
	 */
	int[] rowStartA;
	int[] rowStartB;
	/**
	 * Pairs of strip end radii in buffer units and the same radii shifted left by 12, for strips
	 * of 4 (A/B), 8 (C/D) and 16 (tile A/B) columns.
	 */
	int[] pixelRowA;
	int[] pixelRowB;
	int[] pixelRowC;
	int[] pixelRowD;
	int[] tileRowA;
	int[] tileRowB;
	/**
	 * Number of buffer columns in each strip of a half row, for strips of 4, 8 and 16 columns.
	 */
	int[] stripCountA;
	int[] stripCountB;
	int[] stripCountC;
	/**
	 * Number of strips per half row; it is also the index of the centre radius in the matching
	 * radius arrays.
	 */
	int levelCountA;
	int levelCountB;
	int levelCountC;
	/**
	 * Entry i holds half the period minus atan(i / (4096 - i)) in 1/256 source columns, so an
	 * index of 4096x/(d+x) gives the column offset of angle atan(x/d).
	 */
	int[] sinLookup;
	int[] auxTableA;
	int[] auxTableB;
	/**
	 * Identity map of columns plus one extra entry repeating the last column, so reading srcCol +
	 * 1 never leaves the array.
	 */
	int[] columnIndex;
	/**
	 * Start offset of each source row in frame, with an extra entry repeating the last row for the
	 * bilinear row below.
	 */
	int[] rowIndex;
	/**
	 * Source columns per radian in 1/256 units, used to turn yaw into a fixed-point column.
	 */
	double pixelsPerRadian;
	int lookupScale;
	int halfCount;
	int halfCountPlusOne;
	/**
	 * Row of the horizon in 1/256 rows within the fullHeight band, plus 128 for the pixel centre.
	 */
	int pitchOffset;
	int halfHeight;
	double scaleFactor;
	int tileCount;
	/**
	 * Source pixels per radian, viewWidth / fovWidth.
	 */
	double zoomFactor;
	double extraScale;
	double auxScale;
	/**
	 * True when pixels come from tileSlots rather than frame; writePixels clears it and loadFrames
	 * sets it.
	 */
	boolean tilesLoaded;
	int tileColumns;
	int tileRows;
	int tileWidth;
	int tileHeight;
	int tileSpan;
	int tileShift;
	/**
	 * One slot per tile column; a slot with null pixels is filled by loadTile on first use.
	 */
	PixelStore[] tileSlots;
	/**
	 * Fixed ring of caches that own the loaded tile pixels; loadTile reuses them in order.
	 */
	PixelCache[] tileLoaders;
	int tileMask;
	int sinPeriod;
	int bottomRow;
	int topRow;
	/**
	 * Allowed source row range, the pitch limit rows clipped to edgePadding and maxRow.
	 */
	int clipBottom;
	int clipTop;
	/**
	 * Pitch halfway between the top and bottom angles the source covers; used as fallback and
	 * reference pitch.
	 */
	double pitchTop;
	Point initialMapPixel;
	/**
	 * Vertical angle the source covers, from its top edge at targetPitch down to its bottom edge.
	 */
	double halfFovOffset;
	/**
	 * Rows between the top of the fullHeight band and the source's first row, minus one.
	 */
	int edgePadding;
	/**
	 * Fixed-point correction that moves band rows to source rows, -256 * edgePadding.
	 */
	int offsetX;
	int maxRow;
	DataSource[] tileSources;
	int auxLoaderCount;
	int loaderCount;
	/**
	 * Index of the cache most recently filled by loadTile; -1 until the first load.
	 */
	int activeLoader;

	/**
	 * Sets pitch bounds to plus and minus PI/2 and builds the scale table; view, tables and
	 * buffers stay unset until configure and setViewSize run.
	 */
	public SourceModel() {
		maxPitch = Math.PI * 0.5;
		minPitch = -maxPitch;
		tilesLoaded = false;
		scaleTable = null;
		fieldOfView = 0.0;
		forwardIndex = new int[4097];
		reverseIndex = new int[4097];
		initialMapPixel = new Point();
		activeLoader = -1;

		initScaleTable();
	}

	/**
	 * Projects source pixel (width, height) into buffer coordinates, shifting the row by
	 * edgePadding + 1 so it counts within the fullHeight band; the result lands in originX and
	 * originY.
	 */
	public void setOrigin(int width, int height) {
		projectPoint(viewWidth, viewHeight, bufferWidth, bufferHeight, focalDistance, yaw, pitch, width, height + edgePadding + 1, fovWidth, halfFovOffset);
	}

	/**
	 * Converts the source pixel to longitude and latitude relative to the source centre, takes the
	 * dot product of that direction with the view direction, and scales the ray to the image plane
	 * at focalDist to get buffer coordinates.
	 */
	private void projectPoint(int fullWidth, int srcHeight, int dstWidth, int dstHeight,
		double focalDist, double yaw, double pitch, final int px, final int py, double hSpan, double vSpan) {

		final double yawOffset = yaw - Math.PI;
		final double yawCos = Math.cos(yawOffset);
		final double yawSin = Math.sin(yawOffset);
		final double pitchCos = Math.cos(pitch);
		final double pitchSin = Math.sin(pitch);

		final double longitude = (px - fullWidth / 2.0) / fullWidth * hSpan;
		final double latitude = (fullHeight / 2.0 - py) / srcHeight * vSpan;
		final double cosLong = Math.cos(longitude);
		final double sinLong = Math.sin(longitude);
		final double cosLat = Math.cos(latitude);
		final double sinLat = Math.sin(latitude);
		final double denom = yawCos * pitchCos * cosLong * cosLat + yawSin * pitchCos * sinLong * cosLat + pitchSin * sinLat;

		// Points behind the viewer have no projection
		if (!(denom > 0.0)) {
			// originX and originY keep their previous values in this case, and also when denom is
			// NaN.
			return;
		}

		// Stretches the unit ray so its component along the view direction equals the focal
		// distance.
		final double distance = focalDist / denom;
		final double height = distance * sinLat;

		originX = (int) (distance * cosLat * Math.sin(longitude - yawOffset) + dstWidth / 2.0);
		// Removes the height of the view centre and divides by the pitch cosine to get the offset
		// along the tilted image plane; the buffer centre is the origin.
		originY = (int) (dstHeight / 2.0 - (int) ((height - focalDist * pitchSin) / pitchCos));
	}

	/**
	 * Sets up tiled sampling: the source is split into columns tiles of viewWidth / columns pixels
	 * side by side. The mask and shift assume a power-of-two tile width; e.g. 4096 / 16 gives 256,
	 * mask 255 and shift 8. Must follow reshape, which sets viewWidth.
	 */
	public void loadFrames(DataSource[] sources, int columns, int frameCount, int frameWidth) {
		int i = 0;

		tileSources = sources;
		tilesLoaded = true;
		frame = null;
		tileColumns = columns;
		tileRows = 1;
		tileWidth = viewWidth / columns;
		tileHeight = viewHeight;
		tileMask = tileWidth - 1;
		tileShift = log2(tileWidth);
		// Ring size for loaded tiles; loadTile evicts the oldest once all are used.
		loaderCount = 56;
		tileLoaders = new PixelCache[loaderCount];

		for(i = 0; i < loaderCount; i++) {
			tileLoaders[i] = new PixelCache(this);
		}

		tileSlots = new PixelStore[columns];

		for(i = 0; i < columns; i++) {
			tileSlots[i] = new PixelStore(this);
		}
	}

	/**
	 * Copies a width x height block row by row into frame at (srcX, srcY); frame must have been
	 * allocated by reshape with tiled set to false.
	 */
	public void writePixels(int[] data, int srcX, int srcY, int width, int height) {
		tilesLoaded = false;
		for(int i = 0; i < height; ++i) {
			System.arraycopy(data, i * width, frame, (srcY + i) * viewWidth + srcX, width);
		}
	}

	/**
	 * Floor of log2: 256 gives 8, 300 gives 8, and 1 or less gives 0.
	 */
	private int log2(int value) {
		int k = 0;

		for (int v = value; v > 1; ++k) {
			v >>= 1;
		}

		return k;
	}

	/**
	 * Samples the source positions of the first and last buffer row at the view centre and at both
	 * horizontal edges into edgeSamples (columns) and edgeRows (rows).
	 */
	private void updateYawPitch(int rows, double scale, int period, int height, double focal, double pitch,
		double pitchSin, double pitchCos, double vOffset, double yaw, int rowCenter) {
		// Strip length in columns is 1 << shift: 4, 8 or 16.
		int shift = 2;
		double absPitch = pitch < 0.0 ? -pitch : pitch;
		double tilt = absPitch + vOffset;
		int levels;
		int[] strips;
		int[] radii;
		int[] radiiFixed;
		// Longer interpolated strips the closer the view is to the horizon
		if(tilt < Math.PI / 4) {
			shift = 4;
			levels = levelCountC;
			strips = stripCountC;
			radii = tileRowA;
			radiiFixed = tileRowB;
		}
		else if(tilt < Math.PI / 2) {
			shift = 3;
			levels = levelCountB;
			strips = stripCountB;
			radii = pixelRowC;
			radiiFixed = pixelRowD;
		}
		else {
			levels = levelCountA;
			strips = stripCountA;
			radii = pixelRowA;
			radiiFixed = pixelRowB;
		}

		// Yaw as a fixed-point column; the second modulo makes negative results positive, and the
		// half period added here cancels the one built into sinLookup. Example: a 4096-column
		// panorama has sinPeriod 1048576.
		final int yawPos = ((int) (pixelsPerRadian * yaw + sinPeriod / 2.0) % sinPeriod + sinPeriod) % sinPeriod - 128;
		final int[] atanTab = sinLookup;
		final int[] scaleTab = scaleTable;
		final int[] columns = columnIndex;
		// Rotates the ray through buffer row 0, (focal, rows/2) in view space, by pitch into a
		// horizontal depth and a vertical lift, scaled to fixed point; each following row adds the
		// steps below.
		final double horizontalPos = scale * (focal * pitchCos - (rows >> 1) * pitchSin + 0.5);
		final double verticalPos = scale * (focal * pitchSin + (rows >> 1) * pitchCos - 0.5);
		final double horizontalStep = scale * pitchSin;
		final double verticalStep = -scale * pitchCos;

		// First buffer row
		int depth = (int) horizontalPos;
		int lift = (int) verticalPos;
		if(depth == 0) {
			depth = 1;
		}
		// sinLookup index 4096x/(d + x) maps any x/d ratio to 0..4096; e.g. x equal to d gives
		// 2048, atan(1) = PI/4.
		int innerOffset = atanTab[radiiFixed[levels] / (depth + radii[levels])];
		// Horizontal distance to the sampled point, sqrt(d^2 + x^2), computed as the larger of the
		// two times scaleTable of the smaller over the larger, so the index never exceeds 4096; at
		// least 1 so later divisions are defined.
		int innerScale = radii[levels] < depth ? Math.max(1, depth * scaleTab[radiiFixed[levels] / depth] >> 12)
			: Math.max(1, radii[levels] * scaleTab[(depth << 12) / radii[levels]] >> 12);
		int above;
		double liftFixed;
		int innerRow;
		// Lift divided by horizontal distance gives the row offset from rowCenter; negative lift
		// means below the horizon, so rows grow.
		if(lift < 0) {
			lift = -lift;
			above = 0;
			liftFixed = (lift << 12) * pixelScale;
			innerRow = rowCenter + ((int) (liftFixed / innerScale + 0.5) >> 12);
		}
		else {
			above = 1;
			liftFixed = (lift << 12) * pixelScale;
			innerRow = rowCenter - ((int) (liftFixed / innerScale + 0.5) >> 12);
		}
		innerRow = offsetX + innerRow;
		int firstOffset = atanTab[radiiFixed[0] / (depth + radii[0])];
		int firstScale = radii[0] < depth ? Math.max(1, depth * scaleTab[radiiFixed[0] / depth] >> 12)
			: Math.max(1, radii[0] * scaleTab[(depth << 12) / radii[0]] >> 12);
		int firstRow = offsetX + (above != 0 ? rowCenter - ((int) (liftFixed / firstScale + 0.5) >> 12)
			: rowCenter + ((int) (liftFixed / firstScale + 0.5) >> 12));
		int firstColStep = firstOffset - innerOffset >> shift;
		int firstRowStep = firstRow - innerRow >> shift;
		int firstCount = strips[0];
		// Subtracting 128 and shifting right by 8 turns a position in 1/256 pixels into a whole
		// source row or column.
		edgeRows[1] = innerRow - 128 >> 8;
		int col = yawPos - innerOffset - 128 >> 8;
		if(col < 0) {
			col += period;
		}
		// The centre column for either half is the same, so the second assignment below overwrites
		// this one with the same sample point.
		edgeSamples[1] = columns[col];
		col = yawPos + innerOffset - 128 >> 8;
		if(col >= period) {
			col -= period;
		}
		edgeSamples[1] = columns[col];

		// The outer edge is found by interpolating through the last strip, between the last two
		// radii, exactly as renderTiles walks it.
		int offsetA = atanTab[radiiFixed[levels - 2] / (depth + radii[levels - 2])];
		int scaleA = radii[levels - 2] < depth ? Math.max(1, depth * scaleTab[radiiFixed[levels - 2] / depth] >> 12)
			: Math.max(1, radii[levels - 2] * scaleTab[(depth << 12) / radii[levels - 2]] >> 12);
		int rowA = offsetX + (above != 0 ? rowCenter - ((int) (liftFixed / scaleA + 0.5) >> 12)
			: rowCenter + ((int) (liftFixed / scaleA + 0.5) >> 12));
		int offsetB = atanTab[radiiFixed[levels - 1] / (depth + radii[levels - 1])];
		int scaleB = radii[levels - 1] < depth ? Math.max(1, depth * scaleTab[radiiFixed[levels - 1] / depth] >> 12)
			: Math.max(1, radii[levels - 1] * scaleTab[(depth << 12) / radii[levels - 1]] >> 12);
		int rowB = offsetX + (above != 0 ? rowCenter - ((int) (liftFixed / scaleB + 0.5) >> 12)
			: rowCenter + ((int) (liftFixed / scaleB + 0.5) >> 12));
		int colStep = offsetB - offsetA >> shift;
		int rowStep = rowB - rowA >> shift;
		int lastCount = strips[levels - 1];
		int outerOffset = offsetA + colStep * (lastCount - 1);
		int outerRow = rowA + rowStep * (lastCount - 1) - 128 >> 8;
		edgeRows[0] = outerRow;
		edgeRows[2] = outerRow;
		col = yawPos - outerOffset - 128 >> 8;
		if(col < 0) {
			col += period;
		}
		edgeSamples[2] = columns[col];
		col = yawPos + outerOffset - 128 >> 8;
		if(col >= period) {
			col -= period;
		}
		edgeSamples[0] = columns[col];

		// Last buffer row
		depth = (int) (horizontalPos + horizontalStep * (rows - 1));
		lift = (int) (verticalPos + verticalStep * (rows - 1));
		if(depth == 0) {
			depth = 1;
		}
		innerOffset = atanTab[radiiFixed[levels] / (depth + radii[levels])];
		innerScale = radii[levels] < depth ? Math.max(1, depth * scaleTab[radiiFixed[levels] / depth] >> 12)
			: Math.max(1, radii[levels] * scaleTab[(depth << 12) / radii[levels]] >> 12);
		if(lift < 0) {
			lift = -lift;
			above = 0;
			liftFixed = (lift << 12) * pixelScale;
			innerRow = rowCenter + ((int) (liftFixed / innerScale + 0.5) >> 12);
		}
		else {
			above = 1;
			liftFixed = (lift << 12) * pixelScale;
			innerRow = rowCenter - ((int) (liftFixed / innerScale + 0.5) >> 12);
		}
		innerRow = offsetX + innerRow;
		firstOffset = atanTab[radiiFixed[0] / (depth + radii[0])];
		firstScale = radii[0] < depth ? Math.max(1, depth * scaleTab[radiiFixed[0] / depth] >> 12)
			: Math.max(1, radii[0] * scaleTab[(depth << 12) / radii[0]] >> 12);
		firstRow = offsetX + (above != 0 ? rowCenter - ((int) (liftFixed / firstScale + 0.5) >> 12)
			: rowCenter + ((int) (liftFixed / firstScale + 0.5) >> 12));
		firstColStep = firstOffset - innerOffset >> shift;
		firstRowStep = firstRow - innerRow >> shift;
		firstCount = strips[0];
		edgeRows[4] = innerRow - 128 >> 8;
		col = yawPos - innerOffset - 128 >> 8;
		if(col < 0) {
			col += period;
		}
		edgeSamples[4] = columns[col];
		col = yawPos + innerOffset - 128 >> 8;
		if(col >= period) {
			col -= period;
		}
		edgeSamples[4] = columns[col];

		offsetA = atanTab[radiiFixed[levels - 2] / (depth + radii[levels - 2])];
		scaleA = radii[levels - 2] < depth ? Math.max(1, depth * scaleTab[radiiFixed[levels - 2] / depth] >> 12)
			: Math.max(1, radii[levels - 2] * scaleTab[(depth << 12) / radii[levels - 2]] >> 12);
		rowA = offsetX + (above != 0 ? rowCenter - ((int) (liftFixed / scaleA + 0.5) >> 12)
			: rowCenter + ((int) (liftFixed / scaleA + 0.5) >> 12));
		offsetB = atanTab[radiiFixed[levels - 1] / (depth + radii[levels - 1])];
		scaleB = radii[levels - 1] < depth ? Math.max(1, depth * scaleTab[radiiFixed[levels - 1] / depth] >> 12)
			: Math.max(1, radii[levels - 1] * scaleTab[(depth << 12) / radii[levels - 1]] >> 12);
		rowB = offsetX + (above != 0 ? rowCenter - ((int) (liftFixed / scaleB + 0.5) >> 12)
			: rowCenter + ((int) (liftFixed / scaleB + 0.5) >> 12));
		colStep = offsetB - offsetA >> shift;
		rowStep = rowB - rowA >> shift;
		lastCount = strips[levels - 1];
		outerOffset = offsetA + colStep * (lastCount - 1);
		outerRow = rowA + rowStep * (lastCount - 1) - 128 >> 8;
		edgeRows[3] = outerRow;
		edgeRows[5] = outerRow;
		col = yawPos - outerOffset - 128 >> 8;
		if(col < 0) {
			col += period;
		}
		edgeSamples[5] = columns[col];
		col = yawPos + outerOffset - 128 >> 8;
		if(col >= period) {
			col -= period;
		}
		edgeSamples[3] = columns[col];
	}

	/**
	 * Returns the pitch of the current view
	 * @return pitch
	 */
	public double getScrollY() {
		return pitch;
	}

	/**
	 * Returns the zoom of the current view
	 * @return zoom
	 */
	public double getZoom() {
		return fieldOfView;
	}

	/**
	 * Returns the yaw of the current view
	 * @return yaw
	 */
	public double getScrollX() {
		return yaw;
	}

	/**
	 * Checks that the sampled edges lie within the allowed rows and columns of the source.
	 */
	private boolean isVisible() {
		// Edge rows are compared in band coordinates, so edgePadding is added back before checking
		// against clipTop and clipBottom.
		if(edgeRows[0] + edgePadding > clipTop && edgeRows[1] + edgePadding > clipTop
			&& edgeRows[3] + edgePadding < clipBottom && edgeRows[4] + edgePadding < clipBottom) {
			// With a limited angle range the view must not wrap: the centre column has to lie
			// between the left and right edge columns.
			if(maxCol - minCol != circumference) {
				if(edgeSamples[1] > edgeSamples[2] || edgeSamples[1] < edgeSamples[0]) {
					return false;
				}
				if(edgeSamples[4] > edgeSamples[5] || edgeSamples[4] < edgeSamples[3]) {
					return false;
				}
			}
			return edgeSamples[0] > minCol && edgeSamples[0] < maxCol && edgeSamples[2] < maxCol
				&& edgeSamples[3] > minCol && edgeSamples[3] < maxCol && edgeSamples[5] < maxCol;
		}
		return false;
	}

	/**
	 * Sets the yaw of the current view
	 * @return yaw
	 */
	public double setScrollX(double yawIn) {
		// Wraps yaw into 0 to 2 PI, then tests the candidate at the current pitch and field of
		// view; on failure the previous yaw is returned.
		while(yawIn > 6.28318530717958647692) {
			yawIn -= 6.28318530717958647692;
		}

		while(yawIn < 0.0) {
			yawIn += 6.28318530717958647692;
		}

		if(this.yaw != yawIn) {
			updateYawPitch(bufferHeight, scaleFactor, circumference, viewHeight, focalDistance, pitch, sinPitch, cosPitch, verticalOffset, yawIn, pitchOffset);
			if(isVisible()) {
				this.yaw = yawIn;
			}
		}

		return this.yaw;
	}

	/**
	 * Sets the pitch of the current view
	 * @return pitch
	 */
	public double setScrollY(final double pitchIn) {
		double cosP = 0.0;
		double sinP = 0.0;

		if(this.pitch != pitchIn) {
			// Out-of-range input snaps to pitchTop without an edge test; in-range input is kept
			// only if isVisible accepts it.
			if(pitchIn > maxPitch) {
				pitch = pitchTop;
				sinPitch = Math.sin(pitch);
				cosPitch = Math.cos(pitch);
			}
			else if(pitchIn < minPitch) {
				pitch = pitchTop;
				sinPitch = Math.sin(pitch);
				cosPitch = Math.cos(pitch);
			}
			else {
				cosP = Math.cos(pitchIn);
				sinP = Math.sin(pitchIn);

				updateYawPitch(bufferHeight, scaleFactor, circumference, viewHeight, focalDistance, pitchIn, sinP, cosP, verticalOffset, yaw, pitchOffset);

				if(isVisible()) {
					pitch = pitchIn;
					cosPitch = cosP;
					sinPitch = sinP;
				}
			}
		}

		return pitch;
	}

	/**
	 * Sets the zoom of the current view
	 * @return zoom
	 */
	public double setZoom(final double zoomIn) {
		double pitch;
		double newZoom;
		double newFocalDistance;
		double pitchCos;
		double pitchSin;

		if(fieldOfView != zoomIn) {
			// Clamped values are stored without an edge test; in-range values are tested first at
			// the current pitch.
			if(zoomIn > maxFov) {
				fieldOfView = maxFov;
				focalDistance = bufferWidth * 0.5 / Math.tan(fieldOfView * 0.5);
				verticalOffset = Math.atan(bufferHeight * Math.tan(fieldOfView * 0.5) / bufferWidth);
			}
			else if(zoomIn < minFov) {
				fieldOfView = minFov;
				focalDistance = bufferWidth * 0.5 / Math.tan(fieldOfView * 0.5);
				verticalOffset = Math.atan(bufferHeight * Math.tan(fieldOfView * 0.5) / bufferWidth);
			}
			else {
				newFocalDistance = bufferWidth * 0.5 / Math.tan(zoomIn * 0.5);
				updateYawPitch(bufferHeight, scaleFactor, circumference, viewHeight, newFocalDistance, this.pitch, sinPitch, cosPitch, verticalOffset, yaw, pitchOffset);

				if(isVisible()) {
					focalDistance = newFocalDistance;
					fieldOfView = zoomIn;
					verticalOffset = Math.atan(bufferHeight * Math.tan(zoomIn * 0.5) / bufferWidth);
				}
				else {
					// Shift the pitch by the change of the vertical half angle and try again
					pitch = this.pitch;
					newZoom = Math.atan(bufferHeight * Math.tan(zoomIn * 0.5) / bufferWidth);

					if(pitch > pitchTop) {
						// Widening the field of view moves the pitch toward pitchTop by twice the
						// growth of the vertical half angle; e.g. a growth of 0.05 rad moves a
						// pitch of 0.3 above pitchTop down to 0.2.
						pitch -= (newZoom - verticalOffset) * 2.0;
					}
					else if(pitch < pitchTop) {
						pitch += (newZoom - verticalOffset) * 2.0;
					}

					pitchCos = Math.cos(pitch);
					pitchSin = Math.sin(pitch);
					newFocalDistance = bufferWidth * 0.5 / Math.tan(zoomIn * 0.5);
					// The second test uses the new vertical half angle, since the pitch shift was
					// derived from it.
					updateYawPitch(bufferHeight, scaleFactor, circumference, viewHeight, newFocalDistance, pitch, pitchSin, pitchCos, newZoom, yaw, pitchOffset);

					if(isVisible()) {
						focalDistance = newFocalDistance;
						fieldOfView = zoomIn;
						this.pitch = pitch;
						cosPitch = pitchCos;
						sinPitch = pitchSin;
						verticalOffset = newZoom;
					}
				}
			}
		}

		return fieldOfView;
	}

	/**
	 * Gets the buffer to draw the pixels to
	 * @return buffer
	 */
	public int[] getBuffer() {
		return pixels;
	}

	/**
	 * Gets if the source frame is missing.
	 * @return is empty
	 */
	public boolean isBufferEmpty() {
		return frame == null;
	}

	/**
	 * Sets the size of the buffer the view is drawn to.
	 * @param width width of the buffer
	 * @param height height of the buffer
	 */
	public void setViewSize(int width, int height) {
		// Negative sizes collapse to an empty buffer; reshape must have run first because
		// buildTables uses scaleFactor and configure uses the field of view limits.
		bufferWidth = width;
		bufferHeight = height;

		if(bufferWidth < 0 || bufferHeight < 0) {
			bufferWidth = 0;
			bufferHeight = 0;
		}

		pixels = new int[bufferWidth * bufferHeight];
		mapX = new int[bufferWidth * bufferHeight];
		mapY = new int[bufferWidth * bufferHeight];
		edgeSamples = new int[6];
		edgeRows = new int[6];

		sampleCount = pixels.length;
		// Pixels per half row, counting the centre column for odd widths: 640 gives 320, 641 gives
		// 321.
		halfCount = (bufferWidth + 1) >> 1;
		halfCountPlusOne = halfCount + 1;
		halfWidth = bufferWidth / 2;
		halfHeight = bufferHeight / 2;

		if(bufferHeight > 0) {
			buildTables(scaleFactor, bufferWidth, bufferHeight);
		}

		halfBufferWidth = (int) (bufferWidth / 2.0 + 0.5);

		// Re-fits the stored yaw, pitch and field of view to the new aspect ratio.
		configure(yaw, pitch, fieldOfView);
	}

	/**
	 * Reshapes the source projection
	 * @param width source width
	 * @param height source height
	 * @param iTileLoaders whether the source is loaded in tiles
	 */
	public boolean reshape(int width, int height, boolean iTileLoaders) {
		// Rebuilds all source-dependent tables; fovWidth and targetPitch must be set first because
		// zoomFactor and updateDerived use them.
		if(canReshape(width, height)) {
			viewWidth = width;
			viewHeight = height;
			zoomFactor = viewWidth / fovWidth;
			updateDerived();
			if(iTileLoaders) {
				tilesLoaded = true;
			}
			else {
				tilesLoaded = false;
				frame = new int[viewWidth * viewHeight];
			}
			final double width2 = 256.0;
			pixelsPerRadian = zoomFactor * width2;
			sinPeriod = circumference * 256;
			initSinTables(circumference, fullHeight);
			initTables(circumference, fullHeight);
			offsetX = -lookupScale * edgePadding;
			maxRow = viewHeight + edgePadding;
			// Fixed-point units per buffer pixel, chosen so positions stay within int range; e.g.
			// circumference 4096 with fullHeight at most 4096 gives 64.
			scaleFactor = 256.0 * 1024.0 / (double) Math.max(circumference, fullHeight);
			// halfFovOffset is the whole vertical span, so this lies midway between the source's
			// top and bottom angles.
			pitchTop = targetPitch - halfFovOffset * 0.5;

			return true;
		}
		return false;
	}

	/**
	 * For each of 4097 steps, stores the column of angle atan(a/(4096 - a)) scaled by 4096 in
	 * forwardIndex and that value plus half the scaled width in reverseIndex.
	 */
	private void initTables(final int imageWidth, final int panoramicHeight) {
		final double deltaX = 1.0 / 4096.0;
		angularStep = Math.PI * 2.0;
		angularStepY = angularStep * panoramicHeight / imageWidth;
		final int logicalLength = imageWidth - 1;
		double fgA = 0.0;

		for(int a = 0; a < 4096 + 1; ++a) {
			double angle;
			if(a < 4096) {
				angle = Math.atan(fgA / (1.0 - fgA));
			}
			else {
				angle = Math.PI / 2;
			}
			forwardIndex[a] = (int) ((angle * logicalLength * 4096.0) / angularStep);
			forwardIndex[a] = wrapIndex(forwardIndex[a], imageWidth);
			reverseIndex[a] = forwardIndex[a] + logicalLength * 4096 / 2;
			reverseIndex[a] = wrapIndex(reverseIndex[a], imageWidth);
			fgA += deltaX;
		}
	}

	/**
	 * Adds or subtracts max once, so the input must be within one period of the range: -3 with max
	 * 10 gives 7.
	 */
	private int wrapIndex(int index, int max) {
		if(index < 0) {
			index += max;
			return index;
		}
		if(index >= max) {
			index -= max;
		}
		return index;
	}

	private void setMaxAngle(final double maxAngleInN) {
		if(maxAngleInN > Math.PI * 2.0) {
			maxAngle = (Math.PI * 2.0);
		}
		else if(maxAngleInN < 0.0) {
			maxAngle = 0.0;
		}
		else {
			maxAngle = maxAngleInN;
		}
	}

	private void setMinAngle(final double minAngleInN) {
		if(minAngleInN > Math.PI * 2.0) {
			minAngle = (Math.PI * 2.0);
		}
		else if(minAngleInN < 0.0) {
			minAngle = 0.0;
		}
		else {
			minAngle = minAngleInN;
		}
	}

	private void setMaxPitchLimit(double limit) {
		maxPitchLimit = limit;
		if(limit > Math.PI / 2) {
			maxPitchLimit = Math.PI / 2;
		}
	}

	private void setMinPitchLimit(double limit) {
		minPitchLimit = limit;
		if(limit < -Math.PI / 2) {
			minPitchLimit = -Math.PI / 2;
		}
	}

	/**
	 * The upper limit is the smaller of a fixed cap and the allowed angle range, so setMaxAngle
	 * and setMinAngle must run first.
	 */
	private void setMaxFov(double fov) {
		maxFov = fov;
		double min = Math.min(2.6179938779914944, maxAngle - minAngle);
		if(fov > min) {
			maxFov = min;
		}
	}

	/**
	 * Raises values below a fixed floor to that floor.
	 */
	private void setMinFov(double fov) {
		minFov = fov;
		if(fov < 0.3141592653589793) {
			minFov = 0.3141592653589793;
		}
	}

	private void setTargetPitch(double value) {
		targetPitch = value;
	}

	private void setFovWidth(double value) {
		fovWidth = value;
	}

	/**
	 * Order matters: fovWidth and targetPitch feed reshape, reshape sets zoomFactor and
	 * halfFovOffset used for the row limits, and the angle limits feed setMaxFov.
	 */
	public void configure(int width, int height, int reservedX, int reservedY, double maxPitchIn, double minPitchIn,
		double maxAngleIn, double minAngleIn, double maxFovIn, double minFovIn, double fovWidthIn, double targetPitchIn,
		double reservedAngleA, double reservedAngleB, double extraScaleIn, int reservedFlags, boolean tiled) {
		setFovWidth(fovWidthIn);
		setTargetPitch(targetPitchIn);
		reshape(width, height, tiled);
		setMaxPitchLimit(maxPitchIn);
		setMinPitchLimit(minPitchIn);

		// Pitch limits are narrowed to the angles the source covers, from targetPitch at its top
		// edge down to targetPitch - halfFovOffset.
		if(maxPitchIn > targetPitch) {
			maxPitchIn = targetPitch;
		}
		if(minPitchIn < targetPitch - halfFovOffset) {
			minPitchIn = targetPitch - halfFovOffset;
		}

		double topOffset = Math.tan(maxPitchIn) * zoomFactor;
		double bottomOffset = Math.tan(minPitchIn) * zoomFactor;
		// Row of each limit angle in the fullHeight band; e.g. tan(limit) * zoomFactor = 200 in a
		// 1400-row band gives row 499.
		topRow = (int) (fullHeight * 0.5 - topOffset + 0.5) - 1;
		bottomRow = (int) (fullHeight * 0.5 - bottomOffset + 0.5) - 1;
		clipTop = topRow > edgePadding ? topRow : edgePadding;
		clipBottom = bottomRow < maxRow ? bottomRow : maxRow;

		setMaxAngle(maxAngleIn);
		setMinAngle(minAngleIn);
		// Example: circumference 4096 and minAngle PI give minCol 2048.
		minCol = (int) (circumference * minAngle / 6.283185307179586 + 0.5);
		maxCol = (int) (circumference * maxAngle / 6.283185307179586 + 0.5);
		maxCol = maxCol < viewWidth ? maxCol : viewWidth;

		setMaxFov(maxFovIn);
		setMinFov(minFovIn);
		extraScale = extraScaleIn;
	}

	/**
	 * Wraps yaw and clamps field of view and pitch, then tests the result; if the edges fall
	 * outside the allowed rows it falls back to a view fitted between the pitch limits.
	 */
	private void configure(double yaw, double pitch, double fov) {
		while(yaw > 6.283185307179586) {
			yaw -= 6.283185307179586;
		}
		while(yaw < 0.0) {
			yaw += 6.283185307179586;
		}

		if(fov < minFov) {
			fov = minFov;
		}
		if(fov > maxFov) {
			fov = maxFov;
		}

		// Vertical half angle from the horizontal one and the aspect ratio.
		double vOffset = Math.atan(bufferHeight * Math.tan(fov * 0.5) / bufferWidth);
		double focal = halfWidth / Math.tan(fov * 0.5);

		if(pitch > maxPitch) {
			pitch = maxPitch;
		}
		else if(pitch < minPitch) {
			pitch = minPitch;
		}

		double pitchCos = Math.cos(pitch);
		double pitchSin = Math.sin(pitch);
		updateYawPitch(bufferHeight, scaleFactor, circumference, viewHeight, focal, pitch, pitchSin, pitchCos, vOffset, yaw, pitchOffset);

		if(!isVisible()) {
			// Fall back to the centre pitch with the widest field of view between the pitch limits
			pitch = pitchTop;
			pitchCos = Math.cos(pitch);
			pitchSin = Math.sin(pitch);
			// Half the allowed pitch range minus a small margin becomes the vertical half angle;
			// e.g. a range of 0.8 rad gives about 0.3965, and the horizontal field of view follows
			// from the aspect ratio.
			vOffset = Math.abs(Math.min(targetPitch, maxPitchLimit) - Math.max(targetPitch - halfFovOffset, minPitchLimit)) * 0.5 - 0.003490658503988659;
			fov = Math.atan(bufferWidth * Math.tan(vOffset) / bufferHeight) * 2.0;
			focal = bufferWidth * 0.5 / Math.tan(fov * 0.5);

			if(fov > maxFov) {
				fov = maxFov;
				focal = bufferWidth * 0.5 / Math.tan(fov * 0.5);
				vOffset = Math.atan(bufferHeight * Math.tan(fov * 0.5) / bufferWidth);
			}
			else if(fov < minFov) {
				fov = minFov;
				focal = bufferWidth * 0.5 / Math.tan(fov * 0.5);
				vOffset = Math.atan(bufferHeight * Math.tan(fov * 0.5) / bufferWidth);
			}
		}

		// Centre the yaw between the angle limits if the view does not fit
		if(!(edgeSamples[0] < maxCol && edgeSamples[0] > minCol && edgeSamples[3] < maxCol && edgeSamples[3] > minCol
			&& edgeSamples[2] < maxCol && edgeSamples[2] > minCol && edgeSamples[5] < maxCol && edgeSamples[5] > minCol
			&& edgeSamples[0] < edgeSamples[2] && edgeSamples[3] < edgeSamples[5])) {
			// With a full turn allowed, any yaw is acceptable, so only limited ranges are
			// recentred.
			if(maxCol - minCol != circumference) {
				yaw = (maxAngle + minAngle) * 0.5;
			}
		}

		fieldOfView = fov;
		this.yaw = yaw;
		this.pitch = pitch;
		sinPitch = pitchSin;
		cosPitch = pitchCos;
		focalDistance = focal;
		verticalOffset = vOffset;
	}

	/**
	 * Builds the column and row lookups, the fixed-point row scale and sinLookup for a source of
	 * imageWidth columns and a band of panoramicHeight rows; all positions use 1/256 pixels.
	 */
	private boolean initSinTables(final int imageWidth, final int panoramicHeight) {
		final double c = 1.00 / 4096.00;
		double ratio = 0.00;
		sinLookup = new int[4097];
		columnIndex = new int[circumference + 1];
		rowIndex = new int[viewHeight + 1];
		for(int i = 0; i < circumference; ++i) {
			columnIndex[i] = i;
		}
		columnIndex[circumference] = circumference - 1;
		int c1 = 0;
		for(int i = 0; i < viewHeight; ++i) {
			rowIndex[i] = c1;
			c1 += viewWidth;
		}
		rowIndex[viewHeight] = c1 - viewWidth;
		final int bits = 8;
		lookupScale = 1 << bits;
		final int intermediate = bits > 0 ? 1 << bits - 1 : 0;
		// Half the period in 1/256 columns; sinLookup stores it minus each angle so adding yawPos
		// and wrapping yields the column.
		final int intermediate1 = (imageWidth << bits) / 2;
		pixelScale = imageWidth / (Math.PI * 2.0) * lookupScale;
		pitchOffset = (int) (panoramicHeight * lookupScale * 0.5) + intermediate;
		for(int c5 = 0; c5 < 4096; ++c5) {
			final int intermediate3 = (int) (Math.atan(ratio / (1.0 - ratio)) * pixelScale + 0.5);
			sinLookup[c5] = intermediate1 - intermediate3;
			ratio = ratio + c;
		}
		final int intermediate2 = (int) (pixelScale * (Math.PI / 2.0) + 0.5);
		sinLookup[4096] = intermediate1 - intermediate2;
		return true;
	}

	/**
	 * Projects a specific point on the buffer to the source map
	 * @param x buffer column
	 * @param y buffer row
	 * @return point mapped to source
	 */
	public Point mapPoint(int x, int y) {
		// Valid only after refreshPixels has filled mapX and mapY; coordinates are not range
		// checked.
		return mapPoint(new Point(x, y));
	}

	/**
	 * Projects a specific point on the buffer to the source map
	 * @param point buffer point
	 * @return point mapped to source
	 */
	private Point mapPoint(Point point) {
		int index = (int) point.getY() * bufferWidth + (int) point.getX();
		return new Point(mapX[index], mapY[index]);
	}

	/**
	 * Fills pixels row by row from the centre outwards: forward walks right from rowStartA and
	 * backward walks left from rowStartB. Both halves share the same angle magnitude, so each step
	 * computes one offset and mirrors it around yawPos. Exact angles and rows come from the tables
	 * only at strip ends; columns inside a strip are linearly interpolated.
	 */
	private void renderTiles(final int rows, final double scale, final int period, final double focal, final double pitch,
		final double pitchSin, final double pitchCos, final double vOffset, final double yaw, final int rowCenter, final int mode) {
		int shift = 2;
		double absPitch = pitch < 0.0 ? -pitch : pitch;
		double tilt = absPitch + vOffset;
		int levels;
		int[] strips;
		int[] radii;
		int[] radiiFixed;
		// Longer interpolated strips the closer the view is to the horizon
		if(tilt < Math.PI / 4) {
			shift = 4;
			levels = levelCountC;
			strips = stripCountC;
			radii = tileRowA;
			radiiFixed = tileRowB;
		}
		else if(tilt < Math.PI / 2) {
			shift = 3;
			levels = levelCountB;
			strips = stripCountB;
			radii = pixelRowC;
			radiiFixed = pixelRowD;
		}
		else {
			levels = levelCountA;
			strips = stripCountA;
			radii = pixelRowA;
			radiiFixed = pixelRowB;
		}

		final int yawPos = ((int) (pixelsPerRadian * yaw + sinPeriod / 2.0) % sinPeriod + sinPeriod) % sinPeriod - 128;
		final int[] atanTab = sinLookup;
		final int[] scaleTab = scaleTable;
		final int[] rowTab = rowIndex;
		final int[] columns = columnIndex;
		final int[] source = frame;
		final int[] forwardStart = rowStartA;
		final int[] backwardStart = rowStartB;
		// Ray of buffer row 0 rotated by pitch, advanced by the steps below for each later row.
		double horizontalPos = scale * (focal * pitchCos - (rows >> 1) * pitchSin + 0.5);
		double verticalPos = scale * (focal * pitchSin + (rows >> 1) * pitchCos - 0.5);
		final double horizontalStep = scale * pitchSin;
		final double verticalStep = -scale * pitchCos;

		if(mode == 1) {
			// Bilinear filtering
			for(int row = 0; row < rows; ++row) {
				int depth = (int) horizontalPos;
				int lift = (int) verticalPos;
				horizontalPos += horizontalStep;
				verticalPos += verticalStep;
				if(depth == 0) {
					depth = 1;
				}
				int colOffset = atanTab[radiiFixed[levels] / (depth + radii[levels])];
				int innerScale = radii[levels] < depth ? Math.max(1, depth * scaleTab[radiiFixed[levels] / depth] >> 12)
					: Math.max(1, radii[levels] * scaleTab[(depth << 12) / radii[levels]] >> 12);
				double liftFixed;
				int rowPos;
				int above;
				if(lift < 0) {
					lift = -lift;
					liftFixed = (lift << 12) * pixelScale;
					rowPos = rowCenter + ((int) (liftFixed / innerScale + 0.5) >> 12);
					above = 0;
				}
				else {
					liftFixed = (lift << 12) * pixelScale;
					rowPos = rowCenter - ((int) (liftFixed / innerScale + 0.5) >> 12);
					above = 1;
				}
				rowPos = offsetX + rowPos;
				// Both walks start at the centre of this row; each strip step writes one pixel on
				// each side.
				int forward = forwardStart[row];
				int backward = backwardStart[row];
				for(int level = 0; level < levels; ++level) {
					int nextOffset = atanTab[radiiFixed[level] / (depth + radii[level])];
					int levelScale = radii[level] < depth ? Math.max(1, depth * scaleTab[radiiFixed[level] / depth] >> 12)
						: Math.max(1, radii[level] * scaleTab[(depth << 12) / radii[level]] >> 12);
					int nextRowPos = offsetX + (above != 0 ? rowCenter - ((int) (liftFixed / levelScale + 0.5) >> 12)
						: rowCenter + ((int) (liftFixed / levelScale + 0.5) >> 12));
					int colStep = nextOffset - colOffset >> shift;
					int rowStep = nextRowPos - rowPos >> shift;
					int remaining = strips[level];
					while(remaining-- > 0) {
						// Low 8 bits of the fixed-point position are the weight for the next row
						// or column; high bits are the row or column itself.
						int rowFixed = rowPos - 128;
						int rowFrac = rowFixed & 0xff;
						int rowInv = 256 - rowFrac;
						int srcRow = rowFixed >> 8;
						// Rows wrap once by the source height.
						if(srcRow < 0) {
							srcRow += viewHeight;
						}
						else if(srcRow >= viewHeight) {
							srcRow -= viewHeight;
						}
						mapY[forward] = srcRow;
						mapY[backward] = srcRow;
						int rowBase = rowTab[srcRow];
						// For the bottom source row the extra rowIndex entry repeats that row.
						int nextRowBase = rowTab[srcRow + 1];

						int colFixed = yawPos + colOffset - 128;
						int colFrac = colFixed & 0xff;
						int colInv = 256 - colFrac;
						int srcCol = colFixed >> 8;
						if(srcCol >= period) {
							srcCol -= period;
						}
						int col = columns[srcCol];
						mapX[backward] = col;
						int nextCol = columns[srcCol + 1];
						int topLeft;
						int topRight;
						int bottomLeft;
						int bottomRight;
						// Tiles are looked up by column and loaded on first touch; the next column
						// may fall in a different tile.
						if(tilesLoaded) {
							int tile = tileIndex(col, tileShift);
							if(tileSlots[tile].getPixels() == null) {
								loadTile(tile, tileSources[tile], tileLoaders, tileSlots);
							}
							topLeft = tileSlots[tile].getPixel(rowBase, col, period, tileShift, tileMask);
							bottomLeft = tileSlots[tile].getPixel(nextRowBase, col, period, tileShift, tileMask);
							tile = tileIndex(nextCol, tileShift);
							if(tileSlots[tile].getPixels() == null) {
								loadTile(tile, tileSources[tile], tileLoaders, tileSlots);
							}
							topRight = tileSlots[tile].getPixel(rowBase, nextCol, period, tileShift, tileMask);
							bottomRight = tileSlots[tile].getPixel(nextRowBase, nextCol, period, tileShift, tileMask);
						}
						else {
							topLeft = source[rowBase + col];
							topRight = source[rowBase + nextCol];
							bottomLeft = source[nextRowBase + col];
							bottomRight = source[nextRowBase + nextCol];
						}
						// Red and blue are blended together under mask 0xff00ff because 8-bit
						// weights keep each channel's product inside its own 16 bits; green is
						// blended separately and alpha is forced opaque.
						pixels[backward--] = ((topLeft & 0xff00ff) * colInv + (topRight & 0xff00ff) * colFrac >> 8 & 0xff00ff) * rowInv
							+ ((bottomLeft & 0xff00ff) * colInv + (bottomRight & 0xff00ff) * colFrac >> 8 & 0xff00ff) * rowFrac
							>> 8 & 0xff00ff | ((topLeft & 0xff00) * colInv + (topRight & 0xff00) * colFrac) * rowInv
							+ ((bottomLeft & 0xff00) * colInv + (bottomRight & 0xff00) * colFrac) * rowFrac >> 16 & 0xff00
							| 0xff000000;

						// Mirrored sample for the right half, at yawPos minus the same offset.
						colFixed = yawPos - colOffset - 128;
						colFrac = colFixed & 0xff;
						colInv = 256 - colFrac;
						srcCol = colFixed >> 8;
						if(srcCol < 0) {
							srcCol += period;
						}
						col = columns[srcCol];
						mapX[forward] = col;
						nextCol = columns[srcCol + 1];
						if(tilesLoaded) {
							int tile = tileIndex(col, tileShift);
							if(tileSlots[tile].getPixels() == null) {
								loadTile(tile, tileSources[tile], tileLoaders, tileSlots);
							}
							topLeft = tileSlots[tile].getPixel(rowBase, col, period, tileShift, tileMask);
							bottomLeft = tileSlots[tile].getPixel(nextRowBase, col, period, tileShift, tileMask);
							tile = tileIndex(nextCol, tileShift);
							if(tileSlots[tile].getPixels() == null) {
								loadTile(tile, tileSources[tile], tileLoaders, tileSlots);
							}
							topRight = tileSlots[tile].getPixel(rowBase, nextCol, period, tileShift, tileMask);
							bottomRight = tileSlots[tile].getPixel(nextRowBase, nextCol, period, tileShift, tileMask);
						}
						else {
							topLeft = source[rowBase + col];
							topRight = source[rowBase + nextCol];
							bottomLeft = source[nextRowBase + col];
							bottomRight = source[nextRowBase + nextCol];
						}
						pixels[forward++] = ((topLeft & 0xff00ff) * colInv + (topRight & 0xff00ff) * colFrac >> 8 & 0xff00ff)
							* rowInv
							+ ((bottomLeft & 0xff00ff) * colInv + (bottomRight & 0xff00ff) * colFrac >> 8 & 0xff00ff) * rowFrac
							>> 8 & 0xff00ff | ((topLeft & 0xff00) * colInv + (topRight & 0xff00) * colFrac) * rowInv
							+ ((bottomLeft & 0xff00) * colInv + (bottomRight & 0xff00) * colFrac) * rowFrac >> 16 & 0xff00
							| 0xff000000;
						// Linear step within the strip; at the strip end the exact position of the
						// next radius replaces the accumulated one.
						colOffset += colStep;
						rowPos += rowStep;
					}
					colOffset = nextOffset;
					rowPos = nextRowPos;
				}
			}
			return;
		}

		// Nearest neighbour sampling
		for(int row = 0; row < rows; ++row) {
			int depth = (int) horizontalPos;
			int lift = (int) verticalPos;
			horizontalPos += horizontalStep;
			verticalPos += verticalStep;
			if(depth == 0) {
				depth = 1;
			}
			int colOffset = atanTab[radiiFixed[levels] / (depth + radii[levels])];
			int innerScale = radii[levels] < depth ? Math.max(1, depth * scaleTab[radiiFixed[levels] / depth] >> 12)
				: Math.max(1, radii[levels] * scaleTab[(depth << 12) / radii[levels]] >> 12);
			double liftFixed;
			int rowPos;
			int above;
			if(lift < 0) {
				lift = -lift;
				liftFixed = (lift << 12) * pixelScale;
				rowPos = rowCenter + ((int) (liftFixed / innerScale + 0.5) >> 12);
				above = 0;
			}
			else {
				liftFixed = (lift << 12) * pixelScale;
				rowPos = rowCenter - ((int) (liftFixed / innerScale + 0.5) >> 12);
				above = 1;
			}
			rowPos = offsetX + rowPos;
			int forward = forwardStart[row];
			int backward = backwardStart[row];
			for(int level = 0; level < levels; ++level) {
				int nextOffset = atanTab[radiiFixed[level] / (depth + radii[level])];
				int levelScale = radii[level] < depth ? Math.max(1, depth * scaleTab[radiiFixed[level] / depth] >> 12)
					: Math.max(1, radii[level] * scaleTab[(depth << 12) / radii[level]] >> 12);
				int nextRowPos = offsetX + (above != 0 ? rowCenter - ((int) (liftFixed / levelScale + 0.5) >> 12)
					: rowCenter + ((int) (liftFixed / levelScale + 0.5) >> 12));
				int colStep = nextOffset - colOffset >> shift;
				int rowStep = nextRowPos - rowPos >> shift;
				int remaining = strips[level];
				while(remaining-- > 0) {
					// Nearest sampling uses the same geometry without weights or the neighbouring
					// row and column.
					int srcRow = rowPos - 128 >> 8;
					if(srcRow < 0) {
						srcRow += viewHeight;
					}
					else if(srcRow >= viewHeight) {
						srcRow -= viewHeight;
					}
					mapY[forward] = srcRow;
					mapY[backward] = srcRow;
					int rowBase = rowTab[srcRow];

					int srcCol = yawPos + colOffset - 128 >> 8;
					if(srcCol >= period) {
						srcCol -= period;
					}
					int col = columns[srcCol];
					mapX[backward] = col;
					int color;
					if(tilesLoaded) {
						int tile = tileIndex(col, tileShift);
						if(tileSlots[tile].getPixels() == null) {
							loadTile(tile, tileSources[tile], tileLoaders, tileSlots);
						}
						color = tileSlots[tile].getPixel(rowBase, col, period, tileShift, tileMask);
					}
					else {
						color = source[rowBase + col];
					}
					pixels[backward--] = color;

					srcCol = yawPos - colOffset - 128 >> 8;
					if(srcCol < 0) {
						srcCol += period;
					}
					col = columns[srcCol];
					mapX[forward] = col;
					if(tilesLoaded) {
						int tile = tileIndex(col, tileShift);
						if(tileSlots[tile].getPixels() == null) {
							loadTile(tile, tileSources[tile], tileLoaders, tileSlots);
						}
						color = tileSlots[tile].getPixel(rowBase, col, period, tileShift, tileMask);
					}
					else {
						color = source[rowBase + col];
					}
					pixels[forward++] = color;
					colOffset += colStep;
					rowPos += rowStep;
				}
				colOffset = nextOffset;
				rowPos = nextRowPos;
			}
		}
	}

	/**
	 * After this only the scale table remains; configure and setViewSize must run again before
	 * rendering.
	 */
	public void flush() {
		// Dereference the buffers
		frame = null;
		pixels = null;
		mapX = null;
		mapY = null;
		forwardIndex = new int[4097];
		reverseIndex = new int[4097];
		rowStartA = null;
		rowStartB = null;
		pixelRowA = null;
		pixelRowB = null;
		pixelRowC = null;
		pixelRowD = null;
		tileRowA = null;
		tileRowB = null;
		stripCountA = null;
		stripCountB = null;
		stripCountC = null;
		sinLookup = null;
		auxTableA = null;
		auxTableB = null;
		columnIndex = null;
		rowIndex = null;
		edgeSamples = null;
		edgeRows = null;
		edgeSamples = new int[6];
		edgeRows = new int[6];
		tileLoaders = null;
		tileSlots = null;

		// Only requests a collection; the runtime may ignore it.
		System.gc();
	}

	private boolean canReshape(int width, int height) {
		return true;
	}

	/**
	 * d is the top edge's distance above the horizon in rows, and delta the bottom edge's.
	 * Example: d = 300 and a 1000-row source give delta -700, fullHeight 1400 and edgePadding 399;
	 * d = 500 gives fullHeight 1000 and edgePadding -1.
	 */
	private void updateDerived() {
		double d;
		double delta;
		circumference = (int) (Math.PI * 2 * zoomFactor + 0.5);
		d = Math.tan(targetPitch) * zoomFactor;
		delta = d - viewHeight;
		final double bottomAngle = Math.atan(delta / zoomFactor);
		halfFovOffset = targetPitch - bottomAngle;
		fullHeight = (int) (2 * Math.max(Math.abs(d), Math.abs(delta)) + 0.5);
		edgePadding = (int) (Math.max(Math.abs(d), Math.abs(delta)) - d + 0.5) - 1;
	}

	private int tileIndex(int column, int shift) {
		return column >> shift;
	}

	/**
	 * Loads a tile into the next cache slot, releasing the tile that slot held before.
	 */
	private int[] loadTile(int tile, DataSource source, PixelCache[] loaders, PixelStore[] slots) {
		// Advances to the next cache and clears the slot of the tile it held, so a tile lives in
		// at most one cache.
		if(loaderCount - 1 != activeLoader) {
			int[] previous = loaders[++activeLoader].getPixels();
			if(previous != null) {
				slots[loaders[activeLoader].getTileIndex()].setPixels(null);
			}
			slots[tile].setPixels(loaders[activeLoader].load(source));
			loaders[activeLoader].setTileIndex(tile);
			return loaders[activeLoader].getPixels();
		}
		// All slots used: start over with the first one
		slots[loaders[0].getTileIndex()].setPixels(null);
		activeLoader = 0;
		slots[tile].setPixels(loaders[0].load(source));
		loaders[0].setTileIndex(tile);
		return loaders[activeLoader].getPixels();
	}

	/**
	 * Stores the render mode used by refreshPixels and returns it unchanged.
	 */
	public int indexAt(int quality) {
		this.quality = quality;
		return quality;
	}

	/**
	 * Example width 640: halfWidth 320, forward starts at 320 and backward at 319, and the centre
	 * radius is half a pixel. For odd widths both walks start on the centre column and the centre
	 * radius is 1 unit.
	 */
	private void buildTables(final double rPerRad, final int width, final int height) {
		rowStartA = new int[height];
		rowStartB = new int[height];
		int rAddA = halfWidth;
		// Units per buffer pixel, so strip radii advance by rStep times the strip length.
		int rStep = (int) (rPerRad + 0.5);
		int rBase = 1;

		if (width % 2 == 0) {
			rBase = (rStep + 1) >> 1;
			rAddA = halfWidth - 1;
		}

		final int rBaseFixed = rBase << 12;
		rowStartA[0] = halfWidth;
		rowStartB[0] = rAddA;

		for (int iSeg = 1; iSeg < height; ++iSeg) {
			rowStartA[iSeg] = width + rowStartA[iSeg - 1];
			rowStartB[iSeg] = width + rowStartB[iSeg - 1];
		}

		// Strips of 4 columns
		int rLen = 0;
		int rDiff = 0;
		int iEdge = 1 << 2;

		// Number of strips is the ceiling of halfCount over the strip length; the last one is cut
		// to fit, e.g. halfCount 321 with 16-column strips gives 21 strips, the last holding 1
		// column.
		for (int rEdge = 0; rEdge < halfCount; rEdge += iEdge) {
			++rLen;
		}

		stripCountA = new int[rLen];

		for (int iSeg = 0; iSeg < rLen; ++iSeg) {
			stripCountA[iSeg] = iEdge;
			rDiff += iEdge;
			if (rDiff > halfCount) {
				stripCountA[iSeg] = halfCount - (rDiff - iEdge);
			}
		}

		levelCountA = rLen + 1;
		pixelRowA = new int[levelCountA];
		pixelRowB = new int[levelCountA];
		// The last entry holds the centre radius and entry i the end of strip i, rBase + (i + 1) *
		// rInc.
		pixelRowA[rLen] = rBase;
		pixelRowB[rLen] = rBaseFixed;
		int rInc = rStep * iEdge;
		pixelRowA[0] = rBase + rInc;
		pixelRowB[0] = pixelRowA[0] << 12;

		for (int iSeg = 1; iSeg < rLen; ++iSeg) {
			pixelRowA[iSeg] = rInc + pixelRowA[iSeg - 1];
			pixelRowB[iSeg] = pixelRowA[iSeg] << 12;
		}

		// After the decrement the count is also the index of the centre radius, which renderTiles
		// reads as its starting point.
		levelCountA--;

		// Strips of 8 columns
		rLen = 0;
		iEdge = 1 << 3;

		for (int rEdge = 0; rEdge < halfCount; rEdge += iEdge) {
			++rLen;
		}

		stripCountB = new int[rLen];
		rDiff = 0;

		for (int iSeg = 0; iSeg < rLen; ++iSeg) {
			stripCountB[iSeg] = iEdge;
			rDiff += iEdge;
			if (rDiff > halfCount) {
				stripCountB[iSeg] = halfCount - (rDiff - iEdge);
			}
		}

		levelCountB = rLen + 1;
		pixelRowC = new int[levelCountB];
		pixelRowD = new int[levelCountB];
		pixelRowC[rLen] = rBase;
		pixelRowD[rLen] = rBaseFixed;
		rInc = rStep * iEdge;
		pixelRowC[0] = rBase + rInc;
		pixelRowD[0] = pixelRowC[0] << 12;

		for (int iSeg = 1; iSeg < rLen; ++iSeg) {
			pixelRowC[iSeg] = rInc + pixelRowC[iSeg - 1];
			pixelRowD[iSeg] = pixelRowC[iSeg] << 12;
		}

		levelCountB--;

		// Strips of 16 columns
		rLen = 0;
		iEdge = 1 << 4;

		for (int rEdge = 0; rEdge < halfCount; rEdge += iEdge) {
			++rLen;
		}

		stripCountC = new int[rLen];
		rDiff = 0;

		for (int iSeg = 0; iSeg < rLen; ++iSeg) {
			stripCountC[iSeg] = iEdge;
			rDiff += iEdge;
			if (rDiff > halfCount) {
				stripCountC[iSeg] = halfCount - (rDiff - iEdge);
			}
		}

		levelCountC = rLen + 1;
		tileRowA = new int[levelCountC];
		tileRowB = new int[levelCountC];
		tileRowA[rLen] = rBase;
		tileRowB[rLen] = rBaseFixed;
		rInc = rStep * iEdge;
		tileRowA[0] = rBase + rInc;
		tileRowB[0] = tileRowA[0] << 12;

		for (int iSeg = 1; iSeg < rLen; ++iSeg) {
			tileRowA[iSeg] = rInc + tileRowA[iSeg - 1];
			tileRowB[iSeg] = tileRowA[iSeg] << 12;
		}

		levelCountC--;
	}

	private void initScaleTable() {
		if(scaleTable != null) {
			return;
		}
		scaleTable = new int[4097];
		final double delta = 1.0 / 4096.0;
		double position = 0.0;
		double value = 0.0;

		// Example: index 3072 is t = 0.75, sqrt(1.5625) = 1.25, stored as 5120.
		for (int a = 0; a < 4096; ++a) {
			value = Math.sqrt(1.0 + position * position);
			scaleTable[a] = (int) (value * 4096.0 + 0.5);
			position += delta;
		}

		value = Math.sqrt(2.0);

		scaleTable[4096] = (int) (value * 4096.0);
	}

	/**
	 * Renders with the current view; requires setViewSize and a source from reshape, writePixels
	 * or loadFrames.
	 */
	public int[] refreshPixels() {
		renderTiles(bufferHeight, scaleFactor, circumference, focalDistance, pitch, sinPitch, cosPitch, verticalOffset, yaw, pitchOffset, quality);

		return pixels;
	}

	/**
	 * Empty bodies: these calls change nothing in this class.
	 */
	public void setPalette(int[] palette) {}

	public void setBuffer(int[] buffer) {}
}
