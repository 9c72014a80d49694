/*
 * Checks that the mean colour difference from ViewSearch.diff ignores sample points that fall
 * outside an image. Two plain 10 by 10 images are used, one black and one grey, both seen through
 * the same kind of camera.
 */
package com.ixnelix.projection2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnelix.board.Camera;
import com.ixnelix.board.PanoSource;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.ViewParams;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ViewSearchTest {

	private static PanoSource source(Color colour) {
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, 10, 10);
		g.dispose();
		ViewParams view = new Camera(2, 1);
		return new PanoSource() {
			public ViewParams getViewParams() { return view; }
			public BufferedImage getImage() { return image; }
			public String getLabel() { return ""; }
			public int getCount() { return 1; }
		};
	}

	@Test
	void pointsOutsideAnImageLeaveTheMeanDifferenceAsItIs() {
		PanoSource dark = source(Color.BLACK), grey = source(Color.GRAY);
		ViewSearch search;
		RenderEngine.pending = true; // the search stops once it has read the images' sizes
		try {
			search = new ViewSearch(dark, grey, 5);
		} finally {
			// The flag is static, so it is cleared in finally, even when the constructor throws,
			// to keep it from reaching other tests.
			RenderEngine.pending = false;
		}
		// diff takes parallel arrays with one entry per sample point. Here there is a single
		// point, inside both 10 by 10 images.
		double inside = search.diff(dark, grey, new double[] {2}, new double[] {3}, new double[] {4}, new double[] {5});
		// The second point's first coordinate, 50, lies outside the 10-pixel images, so it must
		// leave the result unchanged.
		double oneOutside = search.diff(dark, grey, new double[] {2, 50}, new double[] {3, 3}, new double[] {4, 4}, new double[] {5, 5});
		assertEquals(inside, oneOutside);
	}
}
