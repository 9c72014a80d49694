/*
 * Encodes a 5 x 2 RGB image with BmpEncoder and PaletteWriter, then parses the bytes back:
 * signature, channel count, size, colour mode, compression flag, then each plane's runs, and
 * compares every pixel. QUIET is a progress listener that ignores all callbacks.
 */
package com.sun.bmp.encode.writer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.imaging.core.codec.PixelSink;
import com.sun.jimi.core.util.ProgressListener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class BmpEncoderTest {
	static final ProgressListener QUIET = new ProgressListener() {
		public void setStarted() {
		}

		public void setProgressLevel(int level) {
		}

		public void setFinished() {
		}

		public void setAbort() {
		}

		public void setAbort(String reason) {
		}
	};

	// The encoder writes the layered "8BPS" format: a header, the colour mode data, and the
	// run-length coded red, green and blue planes. The resource and layer sections between
	// them are left to its caller, which is not in the files: here they are empty.
	@Test
	void anRgbImageComesBackFromItsRunLengthPlanes() throws Exception {
		BufferedImage image = new BufferedImage(5, 2, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 5; x++) {
			image.setRGB(x, 0, 0x102030);
			// Row 0 repeats one colour five times, giving repeat runs; row 1 steps by 0x332211 per
			// column, topping out at 0xccaa55 with no carry between channels, so each pixel
			// differs and the bytes go out as literals.
			image.setRGB(x, 1, x * 0x332211);
		}
		PixelSink pixels = new PixelSink(image, null);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		BmpEncoder encoder = new BmpEncoder(QUIET, pixels, out);
		encoder.writeHeader();
		new PaletteWriter(pixels, out).writePalette();
		// Two zero lengths for the sections between the colour mode data and the image data, which
		// this test leaves empty.
		out.writeInt(0);
		out.writeInt(0);
		encoder.writeRaster(pixels, out, 1);

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(0x38425053, in.readInt());
		// Skips 2 + 6 bytes to reach the channel count.
		in.skipBytes(2 + 6);
		int channels = in.readShort();
		int height = in.readInt();
		int width = in.readInt();
		in.readShort();
		assertEquals(3, in.readShort(), "RGB mode");
		// Skips the colour mode data by its own length, then the two zero section lengths written
		// above.
		in.skipBytes(in.readInt() + 8);
		assertEquals(1, in.readShort(), "run-length coded");
		// Skips the byte counts of each row, one 2-byte entry for every row of every plane.
		in.skipBytes(2 * channels * height);
		int[][] planes = new int[channels][width * height];
		for (int[] plane : planes) {
			for (int i = 0; i < plane.length; ) {
				// A count n from 0 to 127 means n + 1 literal bytes follow; a negative n means the
				// next byte repeats 1 - n times, so -2 gives three copies.
				int n = in.readByte();
				if (n >= 0) {
					for (int k = 0; k <= n; k++) {
						plane[i++] = in.readUnsignedByte();
					}
				} else {
					int value = in.readUnsignedByte();
					for (int k = 0; k < 1 - n; k++) {
						plane[i++] = value;
					}
				}
			}
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				// Rebuilds 0xRRGGBB from the three planes and compares it with the source, masking
				// off the alpha byte that getRGB adds.
				assertEquals(image.getRGB(x, y) & 0xffffff, planes[0][i] << 16 | planes[1][i] << 8 | planes[2][i]);
			}
		}
	}
}
