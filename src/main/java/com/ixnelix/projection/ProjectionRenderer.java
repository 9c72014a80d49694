package com.ixnelix.projection;

import com.ixnelix.board.ImageLayer;
import com.ixnelix.board.PanoSource;
import com.ixnelix.board.RenderConfig;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.StripProjection;
import com.ixnelix.board.Tile;
import com.ixnelix.board.ViewParams;
import com.ixnelix.geometry.KernelResampler;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.geometry.PointTransformBase;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Renders the frames into one panorama of size rows and 2 * size columns. Row r looks at the
 * angle (r + 0.75) * PI / size from the zenith, column c at the longitude 2 * PI - (c + 0.75) *
 * PI / size. Each point is taken from the frame whose axis is nearest; near the seams the frames
 * are blended over their level (in columns).
 *
 * A frame maps a direction d to its image by v = M * d (M from its PointTransformBase), the angle
 * t of v from the frame axis and the angle a around it, the radius r from
 * t = tilt * atan(r * focus * heading), and the point origin + r * (cos a, sin a). The axis is +y
 * for the frames of the ring, +z for the head (200) and -z for the tail (201), as in the
 * jacobians of the optimizer.
 */
public class ProjectionRenderer {

	public static boolean wide;

	private Vector frames;
	private int height;
	private int size;
	private PointTransformBase[] transforms;
	private int[] levels;
	private int[] owner;
	private BufferedImage image;

	public ProjectionRenderer(Vector frames, int height, int size, double blend, RenderConfig config) {
		this.frames = frames;
		this.height = height;
		this.size = size;
		levels = new int[frames.size()];
		for (int i = 0; i < levels.length; i++)
			levels[i] = (int) (blend * size / 180 + 0.5);
	}

	public void start() {
		transforms = new PointTransformBase[frames.size()];
		for (int i = 0; i < transforms.length; i++)
			transforms[i] = new PointTransformBase(((PanoSource) frames.get(i)).getViewParams()) {};
		render();
	}

	public void refresh() {
		render();
	}

	public void release() {
		image = null;
		owner = null;
		transforms = null;
	}

	public BufferedImage getImage() {
		if (image == null || height >= size)
			return image;
		return StripProjection.scaleImage(image, 2 * height, height);
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	private void render() {
		int width = 2 * size;
		int n = frames.size();
		BufferedImage[] sources = new BufferedImage[n];
		double[][] axes = new double[n][];
		for (int k = 0; k < n; k++) {
			sources[k] = ((PanoSource) frames.get(k)).getImage();
			// the frame axis in the panorama is the row of M that gives the axis coordinate of v
			Matrix m = transforms[k].getMatrix();
			axes[k] = m.rowArray(axisRow(k));
			if (kindOf(k) == PanoSource.INDEX_TAIL)
				axes[k] = new Matrix(1, 3, axes[k]).negate().getData();
		}
		int[] pixels = new int[width * size];
		owner = new int[width * size];
		double[] d = new double[3];
		double[] angle = new double[n];
		double[][] at = new double[n][];
		for (int r = 0; r < size && !RenderEngine.pending; r++) {
			for (int c = 0; c < width; c++) {
				direction(r, c, size, d);
				int best = -1;
				for (int k = 0; k < n; k++) {
					at[k] = locate(k, d);
					if (at[k] == null)
						continue;
					angle[k] = Math.acos(Math.max(-1, Math.min(1, axes[k][0] * d[0] + axes[k][1] * d[1] + axes[k][2] * d[2])));
					if (best < 0 || angle[k] < angle[best])
						best = k;
				}
				owner[r * width + c] = best;
				if (best < 0)
					continue;
				double red = 0, green = 0, blue = 0, sum = 0;
				for (int k = 0; k < n; k++) {
					if (at[k] == null)
						continue;
					double w = k == best ? 1 : 1 - (angle[k] - angle[best]) * size / Math.PI / Math.max(1, levels[best]);
					if (w <= 0)
						continue;
					int rgb = KernelResampler.getBilinearPixel(sources[k], at[k][0], at[k][1]);
					red += w * ((rgb >> 16) & 0xff);
					green += w * ((rgb >> 8) & 0xff);
					blue += w * (rgb & 0xff);
					sum += w;
				}
				pixels[r * width + c] = 0xff000000 | (int) (red / sum + 0.5) << 16 | (int) (green / sum + 0.5) << 8 | (int) (blue / sum + 0.5);
			}
			if (RenderEngine.listener != null)
				RenderEngine.listener.onStatus(100 * (r + 1) / size, "", 3);
		}
		image = new BufferedImage(width, size, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, size, pixels, 0, width);
	}

	private int kindOf(int k) {
		return ((PanoSource) frames.get(k)).getCount();
	}

	private int axisRow(int k) {
		return kindOf(k) < PanoSource.INDEX_HEAD ? 1 : 2;
	}

	private static void direction(int row, int column, int size, double[] d) {
		double t = (row + 0.75) * Math.PI / size;
		double p = 2 * Math.PI - (column + 0.75) * Math.PI / size;
		d[0] = Math.sin(t) * Math.cos(p);
		d[1] = Math.sin(t) * Math.sin(p);
		d[2] = Math.cos(t);
	}

	/* the image point of frame k that sees direction d, null if it does not see it */
	private double[] locate(int k, double[] d) {
		return locate(transforms[k], kindOf(k), d, ((PanoSource) frames.get(k)).getImage().getWidth(),
				((PanoSource) frames.get(k)).getImage().getHeight());
	}

	private static double[] locate(PointTransformBase transform, int kind, double[] d, int w, int h) {
		Matrix m = transform.getMatrix();
		double x = m.get(0, 0) * d[0] + m.get(0, 1) * d[1] + m.get(0, 2) * d[2];
		double y = m.get(1, 0) * d[0] + m.get(1, 1) * d[1] + m.get(1, 2) * d[2];
		double z = m.get(2, 0) * d[0] + m.get(2, 1) * d[1] + m.get(2, 2) * d[2];
		double t, a;
		if (kind == PanoSource.INDEX_HEAD) {
			t = Math.acos(Math.max(-1, Math.min(1, z)));
			a = Math.atan2(-x, y);
		} else if (kind == PanoSource.INDEX_TAIL) {
			t = Math.acos(Math.max(-1, Math.min(1, -z)));
			a = Math.atan2(x, y);
		} else {
			t = Math.acos(Math.max(-1, Math.min(1, y)));
			a = Math.atan2(-z, x);
		}
		ViewParams view = transform.getParameters();
		if (t / view.getTilt() >= Math.PI / 2)
			return null;
		double radius = Math.tan(t / view.getTilt()) / (view.getFocus() * view.getHeading());
		if (view.getRadius() > 0 && radius > view.getRadius())
			return null;
		double px = view.getOrigin().getX() + radius * Math.cos(a);
		double py = view.getOrigin().getY() + radius * Math.sin(a);
		if (px < 0 || py < 0 || px > w - 1 || py > h - 1)
			return null;
		return new double[] { px, py };
	}

	/* the pixels of rows from.x..to.x and columns from.y..to.y (wrapping) as the frame sees them */
	public static int[] projectTile(PointTransformBase transform, Point from, Point to, TileImage source, int size) {
		return project(transform, from, to, null, source, size);
	}

	public static int[] projectSource(PointTransformBase transform, Point from, Point to, PanoSource source, int size) {
		return project(transform, from, to, source, null, size);
	}

	private static int[] project(PointTransformBase transform, Point from, Point to, PanoSource source, TileImage tile,
			int size) {
		int rows = to.x - from.x + 1;
		int columns = Math.floorMod(to.y - from.y, 2 * size) + 1;
		int w = source != null ? source.getImage().getWidth() : tile.getWidth();
		int h = source != null ? source.getImage().getHeight() : tile.getHeight();
		int kind = source != null ? source.getCount() : 0;
		int[] pixels = new int[rows * columns];
		double[] d = new double[3];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < columns; c++) {
				direction(from.x + r, (from.y + c) % (2 * size), size, d);
				double[] at = locate(transform, kind, d, w, h);
				if (at == null)
					continue;
				pixels[r * columns + c] = source != null ? KernelResampler.getBilinearPixel(source.getImage(), at[0], at[1])
						: KernelResampler.getBilinearPixelArray(tile.getData(), w, h, at[0], at[1]);
			}
		return pixels;
	}

	/* writes the pixels of rows from.x..to.x and columns from.y..to.y to the image (x is the column) */
	public static void paint(Point from, Point to, int[] pixels, BufferedImage image) {
		int columns = to.y - from.y + 1;
		image.setRGB(from.y, from.x, columns, to.x - from.x + 1, pixels, 0, columns);
	}

	/* writes a block of the given width and rows with its top left at the point */
	public static void writeRows(Point at, int width, int rows, int[] pixels, BufferedImage image) {
		image.setRGB(at.x, at.y, width, rows, pixels, 0, width);
	}

	/* the block of the given columns and rows of the image */
	public static int[] sliceRows(int x, int width, int y, int rows, PixelBuffer image) {
		int[] block = new int[width * rows];
		for (int r = 0; r < rows; r++)
			System.arraycopy(image.getData(), (y + r) * image.getWidth() + x, block, r * width, width);
		return block;
	}

	/* splits a width into the parts before and after a seam */
	public static Point offsetFor(int width) {
		return new Point(width / 2, width - width / 2);
	}

	/* blends two blocks from the first to the second over the columns */
	public static int[] mergeRows(int width, int rows, int[] first, int[] second) {
		return blend(width, rows, first, second, true);
	}

	/* blends two blocks from the first to the second over the rows */
	public static int[] blendRows(int width, int rows, int[] first, int[] second) {
		return blend(width, rows, first, second, false);
	}

	private static int[] blend(int width, int rows, int[] first, int[] second, boolean overColumns) {
		int[] block = new int[width * rows];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < width; c++)
				block[r * width + c] = mix(first[r * width + c], second[r * width + c],
						overColumns ? (c + 0.5) / width : (r + 0.5) / rows);
		return block;
	}

	private static int mix(int first, int second, double part) {
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			double v = ((first >>> shift) & 0xff) * (1 - part) + ((second >>> shift) & 0xff) * part;
			result |= (int) (v + 0.5) << shift;
		}
		return result;
	}

	/* one tile per frame: its level is the blend width of its seams */
	public Tile[] getTiles() {
		Tile[] tiles = new Tile[frames.size()];
		for (int i = 0; i < tiles.length; i++)
			tiles[i] = new FrameTile(i);
		return tiles;
	}

	/* the part of the panorama each frame gives, where it is nearest */
	public ImageLayer[] getLayers() {
		ImageLayer[] layers = new ImageLayer[frames.size()];
		for (int i = 0; i < layers.length; i++)
			layers[i] = new FrameLayer(i);
		return layers;
	}

	private Rectangle bounds(int k) {
		int width = 2 * size;
		Rectangle box = new Rectangle(0, 0, 1, 1);
		for (int i = 0, found = 0; i < owner.length; i++)
			if (owner[i] == k && found++ == 0)
				box = new Rectangle(i % width, i / width, 1, 1);
			else if (owner[i] == k)
				box.add(new Rectangle(i % width, i / width, 1, 1));
		return box;
	}

	private class FrameTile implements Tile {
		private int index;

		FrameTile(int index) {
			this.index = index;
		}

		public int getWidth() {
			return size / 2;
		}

		public int getHeight2() {
			return levels[index];
		}

		public void setLevel(int level) {
			levels[index] = level;
		}

		public void release() {
			render();
		}

		public BufferedImage getImage() {
			Rectangle box = bounds(index);
			return image.getSubimage(box.x, box.y, box.width, box.height);
		}
	}

	private class FrameLayer implements ImageLayer {
		private Rectangle box;
		private int index;

		FrameLayer(int index) {
			this.index = index;
			box = bounds(index);
		}

		public BufferedImage getImage() {
			int width = 2 * size;
			BufferedImage layer = new BufferedImage(box.width, box.height, BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < box.height; y++)
				for (int x = 0; x < box.width; x++)
					if (owner[(box.y + y) * width + box.x + x] == index)
						layer.setRGB(x, y, image.getRGB(box.x + x, box.y + y));
			return layer;
		}

		public Point getOffset() {
			return box.getLocation();
		}

		public Dimension getSize() {
			return box.getSize();
		}
	}
}
