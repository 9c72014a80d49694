/*
 * Checks that MarqueePanel still paints its white text on black after start and stop when its
 * first line is blank, and that start does not throw on a panel never added to a window.
 */
package com.ixnelix.viewer2;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class MarqueePanelTest {

	@Test
	void textWithABlankLineStartsScrolling() {
		JFrame frame = new JFrame();
		MarqueePanel marquee = new MarqueePanel();
		frame.add(marquee);
		// pack gives the panel a size; a zero width or height would make the BufferedImage below
		// throw.
		frame.pack();
		try {
			marquee.setBackground(Color.BLACK);
			marquee.setForeground(Color.WHITE);
			marquee.setLines(new String[] { "", "WWWW" });
			marquee.start();
			marquee.stop();

			BufferedImage shown = new BufferedImage(marquee.getWidth(), marquee.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = shown.createGraphics();
			marquee.paintComponent(g);
			g.dispose();
			int lit = 0;
			for (int y = 0; y < shown.getHeight(); y++)
				for (int x = 0; x < shown.getWidth(); x++)
					lit += (shown.getRGB(x, y) & 0xffffff) == 0xffffff ? 1 : 0;
			assertNotEquals(0, lit);
		} finally {
			frame.dispose();
		}
	}

	@Test
	void scrollingStartsBeforeThePanelIsShown() throws Exception {
		MarqueePanel marquee = new MarqueePanel();
		marquee.setLines(new String[] { "WWWW" });
		assertDoesNotThrow(marquee::start);
		marquee.stop();
	}
}
