/*
 * Shows a thumbnail of the image with a red marker label outlining the part visible in the linked
 * ImageCanvas. updateViewport sizes and places the marker from the canvas's zoom, center and size,
 * scaled down to thumbnail pixels. Mouse presses and drags, forwarded by the listener classes,
 * move the marker so it is centered on the mouse but kept inside the panel, then fire a
 * PROPERTY_VIEWPORT change through its own PropertyChangeSupport. A thumbnail must be set before
 * either path runs, and updateViewport also needs a viewer, which the no-argument constructor
 * leaves null.
 */
package com.ixnelix.viewer2;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.media.jai.ld;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PreviewPanel extends JPanel {

	private JLabel marker;
	/**
	 * The overridden add and remove listener methods route here instead of the inherited support,
	 * so only listeners added through them see viewport events.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	public static final String PROPERTY_VIEWPORT;
	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;
	private BufferedImage thumbnail;
	private ImageCanvas viewer;
	private Point mousePoint;

	static {
		char[] charArray = "".toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			int j = i % 5;
			int m = (j == 0 ? 123 : (j == 1 ? 110 : (j == 2 ? 64
					: (j == 3 ? 37 : 105))));
			charArray[i] = (char) (charArray[i] ^ m);
		}
		PROPERTY_VIEWPORT = new String(charArray).intern();
	}

	public PreviewPanel() {
		this(null);
	}

	public PreviewPanel(ImageCanvas viewer) {
		this.viewer = viewer;
		init();
	}

	private void init() {
		marker = new JLabel();
		// With no layout manager the marker keeps whatever bounds setBounds or setLocation gives
		// it.
		setLayout(null);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(new Color(50, 20, 125)), BorderFactory
				.createLineBorder(new Color(255, 255, 255))));
		setPreferredSize(new Dimension(50, 50));
		addMouseMotionListener(new ThumbDragListener(this));
		addMouseListener(new ThumbMouseListener(this));
		marker.setBorder(BorderFactory.createLineBorder(
				new Color(255, 74, 74), 2));
		add(marker);
		// Placeholder bounds used until updateViewport or a drag positions the marker.
		marker.setBounds(50, 150, 4, 4);
	}

	private void handleDrag(MouseEvent e) {
		moveViewport(e);
	}

	private void moveViewport(MouseEvent e) {
		boolean bool = ImageCanvas.active;
		mousePoint = e.getPoint();
		Rectangle panelRect = getBounds();
		if (panelRect.contains(mousePoint)) {
			Point dp = new Point();
			// Distance from the panel's left edge to where a marker centered on the mouse would
			// start; with a 100-pixel panel at x 0 and a 40-pixel marker, mouse x 70 gives 50,
			// kept as is.
			int dx = mousePoint.x - panelRect.x - viewWidth / 2;
			if (!bool && dx >= 0
					&& panelRect.x + panelRect.width - mousePoint.x >= viewWidth / 2) {
				dp.x = mousePoint.x - viewWidth / 2;
			} else if (!bool && dx >= 0) {
				dp.x = panelRect.width - viewWidth;
			} else {
				dp.x = panelRect.x;
			}
			int dy = mousePoint.y - panelRect.y - viewHeight / 2;
			if (!bool && dy >= 0
					&& panelRect.y + panelRect.height - mousePoint.y >= viewHeight / 2) {
				dp.y = panelRect.y + mousePoint.y - viewHeight / 2;
			} else if (!bool && dy >= 0) {
				dp.y = panelRect.height - viewHeight;
			} else {
				dp.y = panelRect.y;
			}
			dp.x -= panelRect.x;
			dp.y -= panelRect.y;
			setViewLocation(dp.x, dp.y);

			// prepare to fire change event
			Rectangle oldRect = marker.getBounds();
			Dimension newDim = new Dimension(getThumbnail().getWidth(),
					getThumbnail().getHeight());

			changeSupport.firePropertyChange(PROPERTY_VIEWPORT, oldRect,
					newDim);
		}
	}

	private void showDefaultCursor(MouseEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void showHandCursor(MouseEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
	}

	public BufferedImage getThumbnail() {
		return thumbnail;
	}

	/**
	 * Moves the marker without changing its size.
	 */
	public void setViewLocation(int x, int y) {
		viewX = x;
		viewY = y;
		marker.setLocation(viewX, viewY);
		repaint();
	}

	/**
	 * The canvas's image offset, taken as a positive value, is how far into the zoomed image its
	 * left edge sits; with width 400, center x 500 and zoom 1 that is 300, and for a 1000-pixel
	 * image and a 100-pixel thumbnail the marker gets x 30 and width 40.
	 */
	public void updateViewport() {
		boolean bool = ImageCanvas.active;
		double zoom = viewer.getZoom();
		int panelWidth = viewer.getBounds().width;
		int panelHeight = viewer.getBounds().height;
		int viewCenterX = Math.abs((int) (viewer.getWidth() / 2
				- viewer.getCenter().x * zoom + 0.5));
		int viewCenterY = Math.abs((int) (viewer.getHeight() / 2
				- viewer.getCenter().y * zoom + 0.5));

		viewWidth = (int) (getThumbnail().getWidth() * (panelWidth / (viewer
				.getImageWidth() * zoom)) + 0.5);
		viewHeight = (int) (getThumbnail().getHeight() * (panelHeight / (viewer
				.getImageHeight() * zoom)) + 0.5);

		viewX = (int) (getThumbnail().getWidth() * (viewCenterX / (viewer
				.getImageWidth() * zoom)) + 0.5);
		viewY = (int) (getThumbnail().getHeight() * (viewCenterY / (viewer
				.getImageHeight() * zoom)) + 0.5);

		int size = viewWidth;
		int limit = getThumbnail().getWidth();
		if (!bool) {
			// A marker wider than the thumbnail, as when the whole image fits in the canvas, is
			// cut to full width and moved to x 0.
			if (viewWidth > getThumbnail().getWidth()) {
				viewWidth = getThumbnail().getWidth();
				viewX = 0;
			}
			size = viewHeight;
			limit = getThumbnail().getHeight();
		}
		// The same clamp for height, using the size and limit chosen above.
		if (size > limit) {
			viewHeight = getThumbnail().getHeight();
			viewY = 0;
		}
		marker.setBounds(viewX, viewY, viewWidth, viewHeight);
		marker.revalidate();
		if (ld.w != 0)
			ImageCanvas.active = !bool;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (getThumbnail() != null) {
			g.drawImage(getThumbnail(), 0, 0, this);
		}
	}

	// called from the listener classes
	static void forwardDrag(PreviewPanel panel, MouseEvent e) {
		panel.handleDrag(e);
	}

	static void forwardEnter(PreviewPanel panel, MouseEvent e) {
		panel.showHandCursor(e);
	}

	static void forwardExit(PreviewPanel panel, MouseEvent e) {
		panel.showDefaultCursor(e);
	}

	static void forwardPress(PreviewPanel panel, MouseEvent e) {
		panel.moveViewport(e);
	}
}
