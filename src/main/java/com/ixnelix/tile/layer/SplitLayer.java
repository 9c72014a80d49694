package com.ixnelix.tile.layer;

import com.ixnelix.rotation.Config;
import com.ixnelix.rotation.ImageBlender;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.imaging.ImageUtils;

import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.media.jai.ld;

/**
 * Cliped tile layer used to generate splits between edge and clip layers
 * 
 */
public class SplitLayer extends TileLayer {
	private IntImage topSource;

	private IntImage bottomSource;

	private ShortImage topBuffer;

	private ShortImage bottomBuffer;

	private ClipLayer innerLayer;

	private EdgeLayer outerLayer;

	private Point topStart;

	private Point topEnd;

	private Point splitStart;

	private Point splitEnd;

	private int splitWidth;

	private int splitHeight;

	private IntImage mergedSource;

	private ShortImage mergedBuffer;

	/** Creates a new instance of SplitLayer */
	public SplitLayer(int size) {
		super(size);
	}

	/** Set top part of split region source */
	public void setTopSource(IntImage topSource) {
		this.topSource = topSource;
	}

	/** Set bottom part of split region source */
	public void setBottomSource(IntImage bottomSource) {
		this.bottomSource = bottomSource;
	}

	/** Set top part of split region buffer */
	public void setTopBuffer(ShortImage topBuffer) {
		this.topBuffer = topBuffer;
	}

	/** Set bottom part of split region buffer */
	public void setBottomBuffer(ShortImage bottomBuffer) {
		this.bottomBuffer = bottomBuffer;
	}

	/** Set inner clip region layer */
	public void setInnerLayer(ClipLayer innerLayer) {
		this.innerLayer = innerLayer;
	}

	/** Set outer edge region layer */
	public void setOuterLayer(EdgeLayer outerLayer) {
		this.outerLayer = outerLayer;
	}

	/** Set start and end points for source and buffer */
	public void setTopPoints(Point start, Point end) {
		this.topStart = start;
		this.topEnd = end;
	}

	/** Set start point for merged image clip */
	public void setSplitStart(Point splitStart) {
		this.splitStart = splitStart;
	}

	/** Set end point for merged image clip */
	public void setSplitEnd(Point splitEnd) {
		this.splitEnd = splitEnd;
	}

	/** Set width for merged image clip */
	public void setSplitWidth(int width) {
		splitWidth = width;
	}

	/** Set height for merged image clip */
	public void setSplitHeight(int height) {
		splitHeight = height;
	}

	/** Get top part of split region source */
	public IntImage getTopSource() {
		return topSource;
	}

	/** Get bottom part of split region source */
	public IntImage getBottomSource() {
		return bottomSource;
	}

	/** Get top part of split region buffer */
	public ShortImage getTopBuffer() {
		return topBuffer;
	}

	/** Get bottom part of split region buffer */
	public ShortImage getBottomBuffer() {
		return bottomBuffer;
	}

	/** Get inner clip region layer */
	public ClipLayer getInnerLayer() {
		return innerLayer;
	}

	/** Get outer edge region layer */
	public EdgeLayer getOuterLayer() {
		return outerLayer;
	}

	/** Get start point on region source and buffer */
	public Point getTopStart() {
		return topStart;
	}

	/** Get end point on region source and buffer */
	public Point getTopEnd() {
		return topEnd;
	}

	/** Get start point on merged image clip */
	public Point getSplitStart() {
		return splitStart;
	}

	/** Get end point on merged image clip */
	public Point getSplitEnd() {
		return splitEnd;
	}

	/** Get width for merged image clip */
	public int getSplitWidth() {
		return splitWidth;
	}

	/** Get height for merged image clip */
	public int getSplitHeight() {
		return splitHeight;
	}

	/** Split layer render function */
	@Override
	protected void render() {
		// The merge block may write image directly. Leaving compose skips building the merged clip
		// and goes straight to the inner and outer layer copies.
		boolean strict = mode == 0;
		compose: {
			merge: {
				// In strict mode an inner layer needs the merged images built below, so the direct
				// blend is skipped.
				if (strict && null != innerLayer) {
					break merge;
				}
				// Only without an outer layer are top and bottom blended straight into image. In
				// strict mode that ends the compose step.
				if (null == outerLayer) {
					// Blend top and bottom straight into this layer's image
					if (Config.enabled) {
						ShortImage src = new ShortImage(image);
						ImageBlender.blendHorizontal(topBuffer, bottomBuffer, size, src,
								new java.awt.Point(0, 0));
						image = ImageUtils.createBandedShortImage(src.getBanks(), src.getWidth(), src.getHeight());
						if (strict) {
							break compose;
						}
						// Incremented on each non-strict buffer blend. A non-zero value makes
						// FadeLayer.setFirstSource move mode off 0.
						ld.w++;
					}
					ImageBlender.blendHorizontal(topSource, bottomSource, size, image,
							new java.awt.Point(0, 0));
					if (strict) {
						break compose;
					}
				}
			}
			// In strict mode only one of mergedBuffer or mergedSource is rebuilt, matching the
			// Config.enabled branch that the copies below read from.
			if (Config.enabled) {
				mergedBuffer = new ShortImage(topBuffer.getWidth(), bottomBuffer
						.getHeight());
				ImageBlender.blendHorizontal(topBuffer, bottomBuffer, size,
						mergedBuffer, new java.awt.Point(0, 0));
				ShortImage src = new ShortImage(image);

				// copyRegion end points are the last pixel, hence the -1. For example, splitWidth
				// 64 and splitHeight 32 give end (63, 31).
				ImageBlender.copyRegion(mergedBuffer, new Point(0, splitWidth), src,
						new java.awt.Point(0, 0), new Point(splitWidth - 1,
								splitHeight - 1));
				image = ImageUtils.createBandedShortImage(src.getBanks(), src.getWidth(), src.getHeight());
				if (strict) {
					break compose;
				}
			}
			mergedSource = new IntImage(topSource.getWidth(), topSource.getHeight());
			ImageBlender.blendHorizontal(topSource, bottomSource, size,
					mergedSource, new java.awt.Point(0, 0));

			ImageBlender.copyRegion(mergedSource, new Point(0, splitWidth), image,
					new java.awt.Point(0, 0), new Point(splitWidth - 1,
							splitHeight - 1));
		}
		if (strict) {
			if (null != innerLayer) {
				// topStart.x <= topEnd.x means the region lies in one piece. Otherwise it runs
				// past the right edge of the inner layer and is copied in two parts.
				if (topStart.x <= topEnd.x) {
					if (Config.enabled) {
						ImageBlender.copyRegion(mergedBuffer,
								new java.awt.Point(0, 0), innerLayer
										.getAltBuffer(), new java.awt.Point(
										splitStart.x, 0), new Point(splitEnd.x, innerLayer.getHeight() - 1));
					} else {
						ImageBlender.copyRegion(mergedSource,
								new java.awt.Point(0, 0),
								innerLayer.getAltSource(),
								new java.awt.Point(splitStart.x, 0), new Point(
										splitEnd.x, innerLayer.getHeight() - 1));
					}
				} else if (Config.enabled) {
					// Region wraps around the layer width, so it is copied in two parts
					ImageBlender.copyRegion(mergedBuffer,
							new java.awt.Point(0, 0), innerLayer
									.getAltBuffer(), new java.awt.Point(
									splitStart.x, 0), new Point(innerLayer.getWidth()
									- 1, innerLayer.getHeight() - 1));
					// The second part reads merged columns from width - splitStart.x - 1. For
					// example, width 100 and splitStart.x 90 give column 9.
					ImageBlender.copyRegion(mergedBuffer, new java.awt.Point(
							innerLayer.getWidth() - splitStart.x - 1, 0),
							innerLayer.getAltBuffer(),
							new java.awt.Point(0, 0), new Point(splitEnd.x, innerLayer
									.getHeight() - 1));
				} else {
					ImageBlender.copyRegion(mergedSource,
							new java.awt.Point(0, 0), innerLayer.getAltSource(),
							new java.awt.Point(splitStart.x, 0), new Point(
									innerLayer.getWidth() - 1, innerLayer.getHeight() - 1));
					ImageBlender.copyRegion(mergedSource, new java.awt.Point(
							innerLayer.getWidth() - splitStart.x - 1, 0),
							innerLayer.getAltSource(), new java.awt.Point(0, 0),
							new Point(splitEnd.x, innerLayer.getHeight() - 1));
				}

				// The inner image is rebuilt with the inner layer's own size, not this layer's
				// size.
				if (Config.enabled) {
					ShortImage src = new ShortImage(innerLayer.getWidth(),
							innerLayer.getHeight());
					ImageBlender.blendVertical(innerLayer
							.getBuffer(), innerLayer
							.getAltBuffer(), innerLayer.getSize(), src,
							new java.awt.Point(0, 0));
					BufferedImage image = ImageUtils
							.createBandedShortImage(src.getBanks(), src
									.getWidth(), src.getHeight());
					innerLayer.setImage(image);
				} else {
					ImageBlender.blendVertical(innerLayer
							.getSource(), innerLayer
							.getAltSource(), innerLayer.getSize(), innerLayer
							.getImage(), new java.awt.Point(0, 0));
				}
			}
		}
		// In strict mode without an outer layer, render ends once the inner layer is done.
		if (strict && null == outerLayer) {
			return;
		}
		// Outside strict mode a non-zero start column selects the two part copy
		int startX = topStart.x;
		// The source row splitEnd.y - topStart.y skips merged rows before the outer part. For
		// example, 40 - 10 starts at row 30.
		copy: {
			if (strict) {
				if (startX <= topEnd.x) {
					if (Config.enabled) {
						ImageBlender.copyRegion(mergedBuffer, new Point(0, splitEnd.y
								- topStart.y), outerLayer.getBuffer(), new java.awt.Point(
								splitStart.x, 0), new Point(splitEnd.x, outerLayer.getHeight() - 1));
						break copy;
					}
					ImageBlender.copyRegion(mergedSource, new Point(0, splitEnd.y
							- topStart.y), outerLayer.getAltSource(),
							new java.awt.Point(splitStart.x, 0), new Point(splitEnd.x,
									outerLayer.getHeight() - 1));
					break copy;
				}
				// In strict mode a wrapping region forces startX to 1 when Config.enabled is set,
				// so the two-part buffer copy runs. Otherwise it is 0 and only the two-part source
				// copy runs.
				startX = Config.enabled ? 1 : 0;
			}
			if (startX != 0) {
				ImageBlender.copyRegion(mergedBuffer, new Point(0, splitEnd.y
						- topStart.y), outerLayer.getBuffer(), new java.awt.Point(
						splitStart.x, 0), new Point(outerLayer.getWidth() - 1,
						outerLayer.getHeight() - 1));
				ImageBlender.copyRegion(mergedBuffer, new java.awt.Point(outerLayer
						.getWidth()
						- splitStart.x - 1, splitEnd.y - topStart.y), outerLayer
						.getBuffer(), new java.awt.Point(0, 0), new Point(splitEnd.x,
						outerLayer.getHeight() - 1));
				// Outside strict mode both the buffer and source copies run.
				if (strict) {
					break copy;
				}
			}
			ImageBlender.copyRegion(mergedSource, new Point(0, splitEnd.y
					- topStart.y), outerLayer.getAltSource(), new java.awt.Point(
					splitStart.x, 0), new Point(outerLayer.getWidth() - 1,
					outerLayer.getHeight() - 1));
			ImageBlender.copyRegion(mergedSource, new java.awt.Point(outerLayer
					.getWidth()
					- splitStart.x - 1, splitEnd.y - topStart.y), outerLayer
					.getAltSource(), new java.awt.Point(0, 0), new Point(splitEnd.x,
					outerLayer.getHeight() - 1));
		}
		// The outer image is rebuilt from buffer and altBuffer. Strict mode stops there, while
		// non-strict mode also blends with altSource as the first input.
		if (Config.enabled) {
			ShortImage src = new ShortImage(outerLayer.getWidth(), outerLayer
					.getHeight());
			ImageBlender.blendVertical(outerLayer
					.getBuffer(), outerLayer
					.getAltBuffer(), outerLayer.getSize(), src,
					new java.awt.Point(0, 0));
			BufferedImage image = ImageUtils.createBandedShortImage(src
					.getBanks(), src.getWidth(), src.getHeight());
			outerLayer.setImage(image);
			if (strict) {
				return;
			}
		}
		ImageBlender.blendVertical(outerLayer
				.getAltSource(), outerLayer
				.getSource(), outerLayer.getSize(), outerLayer
				.getImage(), new java.awt.Point(0, 0));
	}
}
