package com.ixnelix.viewer2;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ImageCanvas extends JPanel {

	private RenderingHints renderingHints = new RenderingHints(
			RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
	private Image image = null;
	private int imageWidth = 0;
	private int imageHeight = 0;
	private double zoom = 1;
	private Point center = null;
	private boolean panEnabled = true;
	private Point dragStart = null;
	private Point dragPoint = null;
	public static final String PROPERTY_CENTER;

	public ImageCanvas() {
		setup();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			// save graphics state before painting
			Graphics2D g2 = (Graphics2D) g;
			AffineTransform transform = g2.getTransform();
			Stroke stroke = g2.getStroke();
			// scale and pan
			g2.setRenderingHints(renderingHints);
			g2.translate(
					getWidth() / 2 - center.getX() * zoom, 
					getHeight() / 2 - center.getY() * zoom);
			g2.scale(zoom, zoom);
			// paint the image on the panel
			g2.drawImage(image, 0, 0, this);
			paintOverlay(g2);
			// when done, restore the graphics state
			g2.setTransform(transform);
			g2.setStroke(stroke);
		}
	}

	/**
	 * Paint an object over the image. Override this method to paint an 
	 * additional item on the panel.<br>
	 * The graphics transforms (scaling and panning) have been set up to 
	 * paint the image.<br>
	 * This default implementation does nothing.
	 * 
	 * @param g
	 */
	public void paintOverlay(Graphics g) {
	}

	private transient ArrayList listeners;

	@Override
	public synchronized void addPropertyChangeListener(
			PropertyChangeListener l) {
		if (!active) {
			if (listeners == null) {
				listeners = new ArrayList();
			}
		}
		listeners.add(l);
	}

	@Override
	public synchronized void removePropertyChangeListener(
			PropertyChangeListener l) {
		if (!active) {
			if (listeners == null) {
				return;
			}
		}
		listeners.remove(l);
	}

	private void firePropertyChange(Object source, String property,
			Object oldValue, Object newValue) {
		boolean bool = active;

		PropertyChangeEvent e = new PropertyChangeEvent(source, property,
				oldValue, newValue);
		ArrayList na = null;
		synchronized (this) {
			na = listeners;
			if (!bool) {
				if (na == null) {
					return;
				}
				na = (ArrayList) listeners.clone();
			}
		}
		for (int i = 0; i < na.size(); i++) {
			((PropertyChangeListener) na.get(i)).propertyChange(e);
			if (bool) {
				break;
			}
		}
	}

	private void setup() {
		addMouseMotionListener(new CanvasDragListener(this));
		addMouseListener(new CanvasPressListener(this));
		gui.layout.group.GroupedLayout layout = new gui.layout.group.GroupedLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(1).addGap(0, 10, 32767));
		layout.setVerticalGroup(layout.createParallelGroup(1).addGap(0, 10, 32767));
	}

	private void handlePan(MouseEvent e) {
		boolean bool = active;
		if (!bool) {
			if (image == null) {
				return;
			}
		}
		if (!bool) {
			// user can pan image?
			if (!panEnabled) {
				return;
			}
			dragPoint = e.getPoint();

			firePropertyChange(this, PROPERTY_CENTER, dragStart, dragPoint);
		}
		dragStart = dragPoint;
	}

	/**
	 * Stores the point where dragging starts.
	 * 
	 * @param e
	 */
	private void onMousePressed(MouseEvent e) {
		dragStart = e.getPoint();
	}

	public RenderingHints getRenderingHints() {
		return renderingHints;
	}


	public void setRenderingHints(RenderingHints renderingHints) {
		this.renderingHints = renderingHints;
	}

	public Image getImage() {
		return image;
	}


	public void setImage(Image image) {
		this.image = image;
		if (!active) {
			if (image == null) {
				return;
			}
			imageWidth = image.getWidth(this);
			imageHeight = image.getHeight(this);
		}
		int cx = (int) ((imageWidth / 2f) + 0.5);
		int cy = (int) ((imageHeight / 2f) + 0.5);
		center = new Point(cx, cy);
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

	public Point getCenter() {
		return center;
	}

	public void setCenter(Point center) {
		this.center = center;
	}

	boolean isPanEnabled() {
		return panEnabled;
	}

	void setPanEnabled(boolean panEnabled) {
		this.panEnabled = panEnabled;
	}

	public double getScaledWidth() {
		return imageWidth * zoom;
	}

	public double getScaledHeight() {
		return imageHeight * zoom;
	}

	/**
	 * Converts component (panel) coordinates to unscaled image coordinates.
	 * 
	 * @param p
	 *            Point in component coordinates.
	 * @return Point in unscaled image coordinates.
	 */
	public java.awt.Point toImageCoords(java.awt.Point p) {
		// {Px - Pwidth / 2 = (Ix - Cx) * zoom} solve for Ix
		int x = (int) ((p.x - getWidth() / 2) / zoom + center.x);
		int y = (int) ((p.y - getHeight() / 2) / zoom + center.y);
		return new Point(x, y);
	}

	/**
	 * Converts image coordinates to component (panel) coordinates. It does not
	 * check whether the screen point is visible on the unscaled image. Image
	 * coordinates should be between <code>0, 0</code> and
	 * 
	 * <pre>
	 * imageWidth - 1, imageHeight - 1
	 * </pre>
	 * 
	 * @return Point in component coordinates.
	 */
	public java.awt.Point toPanelCoords(java.awt.Point p) {
		// {Px - Pwidth / 2 = (Ix - Cx) * zoom} solve for Px
		int x = (int) ((p.x - center.x) * zoom + getWidth() / 2);
		int y = (int) ((p.y - center.y) * zoom + getHeight() / 2);
		return new Point(x, y);
	}

	private static String[] resources;
	public static boolean active;
	
	static {
		String[] strings = new String[2];

		char[] charArray = "".toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			int j = i % 5;
			int m = (j == 0 ? 121 : (j == 1 ? 5 : (j == 2 ? 103
					: (j == 3 ? 117 : 113))));
			charArray[i] = (char) (charArray[i] ^ m);
		}
		PROPERTY_CENTER = new String(charArray).intern();

		char[] charArray2 = "".toCharArray();
		for (int i = 0; i < charArray2.length; i++) {
			int j = i % 5;
			int m = (j == 0 ? 121 : (j == 1 ? 5 : (j == 2 ? 103
					: (j == 3 ? 117 : 113))));
			charArray2[i] = (char) (charArray2[i] ^ m);
		}
		strings[0] = new String(charArray2).intern();

		char[] charArray3 = "".toCharArray();
		for (int i = 0; i < charArray3.length; i++) {
			int j = i % 5;
			int m = (j == 0 ? 121 : (j == 1 ? 5 : (j == 2 ? 103
					: (j == 3 ? 117 : 113))));
			charArray3[i] = (char) (charArray3[i] ^ m);
		}
		strings[1] = new String(charArray3).intern();

		ImageCanvas.resources = strings;
	}
	
	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		String filePath = args[0];
		BufferedImage img = null;
		try {
			img = ImageIO.read(new File(filePath));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		ImageCanvas i = new ImageCanvas();
		i.setImage(img);
		JFrame f = new JFrame(resources[1]);
		f.getContentPane().add(i);
		f.setSize(500, 500);
		f.setVisible(true);
	}

	// called from the listener classes
	static void forwardDrag(ImageCanvas canvas, MouseEvent e) {
		canvas.handlePan(e);
	}

	static void forwardPress(ImageCanvas canvas, MouseEvent e) {
		canvas.onMousePressed(e);
	}
}
