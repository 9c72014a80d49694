package com.ixnelix.tile.layer;

import com.ixnelix.rotation.Config;
import com.ixnelix.rotation.ImageBlender;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.imaging.ImageUtils;

import java.awt.Point;

/**
 * Non cliped tile layer used for calculation of outer edges of split layers
 * 
 */
public class EdgeLayer extends TileLayer {
	private IntImage altSource;

	private IntImage source;

	private ShortImage buffer;

	private ShortImage altBuffer;

	private Point start;

	private Point end;

	private int width;

	private int height;

	/** Creates a new instance of EdgeLayer */
	public EdgeLayer(int size) {
		super(size);
	}

	/** Set primary source for region */
	public void setSource(IntImage source) {
		this.source = source;
		// setSource and setBuffer both overwrite width and height, so whichever is called last
		// sets the region size used by SplitLayer's copies.
		this.width = source.getWidth();
		this.height = source.getHeight();
	}

	/** Set alternative source for region */
	public void setAltSource(IntImage altSource) {
		this.altSource = altSource;
	}

	/** Set primary buffer for region */
	public void setBuffer(ShortImage buffer) {
		this.buffer = buffer;
		this.width = buffer.getWidth();
		this.height = buffer.getHeight();
	}

	/** Set alternative buffer for region */
	public void setAltBuffer(ShortImage bufferIn) {
		altBuffer = bufferIn;
	}

	/** Set source and buffer start and end points */
	public void setPoints(Point start, Point end) {
		this.start = start;
		this.end = end;
	}

	/** Get primary source for region */
	public IntImage getSource() {
		return source;
	}

	/** Get alternative source for region */
	public IntImage getAltSource() {
		return altSource;
	}

	/** Get alternative buffer for region */
	public ShortImage getAltBuffer() {
		return altBuffer;
	}

	/** Get primary buffer for region */
	public ShortImage getBuffer() {
		return buffer;
	}

	/** Get start location in source and buffer */
	public Point getStart() {
		return start;
	}

	/** Get end location in source and buffer */
	public Point getEnd() {
		return end;
	}

	/** Get width of a region */
	public int getWidth() {
		return width;
	}

	/** Get height of a region */
	public int getHeight() {
		return height;
	}

	/** Rendering of this region tile */
	@Override
	protected void render() {
		boolean strict = mode == 0;
		// With Config.enabled the short-buffer path runs. In strict mode it returns afterwards, so
		// the int-source blend below never runs.
		if (Config.enabled) {
			// Outside strict mode the blend writes into altBuffer itself, overwriting it with the
			// result.
			ShortImage src = altBuffer;
			if (strict) {
				if (altBuffer == null)
					return;
				// In strict mode the result goes into a ShortImage built from the current image,
				// and image is rebuilt from its banks. A null altBuffer leaves image unchanged.
				src = new ShortImage(image);
			}
			ImageBlender.blendVertical(buffer, altBuffer, size, src, new java.awt.Point(0, 0));
			image = ImageUtils.createBandedShortImage(src.getBanks(), src.getWidth(), src.getHeight());
			if (strict)
				return;
		}
		IntImage src = source;
		// In strict mode a null source leaves image unchanged, and altSource becomes the first
		// blend input.
		if (strict) {
			if (source == null)
				return;
			src = altSource;
		}
		ImageBlender.blendVertical(src, source, size, image, new java.awt.Point(0, 0));
	}
}
