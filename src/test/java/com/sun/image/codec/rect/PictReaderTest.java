package com.sun.image.codec.rect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.imaging.core.decoder.PixelSink;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class PictReaderTest {
	@Test
	void readsTheVersion2PixelMapThatFollowsTheHeaderOpcode() throws Exception {
		assertTheRedPixels(picture(0));
	}

	@Test
	void aLongCommentIsSkippedWhole() throws Exception {
		assertTheRedPixels(picture(9000));
	}

	// A version 2 picture of 8 x 1 pixels: the header opcode, a long comment of the given
	// even length where it is not 0, then a pixel map of 4 bits a pixel with two colours (black
	// and red), not packed as its rows are under 8 bytes
	static byte[] picture(int commentLength) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[512]);
		out.writeShort(0);
		writeRect(out, 1, 8);
		out.writeShort(0x0011);
		out.writeShort(0x02ff);
		out.writeShort(0x0c00);
		out.writeInt(0xfffe0000);
		out.writeInt(0x00480000);	// 72 dpi
		out.writeInt(0x00480000);
		writeRect(out, 1, 8);
		out.writeInt(0);
		if (commentLength != 0) {
			out.writeShort(0x00a1);
			out.writeShort(100);
			out.writeShort(commentLength);
			for (int i = 0; i < commentLength; i += 2)
				out.writeShort(0x00ff);	// an end opcode, where the comment is not skipped whole
		}
		out.writeShort(0x0098);
		out.writeShort(0x8000 | 4);	// a pixel map of 4 bytes a row
		writeRect(out, 1, 8);
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(0);
		out.writeInt(0x00480000);
		out.writeInt(0x00480000);
		out.writeShort(0);
		out.writeShort(4);	// bits a pixel
		out.writeShort(1);
		out.writeShort(4);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);	// colour table
		out.writeShort(0);
		out.writeShort(1);
		out.write(new byte[8]);
		out.writeShort(1);
		out.writeShort(0xffff);
		out.writeShort(0);
		out.writeShort(0);
		writeRect(out, 1, 8);
		writeRect(out, 1, 8);
		out.writeShort(0);
		out.write(new byte[] {0x01, 0x10, 0x00, 0x11});
		out.writeShort(0x00ff);
		return bytes.toByteArray();
	}

	static void writeRect(DataOutputStream out, int bottom, int right) throws Exception {
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(bottom);
		out.writeShort(right);
	}

	static void assertTheRedPixels(byte[] picture) throws Exception {
		PictReader reader = new PictReader();
		PixelSink sink = new PixelSink();
		reader.setInput(new ByteArrayInputStream(picture), sink);
		while (reader.readNextOpcode()) {
		}

		BufferedImage image = sink.getImage();
		assertEquals(8, image.getWidth());
		int[] red = {0, 1, 1, 0, 0, 0, 1, 1};
		for (int x = 0; x < 8; x++) {
			assertEquals(red[x] * 0xff0000, image.getRGB(x, 0) & 0xffffff);
		}
	}
}
