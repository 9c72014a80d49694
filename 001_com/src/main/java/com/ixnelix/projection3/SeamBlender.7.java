package com.ixnelix.projection3;

import com.ixnelix.projection.Cursor2;
import com.ixnelix.viewer.core.PanoramaImage;
import com.ixnelix.projection.Settings;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.color.transform.ColorMath;
import com.ixnelix.color.transform.Transform;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Composes a two-band strip from six tiles in `tiles`, split by two diagonal seams through the
 * band centre and a vertical seam at x = 0. Pixels within blendRadius of a seam are mixed from the
 * two tiles that meet there. A resampled source image is then blended over each band inside a ring
 * around curlPosition.
 */
public class SeamBlender 
{
	/**
	 * Static, so the flag is shared by every instance. When set, every write goes to maskBuffer
	 * through the tiles' short images; otherwise writes go to frontBuffer through their int
	 * buffers.
	 */
	private static boolean
			forceIntPipeline;

	private static final double
			QUARTER_PI = 0.7853981633974483;

	private static final double
			PI = 3.141592653589793;

	private static final Point
			origin;

	private IntImage
			frontBuffer;

	private ShortImage
			maskBuffer;

	private int
			height,
			width,
			borderWidth,
			prim,
			bandSize,
			curlPosition;

	private Vector
			sources,
			tiles;

	private Cursor2
			cursor;

	private double
			centerX,
			centerY;

	private Transform[]
			tileOffsets;

	/**
	 * Half-width of every seam blend. A blended strip is 2 * blendRadius + 1 pixels wide; 2 gives
	 * 5.
	 */
	private int
			blendRadius;

	private RegionBlender
			blender;

	/**
	 * Accumulates across calls: each full pass adds 30, 15 per band. A cancelled pass adds nothing
	 * for the band it stopped in.
	 */
	private int
			progress;

	/**
	 * Writes two square bands of 2 * bandSize pixels, rows 0 .. 2 * bandSize - 1. The first starts
	 * at column borderWidth, the second at column prim. Tile buffers are read at 0 .. 2 * bandSize
	 * - 1, so they must be at least that size.
	 */
	private void renderCurl ()
		{
		// slopes of the two diagonal seams (-30 and -150 degrees)
		double
				m1	= Math.tan ( -0.5235987755982988 ),

				m2	= Math.tan ( -2.6179938779914944 );

		// source coordinate system origin (translation point for the current coordinate system)
		Point nativeOrigin = new Point ( this.bandSize, this.bandSize );

		// target point coordinates
		//	(offset from which this band should be rendered onto the dest buffer)
		Point destOrigin = new Point ( this.borderWidth + this.bandSize, this.bandSize );

		// # render the first band from the tiles' tertiary buffers:
		//   each pixel comes from one tile, or is blended between the two tiles
		//   whose seam lies within blendRadius of it
		for (int x = -this.bandSize; x < this.bandSize; x++)
			{
			// x and y are relative to the band centre. srcX/srcY index the tile, dstX/dstY index
			// the output, and the same offset is applied to both.
			for (int y = -this.bandSize; y < this.bandSize; y++)
				{
				int srcX = nativeOrigin.x + x;
				int srcY = nativeOrigin.y + y;
				int dstX = destOrigin.x + x;
				int dstY = destOrigin.y + y;

				// m1 is about -0.577 and m2 about +0.577. The (int) casts truncate toward zero, so
				// a bound of -3.4 becomes -3 and the seam edges move one pixel toward the axis on
				// the negative side. This region takes tile 0 whole.
				if ( y < (int) (m1 * x - this.blendRadius) && y > (int) (m2 * x + this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (0)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (0)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}

				// The tests run as one else-if chain, so order decides ownership. Whole-tile
				// regions are tested first, diagonal blend strips next, and the vertical strip |x|
				// <= blendRadius last, which catches whatever remains near x = 0.
				if ( x < -this.blendRadius && y < (int) (m2 * x - this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (5)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (5)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x > this.blendRadius && y < (int) (m1 * x - this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (4)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (4)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( y > (int) (m1 * x + this.blendRadius) && y < (int) (m2 * x - this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (3)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (3)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x > this.blendRadius && y > (int) (m2 * x + this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (2)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (2)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x < -this.blendRadius && y > (int) (m1 * x + this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (1)).getTertiaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (1)).getTertiaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if (
						x <= -this.blendRadius
						&& y <= (int) (m1 * x + this.blendRadius)
						&& y >= (int) (m1 * x - this.blendRadius)
						)
					{
					// Weight runs across the strip from 1 / (2r + 1) at y = m1 * x - r up to 1 at
					// y = m1 * x + r. With r = 2 that is 0.2 to 1.0, so it never reaches 0. Both
					// tiles are sampled at the same srcX/srcY.
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (0)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (1)).getTertiaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (0)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (1)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x <= -this.blendRadius
						&& y <= (int) (m2 * x + this.blendRadius)
						&& y >= (int) (m2 * x - this.blendRadius)
						)
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (5)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (0)).getTertiaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (5)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (0)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x >= this.blendRadius
						&& y <= (int) (m1 * x + this.blendRadius)
						&& y >= (int) (m1 * x - this.blendRadius)
						)
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (4)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (3)).getTertiaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (4)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (3)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x >= this.blendRadius
						&& y <= (int) (m2 * x + this.blendRadius)
						&& y >= (int) (m2 * x - this.blendRadius)
						)
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (3)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getTertiaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (3)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if ( y < 0 && x >= -this.blendRadius && x <= this.blendRadius )
					{
					// The vertical strip weights by x instead of distance to a diagonal. With r =
					// 2: x = -2 gives 1/5 = 0.2 and x = 2 gives 5/5 = 1.0. The cast to double
					// keeps the division from truncating to 0.
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (5)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getTertiaryImage().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (5)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if ( y >= 0 && x >= -this.blendRadius && x <= this.blendRadius )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (1)).getTertiaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getTertiaryImage().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (1)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getTertiaryBuffer().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					}
				}
			}

		// # give the caller a chance to cancel
		if (Settings.cancelled)
			{
			// Leaving here keeps the band's pixels already written, skips the source blend and
			// leaves progress unchanged.
			return;
			}

		// ... and blend the source image of the current cursor position into it
		if (this.cursor.getSeamMode() == 1)
			{
			// Inclusive column range borderWidth .. prim - 1 over the full height. The second band
			// uses prim .. width - 1.
			Point sourceFrom = new Point ( this.borderWidth, 0 );
			Point sourceTo = new Point ( this.prim - 1, this.height - 1 );
			Point diskOrigin = new Point ( this.bandSize, this.bandSize );
			// Same point as the first band's destOrigin, so the disk is centred on the band just
			// rendered.
			Point maskOrigin = new Point ( this.borderWidth + this.bandSize, this.bandSize );

			// The cursor index picks both the source image and its entry in tileOffsets; the two
			// must stay aligned.
			BufferedImage
					bi	= ((PanoramaImage) this.sources.get ( this.cursor.getIndex() )).getImage();

			if (forceIntPipeline)
				{
				ShortImage
						tbi	= new ShortImage ( this.height, this.height );

				// The target is a height-by-height square. diskOrigin is (bandSize, bandSize), so
				// the disk centre sits at the band's centre offset.
				this.resampleSphereShorts ( new ShortImage ( bi ), this.tileOffsets[this.cursor.getIndex()], sourceFrom, sourceTo, tbi, origin );

				// Copies the inner disk of radius curlPosition - blendRadius outright first. The
				// blend below then only handles the ring between the two radii, which is 2 *
				// blendRadius wide.
				this.copyDiskShorts ( tbi, diskOrigin, this.curlPosition - this.blendRadius, this.maskBuffer, maskOrigin );

				// maskBuffer is both the first input and the output. The ring is blended in place
				// over the band and the disk copied above.
				this.blender.blendShortRadial
					(
						this.maskBuffer,	maskOrigin,

						tbi,	diskOrigin,

						this.maskBuffer,	maskOrigin,

						this.curlPosition + this.blendRadius,

						this.curlPosition - this.blendRadius
					);
				}
			else
				{
				IntImage ti = new IntImage ( this.height, this.height );

				this.resampleSphere ( new IntImage ( bi ), this.tileOffsets[this.cursor.getIndex()], sourceFrom, sourceTo, ti, origin );

				// Same disk copy as the short path: radius curlPosition - blendRadius, written
				// straight into frontBuffer before the ring blend.
				this.copyDiskPixels ( ti, diskOrigin, this.curlPosition - this.blendRadius, this.frontBuffer, maskOrigin );

				// frontBuffer is read and written in place; the ring runs from curlPosition +
				// blendRadius down to curlPosition - blendRadius.
				this.blender.blendRadial
					(
						this.frontBuffer,	maskOrigin,

						ti,	diskOrigin,

						this.frontBuffer,	maskOrigin,

						this.curlPosition + this.blendRadius,

						this.curlPosition - this.blendRadius
					);
				}
			}

		// # give the caller a chance to cancel
		if (Settings.cancelled)
			{
			return;
			}

		// inc progress
		this.progress = this.progress + 15;

		// First of two 15-point steps in this pass.
		this.reportProgress (this.progress);

		// # render the second band from the tiles' quaternary buffers
		nativeOrigin = new Point ( this.bandSize, this.bandSize );

		// Second band is centred bandSize past column prim, next to the first band when prim =
		// borderWidth + 2 * bandSize.
		destOrigin = new Point ( this.prim + this.bandSize, this.bandSize );

		for (int x = -this.bandSize; x < this.bandSize; x++)
			{
			for (int y = -this.bandSize; y < this.bandSize; y++)
				{
				int srcX = nativeOrigin.x + x;
				int srcY = nativeOrigin.y + y;
				int dstX = destOrigin.x + x;
				int dstY = destOrigin.y + y;

				// Same region layout as the first band but from quaternary buffers, with different
				// tile indices per region.
				if ( y < (int) (m1 * x - this.blendRadius) && y > (int) (m2 * x + this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (0)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (0)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x < -this.blendRadius && y < (int) (m2 * x - this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (1)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (1)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x > this.blendRadius && y < (int) (m1 * x - this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (2)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (2)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( y > (int) (m1 * x + this.blendRadius) && y < (int) (m2 * x - this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (3)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (3)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x > this.blendRadius && y > (int) (m2 * x + this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (4)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (4)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if ( x < -this.blendRadius && y > (int) (m1 * x + this.blendRadius) )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (5)).getQuaternaryImage().getPixel ( srcX, srcY ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ((BufferHolder) tiles.get (5)).getQuaternaryBuffer().getPixel ( srcX, srcY ) );
					}
				else
				if (
						x <= -this.blendRadius
						&& y <= (int) (m1 * x + this.blendRadius)
						&& y >= (int) (m1 * x - this.blendRadius)
						)
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (0)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (5)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (0)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (5)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x <= -this.blendRadius
						&& y <= (int) (m2 * x + this.blendRadius)
						&& y >= (int) (m2 * x - this.blendRadius)
						)
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (1)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (0)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (1)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (0)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x >= this.blendRadius
						&& y <= (int) (m1 * x + this.blendRadius)
						&& y >= (int) (m1 * x - this.blendRadius)
						)
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (2)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (3)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (2)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (3)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m1 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if (
						x >= this.blendRadius
						&& y <= (int) (m2 * x + this.blendRadius)
						&& y >= (int) (m2 * x - this.blendRadius)
						)
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (3)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (3)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(this.blendRadius + 1 + y - m2 * x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if ( y < 0 && x >= -this.blendRadius && x <= this.blendRadius )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (1)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (1)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (2)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					}
				else
				if ( y >= 0 && x >= -this.blendRadius && x <= this.blendRadius )
					{
					if (forceIntPipeline)
						this.maskBuffer.setPixel ( dstX, dstY, ColorMath.blendShorts (
								((BufferHolder) tiles.get (5)).getQuaternaryImage().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getQuaternaryImage().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					else
						this.frontBuffer.setPixel ( dstX, dstY, ColorMath.blendColors (
								((BufferHolder) tiles.get (5)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								((BufferHolder) tiles.get (4)).getQuaternaryBuffer().getPixel ( srcX, srcY ),
								(double) (this.blendRadius + 1 + x) / (this.blendRadius * 2 + 1) ) );
					}
				}
			}

		// # give the caller a chance to cancel
		if (Settings.cancelled)
			{
			// advanceRow is only reached when this check passes, so a cancelled pass never calls
			// it.
			return;
			}

		// ... and blend the last source image into it
		if (this.cursor.advanceRow() == 1)
			{
			// Inclusive columns prim .. width - 1, the remainder after the first band's range.
			Point sourceFrom = new Point ( this.prim, 0 );
			Point sourceTo = new Point ( this.width - 1, this.height - 1 );
			Point diskOrigin = new Point ( this.bandSize, this.bandSize );
			Point maskOrigin = new Point ( this.prim + this.bandSize, this.bandSize );

			// lastElement throws NoSuchElementException on an empty Vector, so sources must hold
			// at least one image here. Its offset is read at sources.size() - 1 to match.
			BufferedImage
					bi	= ((PanoramaImage) this.sources.lastElement()).getImage();

			if (forceIntPipeline)
				{
				ShortImage
						tbi	= new ShortImage ( this.height, this.height );

				this.resampleSphereShorts ( new ShortImage ( bi ), this.tileOffsets[this.sources.size() - 1], sourceFrom, sourceTo, tbi, origin );

				this.copyDiskShorts ( tbi, diskOrigin, this.curlPosition - this.blendRadius, this.maskBuffer, maskOrigin );

				this.blender.blendShortRadial
					(
						this.maskBuffer,	maskOrigin,

						tbi,	diskOrigin,

						this.maskBuffer,	maskOrigin,

						this.curlPosition + this.blendRadius,

						this.curlPosition - this.blendRadius
					);
				}
			else
				{
				IntImage ti = new IntImage ( this.height, this.height );

				this.resampleSphere ( new IntImage ( bi ), this.tileOffsets[this.sources.size() - 1], sourceFrom, sourceTo, ti, origin );

				this.copyDiskPixels ( ti, diskOrigin, this.curlPosition - this.blendRadius, this.frontBuffer, maskOrigin );

				this.blender.blendRadial
					(
						this.frontBuffer,	maskOrigin,

						ti,	diskOrigin,

						this.frontBuffer,	maskOrigin,

						this.curlPosition + this.blendRadius,

						this.curlPosition - this.blendRadius
					);
				}
			}

		// # give the caller a chance to cancel
		if (Settings.cancelled)
			{
			return;
			}

		// inc progress
		this.progress = this.progress + 15;

		// Second 15-point step; a complete pass reports 30 more than it started with.
		this.reportProgress (this.progress);
		}
}
