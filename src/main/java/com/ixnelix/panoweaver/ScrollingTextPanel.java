/*
 * Renders the tokens as lines of black text on a white image once, then a background thread
 * advances a shared vertical offset and repaints so the image scrolls upward and wraps around. The
 * constructor must build the image first, because its size fixes the panel size and the wrap
 * modulus used by the thread. paint draws two stacked copies at that offset, and stop ends the
 * loop.
 */
package com.ixnelix.panoweaver;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.JPanel;

/**
 * <P>A JPanel that draws lines of text into an image and
 * scrolls that image vertically.</P>
 */
class ScrollingTextPanel extends JPanel {
  private BufferedImage buffer;
  private Dimension size;
  /**
   * Written by the animation thread and read by paint, so it is volatile; it always stays in 0 to
   * size.height - 1.
   */
  private volatile int offset = 0;
  public Thread animThread;
  public volatile boolean isRunning;
  private int panelWidth = 300; // clip
  private int panelHeight = 150; // clip

  /**
   * <P>Constructs an instance</p>
   */
  public ScrollingTextPanel(StringTokenizer vs) {
    // Sets size, which the sizing calls below and the animation loop need.
    drawLines(vs);
    setMinimumSize(size);
    setPreferredSize(size);
    setMaximumSize(size);
    setSize(size);
    isRunning = true;
    StartupTask run = new StartupTask(this);
    animThread = new Thread(run);
    animThread.start();
  }

  /**
   * <P>Paints the buffered text and the calculated scroll</p>
   * @param g The graphics context for this object.
   */
  public void paint(final Graphics g) {
    // The clip chosen depends on the display mode; medium and large get an empty clip, so nothing
    // is drawn in those modes.
    if (Config.flowFlag == 0) {
    if (GlobalSettings.getState() == GlobalSettings.modeDefault) {
    	 g.setClip(0, 0, panelWidth, panelHeight);
    } else if (GlobalSettings.getState() == GlobalSettings.modeMedium) {
    	 g.setClip(0, 0, 0, 0);
    } else if (GlobalSettings.getState() == GlobalSettings.modeLarge) {
    	 g.setClip(0, 0, 0, 0);
    } else if (GlobalSettings.getState() == GlobalSettings.modeSmall) {
    	 g.setClip(0, 0, panelWidth, panelHeight);
    }
    } else if (GlobalSettings.getState() == GlobalSettings.modeDefault) {
    	 g.setClip(0, 0, panelWidth, panelHeight);
    }
    // Read once so both copies use the same offset even if the thread updates it mid-paint.
    int o = offset;
  	g.drawImage(buffer, 30, -o, this);
  	// The second copy sits just below the first, filling the gap; with height 64 and offset 10 the
  	// copies start at -10 and 54.
  	g.drawImage(buffer, 30, size.height - o, this);
  }

  /**
   * <P>Draws the text to a BufferedImage for painting.</P>
   */
  private void drawLines(final StringTokenizer vs) {
    RenderingHints qualityHints = new RenderingHints(
      RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);
    qualityHints.put(
      RenderingHints.KEY_RENDERING,
      RenderingHints.VALUE_RENDER_QUALITY);

    FontRenderContext frc;
    Font font;
    // One 16-pixel row per token plus one spare row; three tokens give 64 pixels.
    size = new Dimension(panelWidth, (vs.countTokens() + 1) * 16);
    buffer = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = buffer.createGraphics();
    frc = g2.getFontRenderContext();
    g2.setRenderingHints(qualityHints);
    g2.setColor(Color.white);
    g2.fillRect(0, 0, size.width, size.height);
    g2.setColor(Color.BLACK);
    font = new Font(decodeString(""), Font.PLAIN, 12);
    int x = 0;

    while (vs.hasMoreTokens()) {
      String s = vs.nextToken();
      TextLayout layout = new TextLayout(s, font, frc);
      // Advanced before drawing, so the first baseline is at 16 and no text is clipped at the top.
      x += 16;
      layout.draw(g2, (float) 0, x);
      if (Config.flowFlag != 0)
        return;
    }
    g2.dispose();
  }

  /**
   * <P>Determines the speed of the text scroll.</P>
   */
  private void animate() {
    while (isRunning) {
      try {
        Thread.sleep(100);
        // One pixel per 100 ms, wrapping back to 0 at the image height.
        offset = (offset + 1) % size.height;
        repaint();
      } catch (InterruptedException ex) {
        // Restores the interrupt flag; the loop still ends only when isRunning is false, which
        // stop sets before interrupting.
        Thread.currentThread().interrupt();
        if (Config.flowFlag != 0)
          break;
      }
    }
  }

  public void stop() {
    isRunning = false;
    animThread.interrupt();
  }

  /**
   *
   * @return A boolean value indicating whether this thread is alive.
   */
  public boolean isAnimating() {
    return animThread.isAlive();
  }

static void runAnimationStep(ScrollingTextPanel scrollingTextPanel) {
    scrollingTextPanel.animate();
  }

  // XORs each character with a five-value rotating key.
  private static String decodeString(String enc) {
    char[] chars = enc.toCharArray();
    int len = chars.length;
    int k = 0;
    while (k < len) {
      // XOR with a key picked by index modulo 5, so the same call reverses itself.
      chars[k] = (char) (chars[k] ^ (switch (k % 5) {
        case 0 -> 20;
        case 1 -> 107;
        case 2 -> 19;
        case 3 -> 20;
        default -> 56;
      }));
      k++;
    }
    return new String(chars);
  }
}
