package com.ixnelix.tile.layer;

import com.ixnelix.rotation.Config;
import com.ixnelix.rotation.ImageBlender;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.imaging.ImageUtils;

import java.awt.Point;

/**
 * Cliped tile layer
 * 
 */
public class ClipLayer extends TileLayer {
	private IntImage source;

	private IntImage altSource;

	private ShortImage buffer;

	private ShortImage altBuffer;

	private Point start;

	private Point end;

	private int width;

	private int height;

	/** Creates a new instance of ClipLayer */
	public ClipLayer(int size) {
		super(size);
	}

	/** Set primary source for region */
	public void setSource(IntImage source) {
		this.source = source;
		// setSource and setBuffer both set width and height, and the last one wins. SplitLayer
		// takes its copy bounds into this layer from getWidth and getHeight.
		this.width = source.getWidth();
		this.height = source.getHeight();
	}

	/** Set alternative source for region */
	public void setAltSource(IntImage source) {
		this.altSource = source;
	}

	/** Set primary buffer for region */
	public void setBuffer(ShortImage buffer) {
		this.buffer = buffer;
		this.width = buffer.getWidth();
		this.height = buffer.getHeight();
	}

	/** Set alternative buffer for region */
	public void setAltBuffer(ShortImage buffer) {
		this.altBuffer = buffer;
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

	/** Get primary buffer for region */
	public ShortImage getBuffer() {
		return buffer;
	}

	/** Get alternative buffer for region */
	public ShortImage getAltBuffer() {
		return altBuffer;
	}

	/** Get start location in source and buffer */
	public Point getStart() {
		return start;
	}

	/** Get end location in source and buffer */
	public Point getEnd() {
		return end;
	}

	/** Get width of region */
	public int getWidth() {
		return width;
	}

	/** Get height of region */
	public int getHeight() {
		return height;
	}

	/** Render region */
	@Override
	protected void render() {
		boolean strict = mode == 0;
		if (Config.enabled) {
			// Outside strict mode the blend writes into buffer itself, overwriting it with the
			// result.
			ShortImage src = buffer;
			if (strict) {
				// Strict mode checks only buffer, not altBuffer. A null buffer leaves image
				// unchanged.
				if (buffer == null)
					return;
				src = new ShortImage(image);
			}
			ImageBlender.blendVertical(buffer, altBuffer, size, src,
					new java.awt.Point(0, 0));
			image = ImageUtils.createBandedShortImage(src.getBanks(), src.getWidth(), src.getHeight());
			if (strict)
				return;
		}
		// Strict mode checks only source, so altSource may still be null here.
		if (strict) {
			if (source == null)
				return;
		}
		ImageBlender.blendVertical(source, altSource, size, image,
				new java.awt.Point(0, 0));
	}
}
