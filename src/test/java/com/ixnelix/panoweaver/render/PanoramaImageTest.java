/*
 * Checks what a panorama image that is not a full image hands back. An image assigned directly
 * comes back as both the image and the thumbnail. An image passed to setImage comes back with its
 * pixel values.
 */
package com.ixnelix.panoweaver.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixnelix.panoweaver.AppEnvironment;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PanoramaImageTest {

	@Test
	void aLoadedImageWithNothingWrittenYetGivesTheImageItHolds() {
		PanoramaImage image = new PanoramaImage("a");
		image.setFullImage(false);
		// Before anything is given to it, the image has nothing to return.
		assertNull(image.getImage());
		BufferedImage held = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		image.assignImage(held);
		assertSame(held, image.getImage());
		assertSame(held, image.getThumbnail());
	}

	@Test
	void aLoadedImageOfBytesIsReadBackWithItsPixels() throws Exception {
		AppEnvironment.initialize();
		PanoramaImage image = new PanoramaImage("b");
		image.setFullImage(false);
		// Only the low 24 bits are compared, so the colour written into this three-byte image must
		// come back unchanged.
		BufferedImage written = new BufferedImage(3, 2, BufferedImage.TYPE_3BYTE_BGR);
		written.setRGB(1, 1, 0x123456);
		image.setImage(written);
		assertEquals(0x123456, image.getImage().getRGB(1, 1) & 0xFFFFFF);
	}
}
