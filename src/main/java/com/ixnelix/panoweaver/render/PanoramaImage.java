/*
 * Holds one panorama source image with its size, orientation, thumbnail, preview, zoom, quality
 * and view state. The loaded flag decides where the pixels live. When it is false, they stay in
 * memory. When it is true, setImage writes them to the file through RawImageIO, and getImage reads
 * them back from the stored header on every call. Because the flag is read at each call, changing
 * it after setImage changes where later reads look. Default names come from a counter shared by
 * all instances.
 */
package com.ixnelix.panoweaver.render;

import com.ixnelix.projection.Coefficients;
import com.ixnelix.projection.Constants;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.ViewState;
import com.ixnelix.projection.ViewStateImpl;
import com.ixnelix.imaging.ImageTransforms;
import com.ixnelix.panoweaver.AppEnvironment;
import com.ixnelix.panoweaver.rawimage.RawImageHeader;
import com.ixnelix.panoweaver.rawimage.RawImageIO;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PanoramaImage implements RenderOptions, Cloneable {

	private String idPrefix;
	/**
	 * Shared by every instance and advanced by nextId, so the first default name is "1".
	 */
	private static int idCounter = 1;

	private File file;
	private int width;
	private int height;
	private int orientation = 0;
	private BufferedImage thumbnail;

	private boolean loaded = false;
	private BufferedImage image;
	private RawImageHeader source;
	/**
	 * When true and loaded, getThumbnail returns the in-memory image instead of reading the file.
	 */
	private boolean fullImage = false;

	private int zoom = 1;
	private int quality = 20;
	/**
	 * Each clone gets its own copy of this view state.
	 */
	private ViewState renderer = new ViewStateImpl(new Coefficients(Constants.DEFAULT));
	private BufferedImage preview;

	public PanoramaImage() {
		this(nextId());
	}

	public PanoramaImage(String idPrefix) {
		setIdPrefix(idPrefix);
	}

	public void setIdPrefix(String prefix) {
		this.idPrefix = prefix;
	}

	public String getName() {
		return idPrefix;
	}

	/** A blank thumbnail, shown until the image gives its own. */
	public static BufferedImage getDefaultThumbnail() {
		return new BufferedImage(AppEnvironment.THUMB_WIDTH, AppEnvironment.THUMB_HEIGHT, BufferedImage.TYPE_INT_RGB);
	}

	public static String nextId() {
		return (idCounter++) + "";
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}

	public BufferedImage getThumbnail2() {
		return thumbnail;
	}

	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Loaded with a raw header: reads the full image from disk on each call, prints any
	 * IOException and returns null. Loaded without a header, or not loaded: returns the in-memory
	 * field.
	 */
	public BufferedImage getImage() {
		if (loaded) {
			if (source == null)
				return image;

			try {
				return RawImageIO.readRawImage(source);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		} else {
			return image;
		}
	}

	/**
	 * Width and height always follow newImage. When loaded, file must be set, and the returned
	 * header replaces the in-memory copy for later reads.
	 */
	public void setImage(BufferedImage newImage) throws FileNotFoundException, IOException, Exception {
		width = newImage.getWidth();
		height = newImage.getHeight();

		if (loaded) {
			source = RawImageIO.writeRawImage(file, newImage);
		} else {
			image = newImage;
		}

		// The thumbnail is built only once, fitted into 160 by 160, so later images never replace
		// an existing one.
		if (thumbnail == null) {
			thumbnail = ImageTransforms.fitToDimension(newImage, new Dimension(160,
					160), AppEnvironment.renderHints);
		}
	}

	/**
	 * Returns full-size pixels, not the thumbnail field; when loaded but not full, it goes to disk
	 * through getImage.
	 */
	public BufferedImage getThumbnail() {
		if (loaded) {
			return fullImage ? image : getImage();
		} else {
			return image;
		}
	}

	/**
	 * Like setImage but always keeps the pixels in memory, whatever loaded is, and does no I/O.
	 */
	public void assignImage(BufferedImage newImage) {
		width = newImage.getWidth();
		height = newImage.getHeight();

		image = newImage;

		if (thumbnail == null) {
			thumbnail = ImageTransforms.fitToDimension(newImage, new Dimension(160, 160),
					AppEnvironment.renderHints);
		}
	}

	/**
	 * Also marks the image as loaded, which routes setImage to the file.
	 */
	public void setFullImage(boolean isFullImage) {
		this.fullImage = isFullImage;
		setLoaded(true);
	}

	public boolean isReady() {
		return fullImage;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	/**
	 * Returns the value set by setZoom; the quality field is read through getQuality2.
	 */
	public int getQuality() {
		return zoom;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getQuality2() {
		return quality;
	}

	public void setPreview(BufferedImage paramres) {
		preview = paramres;
	}

	public BufferedImage getPreview() {
		return preview;
	}

	public void setRenderer(ViewState renderer) {
		this.renderer = renderer;
	}

	public ViewState getViewState() {
		return renderer;
	}

	/**
	 * Shallow copy: the file, images, thumbnail, preview and raw header are shared with the
	 * original.
	 */
	@Override
	public Object clone() {
		PanoramaImage result = null;

		try {
			result = (PanoramaImage) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// Only the view state is copied, so changing a clone's view leaves the original's
		// unchanged.
		result.renderer = (ViewState) result.renderer.clone();

		return result;
	}

}
