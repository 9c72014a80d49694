/*
 * Turns six square cube-face images into a panorama that is twice as wide as it is tall, with one
 * vertical angle per row and one horizontal angle per column. render checks the faces, builds the
 * angle tables and asks sampleColor for each pixel. sampleColor finds the face the direction hits
 * and the point on it. It then either hands a 4x4 window inside that face to ImageInterpolator, or
 * gathers a window that crosses an edge through foldIntoSector, reflectToSide or reflectToSideAlt.
 * The images, halfSize, scratchPoint and sample arrays are instance state that render sets, so
 * sampleColor works only during render and calls on one instance must not overlap.
 */
package com.ixnelix.projection3;

import com.ixnelix.projection.Settings;

import com.ixnelix.color.transform.ImageInterpolator;

import java.awt.Point;
import java.awt.image.BufferedImage;

public class KaleidoscopeRenderer {

	final double TWO_PI = Math.PI * 2;

	static final double QUARTER_PI = Math.PI / 4;
	static final double HALF_PI = Math.PI / 2;

	/**
	 * Column and row indexes of the 4x4 window handed to lanczosWindowRgb, refilled on every
	 * sampleColor call that stays inside one face.
	 */
	int[] sampleXs = new int[4];
	int[] sampleYs = new int[4];

	/** height of the output image; its width is twice this */
	private int sectorCount;
	private int sourceHeight;
	private int sourceWidth;
	/**
	 * Half the face size in pixels, used in sampleColor as the distance from the cube centre to
	 * every face plane.
	 */
	double halfSize;

	private BufferedImage[] sourceImages;

	private int outputWidth;

	private static String[] strings;

	// messages are stored masked and unmasked when the class is loaded
	static {
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
	}

	/**
	 * XORs each char with one of five fixed masks picked by its index mod 5, so applying it twice
	 * gives back the input; the result is interned.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 30;
				break;
			case 1:
				mask = 79;
				break;
			case 2:
				mask = 116;
				break;
			case 3:
				mask = 39;
				break;
			default:
				mask = 4;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public KaleidoscopeRenderer(int sectorCount) {
		this.sectorCount = sectorCount;
		this.outputWidth = 2 * sectorCount;
	}

	Point scratchPoint = new Point();

	/**
	 * Needs exactly six square faces; the size is read from face 0 only. Returns null when the
	 * sector count is 0 or the run is cancelled, and releases the faces when it finishes.
	 */
	public BufferedImage render(BufferedImage[] images) {
		Settings.cancelled = false;
		if (sectorCount == 0) { // unset
			return null;
		}
		if (images.length != 6) {
			throw new IllegalArgumentException(strings[2]);
		}
		for (int i = 0; i < 6; i++) {
			if (images[i].getHeight() != images[i].getWidth()) {
				throw new IllegalArgumentException(strings[0] + (i + 1)
						+ strings[1]);
			}
		}
		this.sourceImages = images;
		this.sourceWidth = images[0].getWidth();
		this.sourceHeight = images[0].getHeight();
		halfSize = sourceHeight / 2.0;

		// Example with sectorCount 2: the step is PI/2, psis become 3PI/8 and 7PI/8, and thetas
		// become 13PI/8, 9PI/8, 5PI/8 and PI/8.
		double sectorStep = Math.PI / sectorCount;
		BufferedImage kaleidoscopeImage = new BufferedImage(outputWidth,
				sectorCount, BufferedImage.TYPE_INT_RGB);

		double[] psis = new double[sectorCount];
		// first psi is shifted
		psis[0] = sectorStep * 0.75;
		for (int i = 1; i < psis.length; i++) {
			psis[i] = psis[i - 1] + sectorStep;
		}

		double[] thetas = new double[outputWidth];
		thetas[0] = sectorStep * (outputWidth - 0.75);
		for (int i = 1; i < thetas.length; i++) {
			thetas[i] = thetas[i - 1] - sectorStep;
		}

		for (int j = 0; j < sectorCount; j++) {
			for (int i = 0; i < outputWidth; i++) {
				int color = sampleColor(thetas[i], psis[j]);
				kaleidoscopeImage.setRGB(i, j, color);
			}
			// Cancellation is checked once per finished row, and progress is reported as a whole
			// percent of the rows done.
			if(Settings.cancelled) {
				return null;
			}
			if(Settings.listener!=null)
				Settings.listener.onMessage(j*100/sectorCount, strings[3],5);
		}
		if(Settings.listener!=null)
			Settings.listener.onMessage(100, strings[3],5);
		this.sourceImages = null; 
		return kaleidoscopeImage;
	}

	/**
	 * Samples the cube faces in the given direction.
	 * 
	 * @param theta
	 *            horizontal angle in radians
	 * @param psi
	 *            vertical angle in radians
	 * @return opaque color int in RGB form
	 */
	public int sampleColor(double theta, double psi) {
		// index of source image
		int side = 0;

		// Reverses the horizontal direction, so angles fall in the range 0 to 2PI and increase
		// from left to right.
		theta = TWO_PI - theta;

		double offset = HALF_PI - psi;
		double tanOffset = Math.tan(offset);

		// The % 4 folds a rounded 4 (theta near 2PI) back to face 0; this works because cos and
		// tan repeat over that angle.
		side = (int) Math.round(theta / HALF_PI) % 4;
		// Gives the height at which the ray meets the chosen side plane. Past ±halfSize the ray
		// leaves the side through the top (4) or bottom (5). Example: psi of PI/2 gives y 0.
		double y = halfSize * tanOffset / Math.cos(theta - HALF_PI * side);

		double x = 0;

		if (y > halfSize || y < -halfSize) {
			if (y > halfSize) {
				side = 4;
			} else {
				side = 5;
			}
		}
		switch (side) {
		case 0:
		case 1:
		case 2:
		case 3: // side image
			// Example with halfSize 256 and theta 0: x is 255.5 and y is 256.5 on face 0.
			x = halfSize * (1 + Math.tan(theta - HALF_PI * side)) - 0.5;
			y = halfSize - y + 0.5;
			break;
		case 4:
			// Gives the horizontal distance at which the ray meets the cap plane. It is negative
			// for the bottom cap, and the signs in case 5 account for that.
			double valueT0 = halfSize / tanOffset;
			x = valueT0 * Math.sin(theta) + halfSize - 0.5;
			y = valueT0 * Math.cos(theta) + halfSize - 0.5;

			break;
		case 5:
			double valueT1 = halfSize / tanOffset;
			x = halfSize - valueT1 * Math.sin(theta) - 0.5;
			y = halfSize + valueT1 * Math.cos(theta) - 0.5;
			break;
		}

		if (x < 0)
			x = 0;
		else if (x >= sourceHeight)
			x = sourceHeight - 1;

		if (y < 0)
			y = 0;
		else if (y >= sourceHeight)
			y = sourceHeight - 1;

		// Packs the sub-pixel offsets in steps of 1/50 as fx + 50*fy, in the range 0..2499.
		// Example: x 255.5 and y 256.5 give 25 + 25*50 = 1275.
		int fraction = ((int) ((x - (int) x) * 50.0))
				+ ((int) ((y - (int) y) * 50.0)) * 50;

		// The window covers whole pixels from x-1 to x+2 and from y-1 to y+2.
		int startX = ((int) x) - 1;
		int endX = startX + 4; // x
		int startY = ((int) y) - 1;
		int endY = startY + 4; // y
		if (startX < 0 || endX > sourceHeight || startY < 0
				|| endY > sourceHeight) {
			// the 4x4 neighbourhood crosses a face edge: gather it from the
			// adjacent faces and weight it here
			float[] weights = ImageInterpolator.getWeightRow(fraction);
			int weightIndex = 0;
			double redSum = 0.0;
			double greenSum = 0.0;
			double blueSum = 0.0;
			if (side > 5) {
				try {
					throw new Exception(strings[4]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Reads the 16 pixels in row order, matching the order of the weights.
				for (int sampleY = startY; sampleY < endY; sampleY++) {
					for (int sampleX = startX; sampleX < endX; sampleX++) {
						int face;
						if (side < 4)
							face = foldIntoSector(sampleX, sampleY, side,
									scratchPoint);
						else if (side == 4)
							face = reflectToSide(sampleX, sampleY, scratchPoint);
						else
							face = reflectToSideAlt(sampleX, sampleY,
									scratchPoint);
						int rgb = sourceImages[face].getRGB(scratchPoint.x,
								scratchPoint.y);
						int red = (rgb & 0xff0000) >> 16;
						// Sums the weighted squares of each channel, and the root is taken below,
						// so the blending is done on squared values.
						redSum += (double) (red * red * weights[weightIndex]);
						int green = (rgb & 0xff00) >> 8;
						greenSum += (double) (green * green * weights[weightIndex]);
						int blue = rgb & 0xff;
						blueSum += (double) (blue * blue * weights[weightIndex]);
						weightIndex++;
					}
				}
			}
			// Sums below 0.25 become 0. Each channel is then rounded by adding 0.5 and capped at
			// 255, and the alpha is set opaque.
			double red = redSum < 0.25 ? 0.0 : Math.sqrt(redSum);
			double green = greenSum < 0.25 ? 0.0 : Math.sqrt(greenSum);
			double blue = blueSum < 0.25 ? 0.0 : Math.sqrt(blueSum);
			double r = red > 254.5 ? 255.0 : red + 0.5;
			double g = green > 254.5 ? 255.0 : green + 0.5;
			double b = blue > 254.5 ? 255.0 : blue + 0.5;
			return ((int) r << 16) + ((int) g << 8) + (int) b | 0xff000000;
		}

		for (int i = 0; i < 4; i++) {
			sampleXs[i] = startX++;
			sampleYs[i] = startY++;
		}

		return ImageInterpolator.lanczosWindowRgb(sourceImages[side], sampleXs,
				sampleYs, fraction);
	}

	/**
	 * Maps a pixel near side face side onto the face that holds it and writes the coordinates into
	 * result. Stepping off left or right moves around the ring 0-1-2-3, and stepping off top or
	 * bottom moves onto face 4 or 5, rotated for each side.
	 */
	int foldIntoSector(int x, int y, int side, Point result) {
		if (result == null)
			return -1;
		// wrap around
		if (x < 0) {
			x = sourceHeight + x;
			side = side == 0 ? 3 : side - 1;
		} else if (x >= sourceHeight) {
			x = x - sourceHeight;
			side = side == 3 ? 0 : side + 1;
		}

		// The horizontal wrap happens first, so a corner sample takes its vertical mapping from
		// the neighbouring side.
		if (y >= 0 && y < sourceHeight) {
			result.x = x;
			result.y = y;
			return side;
		}
		// vertically beyond top
		if (y < 0) {
			// Example with sourceHeight 512: side 0 at (10, -1) becomes top (10, 511), and side 2
			// at (10, -1) becomes top (501, 0).
			if (side == 0) {
				result.x = x;
				result.y = sourceHeight + y;
			} else if (side == 1) {
				result.y = sourceHeight - x - 1; // flip
				result.x = sourceHeight + y;
			} else if (side == 2) {
				result.y = -y - 1; // flip
				result.x = sourceHeight - x - 1;
			} else if (side == 3) {
				result.y = x;
				result.x = -y - 1;
			} else
				try {
					throw new Exception(strings[5]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			// always top side
			side = 4;
		} else if (y >= sourceHeight) {
			if (side == 0) {
				result.x = x;
				result.y = y - sourceHeight;
			} else if (side == 1) {
				result.y = x;
				result.x = (sourceHeight << 1) - y - 1; // flip
			} else if (side == 2) {
				result.y = (sourceHeight << 1) - 1 - y; // flip
				result.x = sourceHeight - x - 1;
			} else if (side == 3) {
				result.y = sourceHeight - 1 - x;
				result.x = y - sourceHeight;
			} else
				try {
					throw new Exception(strings[5]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			side = 5;
		}
		return side;
	}

	/**
	 * Inverse of foldIntoSector for the top face 4: off x<0 goes to 3, off the right goes to 1,
	 * off y<0 goes to 2 and off the bottom goes to 0. Example: (10, 512) becomes side 0 at (10,
	 * 0).
	 */
	int reflectToSide(int x, int y, Point result) {
		if (result == null)
			return -1;
		// A corner sample is first moved onto one coordinate. Example: (-1, -1) becomes (0, 0),
		// which stays on face 4.
		if (x < 0) {
			if (y < 0) {
				y = -1 - x;
				x = y;
			} else if (y >= sourceHeight) {
				y = sourceHeight - 1 - x;
				x = y - sourceHeight;
			}
		} else if (x >= sourceHeight) {
			if (y < 0) {
				y = sourceHeight - 1 - x;
				x = y + sourceHeight;
			} else if (y >= sourceHeight) {
				x = (sourceHeight << 1) - 1 - x;
				y = x;
			}
		}

		if (x < 0) {
			result.x = y;
			result.y = -1 - x;
			return 3;
		} else if (x >= sourceHeight) {
			result.x = sourceHeight - 1 - y;
			result.y = x - sourceHeight;
			return 1;
		} else if (y < 0) {
			result.x = sourceHeight - 1 - x;
			result.y = -1 - y;
			return 2;
		} else if (y >= sourceHeight) {
			result.x = x;
			result.y = y - sourceHeight;
			return 0;
		}
		result.x = x;
		result.y = y;
		return 4;
	}

	/**
	 * Same mapping for the bottom face 5, but rows off y<0 go to 0 and rows past the end go to 2.
	 * Example: (10, -1) becomes side 0 at (10, 511), the inverse of case 5 in foldIntoSector.
	 */
	int reflectToSideAlt(int x, int y, Point result) {
		if (result == null)
			return -1;
		if (x < 0) {
			if (y < 0) {
				y = x;
				x = -1 - y;
			} else if (y >= sourceHeight) {
				x = sourceHeight - y - 1;
				y = sourceHeight + x;
			}
		} else if (x >= sourceHeight) {
			if (y < 0) {
				x = sourceHeight - 1 - y;
				y = x - sourceHeight;
			} else if (y >= sourceHeight) {
				x = (sourceHeight << 1) - 1 - y;
				y = x;
			}
		}

		if (x < 0) {
			result.x = sourceHeight - 1 - y;
			result.y = sourceHeight + x;
			return 3;
		} else if (x >= sourceHeight) {
			result.x = y;
			result.y = (sourceHeight << 1) - 1 - x;
			return 1;
		} else if (y < 0) {
			result.x = x;
			result.y = sourceHeight + y;
			return 0;
		} else if (y >= sourceHeight) {
			result.x = sourceHeight - 1 - x;
			result.y = (sourceHeight << 1) - 1 - y;
			return 2;
		}
		result.x = x;
		result.y = y;
		return 5;
	}
}
