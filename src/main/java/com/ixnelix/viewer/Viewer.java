/*
 * Displays one image at a time in a Swing panel and keeps a list of the file names it has opened,
 * so that next and previous can move through them in a cycle. open reads the file with ImageIO,
 * records the name once, points index at it and starts an ImageTaskThread with the name and the
 * read image. paintComponent centres the image, then scales, turns and shifts it. A drag in
 * progress is held in panX/panY until refreshView adds it to offsetX/offsetY. The listener classes
 * reach the private state through the static package methods at the end.
 */
package com.ixnelix.viewer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Shows the images whose files it is given one at a time, fitted to the panel. The image can be dragged,
 * zoomed and turned by quarter turns; a right click opens a menu of these actions.
 */
public class Viewer extends JPanel
{
	public static int mode = 0;

	/**
	 * File names in the order they were first opened; processName skips names already present, so
	 * indexOf finds the single entry.
	 */
	private Vector names = new Vector();
	/**
	 * -1 until a name is opened; with names present, next() from -1 gives 0.
	 */
	private int index = -1;
	private BufferedImage image;
	private Point startPoint;
	private Point currentPoint;
	private JPopupMenu popupMenu;
	private double zoom = 1.0D;
	/**
	 * Stays in 0..3 because rotate wraps modulo 4; the angle painted is quarterTurns * 90 degrees.
	 */
	private int quarterTurns;
	/**
	 * Committed shift; panX/panY hold only the current drag and are added at paint time, so pan()
	 * can replace them on every drag event without the shift building up.
	 */
	private double offsetX;
	private double offsetY;
	private double panX;
	private double panY;
	private boolean grid;
	private int viewMode;

	/**
	 * The order of the addItem calls sets the order of the popup entries.
	 */
	public Viewer()
	{
		addMouseListener(new MouseHandler(this));
		addMouseMotionListener(new DragHandler(this));
		addComponentListener(new ResizeAdapter(this));
		popupMenu = new JPopupMenu();
		addItem(new PreviousListener(this));
		addItem(new NextListener(this));
		addItem(new ZoomInListener(this));
		addItem(new ZoomOutListener(this));
		addItem(new RotateListener(this));
		addItem(new ResetListener(this));
		addItem(new RefreshListener(this));
		addItem(new UpdateListener(this));
	}

	private void addItem(ActionListener listener)
	{
		JMenuItem item = new JMenuItem("");
		item.addActionListener(listener);
		popupMenu.add(item);
	}

	public void next()
	{
		if (names.isEmpty())
			return;
		// Wraps to the start: with 3 names, index 2 becomes 0.
		index = (index + 1) % names.size();
		new StringTaskThread(this, (String) names.get(index), (String) names.get(index)).start();
	}

	public void previous()
	{
		if (names.isEmpty())
			return;
		// Adding size before the modulo keeps the result non-negative: index 0 of 3 gives (0 + 3 -
		// 1) % 3 = 2.
		index = (index + names.size() - 1) % names.size();
		new StringTaskThread(this, (String) names.get(index), (String) names.get(index)).start();
	}

	/** Keeps the dragged distance and paints again. */
	public void refreshView()
	{
		offsetX += panX;
		offsetY += panY;
		panX = 0;
		panY = 0;
		repaint();
	}

	public void reset()
	{
		zoom = 1.0D;
		quarterTurns = 0;
		offsetX = 0;
		offsetY = 0;
		panX = 0;
		panY = 0;
		repaint();
	}

	public void rotate()
	{
		quarterTurns = (quarterTurns + 1) % 4;
		repaint();
	}

	public void updateView()
	{
		// The runnable is queued on the event thread and runs after pending events.
		SwingUtilities.invokeLater(new BackgroundRunnable(this));
	}

	public void zoomIn()
	{
		// No bound is applied; repeated calls keep doubling.
		zoom *= 2;
		repaint();
	}

	public void zoomOut()
	{
		zoom /= 2;
		repaint();
	}

	/** Shows the image of the file, after the ones shown before. */
	public void open(String name)
	{
		processName(this, name);
	}

	/** Shows an image that has no file. */
	public void show(BufferedImage image)
	{
		processImage(this, image);
	}

	public void setZoom(double zoom)
	{
		this.zoom = zoom;
		repaint();
	}

	/** Draws lines every 30 degrees of a full panorama over the image. */
	public void setGrid(boolean grid)
	{
		this.grid = grid;
		repaint();
	}

	/** 0: the image fitted to the panel; 1: one image pixel to a screen pixel. */
	public void setViewMode(int viewMode)
	{
		this.viewMode = viewMode;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (image == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// An odd number of quarter turns swaps width and height for fitting: a 400x200 image
		// turned once in a 300x300 panel gives w=200, h=400 and fit=min(1.5, 0.75)=0.75.
		boolean across = quarterTurns % 2 == 1;
		double w = across ? image.getHeight() : image.getWidth();
		double h = across ? image.getWidth() : image.getHeight();
		double fit = (viewMode == 1 ? 1 : Math.min(getWidth() / w, getHeight() / h)) * zoom;
		// Translate, then scale, then rotate, so the image turns about its own centre, which sits
		// at the panel centre plus the shift.
		g2.translate(getWidth() / 2.0 + offsetX + panX, getHeight() / 2.0 + offsetY + panY);
		g2.scale(fit, fit);
		g2.rotate(quarterTurns * Math.PI / 2);
		// Drawn from minus half its size, so the image centre lands on the origin.
		g2.drawImage(image, -image.getWidth() / 2, -image.getHeight() / 2, null);
		if (grid) {
			// 13 vertical lines split the width into 12 bands of 30 degrees; the 7 horizontal
			// lines below split the height into 6.
			for (int i = 0; i <= 12; i++)
				g2.drawLine(-image.getWidth() / 2 + i * image.getWidth() / 12, -image.getHeight() / 2,
						-image.getWidth() / 2 + i * image.getWidth() / 12, image.getHeight() / 2);
			for (int i = 0; i <= 6; i++)
				g2.drawLine(-image.getWidth() / 2, -image.getHeight() / 2 + i * image.getHeight() / 6,
						image.getWidth() / 2, -image.getHeight() / 2 + i * image.getHeight() / 6);
		}
		// Only the copy from create() carries the transform, so the Graphics passed in is left
		// unchanged.
		g2.dispose();
	}

	// called from the listener classes
	static Point getStartPoint(Viewer viewer)
	{
		return viewer.startPoint;
	}

	static void setStartPoint(Viewer viewer, Point point)
	{
		viewer.startPoint = point;
	}

	static Point getCurrentPoint(Viewer viewer)
	{
		return viewer.currentPoint;
	}

	static Point getLatestPoint(Viewer viewer)
	{
		// Returns the same field as getCurrentPoint.
		return viewer.currentPoint;
	}

	static void setCurrentPoint(Viewer viewer, Point point)
	{
		viewer.currentPoint = point;
	}

	static JPopupMenu getPopupMenu(Viewer viewer)
	{
		return viewer.popupMenu;
	}

	static void showPopup(Viewer viewer, MouseEvent event)
	{
		viewer.popupMenu.show(viewer, event.getX(), event.getY());
	}

	static boolean isDragEnabled(Viewer viewer)
	{
		return viewer.image != null;
	}

	/**
	 * Replaces rather than adds, because dx and dy are measured from the drag start.
	 */
	static void pan(Viewer viewer, double dx, double dy)
	{
		viewer.panX = dx;
		viewer.panY = dy;
		viewer.repaint();
	}

	static void handleResize(Viewer viewer)
	{
		viewer.repaint();
	}

	static void processImage(Viewer viewer, BufferedImage image)
	{
		viewer.image = image;
		// A new image clears zoom, turns and both shifts.
		viewer.reset();
	}

	static void processName(Viewer viewer, String name)
	{
		try {
			// The read comes first, so a file that throws IOException is neither listed nor shown;
			// only its stack trace is printed.
			BufferedImage read = ImageIO.read(new File(name));
			if (!viewer.names.contains(name))
				viewer.names.add(name);
			viewer.index = viewer.names.indexOf(name);
			new ImageTaskThread(viewer, name, read).start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void runBackground(Viewer viewer)
	{
		viewer.repaint();
	}
}
