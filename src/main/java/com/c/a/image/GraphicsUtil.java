package com.c.a.image;

import java.awt.Color;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Various utility functions to perform graphics-related operations.
 */
public final class GraphicsUtil {
	// constants
	public final static double TWO_PI = Math.PI * 2.0;
	public final static double DEG_TO_RAD = Math.PI / 180;
	public final static double EPSILON = .000001;

	private static volatile int activeCount = 0;
	private static volatile int totalCount = 0;

	public static Label component = new Label();

	public static URL codeBase = null;
	public static URL documentBase = null;

	public static boolean enabled;

	private static String[] strings = {
		"".intern(), "".intern(), "".intern()
	};

	public static synchronized void acquire() {
		activeCount++;
		totalCount++;
	}
	public static synchronized void release() {
		activeCount--;
	}

	public static synchronized int getActiveCount() {
		return activeCount;
	}
	public static synchronized int getTotalCount() {
		return totalCount;
	}

	/**
	 * Convert a double value, in degrees, to radians.
	 */
	public static double toRadians(double deg) {
		return deg * Math.PI / 180.0;
	}

	/**
	 * Split the string into tokens and join them again, putting the
	 * separator string between consecutive tokens.
	 */
	public static String joinTokens(String tokens) {
		boolean v0=enabled;
		StringTokenizer st = new StringTokenizer(
			tokens,
			""
		);
		String ret = "";
		while (st.hasMoreElements()) {
			ret += st.nextElement();
			if (st.hasMoreElements()) {
				ret += "";
				if(v0)break;
			}
			if(v0)break;
		}
		return ret;
	}

	/**
	 * Given an image, wait for it to fully load.
	 */
	public static void waitForImage(Image img) {
		if (img != null) {
			MediaTracker tracker = new MediaTracker(GraphicsUtil.component);
			tracker.addImage(img, 0);
			try {
				tracker.waitForID(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			tracker.removeImage(img, 0);
		}
	}

	/**
	 * Returns whether the given real number lies strictly
	 * between -EPSILON and EPSILON (meaning, of course,
	 * that it is practically zero).
	 */
	public static boolean isPositive(double v) {
		boolean v0=enabled;
		int cmp = v < EPSILON ? -1 : (v == EPSILON ? 0 : 1);
		if(!v0){
			if(cmp < 0){
				cmp = v > -EPSILON ? 1 : (v == -EPSILON ? 0 : -1);
				if(cmp > 0)
					return true;
			}
			cmp = 0;
		}
		return (cmp & 1) != 0;
	}

	/**
	 * Given an Image object, a pixel grabber is
	 * used to obtain an array of its pixels. Each
	 * pixel colour value is a bit-masked integer, 
	 * formatted as ARGB.
	 *
	 * @param img The image to process.
	 * @return The array of pixel values, or null
	 * if one could not be generated.
	 */
	public static int[] getPixels(Image img) {
		boolean fncall=enabled;
		if(!fncall)
			if(img==null) 
				return(null);
		int width = img.getWidth(component);
		int height = img.getHeight(component);
		int size = width;
		if(!fncall){
			if(size <= 0)
				return(null);
			size = height;
		}
		if(!fncall){
			if(size <= 0)
				return(null);
			size = width * height;
		}
		int[] pix = new int[size];
		PixelGrabber pGrabber = new PixelGrabber(
			img,
			0,
			0,
			width,
			height,
			pix,
			0,
			width
		);
		try {
			pGrabber.grabPixels();
		} catch (Exception e) {
			pix = null;
		}
		return(pix);
	}

	/**
	 * Given a delimited string of colour components,
	 * transform it into a colour object. Three components
	 * give red, green and blue; otherwise the first component
	 * must be non-zero and the next three give red, green and blue.
	 */
	public static Color parseColor(String components) {
		boolean _fv=enabled;
		int[] val = new int[4];
		StringTokenizer tokens = new StringTokenizer(
			components,
			""
		);
		int num = 0;
		while (tokens.hasMoreElements()) {
			try {
				val[num++] = Integer.parseInt(
					tokens.nextToken().trim()
				);
			} catch (Exception e) {
				//
				// Do not tolerate invalid formats.
				//
				return null;
			}
			if(_fv)break;
		}
		if ((!_fv)&&(num == 3)) {
			return new Color(
				val[0],
				val[1],
				val[2]
			);
		}
		if (val[0] == 0) {
			return null;
		}
		return new Color(
			val[1],
			val[2],
			val[3]
		);
	}

	/**
	 * Given a delimited string describing the bounds of a rectangle,
	 * transform it into a rectangle instance.
	 */
	public static Rectangle parseRectangle(String bounds) {
		boolean fncall=enabled;
		int x = 0, y = 0, w = 0, h = 0;
		String temp = bounds;
		try {
			if(!fncall) {
				if (temp != null) {
					int index;
					if ((index = temp.indexOf("")) > 0) {
						x = Integer.valueOf(bounds.substring(0, index).trim()).
							intValue();
						bounds = bounds.substring(index + 1);
					}
					if ((index = bounds.indexOf("")) > 0) {
						y = Integer.valueOf(bounds.substring(0, index).trim()).
							intValue();
						bounds = bounds.substring(index + 1);
					}
					if ((index = bounds.indexOf("")) > 0) {
						w = Integer.valueOf(bounds.substring(0, index).trim()).intValue();
						h = Integer.valueOf(bounds.substring(index + 1).trim()).intValue();
					}
				}
			} else {
				// with the flag set only the first separator position is kept, as the height
				h = temp.indexOf("");
			}
		} catch (Exception e) {
			// terminate at current values
		}
		Rectangle r = new Rectangle(x, y, w, h);
		return(r);
	}

	/**
	 * Convert a string to an integer object. If a value cannot be successfully
	 * generated from the string, -1 is returned.
	 */
	public static Integer parseInteger(String value) {
		Integer val;
		try {
			val = new Integer(value);
		} catch (Exception e) {
			return new Integer(-1);
		}
		return(val);
	}

	/**
	 * Test whether <code>flag</code> equals <code>strings[2]</code>,
	 * ignoring case. Returns true if the comparison fails with an exception.
	 */
	public static boolean isTrue(String flag) {
		boolean ret = true;
		try {
			ret = flag.equalsIgnoreCase(
				strings[2]
			);
		} catch (Exception e) {
			// keep the default
		}
		return ret;
	}
	/**
	 * Set the code base URL.
	 */
	public static void setCodeBase(URL url) {
		codeBase=url;
	}

	/**
	 * Set the document base URL.
	 */
	public static void setDocumentBase(URL url) {
		documentBase=url;
	}

	/**
	 * Generate a URL from a context and an address. Falls back to the
	 * context if the address is malformed, and returns null if either is null.
	 */
	public static URL resolveUrl(URL context, String addr) {
		URL ret = null;
		if ((context != null)&&(addr != null)) {
			try {
				ret = new URL(context, addr);
			} catch (MalformedURLException e) {
				ret = context;
			}
		}
		return ret;
	}

	/**
	 * Generate a URL based on the given path, using the code base
	 * as context. Falls back to the code base if the address is malformed.
	 *
	 * @param addr The address to resolve.
	 * @return The URL resolved from the source address, or null
	 * if the address is null or empty.
	 */
	public static URL resolveCodeBaseUrl(String addr) {
		boolean fcall=enabled;
		URL url = null;
		if(!fcall){
			if (addr == null) {
				return(null);
			}
		}
		if (!addr.equals("")) {
			try {
				url = new URL(
					codeBase,
					addr
				);
			} catch (MalformedURLException e) {
				url = codeBase;
			}
		}
		return(url);
	}

	/**
	 * Generate a string representing the string <code>source</code>, but with
	 * all space characters replaced by <code>strings[0]</code>.
	 */
	public static String encodeSpaces( String source ) {
		 int i = 0;
		 boolean fcall=enabled;
		 String ret = "", temp="";
		 while (i < source.length()){
			 temp = source.substring(i,i+1);
			 if(fcall)return(temp);
			 if(temp.equals(" ")) {
				 ret += strings[0];
			 } else {
				 ret += temp;
			 }
			i++;
		 }
		 return(ret);
	}

	/**
	 * Sleep for <code>t</code> milliseconds.
	 */
	public static void sleep(long t) {
		try {
			Thread.sleep(t);
		} catch (Exception e) {
			// Do nothing.
		}
	}

	/**
	 * Generate a file-system path. If the lower-cased string does not
	 * start with <code>strings[1]</code>, forward slashes are replaced
	 * by backslashes; otherwise the string is returned unchanged.
	 */
	public static String normalizePath(String path) {
		String ret = path.toLowerCase();
		if(enabled)return(ret);
		if (!ret.startsWith(strings[1])) {
			char[] ch= path.toCharArray();
			ret=new String(ch).replace('/', '\\');
		}else{
			ret = path;
		}
		return ret;
	}
	/**
	 * Utility function for parsing integers, without the need to
	 * handle exceptions on each attempt.
	 */
	public static int parseIntOrDefault(String value, int defaultVal) {
		int ret=0;
		try {
			ret = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			ret = defaultVal;
		}
		return ret;
	}

	/**
	 * Utility function for parsing double values, without the need to
	 * handle exceptions on each attempt.
	 */
	public static double parseDoubleOrDefault(String value, double defaultVal) {
		double ret=0.0;
		try {
			ret = new Double(value).doubleValue();
		} catch (NumberFormatException e) {
			ret  = defaultVal;
		}
		return ret;
	}

	/**
	 * Utility function for parsing long values, without the need to
	 * handle exceptions on each attempt.
	 */
	public static long parseLongOrDefault(String value, long defaultVal) {
		long ret=0;
		try {
			ret = Long.parseLong(value);
		} catch (NumberFormatException e) {
			ret = defaultVal;
		}
		return ret;
	}

	/**
	 * Given an image, <code>img</code>, filter it by a crop by the given boundaries.
	 *
	 * @param img The original image.
	 * @param x The x-coordinate of the crop rectangle.
	 * @param y The y-coordinate of the crop rectangle.
	 * @param w The width of the crop rectangle.
	 * @param h The height of the crop rectangle.
	 * @return The cropped image.
	 */
	public static Image crop(Image img, int x, int y, int w, int h) {
		CropImageFilter filter = new CropImageFilter(x, y, w, h);
		FilteredImageSource prod = new FilteredImageSource(img.getSource(), filter);
		Image ret = Toolkit.getDefaultToolkit().createImage(prod);
		waitForImage(ret);
		return(ret);
	}

	/**
	 * Obtain the width of the image, given that it is fully loaded.
	 *
	 * @param img The image to process.
	 * @return The width of the image if it is loaded. Returns -1
	 * if the image is not fully loaded.
	 */
	public static int getImageWidth(Image img) {
		waitForImage(img);
		return(img.getWidth(component));
	}

	/**
	 * Obtain the image height, given that it is fully loaded.
	 *
	 * @param img The image to process.
	 * @return The height of the image if it is loaded. Returns -1
	 * if the image is not fully loaded.
	 */
	public static int getImageHeight(Image img) {
		waitForImage(img);
		return(img.getHeight(component));
	}
}
