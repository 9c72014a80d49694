package com.sun.media.sunraster;

import com.sun.jimi.core.JimiException;
import com.sun.imaging.core.ParameterException;
import com.sun.imaging.core.ParameterHandler;
import com.sun.imaging.core.ImageEncoder;
import com.sun.imaging.core.codec.PixelSink;
import com.sun.imaging.core.options.SunRasterOptions;
import com.sun.imaging.util.ArrayEnumeration;
import com.sun.imaging.util.OptionValues;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * The class that converts or encodes images into the SunRaster format. It
 * maps the pixel source to the final encoded SunRaster file format.
 */

public class SunRasterImageEncoder extends ImageEncoder implements ParameterHandler {

	/**
	 * The status of the encoding process.
	 */
	protected int status;

	/**
	 * The stream the file should be written to
	 */
	protected OutputStream out;

	/**
	 * Whether to encode the image in type 2 format
	 */
	protected boolean rleEnabled = true;

	static final boolean ENABLED = true;

	static final String NAME;

	static final Boolean[] SUPPORTED_OPTIONS;

	static final String[] PARAM_NAMES;

	private static String[] MESSAGES;

	static {
		NAME = decode("");

		String[] messages = new String[3];
		messages[0] = decode("");
		messages[0x1] = decode("");
		messages[0x2] = decode("");
		MESSAGES = messages;

		SUPPORTED_OPTIONS = OptionValues.BOOLEAN_VALUES;

		String[] paramNames = new String[1];
		paramNames[0] = NAME;
		PARAM_NAMES = paramNames;
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 4;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public void enableRle() {
		setRleEnabled(true);
	}

	/**
	 * Constructs a concrete SunRaster encoder model and associates it with a
	 * particular image.
	 *
	 * @exception JimiException  if this image could not be encoded.
	 */
	protected SunRasterEncoder createRasterEncoder()
			throws JimiException {
		boolean enabled = SunRasterEncoder.enabled;
		PixelSink image = getImage();
		SunRasterHeader header = new SunRasterHeader(image);

		ColorModel cm = image.getColorModel();
		boolean isIndexed = !enabled && cm instanceof IndexColorModel
				&& cm.getPixelSize() == 8;

		SunRasterEncoder encoder = null;

		if (isIndexed) {
			IndexedRasterEncoder indexedEncoder =
				new IndexedRasterEncoder();
			indexedEncoder.setRleEnabled(rleEnabled);
			encoder = indexedEncoder;
		}
		else {
			encoder = new RgbRasterEncoder();
		}
		encoder.initialize(header, out, image);

		return encoder;
	}

	/**
	 * Creates the SunRaster file for the image.
	 *
	 * @return always false
	 *
	 * @exception JimiException  if an image error occurs somewhere in the
	 * sequence of abstraction layers.
	 */
	public boolean encodeImage() throws JimiException {
		try {
			SunRasterEncoder re = createRasterEncoder();
			re.encode();
		}
		catch (JimiException ie) {
			status = 1;
			throw ie;
		}
		status = 2;
		return false;
	}

	public ParameterHandler getEncoder() {
		return this;
	}

	public Object getOption(String name) {
		if (name.equalsIgnoreCase(NAME)) {
			return SUPPORTED_OPTIONS;
		}
		return null;
	}

	public Object getOptionDefault(String name) {
		return null;
	}

	public String resolveName(String name) throws ParameterException {
		boolean enabled = SunRasterEncoder.enabled;
		String result = name;

		if (!enabled) {
			if (!result.equalsIgnoreCase(NAME)) {
				throw new ParameterException(
					MESSAGES[0x1]);
			}
			result = MESSAGES[0];
		}
		return result;
	}

	public Enumeration getParamNames() {
		return new ArrayEnumeration(PARAM_NAMES);
	}

	/**
	 * Returns the encoding status.
	 *
	 * @return 1 after a failed encoding, 2 after a completed one, 0 before
	 */
	public int getStatus() {
		return status;
	}

	public void setOutput(OutputStream output, PixelSink image
			) {
		SunRasterImageEncoder obj = this;
		if (! (SunRasterEncoder.enabled)) {
			obj.out = output;
			if (! (image.getOptions()
				instanceof SunRasterOptions)) return;
			obj = this;
		}
		obj.setRleEnabled(((SunRasterOptions)
			image.getOptions()).isRleEnabled());
	}

	public void setParam(String name, Object value) throws ParameterException {
		if (name.equalsIgnoreCase(NAME)) {
			try {
				setRleEnabled(((Boolean)
					value).booleanValue());
			}
			catch (ClassCastException cce) {
				throw new ParameterException(MESSAGES[2]);
			}
		}
		else {
			throw new ParameterException(
				MESSAGES[0x1]);
		}
	}

	/**
	 * Sets whether the encoder should write the bitmap as a type 2 SunRaster
	 * file.
	 *
	 * @param enabled  whether to support run-length encoded bitmaps
	 */
	void setRleEnabled(boolean enabled) {
		rleEnabled = enabled;
	}}
