/*
 * Tests image file helpers. ImageFileWriter.main writes a blank 1000x500 three-band image, which
 * ImageIO reads back and ImageReaderHelper.main then walks. ImageLoader.readImageScaled shrinks a
 * larger image to the size asked. NumberFileReader.readDoubles parses whitespace-separated
 * numbers.
 */
package com.ixnelix.imageio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnelix.imaging.ImageReaderHelper;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageFileWriterTest {

	@Test
	void theMainWritesABlankImageThatReadsBack(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("blank.tif");
		// The only argument is the output path.
		ImageFileWriter.main(new String[] { file.toString() });
		BufferedImage image = ImageIO.read(file.toFile());
		assertEquals(1000, image.getWidth());
		assertEquals(500, image.getHeight());
		// Three bands mean colour without alpha.
		assertEquals(3, image.getRaster().getNumBands());
		assertEquals(0, image.getRGB(500, 250) & 0xffffff);
		// the metadata reader finds a reader for it and goes through its tree
		ImageReaderHelper.main(new String[] { file.toString() });
	}

	@Test
	void aLargerImageIsReadScaledToTheAskedSize(@TempDir Path dir) throws Exception {
		// left half white, right half black
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(0, 0, 20, 20);
		Path file = dir.resolve("half.png");
		ImageIO.write(image, "png", file.toFile());
		// Asked for 20x10, half of 40x20. The checked pixels at x 5 and x 15 sit in the middle of
		// each half, clear of the edge at 10.
		BufferedImage read = ImageLoader.readImageScaled(file.toFile(), 20, 10);
		assertEquals(20, read.getWidth());
		assertEquals(0xffffff, read.getRGB(5, 5) & 0xffffff);
		assertEquals(0, read.getRGB(15, 5) & 0xffffff);
	}

	@Test
	void numbersAreReadAcrossRepeatedAndLeadingSpacesAndAnEmptyFileHasNone(@TempDir Path dir) throws Exception {
		// A leading space, a double space and a newline all separate numbers.
		Path numbers = Files.writeString(dir.resolve("numbers"), " 1.5  2\n-3\n");
		assertArrayEquals(new double[] { 1.5, 2, -3 }, NumberFileReader.readDoubles(numbers.toString()));
		Path empty = Files.writeString(dir.resolve("empty"), "");
		// An empty file gives an array of length 0; the assertion needs a non-null result.
		assertEquals(0, NumberFileReader.readDoubles(empty.toString()).length);
	}
}
