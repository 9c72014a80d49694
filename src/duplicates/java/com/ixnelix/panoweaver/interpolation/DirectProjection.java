/*
 * Renders cube faces with the same sphere mapping as CubeProjection, but stores each face's pixels
 * transposed. It hands the face array back in its given order. Instances come only from create().
 */
package com.ixnelix.panoweaver.interpolation;

import java.awt.Image;

public class DirectProjection extends Projection {
	private DirectProjection() {
	}

	static Projection create() {
		return new DirectProjection();
	}

	public int[] renderSideFace(PixelSampler sampler, int width, int dirSign) {
		int error = Settings.cancelled;
		LonLat lonLat = new LonLat();
		int[] pixels = new int[width * width];
		double midPoint = width / 2d;
		for (int y = 0; y < width; ++y) {
			double ym = y + 0.5 - midPoint;
			for (int x = 0; x < width; ++x) {
				double xm = x + .5 - midPoint;
				// CoordConverter gets the same argument order as CubeProjection.renderSideFace.
				// Only the storage index below differs.
				lonLat = CoordConverter.fromSideFace(midPoint, ym, xm, lonLat);
				lonLat.lon += dirSign * (Math.PI / 2);
				lonLat.lat += Math.PI / 2;
				// Stored column-major: sample (x, y) goes to index y + x * width, which swaps rows
				// and columns.
				pixels[y + x * width] = sampler.sample(lonLat.lon, lonLat.lat);
				if (error != 0) break;
			}
			if (error != 0) break;
		}
		return pixels;
	}

	public int[] renderPoleFace(PixelSampler sampler, int width, int normalSign) {
		int error = Settings.cancelled;
		LonLat lonLat = new LonLat();
		int[] pixels = new int[width * width];
		double midPoint = width / 2d;
		for (int y = 0; y < width; ++y) {
			double ym = y + 0.5 - midPoint;
			for (int x = 0; x < width; ++x) {
				double xm = x + .5 - midPoint;
				// Unlike CubeProjection.renderPoleFace, the row and column offsets are swapped
				// here. The sign of normalSign flips the second offset and the latitude direction,
				// so it selects the pole.
				lonLat = CoordConverter.fromPoleFace(midPoint, ym, -normalSign * xm, lonLat);
				lonLat.lat = Math.PI / 2 + normalSign * lonLat.lat;
				pixels[y + x * width] = sampler.sample(lonLat.lon, lonLat.lat);
				if (error != 0) break;
			}
			if (error != 0) break;
		}
		return pixels;
	}

	public Image[] reorderFaces(Image[] faces) {
		// Identity ordering: the same array is returned, not a copy.
		return faces;
	}
}
