package com.ixnelix.panoweaver.render;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PanoramaImageTest {

	@Test
	void aLoadedImageWithNothingWrittenYetGivesTheImageItHolds() {
		PanoramaImage image = new PanoramaImage("a");
		image.setFullImage(false);
		assertNull(image.getImage());
		BufferedImage held = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		image.assignImage(held);
		assertSame(held, image.getImage());
		assertSame(held, image.getThumbnail());
	}
}
