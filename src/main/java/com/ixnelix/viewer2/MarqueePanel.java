/*
 * Scrolls a block of text lines upward inside the panel in a loop. start renders the current lines
 * into one off-screen image with renderText and launches a thread that runs run, which wakes every
 * speed milliseconds, moves the pixel offset down by one and repaints. paintComponent draws that
 * image twice, one copy stacked below the other, so the text wraps without a gap. The lines must
 * be set before start, since start renders once and later changes show only after the next start;
 * stop ends the thread.
 */
package com.ixnelix.viewer2;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class MarqueePanel extends JPanel implements Runnable {

	public static final int MODE_LINEAR = 0;
	public static final int MODE_WRAP = 1;
	/**
	 * Volatile because the scroll thread reads these settings while the event thread may change
	 * them.
	 */
	private volatile int mode = MODE_LINEAR;
	private volatile int speed = 100; // milliseconds
	private volatile Font font = new Font(fontName,
			Font.PLAIN, 12);
	/**
	 * Vertical pixel offset into the text image, advanced by the scroll thread and read by
	 * paintComponent.
	 */
	private int offset = 0;
	private volatile String[] lines;
	private BufferedImage textImage;
	private int padding;
	private Thread scrollThread;
	private volatile boolean running = true;
	/**
	 * Assigned in the static block below, which runs before any instance initializer builds the
	 * default font from it.
	 */
	private static String fontName;
	
	static {
		char[] charArray = "".toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			int j = i % 5;
			int m = (j == 0 ? 37 : (j == 1 ? 20 : (j == 2 ? 87
					: (j == 3 ? 98 : 12))));
			charArray[i] = (char) (charArray[i] ^ m);
		}
		fontName = new String(charArray).intern();
	}

	public MarqueePanel() {
		setup();
	}

	@Override
	public void paintComponent(Graphics g) {
		// Nothing has been rendered yet, so the panel is left unpainted.
		if (!ImageCanvas.active) {
			if (textImage == null) {
				return;
			}
		}
		// paint the component itself
		super.paintComponent(g);
		// clip the visible area
		g.setClip(0, 0, getWidth(), getHeight());
		// draw the text image using the offset
		g.drawImage(textImage, 0, -offset, this);
		// draw another copy below the first one
		g.drawImage(textImage, 0, textImage.getHeight() - offset, this);
	}

	/**
	 * The offset wraps modulo the image height, so for a 55-pixel image it counts 0 to 54 and
	 * starts again.
	 */
	@Override
	public void run() {
		boolean bool = ImageCanvas.active;
		while (running) {
			try {
				Thread.sleep(getSpeed());
				// increase or reset the pixel offset
				offset = (offset + 1) % textImage.getHeight();
				// repaint the graphics
				repaint();
				continue;
			} catch (InterruptedException ie) {
				// Restores the interrupt flag and loops back to the running check; stop clears
				// running before interrupting, so the loop then ends.
				Thread.currentThread().interrupt();
				if (!bool) {
					continue;
				}
			}
			break;
		}
	}

	private void setup() {
		gui.layout.group.GroupedLayout layout = new gui.layout.group.GroupedLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(1).addGap(0, 400, 32767));
		layout.setVerticalGroup(layout.createParallelGroup(1).addGap(0, 300, 32767));
	}

	/**
	 * Starts scrolling.
	 */
	public void start() {
		// Rendering happens here, so font, padding and lines set earlier are used, and a null
		// lines array leaves no image and no thread.
		textImage = renderText(getLines());
		if (!ImageCanvas.active) {
			if (textImage == null) {
				return;
			}
			running = true;
			// A new Thread is made on every start because a finished thread cannot be started
			// again.
			scrollThread = new Thread(this);
		}
		scrollThread.start();
	}

	/**
	 * Stops scrolling.
	 */
	public void stop() {
		running = false;
		Thread t = scrollThread;
		if (!ImageCanvas.active) {
			if (t == null) {
				return;
			}
			t = scrollThread;
		}
		t.interrupt();
	}

	private BufferedImage renderText(String[] lines) {
		boolean bool = ImageCanvas.active;
		BufferedImage image = null;
		if (lines == null)
			return image;

		// measure the text
		image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		FontMetrics fm = g.getFontMetrics(getFont());
		// index of the widest line, later its width
		int width = 0;
		int height = 0;
		int i = 0;
		boolean cut = false;
		// Keeps the index of the widest line so far; for widths 40, 70, 50 it ends at index 1.
		for (; i < lines.length - 1; i++) {
			int lineWidth = fm.stringWidth(lines[width]);
			int nextLineWidth = fm.stringWidth(lines[i + 1]);
			if (bool) {
				height = lineWidth + nextLineWidth;
				cut = true;
				break;
			}
			if (lineWidth < nextLineWidth) {
				width = i + 1;
			}
		}
		if (cut) {
			width = i;
		} else {
			// The index becomes that line's pixel width; three lines of 15 pixels with padding 10
			// give a height of 55.
			width = fm.stringWidth(lines[width]);
			height = fm.getHeight() * lines.length + getPadding();
		}
		// Every mode sets the same starting offset, the text height without padding, 45 in that
		// example.
		switch (getMode()) {
		case MODE_LINEAR:
			offset = height - getPadding();
			if (!bool)
				break;
		case MODE_WRAP:
			offset = height - getPadding();
			if (!bool)
				break;
		default:
			offset = height - getPadding();
		}
		// create and prepare the graphics context
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		FontRenderContext frc = g2.getFontRenderContext();
		g2.setColor(getBackground());
		g2.fillRect(0, 0, width, height);
		g2.setColor(getForeground());
		// loop over each line of text and render it
		int y = 0;
		for (int k = 0; k < lines.length; k++) {
			// Empty lines only advance y, since TextLayout rejects an empty string.
			if (lines[k].isEmpty()) {
				y += fm.getHeight();
				continue;
			}
			TextLayout textLayout = new TextLayout(lines[k], getFont(),
					frc);
			// y moves before drawing because TextLayout draws on the baseline, putting the first
			// baseline one line height down.
			y += fm.getHeight();
			textLayout.draw(g2, 0, y);
			if (bool) {
				break;
			}
		}
		g.dispose();
		g = null;
		g2.dispose();
		g2 = null;
		return image;

	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		// Negative delays are ignored; zero is accepted.
		if (speed >= 0) {
			this.speed = speed;
		}
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		// Null is ignored, and renderText measures and draws with this field rather than the
		// inherited font.
		if (font != null) {
			this.font = font;
		}
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		if (padding >= 0) {
			this.padding = padding;
		}
	}

	public String[] getLines() {
		return lines;
	}

	public void setLines(String[] lines) {
		if (lines != null) {
			this.lines = lines;
		}
	}
}
