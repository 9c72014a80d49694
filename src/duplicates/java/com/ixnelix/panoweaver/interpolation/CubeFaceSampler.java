/*
 * Maps one pixel of a cube-map strip to a sphere direction and returns the sample taken there. The
 * strip holds six square faces stacked vertically, so the row picks the face and the coordinates
 * are then reduced to face-local values. Each face converts its centered offsets through
 * CoordConverter, then rotates and shifts the result. The angles are normalized before the
 * PixelSampler is queried.
 */
package com.ixnelix.panoweaver.interpolation;

public class CubeFaceSampler {
	public static int sampleCubePixel(
			PixelSampler sampler,
			int faceSize,
			int mode,
			int x,
			int y
	) {
		int error = Settings.cancelled;
		LonLat lonLat = new LonLat();
		// Example: with faceSize 256 and y = 600, faceIndex is 2 and the local y becomes 88. Any
		// row at or past 6 * faceSize gives an index with no case, and the LonLat stays as freshly
		// constructed.
		int faceIndex = y / faceSize;
		x %= faceSize;
		y %= faceSize;
		// Offsets are taken from the face center. With faceSize 256, mid is 128, so local x 0
		// gives an offset of -128.
		double mid = faceSize / 2d;

		do {
			if (error != 0) {
				break;
			}
			// faces 0-3 lie around the horizon, faces 4 and 5 are the poles
			switch (faceIndex) {
			default:
				break;
			case 0:
				lonLat = CoordConverter.fromSideFace(mid, -mid + x, -mid + y, lonLat);
				lonLat.lat += Math.PI / 2;
				if (error == 0) {
					break;
				}
			case 1:
				lonLat = CoordConverter.fromSideFace(mid, x - mid, -mid + y, lonLat);
				lonLat.lon += Math.PI / 2;
				lonLat.lat += Math.PI / 2;
				if (error == 0) {
					break;
				}
			case 2:
				lonLat = CoordConverter.fromSideFace(mid, x - mid, y - mid, lonLat);
				lonLat.lon += Math.PI;
				lonLat.lat += Math.PI / 2;
				if (error == 0) {
					break;
				}
			case 3:
				lonLat = CoordConverter.fromSideFace(mid, x - mid, y - mid, lonLat);
				lonLat.lon += Math.PI * 3 / 2;
				lonLat.lat += Math.PI / 2;
				if (error == 0) {
					break;
				}
			case 4:
				lonLat = CoordConverter.fromPoleFace(mid, x - mid, y - mid, lonLat);
				lonLat.lat = Math.PI / 2 - lonLat.lat;
				if (error == 0) {
					break;
				}
			case 5:
				lonLat = CoordConverter.fromPoleFace(mid, -mid + x, mid - y, lonLat);
				lonLat.lat += Math.PI / 2;
			}
		} while (error != 0);
		// Longitude is mirrored and wrapped into [0, 2π). For example, lon = π/2 gives 3π/2, and
		// lon = -π/2 gives π/2.
		double phi = (2 * Math.PI - lonLat.lon) % (2 * Math.PI);
		if (error == 0) {
			if (phi < 0) {
				phi += 2 * Math.PI;
			}
		}
		// Java's % keeps the sign of the dividend, so a negative remainder is shifted up to land
		// in [0, π).
		double theta = lonLat.lat % Math.PI;
		if (error == 0) {
			if (theta < 0) {
				theta += Math.PI;
			}
		}
		return sampler.sample(phi, theta);
	}
}
