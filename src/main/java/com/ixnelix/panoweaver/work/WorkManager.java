package com.ixnelix.panoweaver.work;

import app.exif.LzwCodec;

import com.ixnelix.board.RenderConfig;
import com.ixnelix.imageio.ImageLoader;
import com.ixnelix.imaging.ImageTransforms;
import com.ixnelix.imaging.ImageUtils;
import com.ixnelix.panoweaver.AppEnvironment;
import com.ixnelix.panoweaver.exif.ExifHelper;
import com.ixnelix.panoweaver.image.ImageSet;
import com.ixnelix.panoweaver.image.ImageUtil;
import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.panoweaver.settings.DisplaySettings;
import com.ixnelix.panoweaver.settings.ProjectConfig;
import com.ixnelix.panoweaver.settings.ViewSettings;
import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.ViewStateImpl;
import com.ixnelix.util.FileUtil;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The session of the 001 UI: the input sets (one EXIF record and its images
 * each), the source images of the current set in their order, the selected
 * one, the mosaic type with its primary (top) and secondary (bottom) options,
 * which make it the layout the engine renders, the output settings and the
 * stitch options, and the result. Its listeners hear of every change.
 */
public class WorkManager implements RenderConfig {
	public static boolean stopRequested;

	private static WorkManager instance;

	private Vector images = new Vector();
	private final Vector listeners = new Vector();
	private int selectedIndex = -1;
	private LzwCodec currentItem;
	private int mosaicType = 12;
	private boolean primaryOptionEnabled;
	private boolean secondaryOptionEnabled;
	private LzwCodec[] inputs = new LzwCodec[0];
	private final HashMap sets = new HashMap();
	private final HashMap files = new HashMap();
	private final HashMap cache = new HashMap();
	private final ProjectConfig config = new ProjectConfig(new DisplaySettings(new ViewSettings()));
	private Dimension outputSize = new Dimension(300, 300);
	private String format;
	private double blendWidth = 5.0;
	private boolean color = true;
	private boolean sharpen;
	private int sharpness;
	private boolean exposure;
	private boolean vignetting;
	private BufferedImage result;
	private final Vector results = new Vector();

	public static synchronized WorkManager getInstance() {
		if (instance == null)
			instance = new WorkManager();
		return instance;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	private void fireChange() {
		ChangeEvent event = new ChangeEvent(this);
		for (int i = 0; i < listeners.size(); i++)
			((ChangeListener) listeners.get(i)).stateChanged(event);
	}

	public Vector getImageList() {
		return images;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		fireChange();
	}

	public PanoramaImage getSelectedImage() {
		return selectedIndex < 0 || selectedIndex >= images.size() ? null : (PanoramaImage) images.get(selectedIndex);
	}

	/** Puts the image in the place of the one at index, in the table and in its set; angle: the rotation it went through. */
	public void setImage(int index, int angle, PanoramaImage image) {
		images.set(index, image);
		((ImageSet) sets.get(currentItem)).set(index, image);
	}

	/** Makes the thumbnail of the image at index from its image again. */
	public void refreshImage(int index) {
		PanoramaImage image = (PanoramaImage) images.get(index);
		image.setThumbnail(ImageTransforms.fitToDimension(image.getImage(),
				new Dimension(AppEnvironment.THUMB_WIDTH, AppEnvironment.THUMB_HEIGHT), AppEnvironment.renderHints));
		fireChange();
	}

	/**
	 * Moves the image at from to the place to, in the table and in its set, where
	 * the places keep their view states; select: the moved image becomes the selected one.
	 */
	public void moveImage(int from, int to, boolean select) {
		if (from < 0 || from >= images.size() || to < 0 || to >= images.size() || from == to)
			return;
		images.add(to, images.remove(from));
		for (int k = 0; k < images.size(); k++)
			((ImageSet) sets.get(currentItem)).set(k, (PanoramaImage) images.get(k));
		if (select)
			selectedIndex = to;
		fireChange();
	}

	/**
	 * Reads the images of the sets, one row of the grid each, in the engine's int
	 * pixels, swapping them to disk: each gets the view state of its place in the mosaic, its
	 * image circle filling the frame. The first set becomes the current one.
	 */
	public void loadSets(File[][] grid) throws Exception {
		LzwCodec[] items = new LzwCodec[grid.length];
		HashMap itemSets = new HashMap();
		HashMap itemFiles = new HashMap();
		for (int r = 0; r < grid.length; r++) {
			items[r] = ExifHelper.openFile(grid[r][0]);
			itemFiles.put(items[r], grid[r][0]);
			ImageSet set = new ImageSet();
			for (int c = 0; c < grid[r].length; c++) {
				PanoramaImage image = new PanoramaImage(grid[r][c].getName());
				image.setFile(grid[r][c]);
				image.setLoaded(true);
				BufferedImage read = ImageUtil.loadImage(grid[r][c].getAbsolutePath());
				image.setImage(ImageLoader.readImageScaled(grid[r][c], read.getWidth(), read.getHeight()));
				int k = c - getCount();
				ViewStateImpl view = new ViewStateImpl(getCount(), k < 0 ? c + 1 : k > 0 || mosaicType % 10 == 2 ? 201 : 200, this);
				view.setPosition(new Vec2(image.getWidth() / 2.0, image.getHeight() / 2.0));
				view.setYaw(Math.min(image.getWidth(), image.getHeight()) / 2.0);
				image.setRenderer(view);
				set.add(image, view);
			}
			itemSets.put(items[r], set);
		}
		// the session changes only once every image is read
		inputs = items;
		sets.clear();
		sets.putAll(itemSets);
		files.clear();
		files.putAll(itemFiles);
		setCurrentItem(inputs[0]);
	}

	public LzwCodec[] getInputs() {
		return inputs;
	}

	HashMap getSets() {
		return sets;
	}

	HashMap getCache() {
		return cache;
	}

	public LzwCodec getCurrentItem() {
		return currentItem;
	}

	/** Makes the set of the item the current one: its images fill the table. */
	public void setCurrentItem(LzwCodec item) {
		currentItem = item;
		ImageSet set = (ImageSet) sets.get(item);
		images = new Vector();
		for (int k = 0; set != null && k < set.size(); k++)
			images.add(set.get(k).getKey());
		selectedIndex = images.isEmpty() ? -1 : 0;
		fireChange();
	}

	public int getMosaicType() {
		return mosaicType;
	}

	public void setMosaicType(int type) {
		mosaicType = type;
		fireChange();
	}

	/** The mosaic type; 50 is the cube faces. */
	public int getLevel() {
		return mosaicType;
	}

	/** The images of a set: the sides, then the top or the bottom or both as the mosaic type has them. */
	public int getSlots() {
		int k = mosaicType < 20 ? 0 : mosaicType % 10;
		return getCount() + (k == 3 ? 2 : k > 0 ? 1 : 0);
	}

	public int getType() {
		return mosaicType < 20 ? 10 : mosaicType < 30 ? 11 : 12;
	}

	public int getCount() {
		return mosaicType < 20 ? mosaicType - 9 : mosaicType < 40 ? 4 : 6;
	}

	public int getStartMode() {
		int k = mosaicType % 10;
		return mosaicType >= 20 && (k == 1 || k == 3) && primaryOptionEnabled ? 1 : 0;
	}

	public int getEndMode() {
		int k = mosaicType % 10;
		return mosaicType >= 20 && (k == 2 || k == 3) && secondaryOptionEnabled ? 1 : 0;
	}

	public boolean isPrimaryOptionEnabled() {
		return primaryOptionEnabled;
	}

	public void setPrimaryOptionEnabled(boolean enabled) {
		primaryOptionEnabled = enabled;
		fireChange();
	}

	public boolean isSecondaryOptionEnabled() {
		return secondaryOptionEnabled;
	}

	public void setSecondaryOptionEnabled(boolean enabled) {
		secondaryOptionEnabled = enabled;
		fireChange();
	}

	public ProjectConfig getConfig() {
		return config;
	}

	public Dimension getOutputSize() {
		return outputSize;
	}

	public void setOutputSize(Dimension size) {
		outputSize = size;
	}

	/** The file suffix of the format the results are written in; null: the suffix of the input's file. */
	public void setFormat(String format) {
		this.format = format;
	}

	/** The width of the blend at the seams, in degrees; 0: no blending. */
	public double getBlendWidth() {
		return blendWidth;
	}

	public void setBlendWidth(double width) {
		blendWidth = width;
	}

	public boolean isColor() {
		return color;
	}

	public void setColor(boolean color) {
		this.color = color;
	}

	public boolean isSharpen() {
		return sharpen;
	}

	public void setSharpen(boolean sharpen) {
		this.sharpen = sharpen;
	}

	public int getSharpness() {
		return sharpness;
	}

	public void setSharpness(int sharpness) {
		this.sharpness = sharpness;
	}

	/** Kept for the exposure correction, which no engine code applies. */
	public void setExposure(boolean exposure) {
		this.exposure = exposure;
	}

	/** Kept for the vignetting correction, which no engine code applies. */
	public void setVignetting(boolean vignetting) {
		this.vignetting = vignetting;
	}

	public BufferedImage getResult() {
		return result;
	}

	void setResult(BufferedImage image) {
		result = image;
	}

	/** The files written, in their order. */
	public Vector getResults() {
		return results;
	}

	/**
	 * Writes the result under the name of the input's file (in the format chosen)
	 * into the work folder of the settings, cropped by their crop margins where
	 * they are set, at their quality.
	 */
	public void write(LzwCodec input, ProjectConfig settings) {
		DisplaySettings display = settings.getSettings();
		BufferedImage image = result;
		if (display.getCropLeft() >= 0)
			image = image.getSubimage(display.getCropLeft(), display.getCropTop(),
					image.getWidth() - display.getCropLeft() - display.getCropRight(),
					image.getHeight() - display.getCropTop() - display.getCropBottom());
		File source = (File) files.get(input);
		File file = new File(settings.getWorkDir(), format == null ? source.getName() : FileUtil.getBaseName(source) + '.' + format);
		try {
			ImageUtils.writeCompressedFile(file, image, display.getQuality(), null);
			results.add(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Registers the EXIF record of a single image's file, for write. */
	LzwCodec openInput(File file) {
		LzwCodec exif = ExifHelper.openFile(file);
		files.put(exif, file);
		return exif;
	}
}
