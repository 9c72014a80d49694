/*
 * Shows a source image side by side: the left canvas shows a canvas-sized view centred on
 * (centerX, centerY), and the right shows that same view after encoding with Jimi using JPGOptions
 * at the set quality and decoding with the AWT Toolkit. setSourceImage and setQuality both rebuild
 * the two icons through refreshIcons. renderBuffer reuses one off-screen buffer sized to the left
 * canvas. canScrollX and canScrollY move the centre within limits that keep the view inside the
 * image.
 */
package com.ixnelix.panoweaver.thumbnails;

import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;
import com.sun.jimi.core.JimiWriter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PreviewPanel extends JPanel implements Translatable {
	BufferedImage sourceImage = null;
	/**
	 * Passed to JPGOptions.setQuality for the right-hand image.
	 */
	int quality = 75;
	ImageIcon icon = null;
	ImageIcon jpegIcon = null;
	ImageLabel leftCanvas = new ImageLabel(this);
	ImageLabel rightCanvas = new ImageLabel(this);
	
	
	int centerX;
	int centerY;

	int imageWidth;
	int imageHeight;
	/**
	 * Kept between refreshes and replaced only when the left canvas changes size.
	 */
	BufferedImage buffer = null;
	
	JPanel leftPanel = new JPanel();
	JPanel rightPanel = new JPanel();

	GridLayout gridLayout = new GridLayout();
	BorderLayout leftLayout = new BorderLayout();
	BorderLayout rightLayout = new BorderLayout();

	JLabel leftTitle = new JLabel();
	JLabel rightTitle = new JLabel();

	/**
	 * Both titles are read again from LanguageManager on each call; the left title uses strings[1]
	 * and the right uses strings[0].
	 */
	public void refreshLabels(){
		leftTitle.setText(LanguageManager.getText(strings[1]));
		rightTitle.setText(LanguageManager.getText(strings[0]));
	}
	
	public PreviewPanel() {
		try {
			buildLayout();
			refreshLabels();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void setSourceImage(BufferedImage image){
		this.sourceImage = image;
		if (sourceImage != null) {
			imageWidth = image.getWidth(this);
			imageHeight = image.getHeight(this);
			// The view starts at the image middle, so a 640x480 image centres at (320, 240).
			centerX = imageWidth / 2;
			centerY = imageHeight / 2;
		} 
		// With a null image the old size and centre are kept, while both icons are cleared below.
		refreshIcons();
	}
	
	public void setQuality(int value){
		quality = value;
		refreshIcons();
	}
	
	private void refreshIcons(){
		if (sourceImage != null) {
			try {
				// The left icon holds the shared buffer object itself, so later renders draw into
				// the image it shows.
				BufferedImage buffer = renderBuffer(sourceImage);
				if (icon == null) {
					icon = new ImageIcon(buffer);
				} else {
					icon.setImage(buffer);
				}
				if(jpegIcon==null) {
					// renderBuffer returns null while the left canvas has zero width or height,
					// for example before layout.
					jpegIcon = new ImageIcon(compressImage(buffer, quality));
				} else {
					jpegIcon.setImage(compressImage(buffer, quality));
				}
	
			} catch (NullPointerException nullPoinetr) {
				// keep the previous icons
			}
		} else {
			icon = null;
			jpegIcon = null;
		}
		leftCanvas.setIcon(icon);
		rightCanvas.setIcon(jpegIcon);
		leftCanvas.repaint();
		rightCanvas.repaint();
	}
	
	private boolean canScrollX(int offset){
		// The centre moves only when the image is wider than the canvas, and stays within half a
		// canvas of each edge. With an image 1000 wide and a canvas 400 wide, the range is
		// 200..800: 750+100 clamps to 800 and returns true, and a second +100 returns false.
		if (imageWidth > leftCanvas.getWidth()) {
			int wThreshold = leftCanvas.getWidth() / 2;
			int max = imageWidth - wThreshold;
			int backup = centerX;
			centerX += offset;
			if (centerX < wThreshold)
				centerX = wThreshold;
			if (centerX > max)
				centerX = max;
			return centerX != backup;
		} else {
			return false;
		}
	}

	private boolean canScrollY(int offset){
		// Same clamping as canScrollX, applied to heights and centerY.
		if (imageHeight > leftCanvas.getHeight()) {
			int wThreshold = leftCanvas.getHeight() / 2;
			int max = imageHeight - wThreshold;
			int backup = centerY;
			centerY += offset;
			if (centerY < wThreshold)
				centerY = wThreshold;
			if (centerY > max)
				centerY = max;
			return centerY != backup;
		} else {
			return false;
		}
	}

	private BufferedImage renderBuffer(BufferedImage source) {
		if (source == null) {
			return null;
		}
		// A new buffer is created only when none exists or its size differs from the left canvas;
		// a canvas with no area leaves the buffer null.
		if (buffer == null || buffer.getWidth() != leftCanvas.getWidth() || buffer.getHeight() != leftCanvas.getHeight()) {
			if (leftCanvas.getWidth() > 0) {
				if (leftCanvas.getHeight() > 0) {
					buffer = (BufferedImage) createImage(leftCanvas.getWidth(), leftCanvas.getHeight());
				} else {
					buffer = null;
				}
			} else {
				buffer = null;
			}
		}
		if (buffer != null) {
			final Graphics2D graphics = buffer.createGraphics();
			try {
				// Puts image point (centerX, centerY) at the buffer centre. A 400x300 canvas
				// centred on (500, 400) translates by (-300, -250).
				graphics.translate(leftCanvas.getWidth() / 2 - centerX, leftCanvas.getHeight() / 2 - centerY);
				graphics.drawImage(source, 0, 0, PreviewPanel.this);
			} finally {
				graphics.dispose();
			}
		}
		return buffer;
	}

	private Image compressImage(BufferedImage source, int quality) {
		if (source == null) {
			return null;
		}
		Image image = source;
		// The encoded bytes stay in memory and go straight to Toolkit.createImage. On a
		// JimiException the stack trace is printed and the unencoded source is returned.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			com.sun.jimi.core.options.JPGOptions params = new com.sun.jimi.core.options.JPGOptions();
			params.setQuality(quality);
			JimiWriter writer = com.sun.jimi.core.Jimi.createJimiWriter(strings[2], bytes);
			writer.setSource(source);
			writer.setOptions(params);
			writer.putImage(bytes);
			byte compressed[] = bytes.toByteArray();
			image = Toolkit.getDefaultToolkit().createImage(compressed);
		} catch (com.sun.jimi.core.JimiException ex) {
			ex.printStackTrace();
		}
		return image;

	}
	
	private void buildLayout() throws Exception {
		this.setLayout(gridLayout);
		// Two equal columns with a 5-pixel gap. Each panel holds its title and canvas under the
		// BorderLayout constraints strings[4] and strings[3].
		gridLayout.setColumns(2);
		gridLayout.setHgap(5);
		leftPanel.setLayout(leftLayout);
		rightPanel.setLayout(rightLayout);

		leftPanel.setPreferredSize(new Dimension(200, 200));
		rightPanel.setPreferredSize(new Dimension(200, 200));

		this.add(leftPanel, null);
		leftPanel.add(leftTitle, strings[4]);
		leftPanel.add(leftCanvas, strings[3]);

		this.add(rightPanel, null);
		rightPanel.add(rightTitle, strings[4]);
		rightPanel.add(rightCanvas, strings[3]);
	}
	
	private static String strings[];
	static {
		// Decoded once at class load. Index 0 and 1 are the title keys, 2 is the Jimi writer
		// format, and 3 and 4 are the layout constraints.
		String[] decoded = new String[5];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		strings = decoded;
	}

	// strings are stored XOR-encoded with a five-character rolling key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int key;
			switch (j % 5) {
			case 0:
				key = 69;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 50;
				break;
			}
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}


}
