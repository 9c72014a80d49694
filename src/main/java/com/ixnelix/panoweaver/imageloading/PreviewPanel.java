/*
 * Shows a source image side by side as it is and after a JPEG round trip at a set quality, both
 * cropped to the size of the left label around a shared centre point. setSourceImage and
 * setQuality each end in refreshIcons, which draws the visible region into one reused buffer
 * through renderBuffer and passes that buffer to compressImage for the right icon. The scroll
 * methods move the centre within the image bounds, and the static ...Of methods let other classes
 * in the package reach the private refresh and scroll methods. Rendering happens only while
 * ImageLoader.mode is 0.
 */
package com.ixnelix.panoweaver.imageloading;

import com.ixnelix.panoweaver.language.LanguageManager;
import com.ixnelix.panoweaver.language.Translatable;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.encoder.jpg.JPGEncoder;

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

public class PreviewPanel extends JPanel implements Translatable{
	
	BufferedImage source;
	/**
	 * JPEG quality handed to the encoder; 75 until setQuality changes it.
	 */
	int quality = 75;
	ImageIcon originalIcon = null;
	ImageIcon compressedIcon = null;

	DragLabel leftLabel = new DragLabel(this);
	DragLabel rightLabel = new DragLabel(this);

	/**
	 * Image coordinates of the point drawn at the centre of each label; set to the image centre by
	 * setSourceImage and clamped by the scroll methods.
	 */
	int offsetX, offsetY;
	/**
	 * Source size, cached by setSourceImage in mode 0 so the scroll methods need not query the
	 * image.
	 */
	int imageWidth, imageHeight;

	/**
	 * Render target sized to leftLabel and reused across refreshes; the left icon holds this same
	 * object.
	 */
	BufferedImage buffer = null;

	
	JPanel leftPanel = new JPanel();
	JPanel rightPanel = new JPanel();
	GridLayout gridLayout = new GridLayout();
	BorderLayout leftLayout = new BorderLayout();
	BorderLayout rightLayout = new BorderLayout();
	JLabel leftTitle = new JLabel();
	JLabel rightTitle = new JLabel();
	public PreviewPanel() {
		super();
		// A layout failure is printed and the panel is still constructed, possibly without its
		// children.
		try {
            buildLayout();
            updateString();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
	}
	@Override
	public void updateString() {
	    // The titles come from LanguageManager, so calling updateString again after a language
	    // change relabels both sides.
	    leftTitle.setText(LanguageManager.getText(decodeString("")));
	    rightTitle.setText(LanguageManager.getText(decodeString("")));
	}
	public void setSourceImage(BufferedImage image) {
	    int m = 0;
	    m = ImageLoader.mode;
		this.source = image;
		// Outside mode 0 the image is stored, but the sizes, the centre and the icons are left
		// untouched.
		if(m==0){
			if (image != null) {
				imageWidth = image.getWidth(this);
				imageHeight = image.getHeight(this);
				// The view starts centred: a 1000x600 image puts the point (500, 300) in the
				// middle of each label.
				offsetX = imageWidth / 2;
				offsetY = imageHeight / 2;
			}

			refreshIcons();
		}
	}

	public void setQuality(int quality) {
		this.quality = quality;
		refreshIcons();
	}

	private void refreshIcons() {
        int m = 0;
        m = ImageLoader.mode;
		// Icons are rebuilt from the current centre and quality only when there is a source and
		// the mode is 0.
		if (m == 0 && source != null) {
			try {
				BufferedImage image = renderBuffer(source);

				if (originalIcon == null) {
					originalIcon = new ImageIcon(image);
				} else {
					originalIcon.setImage(image);
				}

				if (compressedIcon == null) {
					compressedIcon = new ImageIcon(compressImage(image,
							quality));
				} else {
					compressedIcon.setImage(compressImage(image, quality));
				}
			} catch (NullPointerException ex) {
				// a failed render leaves the icons as they are
			}
		} else {
			// In other modes the left icon is kept and only the compressed one is dropped; with no
			// source in mode 0 both are cleared.
			if (m == 0)
				originalIcon = null;
			compressedIcon = null;
		}
		leftLabel.setIcon(originalIcon);
		rightLabel.setIcon(compressedIcon);
		leftLabel.repaint();
		rightLabel.repaint();
	}

	/**
	 * Moves the centre by delta pixels, clamped so the label never shows past an image edge, and
	 * returns whether the centre actually moved so a caller can skip a refresh; outside mode 0
	 * offsetX is left unchanged.
	 */
	private boolean scrollHorizontal(int delta) {
		int m = 0;
		m = ImageLoader.mode;
		if (m != 0)
			return (imageWidth & 1) != 0;
		// An image no wider than the label has nothing to scroll.
		if (imageWidth <= leftLabel.getWidth())
			return false;
		// Example: a 1000-pixel-wide image in a 200-pixel label allows centres from 100 to 900;
		// from 850 a delta of 100 clamps to 900 and returns true, and a further positive delta
		// returns false.
		int limitMin = leftLabel.getWidth() / 2;
		int limitMax = imageWidth - limitMin;
		int oldOffsetX = offsetX;
		offsetX = offsetX + delta;
		if (offsetX < limitMin) {
			offsetX = limitMin;
		} else if (offsetX > limitMax) {
			offsetX = limitMax;
		}
		return offsetX != oldOffsetX;
	}

	/**
	 * Vertical counterpart of scrollHorizontal, clamped against the label height instead of its
	 * width.
	 */
	private boolean scrollVertical(int delta) {
		int m = 0;
		m = ImageLoader.mode;
		if (m != 0)
			return (imageHeight & 1) != 0;
		if (imageHeight <= leftLabel.getHeight())
			return false;
		int limitMin = leftLabel.getHeight() / 2;
		int limitMax = imageHeight - limitMin;
		int oldOffsetY = offsetY;
		offsetY = offsetY + delta;
		if (offsetY < limitMin) {
			offsetY = limitMin;
		} else if (offsetY > limitMax) {
			offsetY = limitMax;
		}
		return offsetY != oldOffsetY;
	}

	/**
	 * Draws the image into the buffer so that (offsetX, offsetY) lands at the label centre, and
	 * returns the buffer, or null while the label has no area.
	 */
	private BufferedImage renderBuffer(BufferedImage image) {
		if (image == null)
			return null;
		// the buffer is recreated only when the label size changed
		if (this.buffer == null || this.buffer.getWidth() != leftLabel.getWidth()
				|| this.buffer.getHeight() != leftLabel.getHeight()) {
			if (leftLabel.getWidth() > 0 && leftLabel.getHeight() > 0) {
				this.buffer = (BufferedImage) createImage(leftLabel
						.getWidth(), leftLabel.getHeight());
			} else {
				this.buffer = null;
			}
		}
		if (this.buffer != null) {
			Graphics2D g = buffer.createGraphics();
			try {
				// Example: a 200x100 label with centre (500, 300) translates by (-400, -250), so
				// source pixel (500, 300) is drawn at (100, 50).
				g.translate(leftLabel.getWidth() / 2 - offsetX, leftLabel
						.getHeight()
						/ 2 - offsetY);
				g.drawImage(image, 0, 0, this);
			} finally {
				g.dispose();
				g = null;
			}
		}
		return buffer;
	}

	/**
	 * Encodes the image as JPEG into memory and decodes the bytes back, so the right label shows
	 * the compression artefacts at the given quality.
	 */
	private Image compressImage(BufferedImage image, int quality) {
		if (image == null)
			return null;
		JPGEncoder.setQuality(quality);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Jimi.putImage(decodeString(""), image, out);
			byte[] data = out.toByteArray();
			return Toolkit.getDefaultToolkit().createImage(data);
		} catch (JimiException ex) {
			ex.printStackTrace();
			return image;
		}
	}

	/**
	 * Two equal columns 5 pixels apart, each with its title above its image label.
	 */
	private void buildLayout() throws Exception
    {
        setLayout(gridLayout);
        gridLayout.setColumns(2);
        gridLayout.setHgap(5);
        leftPanel.setLayout(leftLayout);
        rightPanel.setLayout(rightLayout);
        leftPanel.setPreferredSize(new Dimension(200, 200));
        rightPanel.setPreferredSize(new Dimension(200, 200));
        add(leftPanel, null);
        leftPanel.add(leftTitle, BorderLayout.NORTH);
        leftPanel.add(leftLabel, BorderLayout.CENTER);
        add(rightPanel, null);
        rightPanel.add(rightTitle,BorderLayout.NORTH);
        rightPanel.add(rightLabel, BorderLayout.CENTER);
    }

	// access object private method allowed external class
	static void refreshIconsOf(PreviewPanel object) {
		object.refreshIcons();
	}

	// access object private method allowed external class
	static boolean scrollHorizontalOf(PreviewPanel object, int delta) {
		return object.scrollHorizontal(delta);
	}

	// access object private method allowed external class
	static boolean scrollVerticalOf(PreviewPanel object, int delta) {
		return object.scrollVertical(delta);
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5 from five fixed values, so
	 * applying it twice returns the input.
	 */
	private static String decodeString(String text) {
		char[] chars = text.toCharArray();
		int len = chars.length;
		int i = 0;
		while (i < len) {
			int k;
			switch (i % 5) {
			case 0: k = 25; break;
			case 1: k = 89; break;
			case 2: k = 83; break;
			case 3: k = 85; break;
			default: k = 75; break;
			}
			chars[i] = (char) (chars[i] ^ k);
			i++;
		}
		return new String(chars);
	}

}
