package com.ixnelix.tile.layer;

import com.ixnelix.rotation.Config;
import com.ixnelix.rotation.ImageBlender;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.imaging.ImageUtils;

import java.awt.Point;

import javax.media.jai.ld;

/**
 * Non cliped tile layer blending two sources and two buffers
 * 
 */
public class FadeLayer extends TileLayer {
	private IntImage firstSource;

	private IntImage secondSource;

	private ShortImage firstBuffer;

	private ShortImage secondBuffer;

	private Point start;

	private Point end;

	private int width;

	private int height;

	/** Creates a new instance of FadeLayer */
	public FadeLayer(int size) {
		super(size);
	}

	/** Set primary source for region */
	public void setFirstSource(IntImage source) {
		this.firstSource = source;
		// width and height come only from firstSource.
		this.width = source.getWidth();
		this.height = source.getHeight();

		// While ld.w is non-zero, each call increments the static mode shared by every layer. This
		// moves it off 0, which disables strict rendering and size-change re-rendering everywhere.
		if (ld.w != 0) {
			mode++;
		}
	}

	/** Set alternative source for region */
	public void setSecondSource(IntImage source) {
		this.secondSource = source;
	}

	/** Set primary buffer for region */
	public void setFirstBuffer(ShortImage buffer) {
		this.firstBuffer = buffer;
	}

	/** Set alternative buffer for region */
	public void setSecondBuffer(ShortImage buffer) {
		secondBuffer = buffer;
	}

	/** Set source and buffer start and end points */
	public void setPoints(Point start, Point end) {
		this.start = start;
		this.end = end;
	}

	/** Get primary source for region */
	public IntImage getFirstSource() {
		return firstSource;
	}

	/** Get alternative source for region */
	public IntImage getSecondSource() {
		return secondSource;
	}

	/** Get primary buffer for region */
	public ShortImage getFirstBuffer() {
		return firstBuffer;
	}

	/** Get alternative buffer for region */
	public ShortImage getSecondBuffer() {
		return secondBuffer;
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

	@Override
	protected void render() {
		boolean strict = mode == 0;
		if (Config.enabled) {
			// Outside strict mode the blend writes into firstBuffer itself, overwriting it with
			// the result.
			ShortImage src = firstBuffer;
			if (strict) {
				// Strict mode needs both buffers. If either is null, image is left unchanged.
				if (firstBuffer == null || secondBuffer == null)
					return;
				src = new ShortImage(image);
			}
			ImageBlender.blendVertical(firstBuffer, secondBuffer, size, src,
					new java.awt.Point(0, 0));
			image = ImageUtils.createBandedShortImage(src.getBanks(), src.getWidth(), src.getHeight());
			if (strict)
				return;
		}
		// Strict mode also needs both sources. A null one leaves image as rendered so far.
		if (strict) {
			if (firstSource == null || secondSource == null)
				return;
		}
		ImageBlender.blendVertical(firstSource, secondSource, size, image,
				new java.awt.Point(0, 0));
	}
}
