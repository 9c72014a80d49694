/*
 * Encodes a 5 x 3 indexed image as a Sun raster, then reads the header fields, the colour map and
 * the run-length data back by hand. It checks that every pixel index survives, with runs and
 * literal 0x80 bytes in the rows.
 */
package com.sun.media.sunraster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.imaging.core.codec.PixelSink;
import com.sun.imaging.core.options.SunRasterOptions;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.jupiter.api.Test;

class SunRasterImageEncoderTest {
	// An 8-bit indexed image is written as a byte-encoded Sun raster (type 2): header, an
	// equal-RGB colour map, and rows of even length in runs escaped by 0x80
	@Test
	void anIndexedImageComesBackFromItsRunLengthRaster() throws Exception {
		byte[] ramp = new byte[256];
		for (int i = 0; i < 256; i++) {
			// The grey ramp runs backwards, so entry i holds 255 - i: entry 9 is 246, as checked
			// at the colour map below.
			ramp[i] = (byte) (255 - i);
		}
		IndexColorModel palette = new IndexColorModel(8, 256, ramp, ramp, ramp);
		BufferedImage image = new BufferedImage(5, 3, BufferedImage.TYPE_BYTE_INDEXED, palette);
		// The values fill the image row by row. Row 0 has a run of four 9s and a lone 0x80, and
		// row 2 has three 0x80s in a row, so both kinds of escape occur.
		int[] indices = {9, 9, 9, 9, 0x80, 1, 2, 3, 4, 5, 0x80, 0x80, 0x80, 7, 7};
		image.getRaster().setSamples(0, 0, 5, 3, 0, indices);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new SunRasterImageEncoder().encodeImages(new PixelSink(image, new SunRasterOptions(true)), bytes);

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(0x59a66a95, in.readInt());
		int width = in.readInt();
		int height = in.readInt();
		assertEquals(8, in.readInt());
		// The data length field is read past without being checked.
		in.readInt();
		assertEquals(2, in.readInt(), "byte-encoded");
		assertEquals(1, in.readInt(), "equal-RGB map");
		byte[] map = new byte[in.readInt()];
		in.readFully(map);
		assertEquals((byte) 246, map[9]);
		// Rows are padded to an even length, so width 5 gives a stride of 6; the padding byte is
		// decoded but never compared.
		int stride = width + width % 2;
		int[] data = new int[stride * height];
		for (int i = 0; i < data.length; ) {
			int b = in.readUnsignedByte();
			int count = 1;
			// 0x80 then 0 stands for one literal 0x80 byte. 0x80, n, v stands for n + 1 copies of
			// v: 0x80, 3, 9 gives four 9s.
			if (b == 0x80) {
				count = in.readUnsignedByte() + 1;
				b = count == 1 ? 0x80 : in.readUnsignedByte();
			}
			for (int k = 0; k < count; k++) {
				data[i++] = b;
			}
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Only the first width bytes of each padded row are compared with the source
				// indices.
				assertEquals(indices[y * width + x], data[y * stride + x]);
			}
		}
	}
}
