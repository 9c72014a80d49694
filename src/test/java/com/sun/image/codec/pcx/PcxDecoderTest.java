package com.sun.image.codec.pcx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.imaging.core.decoder.PixelSink;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class PcxDecoderTest {
	// A version 5 PCX file of 4 x 2 pixels, 8 bits in one plane, run-length coded, with
	// its 256-colour palette at the end: colour i is (i, 2i, 3i) but colour 200 is pure red
	@Test
	void decodesTheRunLengthRowsThroughThePalette() throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		byte[] header = new byte[128];
		header[0] = 0x0a;
		header[1] = 5;
		header[2] = 1;
		header[3] = 8;
		header[8] = 3;	// last column
		header[10] = 1;	// last row
		header[65] = 1;	// planes
		header[66] = 4;	// bytes a line
		file.write(header);
		// row 0: 7 7 7 then 200 (escaped, as it is over 0xbf); row 1: 1 2 3 4
		file.write(new byte[] {(byte) 0xc3, 7, (byte) 0xc1, (byte) 200, 1, 2, 3, 4});
		file.write(12);
		for (int i = 0; i < 256; i++) {
			boolean red = i == 200;
			file.write(new byte[] {(byte) (red ? 255 : i), (byte) (red ? 0 : 2 * i), (byte) (red ? 0 : 3 * i)});
		}
		PcxDecoder decoder = new PcxDecoder();
		PixelSink sink = new PixelSink();
		decoder.setup(new ByteArrayInputStream(file.toByteArray()), sink);
		decoder.decode();

		BufferedImage image = sink.getImage();
		assertEquals(4, image.getWidth());
		assertEquals(2, image.getHeight());
		assertEquals(0x07 << 16 | 0x0e << 8 | 0x15, image.getRGB(1, 0) & 0xffffff);
		assertEquals(0xff0000, image.getRGB(3, 0) & 0xffffff);
		assertEquals(0x04 << 16 | 0x08 << 8 | 0x0c, image.getRGB(3, 1) & 0xffffff);
		assertTrue((decoder.getStatus() & 4) != 0, "all rows delivered");
	}

	// A version 2 PCX file of 2 x 1 pixels in four planes of one bit, with its 16-colour
	// palette in the header: colour i is (16i, i, 255 - i); the pixels are colours 5 and 10
	@Test
	void takesTheColoursOfAnOlderFileFromTheHeaderPalette() throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		byte[] header = new byte[128];
		header[0] = 0x0a;
		header[1] = 2;
		header[2] = 1;
		header[3] = 1;
		header[8] = 1;	// last column
		for (int i = 0; i < 16; i++) {
			header[16 + 3 * i] = (byte) (16 * i);
			header[17 + 3 * i] = (byte) i;
			header[18 + 3 * i] = (byte) (255 - i);
		}
		header[65] = 4;	// planes
		header[66] = 2;	// bytes a line
		file.write(header);
		file.write(new byte[] {(byte) 0x80, 0, 0x40, 0, (byte) 0x80, 0, 0x40, 0});
		PcxDecoder decoder = new PcxDecoder();
		PixelSink sink = new PixelSink();
		decoder.setup(new ByteArrayInputStream(file.toByteArray()), sink);
		decoder.decode();

		BufferedImage image = sink.getImage();
		assertEquals(2, image.getWidth());
		assertEquals(1, image.getHeight());
		assertEquals(0x50 << 16 | 0x05 << 8 | 0xfa, image.getRGB(0, 0) & 0xffffff);
		assertEquals(0xa0 << 16 | 0x0a << 8 | 0xf5, image.getRGB(1, 0) & 0xffffff);
	}
}
